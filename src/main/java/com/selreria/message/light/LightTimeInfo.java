/*
 * One timer entry for a light, with its bit layout fixed in readByte and writeByte. An entry is 8
 * bytes: byte 0 holds enable and week, byte 1 holds flash_mode and h, byte 2 holds on/off and m,
 * then r, g, b, w and smoth_time. GetStringFromInfo and SetStringToInfo pass the same 8 bytes
 * through hex strings using Utility. The index field is never encoded.
 */
package com.selreria.message.light;

import android.util.Log;

import com.selreria.utility.Utility;

public class LightTimeInfo {
	private static final String TAG = LightTimeInfo.class.getSimpleName();
	
	public byte week=0;
	
	public byte r=0;
	public byte g=0;
	public byte b=0;
	public byte w=0;
	
	public byte h=0;
	public byte m=0;
	
	public boolean isEnable=false;
	public boolean isOnOff=false;
	public byte flash_mode=0;
	public byte smoth_time=0;

	public byte index=0;
	
	public byte getIndex() {
		return this.index;
	}
	
	public void setIndex(byte i){
		this.index = i;
	}
	
	public byte getFlash_mode() {
		return this.flash_mode;
	}
	
	public void setFlash_mode(byte flash_mode) {
		this.flash_mode = flash_mode;
	}
	
	public byte getSmoth_time() {
		return this.smoth_time;
	}
	
	public void setSmoth_time(byte smoth_time) {
		this.smoth_time = smoth_time;
	}
	
	public byte getWeek() {
		return this.week;
	}
	
	public void setWeek(byte week) {
		this.week = week;
	}
	
	public byte getR() {
		return this.r;
	}
	
	public void setR(byte r) {
		this.r = r;
	}
	
	public byte getG() {
		return this.g;
	}
	
	public void setG(byte g) {
		this.g = g;
	}
	
	public byte getB() {
		return this.b;
	}
	
	public void setB(byte b) {
		this.b = b;
	}
	
	public byte getW() {
		return this.w;
	}
	
	public void setW(byte w) {
		this.w = w;
	}
	
	public byte getH() {
		return this.h;
	}
	
	public void setH(byte h) {
		this.h = h;
	}
	
	public byte getM() {
		return this.m;
	}
	
	public void setM(byte m) {
		this.m = m;
	}
	
	public boolean isEnable() {
		return this.isEnable;
	}
	
	public void setEnable (boolean b) {
		this.isEnable = b;
	}
	
	public boolean isOnOff() {
		return this.isOnOff;
	}
	
	public void setOnOff(boolean b) {
		this.isOnOff = b;
	}
	
	public LightTimeInfo()
	{
		
	}
	
	/**
	 * Copies from lti into this object, not the other way round. The index field is not copied.
	 */
	public void CopyTo(LightTimeInfo lti)
	{
		this.week=lti.week;
		this.r=lti.r;
		this.g=lti.g;
		this.b=lti.b;
		this.w=lti.w;
		this.h=lti.h;
		this.m=lti.m;
		
		this.isEnable=lti.isEnable;
		this.isOnOff=lti.isOnOff;
		
		this.flash_mode=lti.flash_mode;
		this.smoth_time=lti.smoth_time;
	}
	
	/**
	 * Encodes into a fresh 8-byte buffer, then turns it into hex. If Utility.getHexString throws,
	 * the result falls back to sixteen '0' characters.
	 */
	public String GetStringFromInfo()
	{
		byte[] buf=new byte[8];
		
		writeByte(buf, 0);
		
		String resultstr;
		try {
			resultstr=Utility.getHexString(buf);
		} catch (Exception e) {
			e.printStackTrace();
			resultstr="0000000000000000";
		}
		
		return resultstr;
	}
	
	/**
	 * Decodes the 8-byte array that Utility.getByteArray returns for the string, reading one
	 * record from offset 0.
	 */
	public void SetStringToInfo(String inputstr)
	{
		readByte(Utility.getByteArray(inputstr, 8), 0);
	}
	
	/**
	 * The masks keep each field inside its bit range even when the byte is negative. Example: byte
	 * 1 = 0x4D gives flash_mode (0x4D>>5)&7 = 2 and h 0x4D&0x1f = 13. week takes the low 7 bits of
	 * byte 0, and m takes the low 6 bits of byte 2. The two flags come from Utility.getByteIndex,
	 * with bit arguments 0 and 1.
	 */
	public void readByte(final byte[] buf, int index) {
		this.isEnable = Utility.getByteIndex(buf[index], 0);
		this.week =(byte) (buf[index] & 0x7f);
		this.flash_mode =(byte) ((buf[index + 1]>>5) & 0x07);
		this.h=(byte) (buf[index + 1]&0x1f);
		this.isOnOff =Utility.getByteIndex(buf[index + 2], 1);
		this.m = (byte) (buf[index + 2]&0x3f);
		this.r = buf[index + 3];
		this.g = buf[index+4];
		this.b = buf[index+5];
		this.w = buf[index +6];
		this.smoth_time=buf[index+7];
	}
	
	/**
	 * Logs every decoded field except week and index.
	 */
	public void DumpInfo()
	{
		Log.d(TAG, "enable:"+isEnable+" onoff:"+isOnOff+" time:"+smoth_time+" mode:"+this.flash_mode
				+" r:"+this.r+" g:"+this.g+" b:"+this.b+" w:"+this.w+" h:"+this.h+" m:"+m);
	}

	/**
	 * Writes 8 bytes starting at index, so buf needs index+8 bytes or the call throws. Fields are
	 * ORed, not masked. For the packing to stay intact, h must fit in 5 bits, m in 6 bits,
	 * flash_mode in 3 bits and week in 7 bits. Example: enable true, week 5 gives byte 0 = 0x85.
	 * flash_mode 2, h 13 gives byte 1 = 0x4D. On/off true, m 30 gives byte 2 = 0x5E.
	 */
	public void writeByte(final byte[] buf, int index) {
		int temp=0;
		if(this.isEnable)
			temp=1;
		else
			temp=0;
		
		buf[index] =  (byte) (((temp<<7)|this.week)&0xff); 
		
		Log.d(TAG, "week:"+this.week+" enable:"+temp+" 0 "+Integer.toHexString(buf[index]&0xff));
		
		buf[index + 1] = (byte) (((this.flash_mode<<5)|this.h)&0xff);
		
		if(this.isOnOff)
			temp=1;
		else
			temp=0;
		buf[index+2]=(byte) (((temp<<6)|this.m)&0xff);

		
		buf[index + 3] = this.r; 
		buf[index + 4] = this.g;
		buf[index + 5] = this.b;
		buf[index + 6] = this.w;
		buf[index+7]=this.smoth_time;
	}
}
