/*
 * Serializable holder with public fields only; values carries a list of string-to-string maps, and
 * isClick a boolean flag.
 */
package com.teldetor.businesscard.zmactivity.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ActivityDynamicBean implements Serializable{
	public String createTime;
	public String memo;
	public int state;
	public String creator;
	public String updateTime;
	public String id;
	public boolean isClick;

	public String content;
	
	public List<HashMap<String, String>> values;
}
