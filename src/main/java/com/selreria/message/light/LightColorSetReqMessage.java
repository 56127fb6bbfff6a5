/*
 * Request message that packs color and effect settings into a fixed 8-byte payload. Each setter
 * writes one slot directly, and getContent returns that same buffer for sending. Color bytes are
 * stored in reverse order: B at 0, G at 1, R at 2, then W at 3. Mode, repeat, smooth and write
 * follow at indexes 4 to 7.
 */
package com.selreria.message.light;

import com.selreria.message.baseReqMessage;

public class LightColorSetReqMessage extends baseReqMessage {
	/**
	 * Any slot that is never set stays 0 in the payload.
	 */
	private byte[] contentbuf=new byte[8];
	
	public LightColorSetReqMessage() {
		MsgType = 0x5c;
	}

	public byte getR() {
		return contentbuf[2];
	}

	public void setR(byte r) {
		this.contentbuf[2] = r;
	}

	public byte getG() {
		return contentbuf[1];
	}

	public void setG(byte g) {
		this.contentbuf[1] = g;
	}

	public byte getB() {
		return contentbuf[0];
	}

	public void setB(byte b) {
		this.contentbuf[0] = b;
	}

	public byte getW() {
		return contentbuf[3];
	}

	public void setW(byte w) {
		this.contentbuf[3] = w;
	}

	public byte getMode() {
		return contentbuf[4];
	}

	public void setMode(byte mode) {
		this.contentbuf[4] = mode;
	}

	public byte getRepeat() {
		return contentbuf[5];
	}
	public void setRepeat(byte repeat) {
		this.contentbuf[5] = repeat;
	}

	public byte getSmooth() {
		return contentbuf[6];
	}

	public void setSmooth(byte smooth) {
		this.contentbuf[6] = smooth;
	}

	public byte getWrite() {
		return contentbuf[7];
	}

	public void setWrite(byte write) {
		this.contentbuf[7] = write;
	}
	
	/**
	 * Returns the live array, so setters called later also change a buffer that was already handed
	 * out.
	 */
	public byte[] GetContentBuf()
	{
		return contentbuf;
	}

	/**
	 * Same array as GetContentBuf, not a copy.
	 */
	public byte[] getContent()
	{
		return GetContentBuf();
	}

}
