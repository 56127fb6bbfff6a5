/*
 * Response tagged with message type 87 whose raw content is parsed into a baseMcuMessage.
 */
package com.selreria.message.mcu;

import android.util.Log;

import com.selreria.message.baseRspMessage;

public class McuTranRspMessage extends baseRspMessage
{
	private static final String TAG = McuTranRspMessage.class.getSimpleName();
	public baseMcuMessage mcuMessage = new baseMcuMessage();

	public McuTranRspMessage()
	{
		super();
		MsgType = 87;
	}

	public void setContent(byte[] content)
	{
		Log.d(TAG, "do mcu tran rsp setcontent");
		// Content that fails any check in setupMsg leaves mcuMessage's fields as they were,
		// because setupMsg returns before assigning them.
		mcuMessage.setupMsg(content);
	}

}
