/*
 * Response message that takes a 32-byte payload of four 8-byte LightTimeInfo records. setContent
 * stores the raw bytes, and Content2Array decodes them into lightTimeInfo. Array2Content writes
 * the list back into the same buffer. Calls must run in order: setContent first, then
 * Content2Array, or the list is decoded from the initial zero bytes.
 */
package com.selreria.message.light;

import android.util.Log;

import com.selreria.message.baseRspMessage;

import java.util.ArrayList;

public class LightTimeGetRspMessage extends baseRspMessage {
	private static final String TAG = LightTimeGetRspMessage.class.getSimpleName();

	private byte[] content=new byte[32];
	
	public ArrayList<LightTimeInfo> lightTimeInfo=new ArrayList<LightTimeInfo>();

	public LightTimeGetRspMessage() {
		MsgType = 0x59;
	}
	
	/**
	 * Stores buf by reference before logging it. The dump reads 32 bytes, so a shorter buffer
	 * throws after it has already been stored.
	 */
	public void setContent(byte[] buf)
	{
		content=buf;
		
		int i = 0, j = 0;
		String content_dump;
		for (i = 0; i < 4; i++) {
			content_dump = "";
			for (j = 0; j < 8; j++) {
				content_dump += Integer.toHexString(buf[i * 8 + j] & 0xff) + " ";
			}
			Log.d(TAG, i+" "+content_dump);
		}
	}
	
	/**
	 * Always builds exactly four records, at offsets 0, 8, 16 and 24, and drops any entries the
	 * list held before.
	 */
	public void Content2Array()
	{
		lightTimeInfo.clear();
		for(int i=0;i<4;i++)
		{
			LightTimeInfo ci=new LightTimeInfo();
			ci.readByte(content, i*8);
			lightTimeInfo.add(ci);
			ci.DumpInfo();
		}
	}
	
	/**
	 * Encodes entry i at offset i*8 in the stored buffer. More than four entries would run past a
	 * 32-byte buffer.
	 */
	public void Array2Content()
	{
		for(int i=0;i<lightTimeInfo.size();i++)
		{
			LightTimeInfo ci=lightTimeInfo.get(i);
			ci.writeByte(content, i*8);
		}
	}

}
