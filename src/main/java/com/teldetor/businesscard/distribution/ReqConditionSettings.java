/*
 * Reads the distribution condition settings from the response's "result" object into public
 * fields, keeping most values as strings and clearing a zero goods price.
 */
package com.teldetor.businesscard.distribution;

import android.support.annotation.NonNull;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.req.ReqCommon;

import org.json.JSONObject;

public class ReqConditionSettings extends ReqCommon{
	public int     conditionId;
	public String  conditionState;
	public String  rmberState;
	public String  decription;
	public String  qrDesc;
	public String  conditionGoodsPrice;
	public String  remberIds;
	
	
	@Override
	protected void parseResult(@NonNull JSONObject jobb) throws Exception {
		JSONObject jResult = jobb.optJSONObject("result");
		// The condition id defaults to 0 when missing.
		conditionId = jResult.optInt("conditionId");
		conditionState = jResult.optString("conditionState");
		rmberState = jResult.optString("rmberState");
		decription = jResult.optString("decription");
		qrDesc = jResult.optString("qrDesc");
		conditionGoodsPrice = jResult.optString("conditionGoodsPrice");
		// A price that parses to zero is cleared: "0.00" becomes "", while "12.5" is kept as it
		// is. A non-numeric value makes parseDouble throw NumberFormatException out of
		// parseResult.
		if(StringUtil.isNotBlank(conditionGoodsPrice)){
			double priceDoube = Double.parseDouble(conditionGoodsPrice);
			if(priceDoube==0){
				conditionGoodsPrice = "";
			}
		}
		remberIds = jResult.optString("remberIds");
	}
}
