package com.selreria.data.model;

/**
 * Where a message goes: an address and a UDP port.
 */
public class ServerItemModel
{
	private String ipaddress;
	private int port;

	public String getIpaddress()
	{
		return ipaddress;
	}

	public void setIpaddress(String ipaddress)
	{
		this.ipaddress = ipaddress;
	}

	public int getPort()
	{
		return port;
	}

	public void setPort(int port)
	{
		this.port = port;
	}
}
