/*
 * Response tagged with message type 69 that carries two single bytes, onOff and ku, both zero
 * until set.
 */
package com.selreria.message.magnet;

import com.selreria.message.baseRspMessage;

public class MagnetGetStatusRspMessage extends baseRspMessage
{
	private byte onOff = 0x00;
	private byte ku = 0x00;

	public MagnetGetStatusRspMessage()
	{
		super();
		MsgType = 69;
	}

	public byte getOnOff()
	{
		return onOff;
	}

	public void setOnOff(byte onOff)
	{
		this.onOff = onOff;
	}

	public byte getKu()
	{
		return ku;
	}

	public void setKu(byte ku)
	{
		this.ku = ku;
	}
}
