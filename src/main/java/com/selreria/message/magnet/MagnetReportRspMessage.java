/*
 * Response with no fields of its own, tagged with message type 67.
 */
package com.selreria.message.magnet;

import com.selreria.message.baseRspMessage;

public class MagnetReportRspMessage extends baseRspMessage
{
	public MagnetReportRspMessage()
	{
		super();
		MsgType = 67;
	}
}
