/*
 * Request message with no payload of its own; the constructor only sets the inherited MsgType to
 * 0x58.
 */
package com.selreria.message.light;

import com.selreria.message.baseReqMessage;

public class LightTimeGetReqMessage extends baseReqMessage {

	public LightTimeGetReqMessage() {
		MsgType = 0x58;
	}

}
