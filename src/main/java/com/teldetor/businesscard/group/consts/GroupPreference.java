/*
 * String key constants for two tips entries, with no logic.
 */
package com.teldetor.businesscard.group.consts;

public class GroupPreference {

    public static final String TIPS_GROUP_DETAIL = "tips_group_detail";
    public static final String TIPS_LIVE_MANAGE = "tips_live_manage";

}
