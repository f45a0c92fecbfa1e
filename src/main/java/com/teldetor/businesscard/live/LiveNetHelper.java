/*
 * Builds the query parameters for requests that list live streams, list live types, list live
 * channels and pin a live, then hands each map to NetAsynTask along with a callback and a request
 * object. Every method starts from the map that NetHelper.parseParam fills and then adds its own
 * keys. The three list calls use GET and the pin call uses POST.
 */
package com.teldetor.businesscard.live;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.common.req.ReqCommon;
import com.teldetor.businesscard.common.req.ReqModelType;
import com.teldetor.businesscard.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class LiveNetHelper {

	// 获取直播分类
	public static void doLiveType(String parentId, String dataType, String state, NetCallbackAdapter callback,
			ReqModelType req) {
		Map<String, String> map = new HashMap<String, String>();
		// parseParam runs before the puts below, so if it adds a key with the same name, the value
		// set here replaces it.
		NetHelper.parseParam(map);
		map.put("parentId", parentId);
		map.put("dataType", dataType);
		map.put("state", state);
		NetAsynTask.connectByGet(Urls.Live.LIST_TYPE, map, callback, req);
	}

	// 获取直播数据
	public static void doLiveList(int typeId, int oper, String dataType, String state, int pageNo, long firstQueryTime,
			NetCallbackAdapter callback, ReqLiveList mReq) {
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("typeId", typeId + "");
		// Only 16 is passed through as given; any other oper, such as 0 or 8, is sent as "4".
		if (oper == 16) {
			map.put("oper", oper + "");
		} else {
			map.put("oper", "4");
		}
		map.put("dataType", dataType);
		map.put("state", state);
		map.put("pageNo", pageNo + "");
		// The page size is fixed at 15, and pageNo is sent unchanged.
		map.put("pageSize", "15");
		map.put("userId", Constant.getUid());
		// The key is added only when the time is positive, so passing 0 (for example on a first
		// load) leaves firstQueryTime out of the request.
		if (firstQueryTime > 0) {
			map.put("firstQueryTime", firstQueryTime + "");
		}
		NetAsynTask.connectByGet(Urls.Live.LIST_V2, map, callback, mReq);
	}

	// 获取直播频道
	public static void doLiveChannelList(String state, int pageNo, NetCallbackAdapter callback, BaseRequest req) {
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("state", state);
		map.put("pageNo", pageNo + "");
		map.put("pageSize", "15");
		NetAsynTask.connectByGet(Urls.Live.LIST_CHANNEL, map, callback, req);
	}

	// 直播置顶操作
	public static void doLiveOrder(int liveId, String groupId, int oper, NetCallback callback, ReqCommon req) {
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("liveId", liveId + "");
		// groupId is sent under the key circleId. The user id comes from User.getId() here, while
		// doLiveList uses Constant.getUid().
		map.put("circleId", groupId);
		map.put("userId", User.getId());
		map.put("oper", oper + "");
		// Pinning goes out as POST, while the three list requests use GET.
		NetAsynTask.connectByPost(Urls.Live.LIVE_ORDER, map, callback, req);
	}
}
