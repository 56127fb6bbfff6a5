/*
 * Request message holding two int settings, a random type and a split time, both 0 by default;
 * MsgType is 0x46. This class does no byte encoding.
 */
package com.selreria.message.light;

import com.selreria.message.baseReqMessage;

public class LightRandomChangeReqMessage extends baseReqMessage {
	private int randomType = 0;
	private int splitTime = 0;

	public LightRandomChangeReqMessage() {
		MsgType = 0x46;
	}

	public int getRandomType() {
		return this.randomType;
	}

	public void setRandomType(int type) {
		this.randomType = type;
	}

	public int getSplitTime() {
		return this.splitTime;
	}

	public void setSplitTime(int stime) {
		this.splitTime = stime;
	}
}
