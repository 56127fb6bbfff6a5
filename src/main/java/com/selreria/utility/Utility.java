package com.selreria.utility;

public class Utility
{
	/**
	 * Two upper-case hex digits a byte, in order.
	 */
	public static String getHexString(byte[] buf)
	{
		StringBuilder sb = new StringBuilder();
		for (byte b : buf)
		{
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * Reads length bytes from hex digits, two a byte; bytes past the end of the string stay 0.
	 */
	public static byte[] getByteArray(String hex, int length)
	{
		byte[] buf = new byte[length];
		for (int i = 0; i < length && 2 * i + 1 < hex.length(); i++)
		{
			buf[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return buf;
	}

	/**
	 * Bit i of b counted from the high end: i = 0 is bit 7, i = 7 is bit 0.
	 */
	public static boolean getByteIndex(byte b, int i)
	{
		return ((b >> (7 - i)) & 1) == 1;
	}
}
