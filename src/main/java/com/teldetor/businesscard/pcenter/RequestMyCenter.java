/*
 * Parses the server's own-profile response into a ModelMyCenter, passes it on with setT, and
 * mirrors the profile fields into the shared HelperMyDetail model, which is then saved. Local
 * edits take priority: when HelperMyDetail reports hasEdit, the locally held model replaces the
 * server's profile text. In that case only the QR, share URL, auth state and location are filled
 * from the response.
 */
package com.teldetor.businesscard.pcenter;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.util.HelperMyDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestMyCenter extends BaseRequest<ModelMyCenter> {

	@Override
	public int parseJson(String json) throws JSONException {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A missing code reads as -1, and any code other than 0 falls through to FAILURE.
			int code = jsonObject.optInt("code", -1);

			if (code == 0) {
				// getJSONArray throws when results is absent, and the catch below turns that into
				// FAILURE. An empty results array still returns SUCCESS without calling setT.
				JSONArray jsonArray = jsonObject.getJSONArray("results");
				if (jsonArray != null && jsonArray.length() > 0) {
					jsonObject = jsonArray.optJSONObject(0);
					ModelMyCenter model = new ModelMyCenter();
					model.id = jsonObject.optString("id");
					// 当modelmydetail有数据的时候不能操作之后的操作：即其他页面改变modelmydetail之后就不能使用服务端的数据了
					if (HelperMyDetail.getModel().hasEdit) {
						model = HelperMyDetail.getModel();
					} else {
						model.phoneNum = jsonObject.optString("mobile");
						model.sign = jsonObject.optString("insSign");
						model.name = jsonObject.optString("name");
						model.company = jsonObject.optString("company");
						model.zhiWu = jsonObject.optString("position");
						model.imgUrl = jsonObject.optString("logo");
						model.skin = jsonObject.optString("skin");
						model.sup = jsonObject.optString("supplyInfo");
						model.supply = jsonObject
								.optString("customSupplyInfo");
						model.dems = jsonObject.optString("demandInfo");
						model.demand = jsonObject
								.optString("customDemandInfo");
					}
					model.urlQR = jsonObject.optString("cardQr");
					model.shareUrl = jsonObject.optString("shareUrl");
					model.authState = jsonObject.optInt("authState");
					model.province = jsonObject.optString("province");
					model.city = jsonObject.optString("city");

					// Builds shareSummary from name, position and company, each followed by a
					// space when non-blank, then the supply and demand parts, where the custom
					// field wins over the standard one. For example, name "A", blank position,
					// company "C", blank supply, sup "S" and both demand fields blank give "A C "
					// followed by the supply prefix and "S".
					StringBuilder builder = new StringBuilder();
					if (StringUtil.isNotBlank(model.name))
						builder.append(model.name + " ");
					if (StringUtil.isNotBlank(model.zhiWu))
						builder.append(model.zhiWu + " ");
					if (StringUtil.isNotBlank(model.company))
						builder.append(model.company + " ");
					if (StringUtil.isNotBlank(model.supply))
						builder.append("我提供的资源：" + model.supply + "；");
					else if (StringUtil.isNotBlank(model.sup))
						builder.append("我提供的资源：" + model.sup + "；");
					if (StringUtil.isNotBlank(model.demand))
						builder.append("我需要的资源：" + model.demand + "；");
					else if (StringUtil.isNotBlank(model.dems))
						builder.append("我需要的资源：" + model.dems + "；");

					model.shareSummary = builder.toString();

					setT(model);

					// 同步更新modelmydetail并保存
					HelperMyDetail.getModel().phoneNum = model.phoneNum;
					HelperMyDetail.getModel().sign = model.sign;
					HelperMyDetail.getModel().name = model.name;
					HelperMyDetail.getModel().company = model.company;
					HelperMyDetail.getModel().zhiWu = model.zhiWu;
					HelperMyDetail.getModel().imgUrl = model.imgUrl;
					HelperMyDetail.getModel().shareUrl = model.shareUrl;
					HelperMyDetail.getModel().skin = model.skin;
					HelperMyDetail.getModel().urlQR = model.urlQR;
					HelperMyDetail.getModel().supply = model.supply;
					HelperMyDetail.getModel().sup = model.sup;
					HelperMyDetail.getModel().demand = model.demand;
					HelperMyDetail.getModel().dems = model.dems;
					HelperMyDetail.save();
				}

				return SUCCESS;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return FAILURE;
	}
}
