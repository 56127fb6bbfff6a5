/*
 * Request tagged with message type 66 holding onOff and ku bytes, both zero by default.
 */
package com.selreria.message.magnet;

import com.selreria.message.baseReqMessage;

public class MagnetReportReqMessage extends baseReqMessage
{

	private byte onOff = 0x00;
	private byte ku = 0x00;

	public MagnetReportReqMessage()
	{
		super();
		MsgType = 66;
	}

	public byte getOnOff()
	{
		return onOff;
	}

	public void setOnOff(int onOff)
	{
		// The cast keeps only the low 8 bits, so 256 is stored as 0 and 255 as -1.
		this.onOff = (byte) onOff;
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
