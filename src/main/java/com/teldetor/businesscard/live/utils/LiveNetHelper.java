/*
 * Builds request parameters for the live list screens and hands them to NetAsynTask, which
 * delivers the result into the caller's request object and callback. Each method stands alone and
 * holds no state. Most call NetHelper.parseParam first and then add their own keys, so these
 * explicit entries replace any same-named ones it adds. Paged lists send pageNo with a fixed
 * pageSize of 15.
 */
package com.teldetor.businesscard.live.utils;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.common.provider.req.ReqModelType;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.live.provider.req.ReqLiveList;

import java.util.HashMap;
import java.util.Map;

public class LiveNetHelper {

	public static void doLiveType(String id, String channel, String state, NetCallbackAdapter callback, ReqModelType req,
			String taskId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("parentId", id);
		params.put("dataType", channel);
		params.put("state", state);
		NetAsynTask.connectByGet("https://m.bizcard.example/api/zm/live/type/list/", params, callback, req);
	}

	public static void doLiveList(long typeId, int showType, String channel, String state, int page, long firstQueryTime, NetCallbackAdapter callback, ReqLiveList req) {
		Map<String, String> params = new HashMap<String, String>();
		NetHelper.parseParam(params);
		params.put("typeId", typeId + "");
		// Only show type 16 is passed through as oper; every other value is sent as 4.
		if (showType == 16) {
			params.put("oper", String.valueOf(showType));
		} else {
			params.put("oper", "4");
		}
		params.put("dataType", channel);
		params.put("state", state);
		params.put("pageNo", page + "");
		params.put("pageSize", "15");
		params.put("userId", Constant.getUid());
		// firstQueryTime is sent only when positive; 0 or less leaves the key out.
		if (firstQueryTime > 0) {
			params.put("firstQueryTime", "" + firstQueryTime);
		}
		NetAsynTask.connectByGet("https://m.bizcard.example/api/zm/v2/live/list/", params, callback, req);
	}

	public static void doLiveChannelList(String state, int page, NetCallbackAdapter callback, BaseRequest req) {
		Map<String, String> params = new HashMap<String, String>();
		NetHelper.parseParam(params);
		params.put("state", state);
		params.put("pageNo", page + "");
		params.put("pageSize", "15");
		NetAsynTask.connectByGet("https://m.bizcard.example/api/zm/live/channel/list/", params, callback, req);
	}

	public static void doLiveOrder(int liveId, String id, int i, long typeId, NetCallback callback, ReqCommon req) {
		Map<String, String> params = new HashMap<String, String>();
		NetHelper.parseParam(params);
		params.put("liveId", liveId + "");
		params.put("circleId", id);
		params.put("userId", UserUtil.getId());
		params.put("oper", i + "");
		// A typeId of 0 is left out of the request rather than sent as 0.
		if (typeId != 0) {
			params.put("typeId", typeId + "");
		}
		// This is the only POST in this class; the other requests use GET.
		NetAsynTask.connectByPost("https://m.bizcard.example/api/zm/w/live/circle/live/order", params, callback, req);
	}
}
