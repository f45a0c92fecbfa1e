/*
 * Serializable record of one activity dynamic, holding its text fields, a state code, a list of
 * string maps for the list layout and a UI click flag.
 */
package com.teldetor.businesscard.pcenter.activity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ModelActivityDynamic implements Serializable {
	/** id */
	public String id;
	/** 标题 */
	public String memo;
	/** 内容 */
	public String content;
	/** 创建人 */
	public String creator;
	/** 创建时间 */
	public String createTime;
	/** 修改时间 */
	public String updateTime;
	/** 状态 */
	public int state;
	/** 列表布局 */
	public List<HashMap<String, String>> values;

	/** 是否被点击 */
	public boolean isClick;
}
