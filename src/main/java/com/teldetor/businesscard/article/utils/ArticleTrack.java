/*
 * Posts article tracking events for the detail page. browse and watch both build a JSON params
 * object holding the group id as circleId, and postTrack wraps it in a TrackBean with the ARTICLE
 * biz type, the article id as bizId, a DETAIL page type and the current visit type. watch also
 * adds a watchType derived from redAuth.
 */
package com.teldetor.businesscard.article.utils;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.businesscard.article.bean.ArticleBean;
import com.teldetor.businesscard.common.track.bean.TrackBean;
import com.teldetor.businesscard.common.track.utils.Track;
import com.teldetor.businesscard.common.utils.TrackUtil;

public class ArticleTrack {
	/**
	 * Public and mutable; reassigning it changes bizType for every event posted afterwards.
	 */
	public static String BIZ_TYPE = "ARTICLE";
	/**
	 * 浏览埋点
	 * @param bean
	 */
	public static void browse(ArticleBean bean) {
		JSONObject params = new JSONObject();
		params.put("circleId", bean.getGroupId());
		// Browse and watch both use the article id as bizId.
		postTrack(bean.getArticleId(), "BROWSE", params.toJSONString());
	}
	
	/**
	 * 观看
	 * @param bean
	 */
	public static void watch(ArticleBean bean) {
		JSONObject params = new JSONObject();
		params.put("circleId", bean.getGroupId());
		// Derived from redAuth by parseWatchType; unknown values put null here.
		params.put("watchType", parseWatchType(bean.getRedAuth()));
		postTrack(bean.getArticleId(), "WATCH", params.toJSONString());
	}
	
	private static void postTrack(String bizId, String action, String params) {
		TrackBean track = new TrackBean();
		track.action = action;
		track.bizType = BIZ_TYPE;
		track.bizId = bizId;
		track.pageType = "DETAIL";
		// Read when each event is built, so it reflects the visit type at posting time.
		track.visitType = TrackUtil.getCurrentVisitType();
		track.platform = "ZM";
		track.params = params;
		Track.getInstance().post(track);
	}
	
	private static String parseWatchType(int redAuth) {
		// Only the listed exact values are mapped. 20 has its own case, and any other value, such
		// as 0 or 3, falls through to null.
		switch (redAuth) {
			case 1:
				return "FREE";
			case 2:
				return "MEMBER";
			case 4:
				return "CHARGE";
			case 8:
				return "PASSWORD";
			case 16:
				return "VIP";
			case 20:
				return "VIP_CHARGE";
		}
		return null;
	}
}
