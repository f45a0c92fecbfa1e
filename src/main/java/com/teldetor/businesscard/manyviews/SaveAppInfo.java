/*
 * Keeps per-install state in the save_app_info SharedPreferences and sends account requests to the
 * server: logout, device-token upload, wake-up, the wallet profile and the agent sign lookup. Each
 * request builds its parameter map with NetHelper.parseParam, and most add the user id. A
 * BaseRequest subclass parses the JSON reply into its own fields or into fields of this object,
 * and a NetCallbackAdapter's onGetSucc copies them into PreferencesUtils flags and URLs. The flags
 * isLoading, isRequest and isReqAgent stop a second wake-up, profile or agent call from starting
 * until onComplete clears them. getInstance lazily creates one shared instance.
 */
package com.teldetor.businesscard.manyviews;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.ArrayUtil;
import com.teldetor.base.util.MD5;
import com.teldetor.base.util.Mobile;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.Callback;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.util.ImageFileFilter;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveAppInfo {

	private SharedPreferences preferences;
	/**
	 * Name of the preferences file the constructor opens; every key below is stored in it.
	 */
	public final String SP_SAVETOSERVER = "save_app_info";
	private final String SP_VERSION_CODE = "version_code";

	/**
	 * Holds the raw device token after a successful upload; while it is non-blank,
	 * updateDeviceToken sends nothing.
	 */
	private final String SP_DEVICE_CODE = "device_code";
	private final String SP_VERSION_APP = "version_app";
	private static SaveAppInfo instance = null;
	/**
	 * isLoading guards wakeUp and isRequest guards walletProfile. Each is set before its request
	 * and cleared in onComplete.
	 */
	private boolean isLoading;
	private boolean isRequest;

	public SaveAppInfo() {
		preferences = App.app
				.getSharedPreferences(SP_SAVETOSERVER, Context.MODE_APPEND);
		isLoading = false;
		isRequest = false;
	}
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static SaveAppInfo getInstance() {
		if(instance==null)
			instance=new SaveAppInfo();
		return instance;
	}
	/**
	 * 判断是否是版本更新，并更新SharedPreferences里面的versionCode
	 */
	public boolean firstLogin(Context cxt) {
		boolean is = false;
		int nowCode = Mobile.getAppVersionCode(App.app);
		// A missing key reads as 0. For example, stored 0 and installed 12 returns true and stores
		// 12, so later calls return false until the installed code rises.
		int code = preferences.getInt(SP_VERSION_CODE, 0);
		if (code < nowCode)
			is = true;

		if (is) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(SP_VERSION_CODE, nowCode);
			// apply updates the in-memory value at once, so a second call in the same run already
			// sees the new code.
			editor.apply();
		}
		return is;
	}

	/**
	 * 向服务器提交登出请求
	 */
	public void logoutServer() {
		// Sends a DELETE to account/login with the common parameters and the user id. The adapter
		// is created with null and has no overrides, so nothing here reacts to the reply.
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("userId", Constant.getUid());

		class ReqLogout extends BaseRequest<Object> {
			@Override
			public int parseJson(String json) throws JSONException {
				JSONObject jo = NBSJSONObjectInstrumentation.init(json);
				// optInt reads a missing code as 0, so a reply without code takes the same branch
				// as code 0.
				int ret = jo.optInt("code");
				if (ret == 0)
					return 16720452;
				else
					return 16720459;
			}
		}

		NetAsynTask.connectByDelete(Constant.url_base_api_w + "account/login", map, new NetCallbackAdapter(null), new ReqLogout());
	}

	/**
	 * 向服务器提交更新设备Token请求
	 * @param deviceToken 设备id
	 */
	public void updateDeviceToken(final String deviceToken) {
		// Nothing is sent once a token is stored. The store happens only in onGetSucc, so an
		// upload that does not succeed is tried again on the next call.
		if(StringUtil.isNotBlank(preferences.getString(SP_DEVICE_CODE, "")))
			return;
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("userId", Constant.getUid());
		// The server gets the lower-case MD5 of the token joined with the user id, not the raw
		// token.
		map.put("deviceToken", MD5.md5Lower(deviceToken+ Constant.getUid()));


		class ReqUpdate extends BaseRequest<Object>{
			public int parseJson(String json) throws JSONException {
				JSONObject jo = NBSJSONObjectInstrumentation.init(json);
				int ret = jo.optInt("code");
				if (ret==0)
					return 16720452;
				else
					return 16720459;
			}
		}

		NetAsynTask.connectByPost(Constant.url_base_api_w+ "account/device-token",
				map,
				new NetCallbackAdapter(null) {
					@Override
					public void onGetSucc() {
						// The raw token is stored here, not the hash; commit writes synchronously.
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString(SP_DEVICE_CODE, deviceToken);
						editor.commit();

					}
				}, new ReqUpdate());
	}
	/**
	 * A fresh instance is made per wake-up, so userLimit starts at 0 and the strings start null
	 * for each reply.
	 */
	private static class ReqWakeUp extends BaseRequest<Object>{
		int code;
		int userLimit;
		String prefetchDate;
		String pics;
		@Override
		public int parseJson(String json) throws JSONException {
			JSONObject jb = NBSJSONObjectInstrumentation.init(json);
			code = jb.optInt("code");
			// Codes 0 and 9998 both parse the result. Only 9998 also leads to the image prefetch
			// in wakeUp.
			if(code==0||code==9998){
				JSONObject stre = jb.optJSONObject("result");
				if(stre!=null) {
					// user_limit arrives as a string, defaulting to "0", and is parsed only when
					// StringUtil.isInteger accepts it; otherwise userLimit stays 0.
					String st = stre.optString("user_limit", "0");
					if(StringUtil.isInteger(st))
						userLimit = Integer.valueOf(st);
					prefetchDate = stre.optString("date");
					pics = stre.optString("url");
				}
				return 16720452;
			}
			else
				return 16720459;
		}
	}
	/**
	 * 向服务器提交唤醒请求
	 */
	public void wakeUp() {
			// Runs only when no wake-up is in flight and a user id is set; otherwise the call does
			// nothing.
			if(!isLoading  && !StringUtil.isBlank(Constant.getUid())){
			isLoading = true;
			Map<String, String> map = new HashMap<String, String>();
			NetHelper.parseParam(map);
			map.put("userId", Constant.getUid());

			final ReqWakeUp req = new ReqWakeUp();
			NetAsynTask.connectByPost(
					Urls.URL_BASE_API_W + "account/wake-up",
					map,
					new NetCallbackAdapter(null) {
						@Override
						public void onComplete() {

							isLoading = false;
						}

						@Override
						public void onGetSucc() {

							// Each low bit of userLimit sets one preference. For example,
							// userLimit 5 (binary 101) stores comment true, shield false and
							// publish true.
							PreferencesUtils.putBoolean(App.app, "boss_limit_comment", (req.userLimit & 1) == 1);

							PreferencesUtils.putBoolean(App.app, "boss_limit_shield", (req.userLimit & 2) == 2);

							PreferencesUtils.putBoolean(App.app, "boss_limit_publish", (req.userLimit & 4) == 4);
							// The prefetch needs code 9998 plus a non-blank URL list and date.
							// Images go into a folder named after the date.
							if(req.code==9998&&StringUtil.isNotBlank(req.pics)&&StringUtil.isNotBlank(req.prefetchDate)){

								File f=new File(Constant.PATH_NEW_VERSION_IMAGES+req.prefetchDate+"/");
								File[] files = f.listFiles(new ImageFileFilter());
								// Downloads start only when the date folder has no files accepted
								// by ImageFileFilter, so a folder with even one image skips the
								// whole list.
								if(ArrayUtil.isEmpty(files)){
							    	System.out.println("code is 9998, start download images");
									// The list is comma-separated and blank entries are skipped;
									// "a.png,,b.jpg" gives two downloads. Each runs as its own
									// background task with no callback.
									String[] array = req.pics.split(",");
									for(int i = 0;i<array.length;i++){
										if(StringUtil.isNotBlank(array[i]))
											download(array[i], Constant.PATH_NEW_VERSION_IMAGES+req.prefetchDate+"/", null);
									}
							    }else
							    	System.out.println("code is 9998, download has completed, return");

							}
						}

					},
					req
			);
		}
	}


	/**
	 * 在后台把图片下载到指定目录
	 */
	public static void download(final String targetUrl, final String targetFolder, final Callback<Boolean> callback){
		// doInBackground does the network work, and onPostExecute hands the result to the
		// callback, when one is given, on the main thread.
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPostExecute(Boolean ret) {
				super.onPostExecute(ret);
				if(callback!=null)
					callback.call(ret);
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean ret=false;
				// A blank URL or folder skips the download and reports false.
				if(StringUtil.isNotBlank(targetUrl) && StringUtil.isNotBlank(targetFolder)){
					String suf;
					// Cuts everything from the first ? or #, so a query or fragment never becomes
					// part of the file name or extension.
					String path = targetUrl.replaceFirst("[?#].*$", "");
					String name = path.substring(path.lastIndexOf("/") + 1);
					int index = name.lastIndexOf(".");
					// The extension comes from the last dot in the last path segment, ignoring any
					// query, or ".jpg" when there is no dot or it ends the segment. Example:
					// ".../a.png" is saved as md5(url) + ".png", so one URL always maps to one file.
					if(index!=-1&&index<name.length()-1)
						suf = name.substring(index);
					else
						suf = ".jpg";
					// The hash covers the full URL including any query, so URLs that differ only
					// in their query are saved as separate files.
					String tagFileName = MD5.md5Lower(targetUrl);
					// The target folder is created before the download.
					new File(targetFolder).mkdirs();
					ret =  NetHelper.download(targetUrl, targetFolder,tagFileName+suf, false);
				}
				return ret;
			}
		};
		Void[] params = new Void[0];
		if (!(task instanceof AsyncTask))
			task.execute(params);
		else
			NBSAsyncTaskInstrumentation.execute(task, params);
	}

	private int walletState = 0, mScoreState = 0, bizState = 0; // 0 无，1,强制开通；2 不开启
	private int mallState;
	private int orderState; // 0 默认策略，1强制显示，2 强制关闭
	private String walletUrl = "", scoreUrl = "";

	private int agentCode;
	private String agentUrl;
	private boolean isReqAgent = false;


	private int liveHeartbeat;//0没有，1强制开启，2强制关闭
	private int weipaiState;//0没有，1强制开启，2强制关闭
	private int livePushThreshold;//>0时保存
	private int circleLivePushThreshold;//>0时保存
	private float tipMinPrice;//>0时保存


	/**
	 * Fetches the profile configuration. The reply parser writes straight into this object's
	 * fields, and onGetSucc turns them into preferences.
	 */
	public void walletProfile() {
		if(!isRequest  && !StringUtil.isBlank(Constant.getUid())){
			isRequest = true;
			Map<String, String> map = new HashMap<>();
			NetHelper.parseParam(map);
			map.put("userId", Constant.getUid());
			// Sends back the lastQueryTime stored from the previous reply, or an empty string when
			// none is stored. The reply's own lastQueryTime, 0 when absent, replaces it.
			map.put("lastQueryTime", DBUtil.getLastQueryTime("profile_wallet_lastQueryTime", ""));

			final BaseRequest<Object> req = new BaseRequest<Object>() {
				@Override
				public int parseJson(String json) throws JSONException {
					int ret= 16720459;
					if(!StringUtil.isBlank(json)){
						JSONObject jb = NBSJSONObjectInstrumentation.init(json);
						int code = jb.optInt("code");

						JSONObject stre = jb.optJSONObject("result");
						// The fields and the stored query time are updated whenever a result
						// object is present, whatever the code. Only code 0 changes the value
						// returned.
						if(stre!=null){
							walletState = stre.optInt("walletState", -1);
							mScoreState = stre.optInt("scoreState", -1);
							bizState = stre.optInt("bizState", -1);
							walletUrl = stre.optString("walletUrl", "");
							scoreUrl = stre.optString("scoreUrl", "");
							accConfigDay = stre.optInt("accConfigDay");
							accConfigDesc = stre.optString("accConfigDesc");
							orderUrl = stre.optString("orderUrl");
							orderState = stre.optInt("orderState");
							mallState = stre.optInt("mallState");
							liveHeartbeat = stre.optInt("liveHeartbeat");
							weipaiState = stre.optInt("weipaiState");
							livePushThreshold = stre.optInt("livePushThreshold");
							circleLivePushThreshold = stre.optInt("circleLivePushThreshold");
							tipMinPrice = (float)stre.optDouble("tipMinPrice", 0);

							long time = stre.optLong("lastQueryTime", 0);
							DBUtil.saveOrUpdateLastQueryTime("profile_wallet_lastQueryTime", null, time + "");
						}

						if(code == 0)
							ret = 16720452;
					}

					return ret;
				}
			};

			NetAsynTask.connectByGet(Urls.MyCenter.MY_WALLET, map, new NetCallbackAdapter(null) {
				@Override
				public void onComplete() {
					isRequest = false;
				}

				@Override
				public void onGetSucc() {
					// For each state, bit 1 stores true and takes precedence over bit 2, which
					// stores false. A state of 0 leaves the stored preference unchanged; for
					// example, 3 stores true and 2 stores false.
					if((walletState & 1) == 1)
						PreferencesUtils.putBoolean(App.app, "mycenter_wallet", true);
					else if((walletState & 2) == 2)
						PreferencesUtils.putBoolean(App.app, "mycenter_wallet", false);
					
					if((mScoreState & 1) == 1)
						PreferencesUtils.putBoolean(App.app, "mycenter_score", true);
					else if((mScoreState & 2) == 2)
						PreferencesUtils.putBoolean(App.app, "mycenter_score", false);
					
					if((bizState & 1) == 1)
						PreferencesUtils.putBoolean(App.app, "group_join_pay", true);
					else if((bizState & 2) == 2)
						PreferencesUtils.putBoolean(App.app, "group_join_pay", false);

					if((orderState & 1) == 1)
						PreferencesUtils.putBoolean(App.app, "my_center_order", true);
					else if((orderState & 2) == 2)
						PreferencesUtils.putBoolean(App.app, "my_center_order", false);
					
					if((mallState & 1) == 1)
						PreferencesUtils.putBoolean(App.app, "mall_state", true);
					else if((mallState & 2) == 2)
						PreferencesUtils.putBoolean(App.app, "mall_state", false);
					
					if((liveHeartbeat & 1) == 1)
						PreferencesUtils.putBoolean(App.app, "LIVE_HEARTBEAT", true);
					else if((liveHeartbeat & 2) == 2)
						PreferencesUtils.putBoolean(App.app, "LIVE_HEARTBEAT", false);
					
					if((weipaiState & 1) == 1)
						PreferencesUtils.putBoolean(App.app, "discovery_weipai", true);
					else if((weipaiState & 2) == 2)
						PreferencesUtils.putBoolean(App.app, "discovery_weipai", false);
					
					// Numeric settings are saved only when positive, so 0 or a missing value keeps
					// whatever was stored before.
					if(livePushThreshold > 0)
						PreferencesUtils.putInt(App.app, "live_push_threshold", livePushThreshold);
					if(circleLivePushThreshold > 0)
						PreferencesUtils.putInt(App.app, "circle_live_push_threshold", circleLivePushThreshold);
					if(tipMinPrice > 0)
						PreferencesUtils.putFloat(App.app, "tip_min_price", tipMinPrice);

					// URLs and the description are saved only when non-blank, so an empty reply
					// value never overwrites a stored one.
					if(StringUtil.isNotBlank(orderUrl))
						PreferencesUtils.putString(App.app, "my_center_order_url", orderUrl);
					if(StringUtil.isNotBlank(walletUrl))
						PreferencesUtils.putString(App.app, "mycenter_wallet_url", walletUrl);
					if(StringUtil.isNotBlank(scoreUrl))
						PreferencesUtils.putString(App.app, "mycenter_score_url", scoreUrl);
					if(StringUtil.isNotBlank(accConfigDesc))
						PreferencesUtils.putString(App.app, "accConfigDesc", accConfigDesc);
					if(accConfigDay > 0)
						PreferencesUtils.putInt(App.app, "accConfigDay", accConfigDay);
				}
			}, req);
		}
	}

	/**
	 * Together with accConfigDay and orderUrl, filled only by the walletProfile parser and read in
	 * its onGetSucc.
	 */
	private String accConfigDesc;

	private int accConfigDay;

	private String orderUrl;

	public void doAgent(){
		if(!isReqAgent  && !StringUtil.isBlank(Constant.getUid())){
			isReqAgent = true;
			Map<String, String> map = new HashMap<>();
			// Sends only the common parameters. The user is identified by User.getId() in the URL
			// path, not by a userId entry.
			NetHelper.parseParam(map);

			final BaseRequest<Object> req = new BaseRequest<Object>() {
				@Override
				public int parseJson(String json) throws JSONException {
					int ret= 16720459;
					if(!StringUtil.isBlank(json)){
						JSONObject jb = NBSJSONObjectInstrumentation.init(json);
						int code = jb.optInt("code");

						// Any code except -1 is accepted, including a missing code, which reads as
						// 0. The result string is kept as the agent URL.
						if(code != -1){
							agentCode = code;
							agentUrl = jb.optString("result");
							ret = 16720452;
						}

					}

					return ret;
				}
			};

			NetAsynTask.connectByGet(Urls.MyCenter.MY_AGENT + User.getId() +"/sign/", map, new NetCallbackAdapter(null) {
				@Override
				public void onComplete() {
					isReqAgent = false;
				}

				@Override
				public void onGetSucc() {
					// Only code 40005 stores true; every other accepted code stores false. The URL
					// is stored even when it is blank.
					if(agentCode == 40005)
						PreferencesUtils.putBoolean(App.app, "my_center_agent", true);
					else
						PreferencesUtils.putBoolean(App.app, "my_center_agent", false);
					PreferencesUtils.putString(App.app, "my_center_agent_url", agentUrl);
				}
			}, req);
		}
	}
}
