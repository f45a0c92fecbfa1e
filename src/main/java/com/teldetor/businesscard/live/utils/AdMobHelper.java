/*
 * Keeps one shared record of an ad banner (image, link, show state, category range) and decides
 * whether a category page shows it. getAdmobServer fetches the latest ad over HTTP, saves its
 * fields to preferences and broadcasts when they change. showAdMob and hasRange read those
 * preferences rather than the in-memory fields, so a value saved by an earlier fetch still counts
 * after a restart.
 */
package com.teldetor.businesscard.live.utils;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.teldetor.base.net.Callback;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.callback.CallbackCompat;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdMobHelper {

	public static final int SHOW_ADMOB = 1;
	private static AdMobHelper mInstance;
	/**
	 * image
	 */
	private String mImgUrl;
	/**
	 * image link
	 */
	private String mLink;
	/**
	 * 广告状态 0 = 隐藏状态 , 1 = 显示状态
	 */
	private int mState;
	/**
	 * 显示话题的范围 多个以逗号分隔 全部 = -1
	 */
	private String mRange;

	private boolean isLoading = false;
	private boolean isChange = false;

	/**
	 * Lazy singleton: the instance is created on the first call and reused afterwards.
	 */
	public static AdMobHelper getInstance() {
		if (mInstance == null) {
			mInstance = new AdMobHelper();
		}
		return mInstance;
	}

	/**
	 * 是否显示广告
	 *
	 * @param currentCategoryPosition 当前页面
	 */
	public boolean showAdMob(int currentCategoryPosition) {
		// State comes from preferences, not the field, so the answer reflects the last saved
		// fetch.
		mState = PreferencesUtils.getInt(App.app, "admob_state");
		return mState == SHOW_ADMOB && hasRange(currentCategoryPosition);
	}

	public void getAdmobServer() {
		// Stops overlapping requests; both callback paths clear the flag again.
		if (isLoading) return;
		isLoading = true;
		Map<String, String> paramsMap = new HashMap<>();
		// Sends the time that the previous response saved under the same key.
		paramsMap.put("lastQueryTime",
				DBUtil.getLastQueryTime("admob_last_query_time", null));
		ReqCommon req = new ReqCommon() {
			@Override
			protected void parseResult(@NonNull JSONObject jData) throws Exception {
				// Only the first entry of results is used; an empty or missing array leaves the
				// stored values and isChange untouched.
				JSONArray jarr = jData.optJSONArray("results");
				if (jarr != null && jarr.length() > 0) {
					JSONObject jsonObject = jarr.optJSONObject(0);
					mImgUrl = jsonObject.optString("pic");
					mLink = jsonObject.optString("link");
					mState = jsonObject.optInt("state");
					mRange = jsonObject.optString("range");
					Map<String, Object> patMap = new HashMap<>();
					patMap.put("admob_link", mLink);
					patMap.put("admob_img_url", mImgUrl);
					patMap.put("admob_state", mState);
					patMap.put("admob_range", mRange);
					PreferencesUtils.putMap(App.app, patMap);
					isChange = true;
				}
				// Runs even when there are no results, so the next request carries the newest
				// server time; a missing lastQueryTime is saved as "0".
				DBUtil.saveOrUpdateLastQueryTime("admob_last_query_time",
						null, jData.optLong("lastQueryTime",0)+"");
			}
		};
		Callback<Void> cb = new Callback<Void>() {
			@Override
			public void onSuccess(Void result) {
				// isChange, set in parseResult, limits the broadcast to fetches that stored a new
				// ad, and is then reset.
				if (isChange) {
					Intent intent = new Intent();
					intent.setAction("action_intent_admob");
					App.app.sendBroadcast(intent);
					isChange = false;
				}
				isLoading = false;
			}

			@Override
			public void onError(int code, String msg) {
				isLoading = false;
			}
		};
		NetAsynTask.connectByGet("https://m.example/api/zm/ad-scene/", paramsMap, new CallbackCompat(req, cb), req);
	}

	private boolean hasRange(int currentCategoryPosition) {
		String[] rangeArr = splitStrToArray(PreferencesUtils.getString(App.app, "admob_range", ""));
		if (rangeArr != null) {
			// A single "-1" means every category; otherwise the position must equal one entry
			// exactly. For example, range "1,3" matches 3 but not 2, and "-1,2" matches only -1 or
			// 2. A blank range yields null and so false.
			if (rangeArr.length == 1 && "-1".equals(rangeArr[0])) {
				return true;
			} else if (rangeArr.length > 0) {
				for (int i = 0; i < rangeArr.length; i++) {
					if (String.valueOf(currentCategoryPosition).equals(rangeArr[i])) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private String[] splitStrToArray(String rangeStr) {
		if (StringUtil.isNotBlank(rangeStr)) {
			return rangeStr.split(",");
		}
		return null;
	}
}
