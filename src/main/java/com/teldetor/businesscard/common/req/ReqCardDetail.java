/*
 * Parses a card's contact and personal details from the "result" object into a ModelOtherCenter.
 * An existing model is reused, so fields set elsewhere survive.
 */
package com.teldetor.businesscard.common.req;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.pcenter.ModelMyCenter;
import com.teldetor.businesscard.pcenter.ModelOtherCenter;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqCardDetail extends BaseRequest<ModelMyCenter> {


	public ModelOtherCenter model;

	@Override
	public int parseJson(String paramString) throws JSONException {
		try {
        	JSONObject jo = NBSJSONObjectInstrumentation.init(paramString);
			// A missing code defaults to 1, so only an explicit 0 succeeds.
			if (jo.optInt("code", 1)==0) {
				JSONObject json = jo.optJSONObject("result");
				if(model == null){
               		model  = new ModelOtherCenter();
				}
				// If "result" is absent, json is null and the exception is caught, giving FAILURE
				// after the model has already been created.
				model.numWX      = json.optString("weixin");
				model.numWXQR    = json.optString("weixinQr");
				model.numQQ     = json.optString("qq");
				model.numLW     = json.optString("laiwang");
				model.numYX   	= json.optString("yixin");
				model.email		= json.optString("email");
				model.address   = json.optString("address");
				model.linkName  = json.optString("linkName");
				model.linkUrl  	= json.optString("linkUrl");
				model.intro   	= json.optString("sign");		// 个人介绍
				model.interests   		= json.optString("hobby");		// 兴趣爱好
	          	
	          	return ARequest.SUCCESS;
	        }
		}  catch (Exception e) {
            e.printStackTrace();
        }
        return ARequest.FAILURE;
	}

}
