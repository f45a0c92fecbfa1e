/*
 * Pairs a content type string with its content text as one published content entry.
 */
package com.teldetor.businesscard.pcenter.activity;

class Contents {
	/**
	 * 内容类型
	 */
	String type;

	/**
	 * 内容
	 */
	String content;
}
