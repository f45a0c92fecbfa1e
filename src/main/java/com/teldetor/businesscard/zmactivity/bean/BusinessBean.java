package com.teldetor.businesscard.zmactivity.bean;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * 商机：cached in FinalDb by id; formJson keeps the leave-a-message form last read.
 */
public class BusinessBean {
	@Id
	public String id;
	public String formJson;
}
