/*
 * Request with no fields of its own, tagged with message type 68.
 */
package com.selreria.message.magnet;

import com.selreria.message.baseReqMessage;

public class MagnetGetStatusReqMessage extends baseReqMessage
{

	public MagnetGetStatusReqMessage()
	{
		super();
		MsgType = 68;

	}

}
