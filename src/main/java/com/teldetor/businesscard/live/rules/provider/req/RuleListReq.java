/*
 * Parses the rule list for one circle. It reads the top-level threshold value, turns the "result"
 * array into UnionRuleBean objects with fastjson, stamps each with the circle id passed to the
 * constructor, and hands the list to setT.
 */
package com.teldetor.businesscard.live.rules.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;
import com.teldetor.businesscard.live.union.bean.UnionRuleBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RuleListReq extends ReqCommon<List<UnionRuleBean>> {
	List<UnionRuleBean> rules;
	String circleId;
	public int mThresholdDate;//接收判断规则时间阀值

	public RuleListReq(String circleId){
		this.circleId=circleId;
	}
	@Override
	protected void parseResult(@NonNull JSONObject object) throws Exception {
		if(object!=null){
			// optInt yields 0 when thresholdDate is absent.
			mThresholdDate=object.optInt("thresholdDate");
				JSONArray array = object.optJSONArray("result");
				if (array != null) {
					rules = com.alibaba.fastjson.JSONObject.parseArray(array.toString(), UnionRuleBean.class);
					if (rules != null) {
						// This compiles because UnionRuleBean is a RelayRuleBean; the circle id
						// comes from the constructor, not from the response.
						for (RelayRuleBean modelRule : rules) {
							modelRule.setCircleId(circleId);
						}
						setT(rules);
					}
				}

		}
	}

	@Override
	public boolean hasData() {
		// Depends on the rules field, which stays null until a parse finds a "result" array.
		return ListUtil.isNotEmpty(rules);
	}
}
