/*
 * Request message whose 4-byte payload holds a 3-byte parameter in bytes 0 to 2, lowest byte
 * first, and a command byte at index 3.
 */
package com.selreria.message.cooker;

import com.selreria.message.baseReqMessage;

public class CookerSetCommandReqMessage extends baseReqMessage {
	private byte[] content=new byte[4];
	
	public CookerSetCommandReqMessage() {
		MsgType = 0x60;
	}
	
	public byte[] getContent()
	{
		return content;
	}
	
	public void setCommand(final byte bb)
	{
		content[3]=bb;
	}
	
	/**
	 * Only the low 24 bits are kept. Example: 0x01020304 writes {0x04, 0x03, 0x02} and drops 0x01.
	 * Byte 3 is left untouched.
	 */
	public void setCommand(final int param)
	{
		for (int i = 0; i < 3; i++) {
			content[i]=(byte)((param>>(i*8))&0xff);
		}
	}

}
