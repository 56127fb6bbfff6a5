/*
 * Request message with no payload of its own; the constructor only sets the inherited MsgType to
 * 0x4c.
 */
package com.selreria.message.light;

import com.selreria.message.baseReqMessage;

public class LightTargetCountReqMessage extends baseReqMessage {

	public LightTargetCountReqMessage() {
		MsgType = 0x4c;
	}

}
