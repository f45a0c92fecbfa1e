/*
 * Key strings for Intent and Bundle extras, so the sender and the receiver of a screen's arguments
 * name the same entry. Every value is distinct and starts with "extra_". A lookup only matches
 * when both sides use the same constant, and FOLLOWER_ID's value is "extra_follower", not a
 * spelling derived from its name.
 */
package com.teldetor.businesscard.common;

public class BundleKey {

    public static final String URL = "extra_url";
    public static final String TOKEN = "extra_token";
    public static final String NAME = "extra_name";
    public static final String ID = "extra_id";
    public static final String TYPE = "extra_type";
    public static final String NUMBER = "extra_number";
    public static final String STRING = "extra_string";
    public static final String BEAN = "extra_bean";
    public static final String MODEL = "extra_model";
    public static final String LIST = "extra_list";
    public static final String ARRAY = "extra_array";
    public static final String VIDEO_SIZE = "extra_video_size";
    public static final String BOOLEAN = "extra_boolean";
    public static final String TITLE = "extra_title";
    public static final String USER_TYPE = "extra_user_type";
    public static final String FOLLOWER_ID = "extra_follower";
    public static final String POSITION = "extra_position";
    public static final String JSON = "extra_json";
    public static final String LIVE_ID = "extra_live_id";
    public static final String LIVE_TITLE = "extra_live_title";
    public static final String CIRCLE_ID = "extra_circle_id";
    public static final String CIRCLE_NAME = "extra_circle_name";


    /**
     * Keys for a Wi-Fi SSID, its password, a connect URL and a choice flag passed together between
     * the ZMEYE screens.
     */
    public static final String ZMEYE_WIFI_SSID = "extra_zmeye_wifi_ssid";
    public static final String ZMEYE_WIFI_PWD = "extra_zmeye_wifi_pwd";
    public static final String ZMEYE_CONNECT_URL = "extra_zmeye_url";
    public static final String ZMEYE_CHOOSE = "extra_zmeye_choose";
}
