/*
 * Response message holding a single on/off byte, which is 0 until setOnOff is called; MsgType is
 * 0x3b.
 */
package com.selreria.message.light;

import com.selreria.message.baseRspMessage;

public class LightGetOnoffRspMessage extends baseRspMessage {
	private byte onOff = 0;

	public LightGetOnoffRspMessage() {
		MsgType = 0x3b;
	}

	public byte getOnOff() {
		return this.onOff;
	}

	public void setOnOff(byte b) {
		this.onOff = b;
	}
}
