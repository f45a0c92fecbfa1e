/*
 * Parses the order list into DistrbutionOrderModle items with id, name and three amounts. The list
 * is rebuilt on every parse and is empty when "orderList" is absent.
 */
package com.teldetor.businesscard.distribution;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.req.ReqCommon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:我的订单
 */

public class ReqDistrbutionOrder extends ReqCommon{
	private JSONArray orderList;
	public List<DistrbutionOrderModle> orderModles;
	
	@Override
	protected void parseResult(@NonNull JSONObject jobb) throws Exception {
		JSONObject jResult=jobb.optJSONObject("result");
		orderList=jResult.optJSONArray("orderList");
		orderModles=new ArrayList<>();
		if (orderList!=null) {
			for (int i = 0; i < orderList.length(); i++) {
				JSONObject jsonObject = orderList.optJSONObject(i);
				DistrbutionOrderModle orderModle=new DistrbutionOrderModle();
				orderModle.id=jsonObject.optString("id");
				orderModle.orderName=jsonObject.optString("orderName");
				// optDouble yields NaN when the key is missing or not numeric, so the amounts can
				// be NaN rather than 0.
				orderModle.price=jsonObject.optDouble("price");//销售额
				orderModle.earning=jsonObject.optDouble("earning");//售卖
				orderModle.brokerage=jsonObject.optDouble("brokerage");//佣金
				orderModles.add(orderModle);
			}
		}
	}
}
