/*
 * Plain holder pairing an int drableId with a String strCode, set and read through unvalidated
 * getters and setters.
 */
package com.teldetor.businesscard.handinfo.detail;

public class ModelExpression {
	private int drableId;
	private String strCode;

	
	public int getDrableId() {
		return drableId;
	}
	public void setDrableId(int drableId) {
		this.drableId = drableId;
	}
	public String getStrCode() {
		return strCode;
	}
	public void setStrCode(String strCode) {
		this.strCode = strCode;
	}
	
}
