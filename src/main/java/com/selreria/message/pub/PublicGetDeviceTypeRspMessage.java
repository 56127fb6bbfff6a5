/*
 * Response tagged with message type 85 that carries one int device type, zero until set.
 */
package com.selreria.message.pub;

import com.selreria.message.baseRspMessage;

public class PublicGetDeviceTypeRspMessage extends baseRspMessage
{

	private int mDeviceType;

	public PublicGetDeviceTypeRspMessage()
	{
		super();
		MsgType = 85;
	}

	public int getDeviceType()
	{
		return mDeviceType;
	}

	public void setDeviceType(int deviceType)
	{
		this.mDeviceType = deviceType;
	}
}
