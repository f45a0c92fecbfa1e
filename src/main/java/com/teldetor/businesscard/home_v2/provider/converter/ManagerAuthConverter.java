/*
 * Reads the manageAuth integer from the response's "result" object for HomeService.managerAuth,
 * returning -1 when that object is absent.
 */
package com.teldetor.businesscard.home_v2.provider.converter;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.zm.http.converter.ResultDataConverter;

public class ManagerAuthConverter extends ResultDataConverter<Integer> {

	@Override
	protected Integer parseJson(@NonNull JSONObject object) throws Exception {
		JSONObject data = object.getJSONObject("result");
		// When "result" exists but has no manageAuth key, getIntValue gives 0, not -1.
		return data != null ? data.getIntValue("manageAuth") : -1;
	}
}
