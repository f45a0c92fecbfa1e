/*
 * Builds one TimelineBean per circle in the "result" array. It copies the circle id, logo and name
 * onto the bean and wraps the plan id, plan name and state in a SignInPlanBean as its data.
 * AttentionService.signInToday uses it.
 */
package com.teldetor.businesscard.home_v2.provider.converter;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.businesscard.home_v2.bean.TimelineBean;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.utils.basic.ListUtil;
import com.teldetor.zm.http.converter.ResultDataConverter;

import java.util.ArrayList;
import java.util.List;

public class SignInTodayConverter extends ResultDataConverter<List<TimelineBean<SignInPlanBean>>> {

	@Override
	protected List<TimelineBean<SignInPlanBean>> parseJson(@NonNull JSONObject object) throws Exception {
		JSONArray array = object.getJSONArray("result");
		// Returns null, not an empty list, when ListUtil.isEmpty reports the array empty; unlike
		// AttentionConverter, no entry is dropped after this point.
		if (ListUtil.isEmpty(array)) {
			return null;
		}
		List<TimelineBean<SignInPlanBean>> list = new ArrayList<>(array.size());
		for (int i = 0; i < array.size(); ++i) {
			JSONObject circle = array.getJSONObject(i);
			TimelineBean<SignInPlanBean> item = new TimelineBean<>();
			item.id = circle.getString("circleId");
			item.logo = circle.getString("circleLogo");
			item.name = circle.getString("circleName");
			// role is assigned only when the key is present; otherwise the bean keeps its own
			// default.
			if (circle.get("role") != null) {
				item.role = circle.getIntValue("role") ;
			}
			SignInPlanBean bean = new SignInPlanBean();
			bean.setPlanId(circle.getString("planId"));
			bean.setPlanName(circle.getString("planName"));
			// The integer "state" goes to setSigned unchanged; when it is absent, getIntValue
			// gives 0.
			bean.setSigned(circle.getIntValue("state"));
			item.data = bean;
			list.add(item);
		}
		return list;
	}
}
