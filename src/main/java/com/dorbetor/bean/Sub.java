/*
 * Plain holder for one subscription's fee type, status, remaining count and end time. leftCount
 * and endTime are reference types, so they stay null until set; setLeftCount takes an int and
 * boxes it.
 */
package com.dorbetor.bean;

/**
 * 包月信息
 */
public class Sub {

	private int feeType; //包月计费方式

	private Integer leftCount; //包月剩余次数，未返回时为 null

	private int subStatus; //包月状态

	private String endTime; //包月过期时间，未返回时为 null

	public int getFeeType() {
		return feeType;
	}

	public void setFeeType(int feeType) {
		this.feeType = feeType;
	}

	public Integer getLeftCount() {
		return leftCount;
	}

	public void setLeftCount(int leftCount) {
		this.leftCount = leftCount;
	}

	public int getSubStatus() {
		return subStatus;
	}

	public void setSubStatus(int subStatus) {
		this.subStatus = subStatus;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
