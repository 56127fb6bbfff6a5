/*
 * Request tagged with message type 82 carrying an int device type, stored in the field mDataType
 * and zero until set.
 */
package com.selreria.message.pub;

import com.selreria.message.baseReqMessage;

public class PublicReportDeviceTypeReqMessage extends baseReqMessage
{
	private int mDataType = 0;

	public PublicReportDeviceTypeReqMessage()
	{
		super();
		MsgType = 82;
	}

	public void setDeviceType(int dataType)
	{
		this.mDataType = dataType;
	}

	public int getDeviceType()
	{
		return mDataType;
	}

}
