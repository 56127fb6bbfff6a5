/*
 * Response message that wraps a 4-byte payload: bytes 0 to 2 form a parameter read back by
 * getParam, and byte 3 is returned by getCommand.
 */
package com.selreria.message.cooker;

import android.util.Log;

import com.selreria.message.baseRspMessage;

public class CookerGetStatueRspMessage extends baseRspMessage {
	private static final String TAG = CookerGetStatueRspMessage.class.getSimpleName();
	private byte[] content=new byte[4];
	
	public CookerGetStatueRspMessage() {
		MsgType = 0x63;
	}
	
	/**
	 * The array is stored by reference, not copied. The log line reads indexes 0 to 3, so a buffer
	 * shorter than 4 bytes throws ArrayIndexOutOfBoundsException after it has been stored.
	 */
	public void setContent(final byte[] buf)
	{
		content=buf;
		Log.d(TAG, "content 0:"+content[0]+" 1:"+content[1]+" 2:"+content[2]+" 3:"+content[3]);
	}
	
	public byte[] getContent()
	{
		return content;
	}
	
	public byte getCommand()
	{
		return content[3];
	}
	
	/**
	 * The & 0xff mask stops sign extension, so a byte of 0x80 adds 128 rather than a negative
	 * value. Example: content {0x34, 0x12, 0x00, x} gives 0x1234, which is 4660.
	 */
	public int getParam()
	{
		// the first three bytes hold the parameter, lowest byte first
		int temp=0;
		for (int i = 0; i < 3; i++) {
			temp|=(content[i]&0xff)<<(i*8);
		}
		return temp;
	}
}
