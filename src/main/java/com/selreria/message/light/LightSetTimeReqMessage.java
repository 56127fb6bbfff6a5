/*
 * Request message whose 32-byte payload holds four 8-byte LightTimeInfo records. The caller fills
 * lightTimeInfo, then calls Array2Content to encode it into content. getContent then logs the
 * buffer and returns it. If getContent is called before Array2Content, it returns whatever content
 * already held, which starts as all zero bytes.
 */
package com.selreria.message.light;

import android.util.Log;

import com.selreria.message.baseReqMessage;

import java.util.ArrayList;

public class LightSetTimeReqMessage extends baseReqMessage {
	private static final String TAG = LightSetTimeReqMessage.class.getSimpleName();
	private byte[] content=new byte[32];
	
	public ArrayList<LightTimeInfo> lightTimeInfo=new ArrayList<LightTimeInfo>();

	public LightSetTimeReqMessage() {
		MsgType = 0x5a;
	}

	/**
	 * Logs the 32 bytes as 4 rows of 8 hex values, one row per record, and then returns the live
	 * array.
	 */
	public byte[] getContent() {
		int i = 0, j = 0;
		String content_dump;
		
		Log.d(TAG, "setConfigReqMessage get content length is: "+content.length);
		for (i = 0; i < 4; i++) {
			content_dump = "";
			for (j = 0; j < 8; j++) {
				content_dump += Integer.toHexString(content[i * 8 + j] & 0xff) + " ";
			}
			Log.d(TAG, i+" "+content_dump);
		}
		return content;
	}
	
	/**
	 * Entry i is written at offset i*8. A fifth entry would start at offset 32 and throw
	 * ArrayIndexOutOfBoundsException. Record slots with no entry keep their earlier bytes.
	 */
	public void Array2Content()
	{
		for(int i=0;i<lightTimeInfo.size();i++)
		{
			LightTimeInfo ci=lightTimeInfo.get(i);
			ci.writeByte(content, i*8);
			ci.DumpInfo();
		}
	}

}
