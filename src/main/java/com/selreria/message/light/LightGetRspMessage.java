/*
 * Response message holding a raw data array; MsgType is 0x29.
 */
package com.selreria.message.light;

import com.selreria.message.baseRspMessage;

public class LightGetRspMessage extends baseRspMessage {

	/**
	 * Starts as 4 zero bytes. setRGBData replaces it with the caller's array, by reference, and
	 * its length is not checked.
	 */
	private byte[] data=new byte[4];
	public LightGetRspMessage() {
		MsgType = 0x29;
	}

	public void setRGBData(byte[] rgbdata) {
		this.data = rgbdata;
	}
	
	public byte[] getRGBData() {
		return this.data;
	}

}
