/*
 * Collects app-wide settings for the business-card module: server URL prefixes, storage paths,
 * preference keys, broadcast actions and share codes. Several fields are computed once when the
 * class loads, from App.app resources and external storage, so App.app must exist before Constant
 * is first touched. The getters at the end read the logged-in user's profile from the shared
 * preferences named by SP_NAME. They return an empty string for any key never written.
 */
package com.teldetor.businesscard;

import android.content.Context;
import android.os.Environment;

import com.teldetor.base.BaseConstants;
import com.teldetor.businesscard.common.User;
import com.teldetor.mobilecard.R;

import net.tsz.afinal.utils.Utils;

public class Constant extends BaseConstants {
	public static final String UPDATA_BRAODCAST="update.broadcast.progress.vodio";
	/**
	 * Read from string resources during class initialization, so App.app must already be set;
	 * VERSION_NAME copies this value at the same time.
	 */
	public static String APP_VERSION = App.app.getString(R.string.version_name);
	public static  String VERSION_NAME = APP_VERSION;
	/**
	 * Left null here; nothing in this class assigns these, so readers get null until something
	 * else writes them.
	 */
	public static  String APP_DOMAIN;
	public static  String TING_YUN_APP_KEY;
	public static  String url_base = com.teldetor.businesscard.common.Constant.url_base;
	public static  String url_live_base;
	/**
	 * Built once at class load from url_base's value then; reassigning url_base later does not
	 * update these. For example, a url_base of "X/" gives "X/api/zm/" and "X/api/zm/w/".
	 */
	public static String url_base_api = url_base + "api/zm/";
	public static String url_base_api_w = url_base + "api/zm/w/";

	public static final int PAGE_SIZE = 15;
	
	private final static String path_name_folder_root = "teldetor";
	private final static String path_name_folder_project = "mobilecard";
	/**
	 * The root folder on external storage, ending in a slash, so path_sd below becomes the root
	 * plus "teldetor/mobilecard/".
	 */
	public final static String path_teldetor = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ "/" + path_name_folder_root +"/";
	public final static String path_sd = path_teldetor + path_name_folder_project + "/";
	private static String DB_NAME = path_name_folder_project;
	/**
	 * Gives each user a separate database name: uid "42" gives "mobilecard42". If User.getId()
	 * returns null, string concatenation yields "mobilecardnull".
	 */
	public static String getDBName() {
		return DB_NAME + Constant.getUid();
	}
	public static final String NETWORK_ERROR_MSG = "您当前的网络环境不稳定，请稍候重试..";
	public static final String NETWORK_FAILD_MSG = "请求服务器失败，请稍候重试..";

	/**
	 * Parsed during class initialization; a resource value that is not an integer throws
	 * NumberFormatException, and class loading fails.
	 */
	public final static int DB_CODE = Integer.parseInt(App.app.getString(R.string.database_code));
	public static String path_cache = path_sd + "cache/";
	public static String PATH_NEW_VERSION_IMAGES = path_sd + "new_version_images/";
	/**
	 * Takes path_cache's value at load time; changing path_cache afterwards does not change
	 * path_pic.
	 */
	public static String path_pic = path_cache;
	public static String path_img = path_teldetor + "ZhangMen/";
	/**
	 * Delegates to the library helper, passing the fixed subfolder name "gaiya"; the result
	 * depends on the given context, unlike the fixed paths above.
	 */
	public static String getCacheDir(Context context) {
		return Utils.getDiskCacheDir(context, "gaiya").getAbsolutePath();
	}
	/**
	 * Mutable and not final, so any code can change this shared value at run time.
	 */
	public static  int progress_show_page = 50;
	/**
	 * Name of the preference file that every user-profile getter at the bottom of this class
	 * reads.
	 */
	public static final String SP_NAME = "BusinessCard";
	public static final String SP_CONFIG = "zm_config";
	public static final String SP_USERNAME="userPhone";
	public static final String SP_HAS_STAR_PEOPLE_EVER = "has_favorite_people_ever";//曾经精选过人脉
	public static final String SP_HAS_RECOMMAND_PEOPLE_EVER = "has__recommand_activity_ever";//曾经推荐过活动
	public static final String PROFILE_WALLET_LASTQUERYTIME="profile_wallet_lastQueryTime";
	/**
	 * These broadcast actions are plain public statics, not final, so a reassignment anywhere
	 * changes the action for every sender and receiver read afterwards.
	 */
	public static String ACTION_FINISH_PAGE = "com.teldetor.businesscard.finish_page";

	public static final String GROUP_JOIN_PAY = "group_join_pay";
	public static final String TIP_MIN_PRICE = "tip_min_price";
	public static String Broadcast_on_update_ui = "com.teldetor.businesscard.update.ui";
	public static String Broadcast_ContactRM_UPDATE = "com.teldetor.businesscard.contactsRM.update_data";
	public static String Broadcast_on_update_ui_param_type="Broadcast_on_update_ui_param_type";
	public static String Broadcast_ACTIVITY_GROUP_DESTROY="com.teldetor.businesscard.destroy.activitygruop";
	public static String Broadcast_MircoIntroduceMarketing_Destory = "com.teldetor.businesscard.MircoIntroduceMarketing.destory";
	public static String Broadcast_MircoIntroduceDone_Destory = "com.teldetor.businesscard.MircoIntroduceDone.destory";
	public static String Broadcast_PROCESS_PIC_DONE = "com.teldetor.businesscard.process.pic.done";
	public static final String LIVE_PUSH_THRESHOLD = "live_push_threshold";
	public static final String LIVE_HEARTBEAT = "LIVE_HEARTBEAT";
	public static final String CIRCLE_LIVE_PUSH_THRESHOLD = "circle_live_push_threshold";
	public static final String BOSS_LIMIT_PUBLISH = "boss_limit_publish";
	public static final String BOSS_LIMIT_COMMENT = "boss_limit_comment";
	public static final String BOSS_LIMIT_SHIELD = "boss_limit_shield";

