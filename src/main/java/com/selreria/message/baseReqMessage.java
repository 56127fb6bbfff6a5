package com.selreria.message;

/**
 * A request; its body is getContent(), which a request with a payload overrides.
 */
public class baseReqMessage extends baseMessage
{
	public byte[] getContent()
	{
		return new byte[0];
	}

	public int getBufLength()
	{
		return getContent().length;
	}
}
