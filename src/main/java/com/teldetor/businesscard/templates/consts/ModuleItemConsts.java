/*
 * Names the string codes under which ModuleFactory registers and looks up the items shown inside
 * modules. Each code is a key in the item table, which is separate from the module table.
 */
package com.teldetor.businesscard.templates.consts;

/**
 * Lookups compare the whole text, so renaming a constant is harmless, but changing its value
 * changes which code finds the item. Names and values can differ: GROUP_UNION is
 * "CIRCLE_MAIN_GROUP", GROUP_TOPIC is "CIRCLE_DYNAMIC" and GROUP_MINI_PROGRAM is "CIRCLE_WEAPP".
 */
public class ModuleItemConsts {
    /**
     * These three share the CIRCLE_MNG_NAV_ prefix, while most other codes start with CIRCLE_. The
     * factory never parses prefixes; it only compares whole strings.
     */
    public static final String GROUP_HOME = "CIRCLE_MNG_NAV_CIRCLEHOME";
    public static final String GROUP_CHAT = "CIRCLE_MNG_NAV_CHAT";
    public static final String GROUP_APPLICATION = "CIRCLE_MNG_NAV_APPLICATION";
    public static final String GROUP_SETTING = "CIRCLE_SET";
    public static final String GROUP_ARTICLE = "CIRCLE_ARTICLE";
    public static final String GROUP_LIVE = "CIRCLE_LIVE_MANAGE";
    public static final String GROUP_MEMBER = "CIRCLE_MEMBER";
    public static final String GROUP_MALL = "CIRCLE_MALL";
    public static final String GROUP_AD = "CIRCLE_AD";
    public static final String GROUP_ANNOUNCEMENT = "CIRCLE_ANNOUNCEMENT";
    public static final String GROUP_TAG = "CIRCLE_TAG";
    public static final String GROUP_PUSH = "CIRCLE_PUSH";
    public static final String GROUP_PUBLIC_ACCOUNT = "JOIN_PUBLIC_ACCOUNT";
    public static final String GROUP_CUSTOM_INTERFACE = "CUSTOM_INTERFACE";
    public static final String GROUP_CUSTOM_SERVICE = "CUSTOM_SERVICE";
    public static final String GROUP_LIVE_TYPE = "CIRCLE_LIVE_CATEGORY";
    public static final String GROUP_LIVE_RELAY = "CIRCLE_RELAY";
    public static final String GROUP_EYE_SETTING = "CIRCLE_EYE_SETTING";
    public static final String GROUP_VIP = "CIRCLE_VIP";
    public static final String GROUP_GROUPON = "CIRCLE_GROUPON";
    public static final String GROUP_REWARDS = "CIRCLE_REWARDS";
    public static final String GROUP_UNION = "CIRCLE_MAIN_GROUP";
    public static final String GROUP_FOLLOWER = "CIRCLE_FOLLOWER";
    public static final String GROUP_LANDING_PAGE = "CIRCLE_LANDING_PAGE";
    public static final String GROUP_TOPIC = "CIRCLE_DYNAMIC";
    public static final String GROUP_RANKINGS = "CIRCLE_RANKINGS";
    public static final String GROUP_ACTIVITY = "CIRCLE_ACTIVITY";
    public static final String GROUP_BALLOT = "CIRCLE_BALLOT";
    public static final String GROUP_PRIZE = "CIRCLE_PRIZE";
    public static final String GROUP_LEAVE_MSG = "CIRCLE_LEAVE_MSG";
    public static final String GROUP_SIGN_SETTING = "CIRCLE_SIGN";
    public static final String GROUP_TOP_ANSWER = "CIRCLE_TOP_ANSWER";
    public static final String GROUP_EXTENSION = "CIRCLE_EXTENSION";
    public static final String GROUP_KEYA = "CIRCLE_KEYA";
    public static final String GROUP_DATA = "CIRCLE_DATA";
    public static final String GROUP_COUPON = "CIRCLE_COUPON";
    public static final String GROUP_MINI_PROGRAM = "CIRCLE_WEAPP";
    public static final String GROUP_BRAND_LOGO = "CIRCLE_BRAND";
    public static final String GROUP_EYE = "CIRCLE_EYE";
    /**
     * Shares its name with ModuleConsts.GROUP_LEARN but not its value, so code that
     * wildcard-imports both classes must qualify it.
     */
    public static final String GROUP_LEARN = "CIRCLE_GUIDE";
    public static final String GROUP_BILL = "CIRCLE_BILL";
    public static final String GROUP_AUTH = "CIRCLE_AUTH";
    public static final String GROUP_QR_CODE = "CIRCLE_QRCODE";
    /**
     * ModuleFactory registers the CIRCLE_HOME_NAV_ codes below to the tab item classes.
     */
    public static final String GROUP_TAB_HOME = "CIRCLE_HOME_NAV_HOME";
    public static final String GROUP_TAB_LIVE = "CIRCLE_HOME_NAV_LIVE";
    public static final String GROUP_TAB_TOPIC = "CIRCLE_HOME_NAV_DYNAMIC";
    public static final String GROUP_TAB_ARTICLE = "CIRCLE_HOME_NAV_ARTICLE";
    public static final String GROUP_TAB_MEMBER = "";
    public static final String GROUP_TAB_APPS = "CIRCLE_HOME_NAV_APPLICATION";
}
