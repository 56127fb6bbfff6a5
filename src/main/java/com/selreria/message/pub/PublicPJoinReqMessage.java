/*
 * Request tagged with message type 80 carrying an int join time, zero until set.
 */
package com.selreria.message.pub;

import com.selreria.message.baseReqMessage;

public class PublicPJoinReqMessage extends baseReqMessage
{
	private int _pJoinTime;

	public PublicPJoinReqMessage()
	{
		super();
		MsgType = 80;
	}

	public void setPJoinTime(int joinTime)
	{
		_pJoinTime = joinTime;
	}

	public int getPJoinTime()
	{
		return _pJoinTime;
	}
}
