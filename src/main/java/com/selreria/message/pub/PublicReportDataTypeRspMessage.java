/*
 * Response with no fields of its own, tagged with message type 83.
 */
package com.selreria.message.pub;

import com.selreria.message.baseRspMessage;

public class PublicReportDataTypeRspMessage extends baseRspMessage
{

	public PublicReportDataTypeRspMessage()
	{
		super();
		MsgType = 83;
	}

}
