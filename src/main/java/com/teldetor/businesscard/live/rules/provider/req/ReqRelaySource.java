/*
 * Parses a relay-source response into a RelaySourceBean by copying the circle-keyed fields of the
 * nested "result" object into the bean's group-named fields, plus the account name, rule name and
 * rule id.
 */
package com.teldetor.businesscard.live.rules.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.live.rules.bean.RelaySourceBean;

import org.json.JSONObject;

public class ReqRelaySource extends ReqCommon {
	public RelaySourceBean  model;

	@Override
	protected void parseResult(@NonNull JSONObject object) throws Exception {
		// A new bean replaces model on every parse, so a response without "result" yields an empty
		// bean rather than the previous one; optString gives an empty string for each missing key.
		model = new RelaySourceBean();
		JSONObject result = object.optJSONObject("result");
		if (result != null) {
			model.groupId = result.optString("circleId");
			model.groupName = result.optString("circleName");
			model.groupDesc = result.optString("circleDesc");
			model.groupCode = result.optString("circleCode");
			model.groupLogo = result.optString("circleLogo");
			model.accountName = result.optString("accountName");
			model.ruleName = result.optString("ruleName");
			model.ruleId = result.optString("ruleId");
		}
	}
}
