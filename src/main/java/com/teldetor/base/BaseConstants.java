package com.teldetor.base;

/**
 * Values shared by the app's Constant classes, set once while the application starts.
 */
public class BaseConstants {

    /**
     * User-Agent sent with every request; built from R.string.user_agent at start.
     */
    public static String USER_AGENT;

    /**
     * App keys of the share and sign-in platforms, read from resources at start.
     */
    public static String WEIXIN_APP_KEY;
    public static String QQ_APP_ID;
    public static String SINA_APP_KEY;
}
