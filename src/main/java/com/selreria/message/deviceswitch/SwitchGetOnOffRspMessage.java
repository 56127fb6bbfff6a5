/*
 * Response message that carries an index, a count and an on/off byte array, each filled and read
 * through plain accessors; MsgType is 0x41.
 */
package com.selreria.message.deviceswitch;

import com.selreria.message.baseRspMessage;

public class SwitchGetOnOffRspMessage extends baseRspMessage {
	private byte index;
	/**
	 * This field is public, so it can also be changed directly without going through setCount.
	 */
	public byte count;
	/**
	 * Stays null until setOnOff is called, and it holds the caller's array rather than a copy.
	 */
	private byte[] onoff;
	
	public byte getIndex(){
		return this.index;
	}
	
	public void setIndex(byte b){
		this.index = b;
	}
	
	public byte getCount(){
		return this.count;
	}
	
	public void setCount(byte b){
		this.count = b;
	}
	
	public byte[] getOnOff(){
		return this.onoff;
	}
	
	public void setOnOff(byte[] b){
		this.onoff = b;
	}
	
	public SwitchGetOnOffRspMessage(){
		MsgType = 0x41;
	}

}
