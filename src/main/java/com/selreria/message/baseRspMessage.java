package com.selreria.message;

/**
 * A reply; a reply with a payload overrides setContent to read its body.
 */
public class baseRspMessage extends baseMessage
{
	public void setContent(byte[] content)
	{
		// a reply of this type carries no payload fields
	}
}
