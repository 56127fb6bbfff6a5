/*
 * Response message with no payload of its own; the constructor only sets the inherited MsgType to
 * 0x47.
 */
package com.selreria.message.light;

import com.selreria.message.baseRspMessage;

public class LightRandomChangeRspMessage extends baseRspMessage {

	public LightRandomChangeRspMessage() {
		MsgType = 0x47;
	}

}
