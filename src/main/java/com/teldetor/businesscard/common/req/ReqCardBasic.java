/*
 * Parses a card's basic profile from the first element of "results" into a ModelTrend and builds a
 * one-line share summary from it. Only code 0 with a non-empty results array succeeds. A blank
 * body, any other code or malformed JSON yields FAILURE.
 */
package com.teldetor.businesscard.common.req;

import com.teldetor.base.common.ErrorMsg;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.trends.ModelTrend;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqCardBasic extends BaseRequest<ModelTrend> {


	/**
	 * Replaced on each successful read.
	 */
	public ModelTrend model;

	@Override
	public int read(String paramString, int paramInt, boolean paramBoolean) throws ErrorMsg {
		try {
            if (!StringUtil.isBlank(paramString)) {
				JSONObject jb = NBSJSONObjectInstrumentation.init(paramString);
				// 判断成功
				if (jb.optInt("code") == 0) {
					JSONArray ja = jb.optJSONArray("results");
					if (ja != null && ja.length() > 0) {
						// optString returns "" for absent keys, so every string field below is
						// non-null after parsing.
						JSONObject json = ja.optJSONObject(0);
                        model = new ModelTrend();
                        model.id      			= json.optString(	"id");
						model.name      		= json.optString(	"name");			//姓名
						model.zhiWu     		= json.optString(	"position");		//职位
						model.company   		= json.optString(	"company");		//企业名称
						model.skin    			= json.optString(	"skin");			//皮肤
						model.shareUrl			= json.optString(	"shareUrl");		//分享URL
						model.imgUrl			= json.optString(	"logo");			//logo地址
						model.sign				= json.optString(	"insSign");		//签名
						model.phoneNum			= json.optString(	"mobile");		//电话
						model.username			= json.optString(	"username");
						model.nickname			= json.optString(	"nikeName");
						model.cardQr			= json.optString(	"cardQr");		//分享二维码
						model.showMobile		= json.optInt(		"showMobile");
						model.supplyIds			= json.optString(	"supplyIds");
						model.supply			= json.optString(	"supplyInfo");	//我提供的资源
						model.customSupplyInfo	= json.optString(	"customSupplyInfo");//自定义我提供的资源
						model.demandIds			= json.optString(	"demandIds");
						model.demand			= json.optString(	"demandInfo");	//我需要的资源
						model.customDemandInfo	= json.optString(	"customDemandInfo");//自定需要的资源
						model.province			= json.optString(	"province");
						model.city				= json.optString(	"city");
						model.collect			= json.optInt(		"attention");
						model.isLaud			= json.optInt(		"isLaud");
						model.cardChangeState	= json.optInt(		"cardChangeState");
						model.authState			= json.optInt(		"authState");
						// Joins the non-blank name, position and company, each followed by a
						// space, and then the offered and needed resources, preferring the custom
						// text over the standard text. Example: name "N", blank position, company
						// "C", supply "S" and no demand gives "N C 我提供的资源：S；".
						StringBuilder sb = new StringBuilder();
						if(StringUtil.isNotBlank(model.name)) sb.append(model.name + " ");
						if(StringUtil.isNotBlank(model.zhiWu)) sb.append(model.zhiWu + " ");
						if(StringUtil.isNotBlank(model.company)) sb.append(model.company + " ");
						if(StringUtil.isNotBlank(model.customSupplyInfo)){
							sb.append("我提供的资源：" + model.customSupplyInfo + "；");
						}else if(StringUtil.isNotBlank(model.supply)){
							sb.append("我提供的资源：" + model.supply + "；");
						}
						if(StringUtil.isNotBlank(model.customDemandInfo)){
							sb.append("我需要的资源：" + model.customDemandInfo + "；");
						}else if(StringUtil.isNotBlank(model.demand)){
							sb.append("我需要的资源：" + model.demand + "；");
						}
						model.shareSummary = sb.toString();
						return ARequest.SUCCESS;
					}
				}
			}
        } catch(JSONException e) {
            e.printStackTrace();
        }
        return ARequest.FAILURE;
	}

}
