/*
 * Formats epoch-millisecond timestamps as month-day hour:minute in the device locale; zero or
 * negative timestamps return null.
 */
package com.teldetor.businesscard.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期显示工具类
 */
public class DateShowUtil {

	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

	public static String format(long timestamp) {
		if (timestamp > 0) {
			return DATE_FORMAT.format(new Date(timestamp));
		}
		return null;
	}

}
