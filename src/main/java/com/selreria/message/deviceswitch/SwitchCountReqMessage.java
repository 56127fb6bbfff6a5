/*
 * Request message with no payload of its own; the constructor only sets the inherited MsgType to
 * 0x3c.
 */
package com.selreria.message.deviceswitch;

import com.selreria.message.baseReqMessage;

public class SwitchCountReqMessage extends baseReqMessage {

	public SwitchCountReqMessage() {
		MsgType = 0x3c;
	}

}
