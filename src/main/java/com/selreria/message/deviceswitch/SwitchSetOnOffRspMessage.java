/*
 * Response message with no payload of its own; the constructor only sets the inherited MsgType to
 * 0x3f.
 */
package com.selreria.message.deviceswitch;

import com.selreria.message.baseRspMessage;

public class SwitchSetOnOffRspMessage extends baseRspMessage {

	public SwitchSetOnOffRspMessage() {
		MsgType = 0x3f;
	}

}
