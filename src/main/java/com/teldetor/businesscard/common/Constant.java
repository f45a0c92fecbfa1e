/*
 * App-wide constants on top of BaseConstants: the server base and API URLs, share channel and type
 * codes, external storage paths, broadcast actions, config keys and regex patterns, plus getters
 * for the signed-in user. Many static fields are filled during class initialization from App.app,
 * App.getAppLike() and Environment, so Constant must not be loaded before the application object
 * is ready. Each value is computed once. The user getters, unlike those fields, re-read the
 * "BusinessCard" SharedPreferences, or ask UserUtil, on every call.
 */
package com.teldetor.businesscard.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.teldetor.base.BaseConstants;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.mobilecard.R;

public class Constant extends BaseConstants {

    public static final String NETWORK_FAILD_MSG = "请求服务器失败，请稍候重试..";

    /**
     * Not final, so it can be reassigned at runtime and readers see the new value.
     */
    public static String ACTION_FINISH_PAGE = "com.teldetor.businesscard.finish_page";

    public static final String SP_CONFIG = "zm_config";
    /**
     * Channel codes are strings and are not in name order: SMS is "7", QQ is "8".
     */
    public static final String ShareChannel_ZX = "6", ShareChannel_WEIXIN = "1", ShareChannel_WEIXIN_CIRCLE = "2",
            ShareChannel_TENCENT_WEIBO = "3", ShareChannel_SINA_WEIBO = "4", ShareChannel_QQ_QZONE = "5", ShareChannel_QQ = "8", ShareChannel_SMS = "7";

    public static final String ShareType_ZX = "1", ShareType_Circle = "2", ShareType_Topic = "3", ShareType_SJ = "4", ShareType_Activity = "5", ShareType_MP = "6", ShareType_MPWM = "7", ShareType_NLK = "8";

    public static String APP_VERSION = "5.9.51";
    /**
     * Debug builds append the git version and package name, giving "5.9.51.<git> <package>".
     * Release builds use APP_VERSION alone, which must stay declared above this line.
     */
    public static String VERSION_NAME = App.getAppLike().isDebug() ? APP_VERSION + "." + getString(R.string.git_version) + " " + getString(R.string.app_package_name) : APP_VERSION;
    public static String MODEL = Build.MODEL;

    public static String INT_SDK = "" + Build.VERSION.SDK_INT;
    public static String LOCALE = App.getAppLike().getString(R.string.locale);


    // url
    public static String APP_DOMAIN = getString(R.string.app_domain);
    public static String url_base = "https://m.example/";

    public static final String TRACK_PLATFORM = "ZM";

    public static String url_base_api = url_base + "api/zm/",
            url_base_api_w = url_base + "api/zm/w/";

    public static String GCS_CLIENTID = getString(R.string.gcs_client_id), GCS_DOMIAN = getString(R.string.gcs_domain);

    // 帮助
    public static String ToMyCenterMPEdit = "http://t.cn/RZsz1Lq";
    public static String ToCircleList = "http://t.cn/RZszuLW";
    public static String ToCreateGroup = "http://t.cn/RZsz3Uw";
    public static String ToNewsList = "http://t.cn/RZsznuw";

    private final static String path_name_folder_root = "teldetor",
            path_name_folder_project = "mobilecard";
    /**
     * External storage root plus "teldetor/". path_sd adds "mobilecard/", and the cache, upload
     * and watermark paths extend it, each ending in "/".
     */
    public static final String path_teldetor = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/"
            + path_name_folder_root + "/";

    public final static String path_sd = path_teldetor
            + path_name_folder_project + "/";

    public static String path_cache = path_sd + "cache/";

    public static String path_upload = path_sd + "upload/";

    public static String path_cache_watermark = path_cache + "watermark/";


    public final static String SP_NAME = "BusinessCard";


    /**
     * Parsed from a string resource. A non-numeric value throws NumberFormatException during class
     * initialization, which makes the whole class unusable.
     */
    public static final int DB_CODE = Integer.parseInt(App.app.getString(R.string.database_code));

    /**
     * One database per user: a user id of "123" gives "mobilecard123".
     */
    public static String getDBName() {
        return path_name_folder_project + getUid();
    }

    public static String getUid() {
        return UserUtil.getId();
    }

