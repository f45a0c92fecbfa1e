/*
 * String helpers for the embedded web page: blank checks that also treat the texts "null" and
 * "undefined" as empty, building of "name(args)" call strings, and reading of the openmode URL
 * parameter.
 */
package com.teldetor.businesscard.browser.utils;

import com.teldetor.base.util.UrlUtil;

public class JSUtil {

	public static boolean isBlank(String str) {
		return str == null || str.trim().equals("") || str.trim().equals("null") || str.trim().equals("undefined");
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	public static String buildMethod(String method, String... params) {
		return buildMethod(method, true, params);
	}

	/**
	 * Null params are skipped, and quote wraps each one in single quotes: ("f", true, "a", null,
	 * "b") gives "f('a','b')". If every param is null, the result is "f()".
	 */
	public static String buildMethod(String method, boolean quote, String... params) {
		if (isBlank(method)) return "";
		if (params == null || params.length == 0) {
			return method + "()";
		}
		StringBuilder builder = new StringBuilder();
		for (String str : params) {
			if (str == null) {
				continue;
			}
			if (quote) {
				builder.append(",'" + str + "'");
			} else {
				builder.append("," + str);
			}
		}
		if (builder.length() > 0) {
			// Each param is appended with a leading comma, so the first comma is removed here.
			builder.deleteCharAt(0);
		}
		return method + "(" + builder.toString() + ")";
	}

	public static boolean isOpenInZM(String url) {
		return "zhangmen".equals(UrlUtil.getParameter(url, "openmode"));
	}

}
