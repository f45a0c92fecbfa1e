/*
 * Sortable activity holder whose id carries afinal's @Id key annotation.
 */
package com.teldetor.businesscard.zmactivity.bean;

import net.tsz.afinal.annotation.sqlite.Id;

public class MyActivityBean implements Comparable<MyActivityBean>{
	@Id
	public String id;
	public String focusPic;
	public String subject;
	public String address;
	public String staticUrl;
	public String time;
	public String editUrl;
	public int type;
	public int status;
	public int push;
	public int peopleNumber;
	public int newCount;//最新动态数
	
	// higher push values sort first
	@Override
	public int compareTo(MyActivityBean bean) {
		// Example: push 3 against push 1 gives -(3 - 1) = -2, so the first bean orders ahead.
		return -(push - bean.push);
	}
	
}