    public static String getUName() {
        // Returns "" when the key is absent. The same pattern holds for logo, position, company
        // and phone.
        return App.app.getSharedPreferences(SP_NAME,
                Context.MODE_APPEND).getString("userName", "");
    }

    /**
     * Same key that getUPhone reads.
     */
    public static final String SP_USERNAME = "userPhone";

    public static String getULogo() {
        return App.app.getSharedPreferences(SP_NAME,
                Context.MODE_APPEND).getString("userLogo", "");
    }

    public static String getUZhiWu() {
        return App.app.getSharedPreferences(SP_NAME,
                Context.MODE_APPEND).getString("position", "");
    }

    public static String getUGongSi() {
        return App.app.getSharedPreferences(SP_NAME,
                Context.MODE_APPEND).getString("company", "");
    }

    public static String getUToken() {
        return UserUtil.getToken();
    }

    public static String getUPhone() {
        return App.app.getSharedPreferences(SP_NAME,
                Context.MODE_APPEND).getString("userPhone", "");
    }

    /**
     * Used by the static initializers above, so it also depends on App.app being set.
     */
    private static String getString(int stringId) {
        return App.app.getString(stringId);
    }

    /**
     * Broadcast action strings. Being non-final, they can be changed at runtime, and sender and
     * receiver must read the same value.
     */
    public static String Broadcast_ContactRM_UPDATE = "com.teldetor.businesscard.contactsRM.update_data";
    public static String Broadcast_PROCESS_PIC_DONE = "com.teldetor.businesscard.process.pic.done";
    public static String Broadcast_on_update_ui = "com.teldetor.businesscard.update.ui";
    public static String Broadcast_on_update_ui_param_type = "Broadcast_on_update_ui_param_type";
    /**
     * The app's own broadcast permission, of protection level signature (see the manifest). A
     * receiver registered with it takes broadcasts only from apps signed like this one.
     */
    public static final String Broadcast_PERMISSION = "com.teldetor.mobilecard.permission.BROADCAST";


    // 企业红包红名片
    public static final String RED_ARTICLE_ALLOW = "1";
    /**
     * Flag values are sent as strings, "1" allowed and "0" not.
     */
    public static final String RED_ARTICLE_NOT_ALLOW = "0";
    // 企业红包红名片

    public static final String PATTERN_EMAIL = "[0-9a-zA-Z_\\-\\.]{1,}[0-9]{0,}@(([a-zA-Z0-9]-*){1,}\\.){1,3}[a-zA-Z\\-]{1,}";
    /**
     * Matches runs of ASCII letters, digits and CJK ideographs U+4E00 to U+9FA5, such as "中文abc1".
     * It has no anchors, so matches() tests the whole string while find() accepts any matching
     * part.
     */
    public static final String PATTERN_CN_NUM_ENG = "[a-zA-Z0-9\\u4e00-\\u9fa5]+";
    public static final String PATTERN_CHINESE = "[\\u4E00-\\u9FA5]+";

    public static final String SP_HAS_STAR_PEOPLE_EVER = "has_favorite_people_ever";
    public static final String SP_HAS_RECOMMAND_PEOPLE_EVER = "has__recommand_activity_ever";

    /**
     * Fixed list page length of 15.
     */
    public static final int PAGE_SIZE = 15;

    /**
     * Codes 0, 1 and 2 tell apart a plain send, registration and password reset.
     */
    public static final int code_type_send = 0;

    public static final int code_type_register = 1;

    public static final int code_type_forget_password = 2;

    public static final int personal_detail_card = 1;
    public static final int personal_edit_card = 2;
    public static final int personal_trend_info = 3;
    public static final int personal_zhangxin_list = 4;
    public static final int personal_mine_info = 5;


    /**
     * Most values are single bits (1, 2, 4, 8, 16, 64), so they can be combined with |.
     * redAuth_text_vip is 20 = 16 | 4, so both the redAuth_vip and redAuth_pay_text bits test
     * non-zero for it.
     */
    public static final int redAuth_free = 1;
    public static final int redAuth_group_member = 2;
    public static final int redAuth_pay_text = 4;
    public static final int redAuth_password = 8;
    public static final int redAuth_vip = 16;
    public static final int redAuth_text_vip = 20;
    public static final int redAuth_foucs = 64;

    public static String PATH_NEW_VERSION_IMAGES = path_sd + "new_version_images/";

    /**
     * Takes path_cache's value at load time and does not follow later changes to path_cache.
     */
    public static String path_pic = path_cache;

