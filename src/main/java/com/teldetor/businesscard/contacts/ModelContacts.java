/*
 * Holds one contact entry in memory: sort keys, status, department, name and its pinyin form, a
 * photo Uri, phone numbers, and flags for filtering and checking. It has no behavior; all fields
 * are public and read directly.
 */
package com.teldetor.businesscard.contacts;

import android.net.Uri;

public class ModelContacts {
	public String		id;
	/**
	 * When true, the entry is a type row rather than a person; the adapter above branches on the
	 * same flag name.
	 */
	public boolean	isType				= false;// true:为类型
	public String		SortID;
	public String		SortIndex;
	public String		SortOU;
	public String		status;// 0 非本平台用户 1已是本平台用户，未收藏 2已是本平台用户已收藏
	public String		buMen;// 所属部门
	public String		name;
	public String		namePY;
	public Uri			imgUri;
	/**
	 * A contact can carry several numbers, kept in num, while py holds per-character data used for
	 * matching.
	 */
	public String[]	num;
	public char[]		py;
	public boolean	isFilterOk		= false;
	public boolean	isChecked			= false;
}
