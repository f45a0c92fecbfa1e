/*
 * Reads the distribution overview from the response's "result" object: page links, order and
 * member counts, sales amounts, and the condition and rule flags.
 */
package com.teldetor.businesscard.distribution;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.req.ReqCommon;

import org.json.JSONObject;

public class ReqSFOverview extends ReqCommon{
	public String productViewUrl;//下单页面url
	public boolean condition;
	public boolean rule;
	public String followerDetailsUrl;//代理成员分销明细
	public int orderCount;
	public double earning;//售卖金额
	public int followerCount;//代理成员数量
	public String takeoutUrl;//商品信息（提取图文）
	public String shareUrl;//分享页面
	public String orderDetailsUrl;
	public double brokerage;//佣金
	public double saleroom;//销售额
	public boolean itemState;
	public boolean typeState;

	@Override
	protected void parseResult(@NonNull JSONObject jobb) throws Exception {
		JSONObject jResult=jobb.optJSONObject("result");
        productViewUrl=jResult.optString("productViewUrl");
        // earning, brokerage and saleroom use optDouble and become NaN when missing.
        earning=jResult.optDouble("earning");
		typeState=jResult.optBoolean("typeState");
        takeoutUrl=jResult.optString("takeoutUrl");
		// condition uses getBoolean, which throws JSONException when the key is missing, while the
		// other flags default to false.
		condition=jResult.getBoolean("condition");
		rule=jResult.optBoolean("rule");
		followerDetailsUrl=jResult.optString("followerDetailsUrl");
		shareUrl=jResult.optString("shareUrl");
		brokerage=jResult.optDouble("brokerage");
        saleroom=jResult.optDouble("saleroom");
        // itemState and typeState are the two flags from which the settings screen derives whether
        // the rule is set.
        itemState=jResult.optBoolean("itemState");
        orderDetailsUrl=jResult.optString("orderDetailsUrl");
        followerCount=jResult.optInt("followerCount");
        orderCount=jResult.optInt("orderCount");
    }

}