    /**
     * These DCIM paths have no trailing slash, unlike the path_sd ones, so joining a file name
     * needs a separator.
     */
    public static String path_photo = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/DCIM/ZhangMen/photo";

    public static String path_minivideo = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/DCIM/ZhangMen/minivideo";

    public static String path_preminivideo = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/DCIM/ZhangMen/minivideo/pre";

    /**
     * Sits under the teldetor root, beside the project folder, not inside path_sd.
     */
    public static String path_img = path_teldetor + "ZhangMen/";

    public static String path_voice = path_teldetor + "ZhangMen/voice/";

    /**
     * Resolved once from resources at load, so a later locale change is not reflected.
     */
    public final static String NETWORK_ERROR_MSG = App.app.getApplicationContext().getString(R.string.now_error_network);
    /**
     * Config keys are used by their literal text. Their spelling is not uniform
     * (MYCENTER_AGENT_SHOW_BADGE's value is uppercase), so look them up through the constant
     * rather than retyping the text.
     */
    public static final String QIYU_DATA = "qiyu_data";
    public static final String QIYU_USERID = "qiyu_userid";
    public static final String MYCENTER_ORDER = "my_center_order";
    public static final String MYCENTER_ORDER_URL = "my_center_order_url";

    public static final String LIVE_HEARTBEAT = "LIVE_HEARTBEAT";
    public static final String LIVE_PUSH_THRESHOLD = "live_push_threshold";
    public static final String CIRCLE_LIVE_PUSH_THRESHOLD = "circle_live_push_threshold";

    public static final String MALL_STATE = "mall_state";

    public static final String DISCOVERY_WEIPAI = "discovery_weipai";
    public static final String MYCENTER_WALLET = "mycenter_wallet";
    public static final String MYCENTER_WALLET_URL = "mycenter_wallet_url";
    public static final String PROFILE_WALLET_LASTQUERYTIME = "profile_wallet_lastQueryTime";
    public static final String MYCENTER_SCORE = "mycenter_score";
    public static final String MYCENTER_SCORE_URL = "mycenter_score_url";

    public static final String TIP_MIN_PRICE = "tip_min_price";
    public static final String GROUP_JOIN_PAY = "group_join_pay";

    public static final String BOSS_LIMIT_PUBLISH = "boss_limit_publish";
    public static final String BOSS_LIMIT_COMMENT = "boss_limit_comment";
    public static final String BOSS_LIMIT_SHIELD = "boss_limit_shield";

    public static final String CHAT_BIND_MESSAGE = "chat_bind_message";

    public static final String MYCENTER_AGENT = "my_center_agent";
    public static final String MYCENTER_AGENT_URL = "my_center_agent_url";
    public static final String MYCENTER_AGENT_IS_OWNER = "my_center_is_agent_owner";
    public static final String MYCENTER_AGENT_OWNER_URL = "my_center_agent_owner_url";
    public static final String MYCENTER_AGENT_OWNER_NAME = "my_center_agent_owner_name";
    public static final String MYCENTER_AGENT_IS_PROMOTER = "my_center_is_promoter";
    public static final String MYCENTER_AGENT_PROMOTER_URL = "my_center_agent_promoter_url";
    public static final String MYCENTER_AGENT_PROMOTER_NAME = "my_center_agent_promoter_name";
    public static final String MYCENTER_AGENT_SHOW_BADGE = "MYCENTER_AGENT_SHOW_BADGE";
    public static final String MYCENTER_AGENT_BADGE_UPDATE_TIME = "mycenter_agent_badge_update_time";

    public static final String ADMOB_STATE = "admob_state";
    public static final String ADMOB_IMG_URL = "admob_img_url";
    public static final String ADMOB_LINK = "admob_link";
    public static final String ADMOB_LAST_QUERY_TIME = "admob_last_query_time";
    public static final String ADMOB_RANGE = "admob_range";

    /**
     * An inner class holding only constants: screen modes 1 (portrait full), 2 (landscape full)
     * and 3 (landscape normal).
     */
    public class PlayerScreenModel {
        public static final int SCREEN_MODLE_PORTRAIT_FULL = 1;//竖屏满屏
        public static final int SCREEN_MODLE_LANDSCAPE_FULL = 2;//横屏满屏
        public static final int SCREEN_MODLE_LANDSCAPE_NORMAL = 3;//横屏
    }

}
