/*
 * Builds and parses a framed MCU packet. The frame is a 0xF0 start byte, one length byte counting
 * the whole frame, then ver, seq, a flags byte, a two-byte big-endian devtype, command, a two-byte
 * big-endian commandid, the params, a checksum byte and a 0x0F end byte. packetMsg writes this
 * layout from the fields, and setupMsg validates a received frame and fills the fields from it.
 * The 12-byte overhead around params is shared by both methods and by callers that compute
 * lengths.
 */
package com.selreria.message.mcu;

import android.util.Log;

public class baseMcuMessage
{
	private static final String TAG = baseMcuMessage.class.getSimpleName();
	private byte ver = 0;       //版本
	private byte seq = 0;       //序号
	private byte dre;           //方向
	private short devtype;        //网关类型
	private byte command;       //电器类型
	private short commandid;      //电器ID
	private byte[] params;      //参数

	public byte getVer()
	{
		return ver;
	}

	public void setVer(byte ver)
	{
		this.ver = ver;
	}

	public byte getSeq()
	{
		return seq;
	}

	public void setSeq(byte seq)
	{
		this.seq = seq;
	}

	/**
	 * Expects dir in 0..3, which replaces bits 0–1 after they are cleared and leaves the request
	 * and execute bits untouched.
	 */
	public void setDir(byte dir)
	{
		dre &= 0xFC;
		dre |= dir;
	}

	public byte getDir()
	{
		return (byte) (dre & 0x03);
	}

	/**
	 * Expects request in 0..3, which lands in bits 2–3; getRequest reads back the same two bits.
	 */
	public void setRequest(byte request)
	{
		dre &= 0xF3;
		dre |= request << 2;
	}

	public byte getRequest()
	{
		return (byte) ((dre >> 2) & 0x03);
	}

	/**
	 * Expects exec in 0..3 so that it fills bits 4–5, the only bits getExecute reads.
	 */
	public void setExecute(byte exec)
	{
		dre &= 0xCF;
		dre |= (exec & 0x0F) << 4;
	}

	public byte getExecute()
	{
		return (byte) ((dre >> 4) & 0x03);
	}

	public short getDevtype()
	{
		return devtype;
	}

	public void setDevtype(short devtype)
	{
		this.devtype = devtype;
	}

	public byte getCommand()
	{
		return command;
	}

	public void setCommand(byte command)
	{
		this.command = command;
	}

	public short getCommandid()
	{
		return commandid;
	}

	public void setCommandid(short commandid)
	{
		this.commandid = commandid;
	}

	public byte[] getParams()
	{
		return params;
	}

	public void setParams(byte[] params)
	{
		this.params = params;
	}

	public baseMcuMessage()
	{

	}

	/**
	 * Sums bytes 1 through length-3 as unsigned values, covering the length byte through the last
	 * param, and keeps the low 8 bits; for example, a sum of 300 gives 44.
	 */
	private byte getCheckSum(byte[] content, int length)
	{
		int result = 0;
		for (int i = 1; i <= length - 3; i++)
		{
			result += content[i] & 0xff;
		}

		return (byte) (result & 0xff);
	}

	public void setupMsg(byte[] content)
	{
		Log.d(TAG, "mcu msg setup content len:" + content.length + "");
		if (content.length < 12)
		{
			return;
		}
		// Read unsigned, so the length byte can describe frames of up to 255 bytes.
		int length = content[1] & 0xff;

		Log.d(TAG, "mcu msg len is:" + length + "");

		if (content[0] != (byte) 0xF0)
		{
			Log.d(TAG, "content 0 not F0");
			return;
		}

		// This check comes before any indexing by length, so content[length - 1] and
		// content[length - 2] stay in bounds.
		if (length > content.length)
		{
			Log.d(TAG, "length > content length");
			return;
		}

		if (length < 12)
		{
			Log.d(TAG, "length < 12");
			return;
		}

		if (content[length - 1] != (byte) 0x0F)
		{
			Log.d(TAG, "content " + (length - 1) + ":" + content[length - 1]);
			return;
		}

		byte calCheckSum = getCheckSum(content, length);

		if (content[length - 2] != calCheckSum)
		{
			Log.d(TAG, "not checksum");
			return;
		}

		this.ver = content[2];
		this.seq = content[3];
		this.dre = content[4];
		this.devtype = 0x0000;
		this.devtype |= ((content[5]) << 8);
		// Masking stops a negative low byte from sign-extending into the high byte; for example,
		// bytes 0x12 and 0x34 give 0x1234.
		this.devtype |= (content[6] & 0xff);
		this.command = content[7];
		this.commandid = 0x0000;
		this.commandid |= ((content[8]) << 8);
		this.commandid |= (content[9] & 0xff);
		// Params occupy bytes 10 through length-3; for example, length 15 gives 3 params at
		// indexes 10..12.
		int paramslen = length - 12;
		Log.d(TAG, "params len:" + paramslen + "");

		this.params = new byte[paramslen];

		for (int i = 0; i < paramslen; i++)
		{
			this.params[i] = content[10 + i];
		}

	}

	public byte[] packetMsg()
	{

		// params must be set before calling; the one-byte length field can only represent frames
		// up to 255 bytes, which is 243 params.
		int length = 12 + this.params.length;
		byte[] content = new byte[length];

		content[0] = (byte) 0xF0;
		content[1] = (byte) length;
		content[2] = this.ver;
		content[3] = this.seq;
		content[4] = this.dre;
		content[5] = (byte) ((this.devtype >> 8) & 0xFF);
		content[6] = (byte) (this.devtype & 0xFF);
		content[7] = this.command;
		content[8] = (byte) ((this.commandid >> 8) & 0xFF);
		content[9] = (byte) (this.commandid & 0xFF);

		for (int i = 0; i < this.params.length; i++)
		{
			content[10 + i] = this.params[i];
		}


		// Computed only after bytes 1..length-3 are filled, over the same range that setupMsg
		// verifies.
		content[length - 2] = getCheckSum(content, length);
		content[length - 1] = (byte) 0x0F;

		return content;

	}

}
