/*
 * Parses the rule list response, whose result is a JSON array rather than an object, into a list
 * of DistrbRuleEntity with their RankEntity tiers. Each array entry maps exactly as in
 * DistribConverter's ruleList loop, so key changes belong in both.
 */
package com.teldetor.businesscard.group.distrib_v2.provider.converter;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.group.distrib_v2.entity.DistrbRuleEntity;
import com.teldetor.businesscard.group.distrib_v2.entity.RankEntity;
import com.teldetor.zm.http.converter.ResultDataConverter;

import java.util.ArrayList;
import java.util.List;

public class DistribRuleConverter extends ResultDataConverter<List<DistrbRuleEntity>> {

    @Override
    protected List<DistrbRuleEntity> parseJson(@NonNull JSONObject jo) throws Exception {
        JSONArray result = jo.getJSONArray("result");
        // The list returned is this one, so when ListUtil.isNotEmpty rejects result the caller
        // gets an empty list rather than null.
        List<DistrbRuleEntity> ruleEntities = new ArrayList<>();
        if (ListUtil.isNotEmpty(result)) {
            for (int i = 0; i < result.size(); i++) {
                DistrbRuleEntity entity = new DistrbRuleEntity();
                JSONObject object = result.getJSONObject(i);
                entity.setPicUrl(object.getString("picUrl"));
                entity.setName(object.getString("name"));
                // A missing state fails when the Boolean from getBoolean is unboxed. A missing
                // type becomes 0 through getIntValue.
                entity.setState(object.getBoolean("state"));
                entity.setType(object.getIntValue("type"));
                JSONArray array = object.getJSONArray("list");
                // Each rule always receives a list. For example, an entry whose list holds two
                // tiers yields a rank list of size 2, and an entry whose list is rejected yields
                // size 0.
                List<RankEntity> rankEntities = new ArrayList<>();
                if (ListUtil.isNotEmpty(array)) {
                    for (int j = 0; j < array.size(); j++) {
                        RankEntity rankEntity = new RankEntity();
                        JSONObject jsonObject = array.getJSONObject(j);
                        rankEntity.setId(jsonObject.getString("id"));
                        rankEntity.setGradeName(jsonObject.getString("gradeName"));
                        rankEntity.setFirstScale(jsonObject.getString("firstScale"));
                        rankEntity.setSecondScale(jsonObject.getString("secondScale"));
                        rankEntities.add(rankEntity);
                    }
                }
                entity.setRankEntities(rankEntities);


                ruleEntities.add(entity);
            }
        }
        return ruleEntities;
    }
}
