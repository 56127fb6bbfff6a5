/*
 * Request message with no payload of its own; the constructor only sets the inherited MsgType to
 * 0x3a.
 */
package com.selreria.message.light;

import com.selreria.message.baseReqMessage;

public class LightGetOnoffReqMessage extends baseReqMessage {

	public LightGetOnoffReqMessage() {
		MsgType = 0x3a;
	}

}
