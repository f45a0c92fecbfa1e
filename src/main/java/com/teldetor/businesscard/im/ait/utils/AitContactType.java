/*
 * Integer codes for mention-contact kinds, plus the whole-team account id.
 */
package com.teldetor.businesscard.im.ait.utils;

public interface AitContactType {
    int ROBOT = 1;
    int TEAM_MEMBER = 2;
    int TEAM_All = 3;
    String TEAM_ALL_ACCOUNT = "atallmemberid";


}
