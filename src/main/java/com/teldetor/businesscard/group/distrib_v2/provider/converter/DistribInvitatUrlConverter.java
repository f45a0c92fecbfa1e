/*
 * Reads only ruleState, agentUrl and tweetUrl from the result object into a fresh DistribEntity
 * and leaves every other field at its default.
 */
package com.teldetor.businesscard.group.distrib_v2.provider.converter;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.businesscard.group.distrib_v2.entity.DistribEntity;
import com.teldetor.zm.http.converter.ResultDataConverter;

public class DistribInvitatUrlConverter extends ResultDataConverter<DistribEntity> {

    @Override
    protected DistribEntity parseJson(@NonNull JSONObject jo) throws Exception {
        DistribEntity entity = new DistribEntity();
        JSONObject result = jo.getJSONObject("result");
        // getBooleanValue maps a missing ruleState to false, and the two URLs stay null when
        // absent.
        entity.setRuleState(result.getBooleanValue("ruleState"));
        entity.setAgentUrl(result.getString("agentUrl"));
        entity.setTweetUrl(result.getString("tweetUrl"));
        return entity;
    }
}
