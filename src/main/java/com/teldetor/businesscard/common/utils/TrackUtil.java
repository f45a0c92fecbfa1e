/*
 * Returns "SYSTEM" when UserUtil.isWhiteList() is true, else "COMMON".
 */
package com.teldetor.businesscard.common.utils;

public class TrackUtil {

    public static String getCurrentVisitType() {
        return UserUtil.isWhiteList() ? "SYSTEM" : "COMMON";
    }
}
