package com.selreria.data;

public class GobalDef
{
	/**
	 * This phone's id, the from id of every request it sends.
	 */
	public static long MOBILEID = 0x4D4F42494C45L;
}
