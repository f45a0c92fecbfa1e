/*
 * Static helpers for the distribution shop screens: a paged GET for the shop list, a POST that
 * changes the shop ids under a rule, and a broadcast that tells listeners to reload. Both network
 * calls have the same shape. They fill a map through NetHelper.parseParam, add their own fields,
 * format the resource URL with the circle id, and pass the caller's callback and request object
 * through to NetAsynTask.
 */
package com.teldetor.businesscard.distribution;

import android.app.Activity;
import android.content.Intent;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.NetCallbackWrapper;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

public class DistrbutionListManager {
	
	/**
	 * Action sent by refreshData, so receivers must register for this same value. The field is
	 * public and not final, so reassigning it changes the action of every later broadcast.
	 */
	public static String CHANGE_DISTRBUTION_COMMISSION = "change_distrbution_commission";
	

	/**
	 * pageNo arrives already as a string, and the page size is fixed at 15.
	 */
	public static void getDistrbutionShopList(Activity mCon,String type,String state,
			String pageNo,String mBizId,NetCallbackWrapper callback, BaseRequest<Object> req){
		
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("type", type);
		map.put("state", state);
		map.put("pageNo", pageNo);
		map.put("pageSize", "15");
		String shopUrl = mCon.getResources().getString(R.string.distrbution_shop_list);
		shopUrl = String.format(shopUrl, mBizId);
		NetAsynTask.connectByGet(Constant.url_base + shopUrl, map, callback, req);
	
	}

	/**
	 * Sent by POST rather than GET. oldIds and newIds go into the body exactly as the caller
	 * passes them.
	 */
	public static void commitServerData(Activity mCon,String type,String ruleId,String oldIds,
		String newIds,String mBizId,NetCallbackWrapper callback, BaseRequest<Object> req){
		
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("ruleId", ruleId);
		map.put("type", type);
		map.put("oldIds", oldIds);
		map.put("newIds", newIds);
		String shopUrl = mCon.getResources().getString(R.string.distrbution_shop_ids);
		shopUrl = String.format(shopUrl, mBizId);
		NetAsynTask.connectByPost(Constant.url_base + shopUrl, map, callback, req);
	}
	
	/**
	 * The intent carries only the action and no extras, so a receiver learns that something
	 * changed but not what.
	 */
	public static void refreshData(Activity activity){
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(CHANGE_DISTRBUTION_COMMISSION);
		activity.sendBroadcast(broadcastIntent);
	}
}
