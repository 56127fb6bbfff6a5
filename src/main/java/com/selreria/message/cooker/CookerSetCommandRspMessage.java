/*
 * Response message with no payload of its own; the constructor only sets the inherited MsgType to
 * 0x61.
 */
package com.selreria.message.cooker;

import com.selreria.message.baseRspMessage;

public class CookerSetCommandRspMessage extends baseRspMessage {

	public CookerSetCommandRspMessage() {
		MsgType = 0x61;
	}

}
