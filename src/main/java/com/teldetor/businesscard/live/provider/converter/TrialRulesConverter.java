/*
 * Builds the trial viewing rules list from the "results" array, one TrialTimeRuleBean per element
 * with its id, name and time copied across.
 */
package com.teldetor.businesscard.live.provider.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.live.bean.TrialTimeRuleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 试看规则转换
 */

public class TrialRulesConverter extends BaseConverterFunction<List<TrialTimeRuleBean>> {
    @Override
    protected List<TrialTimeRuleBean> parse(JSONObject data) {
        List<TrialTimeRuleBean> allRules = null;
        JSONArray results = data.getJSONArray("results");
        // A missing or empty array returns null instead of an empty list, so callers must check
        // for null.
        if (results != null && results.size() > 0) {
            allRules = new ArrayList<>(results.size());
            for (int i = 0; i < results.size(); i++) {
                JSONObject obj = results.getJSONObject(i);
                TrialTimeRuleBean ruleBean = new TrialTimeRuleBean();
                ruleBean.id = obj.getInteger("id");
                ruleBean.name = obj.getString("name");
                ruleBean.time = obj.getLong("time");
                allRules.add(ruleBean);
            }
        }
        return allRules;
    }
}
