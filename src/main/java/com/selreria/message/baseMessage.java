package com.selreria.message;

/**
 * Header shared by every message: type, sequence, direction, the two ends' kinds and their 64-bit
 * ids, each kept as a high and a low int.
 */
public class baseMessage
{
	public int MsgType;
	public short Seq;
	public byte Direct;
	public byte FromType;
	public byte ToType;
	public int FromHID;
	public int FromLID;
	public int ToHID;
	public int ToLID;

	public void setFromId(long id)
	{
		FromHID = (int) (id >>> 32);
		FromLID = (int) id;
	}

	public void setToId(long id)
	{
		ToHID = (int) (id >>> 32);
		ToLID = (int) id;
	}
}
