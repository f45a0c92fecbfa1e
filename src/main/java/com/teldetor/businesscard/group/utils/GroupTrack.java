/*
 * Exposes one public static string, "CIRCLE", readable as a business type.
 */
package com.teldetor.businesscard.group.utils;

public class GroupTrack {

	public static String BIZ_TYPE = "CIRCLE";
}
