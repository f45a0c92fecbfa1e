/*
 * Pairs one content string with its type code, as ReqMyActivityInfo fills them.
 */
package com.teldetor.businesscard.zmactivity.bean;

public class ContentsBean {
	public String content;
	public String type;

}