	public static final String MYCENTER_WALLET = "mycenter_wallet";
	public static final String MYCENTER_WALLET_URL = "mycenter_wallet_url";
	public static final String MYCENTER_ORDER = "my_center_order";
	public static final String MYCENTER_ORDER_URL = "my_center_order_url";
	public static final String MYCENTER_AGENT = "my_center_agent";
	public static final String MYCENTER_AGENT_URL = "my_center_agent_url";
	// 我的积分信息入口链接
	public static final String MYCENTER_SCORE = "mycenter_score";
	public static final String MYCENTER_SCORE_URL = "mycenter_score_url";
	public static final String MALL_STATE = "mall_state";
	public static String ToMyCenterMPEdit="http://t.cn/RZsz1Lq";//我的--微名片(点击R直达微名片编辑界面)
	public static String ToCreateGroup="http://t.cn/RZsz3Uw";//创建未锁定公开团(点击R直达创建未锁定公开团)
	public static String ToCircleList="http://t.cn/RZszuLW";//分享的加圈页面(点击R直达圈子列表)
	public static String ToNewsList="http://t.cn/RZsznuw";//咨询(点击R直达资讯列表)

	public static final String DISCOVERY_WEIPAI = "discovery_weipai";
	/**
	 * Share content types are sent as numeric strings, not ints; compare them with equals.
	 */
	public final static String ShareType_ZX = "1";// 资讯
	public final static String ShareType_Circle = "2";//圈子
	public final static String ShareType_Topic = "3";//话题
	public final static String ShareType_SJ = "4";//活动
	public final static String ShareType_Activity = "5";
	public final static String ShareType_MP = "6";
	public final static String ShareType_MPWM = "7";
	public final static String ShareType_NLK = "8";//牛人库
	
	/**
	 * Share channel codes use their own numbering, separate from the share types above, and the
	 * two sets overlap in values.
	 */
	public final static String ShareChannel_WEIXIN = "1";//微信
	public final static String ShareChannel_WEIXIN_CIRCLE = "2";//微信朋友圈
	public final static String ShareChannel_TENCENT_WEIBO = "3";//腾讯微博
	public final static String ShareChannel_SINA_WEIBO = "4";//新浪微博
	public final static String ShareChannel_QQ_QZONE = "5";//空间
	public final static String ShareChannel_ZX = "6";//站内信
	public final static String ShareChannel_SMS = "7";//短信
	public final static String ShareChannel_QQ = "8";//QQ

	/**
	 * Also left unassigned in this class; they stay null until set from elsewhere.
	 */
	public static String URL_GAME;
	public static String GCS_DOMIAN;
	public static String GCS_CLIENTID;
	public static String URL_BASE_WALLET;
	public static String URL_BASE_MA;
	public static String URL_BASE_BANG;
	/**
	 * The user id and token come from User, not from preferences like the getters below.
	 */
	public static String getUid() {
		return User.getId();
	}
	public static String getUToken() {
		return User.getToken();
	}

	/**
	 * Each profile getter opens the SP_NAME preferences with MODE_APPEND and returns "" when the
	 * key is missing.
	 */
	public static String getUPassWord() {
		return App.app.getSharedPreferences(Constant.SP_NAME,
				Context.MODE_APPEND).getString("passWord", "");
	}
	public static String getUName() {
		return App.app.getSharedPreferences(Constant.SP_NAME,
				Context.MODE_APPEND).getString("userName", "");
	}
	public static String getprivacy() {
		return App.app.getSharedPreferences(Constant.SP_NAME,
				Context.MODE_APPEND).getString("privacy", "");
	}
	public static String getHair() {
		return App.app.getSharedPreferences(Constant.SP_NAME,
				Context.MODE_APPEND).getString("hair", "");
	}

	
	public static String getULogo() {
		return App.app.getSharedPreferences(Constant.SP_NAME,
				Context.MODE_APPEND).getString("userLogo", "");
	}
	public static String getQystate() {
		return App.app.getSharedPreferences(Constant.SP_NAME,
				Context.MODE_APPEND).getString("Qystate", "");
	}
	public static String getUZhiWu() {
		return App.app.getSharedPreferences(Constant.SP_NAME,
				Context.MODE_APPEND).getString("position", "");
	}
	public static String getUGongSi() {
		return App.app.getSharedPreferences(Constant.SP_NAME,
				Context.MODE_APPEND).getString("company", "");
	}
	/**
	 * Reads the key "userPhone", the same key held in SP_USERNAME.
	 */
	public static String getUPhone() {
		return App.app.getSharedPreferences(Constant.SP_NAME,
				Context.MODE_APPEND).getString("userPhone", "");
	}
}
