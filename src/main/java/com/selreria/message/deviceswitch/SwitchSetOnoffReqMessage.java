/*
 * Request message holding an index byte and an on/off byte, set and read through accessors;
 * MsgType is 0x3e. No byte encoding happens in this class.
 */
package com.selreria.message.deviceswitch;

import com.selreria.message.baseReqMessage;

public class SwitchSetOnoffReqMessage extends baseReqMessage {
	private byte index;
	private byte onOff;
	
	public byte getIndex(){
		return this.index;
	}
	
	public void setIndex(byte b){
		this.index = b;
	}
	
	public byte getOnOff(){
		return this.onOff;
	}
	
	public void setOnOff(byte b){
		this.onOff = b;
	}
	
	public SwitchSetOnoffReqMessage(){
		MsgType = 0x3e;
	}

}
