/*
 * Response message with no payload of its own; the constructor only sets the inherited MsgType to
 * 0x5b.
 */
package com.selreria.message.light;

import com.selreria.message.baseRspMessage;

public class LightSetTimeRspMessage extends baseRspMessage {

	public LightSetTimeRspMessage() {
		MsgType = 0x5b;
	}

}
