/*
 * Turns the address submission response into an AddressBean and stores it with setT.
 */
package com.teldetor.businesscard.group.shop.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.group.shop.bean.AddressBean;

import org.json.JSONObject;

/**
 * 说明:填写收货地址的请求
 */
public class RequestAddress extends ReqCommon {
	@Override
	protected void parseResult(@NonNull JSONObject result) throws Exception {
		// optInt gives 0 for a missing code, so a response without one is handled as success.
		if (result.optInt("code") == 0) {
			// getJSONObject throws when "result" is absent or not an object, and parseResult lets
			// that propagate.
			JSONObject resultObj = result.getJSONObject("result");
			AddressBean addressBean = new AddressBean();
			// Each field uses optString, so missing keys become empty strings rather than null.
			addressBean.setAddress(resultObj.optString("address"));
			addressBean.setAreaCode(resultObj.optString("areaCode"));
			addressBean.setCityCode(resultObj.optString("cityCode"));
			addressBean.setId(resultObj.optString("id"));
			addressBean.setName(resultObj.optString("name"));
			addressBean.setProvinceCode(resultObj.optString("provinceCode"));
			addressBean.setRemarks(resultObj.optString("remarks"));
			addressBean.setTel(resultObj.optString("tel"));
			addressBean.setUserId(resultObj.optString("userId"));
			addressBean.setWeixinCode(resultObj.optString("weixinCode"));
			setT(addressBean);
		}
	}
}
