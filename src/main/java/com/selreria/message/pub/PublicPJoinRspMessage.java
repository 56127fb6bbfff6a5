/*
 * Response with no fields of its own, tagged with message type 81.
 */
package com.selreria.message.pub;

import com.selreria.message.baseRspMessage;

public class PublicPJoinRspMessage extends baseRspMessage
{

	public PublicPJoinRspMessage()
	{
		super();
		MsgType = 81;
	}

}
