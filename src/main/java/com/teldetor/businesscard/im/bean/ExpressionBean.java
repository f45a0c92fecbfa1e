/*
 * Plain mutable holder pairing an int drableId with a String strCode, with getters and setters and
 * no checks.
 */
package com.teldetor.businesscard.im.bean;

public class ExpressionBean {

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
