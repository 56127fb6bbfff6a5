/*
 * Response message with no payload of its own; the constructor only sets the inherited MsgType to
 * 0x5d.
 */
package com.selreria.message.light;

import com.selreria.message.baseRspMessage;

public class LightColorSetRspMessage extends baseRspMessage {

	public LightColorSetRspMessage() {
		MsgType = 0x5d;
	}

}
