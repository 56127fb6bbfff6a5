/*
 * Request tagged with message type 86 that wraps a baseMcuMessage and exposes its packed frame
 * bytes and the frame length.
 */
package com.selreria.message.mcu;

import com.selreria.message.baseReqMessage;

public class McuTranReqMessage extends baseReqMessage
{
	public baseMcuMessage mcuMessage = new baseMcuMessage();

	public McuTranReqMessage()
	{
		super();
		MsgType = 86;

	}

	/**
	 * 获取根据mcu协议组包后的包
	 * 
	 * @return
	 */
	public byte[] getContent()
	{
		return mcuMessage.packetMsg();
	}

	/**
	 * 获取长度
	 * 
	 * @return
	 */
	public int getBufLength()
	{
		if (mcuMessage.getParams() != null)
		{
			// Matches the 12 bytes packetMsg adds around the parameters; for example, 5 params
			// give 17.
			return 12 + mcuMessage.getParams().length;
		} else
		{
			return 12;
		}
	}
}
