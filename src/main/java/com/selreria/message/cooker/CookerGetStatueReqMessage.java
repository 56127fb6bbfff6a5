/*
 * Request message with no payload of its own; the constructor only sets the inherited MsgType to
 * 0x62.
 */
package com.selreria.message.cooker;

import com.selreria.message.baseReqMessage;

public class CookerGetStatueReqMessage extends baseReqMessage {

	public CookerGetStatueReqMessage() {
		MsgType = 0x62;
	}

}
