/*
 * Parses a verification status response whose "result" is a single object. When that object is
 * present and non-empty it fills a ModelVerfityStatus kept in the public model field. Code 0 is
 * needed for success.
 */
package com.teldetor.businesscard.account.pcenter.provider.req;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.account.pcenter.bean.ModelVerfityStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestVerfity extends BaseRequest<ModelVerfityStatus> {
	/**
	 * The parsed record is held here; parseJson does not call setT.
	 */
	public ModelVerfityStatus model;
	@Override
	public int parseJson(String json) throws JSONException {
		try {
			JSONObject js = new JSONObject(json);
			// A missing code defaults to -1 and so fails.
			if (js.optInt("code", -1) == 0) {
				JSONObject js_ = js.optJSONObject("result");
				// A missing or empty result object still returns SUCCESS and leaves model as it
				// was, which is null if nothing was parsed before.
				if (js_ != null && js_.length() > 0) {
					// 解析数据
					model = new ModelVerfityStatus();
					model.id = js_.optInt("id");
					model.state=js_.optInt("state");
					model.auditor=js_.optString("auditor");
					model.cardLink=js_.optString("cardLink");
					model.creator=js_.optString("creator");
					model.idLink=js_.optString("idLink");
					model.memo=js_.optString("memo");
					model.name=js_.optString("name");
					model.company=js_.optString("company");
					model.position=js_.optString("position");
					model.updateTime=js_.optLong("updateTime");
					model.createTime=js_.optLong("createTime");
				}
				return ARequest.SUCCESS;
			}
			return ARequest.FAILURE;
		} catch (Exception e) {
			// Any exception is printed and leads to FAILURE; a model assigned before the failure
			// is kept.
			e.printStackTrace();
		}
		return ARequest.FAILURE;
	}

}
