/*
 * Request with no fields of its own, tagged with message type 84.
 */
package com.selreria.message.pub;

import com.selreria.message.baseReqMessage;

public class PublicGetDeviceTypeReqMessage extends baseReqMessage
{

	public PublicGetDeviceTypeReqMessage()
	{
		super();
		MsgType = 84;
	}

}
