/*
 * Names the string keys under which ModuleFactory registers and looks up page modules.
 */
package com.teldetor.businesscard.templates.consts;

/**
 * Lookups match the exact string, and constant names need not echo their values. For example,
 * NEW_PUBLISH is "CIRCLE_MNG_LIVELIST" and GROUP_HOME_TABS is "CIRCLE_HOME_NAVIGATION".
 */
public class ModuleConsts {
    public static final String CIRCLE_MNG_INFO = "CIRCLE_MNG_INFORMATION";
    public static final String NOTIFICATION = "CIRCLE_MNG_NOTICE";
    public static final String NEW_PUBLISH = "CIRCLE_MNG_LIVELIST";
    public static final String NAVIGATION = "CIRCLE_MNG_NAVIGATION";
    public static final String TODAY_DATA = "CIRCLE_MNG_TODAYDATA";
    public static final String TODAY_CHANGE = "CIRCLE_MNG_CHANGE";
    public static final String RECOMMEND = "CIRCLE_MNG_RECOMMEND";
    public static final String APPLICATION = "CIRCLE_MNG_OPERATE";
    public static final String GROUP_LEARN = "CIRCLE_MNG_LEARN";
    public static final String APP_APPLICATION = "APP_MODULE_APPLICATION";
    public static final String GROUP_HOME_INFO = "CIRCLE_HOME_INFORMATION";
    public static final String GROUP_HOME_TABS = "CIRCLE_HOME_NAVIGATION";
    public static final String GROUP_HOME_LIVE_TYPE = "CIRCLE_HOME_LIVECATEGORY";
    public static final String GROUP_HOME_LIVE = "CIRCLE_HOME_LIVELIST";
    public static final String GROUP_HOME_ARTICLE = "CIRCLE_HOME_ARTICLE";
}
