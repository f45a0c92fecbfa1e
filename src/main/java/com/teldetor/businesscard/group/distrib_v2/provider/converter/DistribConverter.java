/*
 * Turns the followers message response into a DistribEntity. It reads the result object and copies
 * the summary fields, then walks ruleList and each rule's list array to build DistrbRuleEntity
 * objects holding RankEntity tiers. The per-rule mapping repeats the one in DistribRuleConverter,
 * so a key change must be made in both.
 */
package com.teldetor.businesscard.group.distrib_v2.provider.converter;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.group.distrib_v2.entity.DistrbRuleEntity;
import com.teldetor.businesscard.group.distrib_v2.entity.DistribEntity;
import com.teldetor.businesscard.group.distrib_v2.entity.RankEntity;
import com.teldetor.zm.http.converter.ResultDataConverter;

import java.util.ArrayList;
import java.util.List;

public class DistribConverter extends ResultDataConverter<DistribEntity> {

    @Override
    protected DistribEntity parseJson(@NonNull JSONObject jo) throws Exception {
        DistribEntity entity = new DistribEntity();
        JSONObject result = jo.getJSONObject("result");

        // getInteger and getDouble return boxed values that are unboxed into primitive setters, so
        // a missing numeric key throws NullPointerException out of parseJson. A missing result
        // object fails the same way at this first read.
        entity.setGroupLogo(result.getString("circleLogo"));
        entity.setGroupName(result.getString("circleName"));
        entity.setSaleroom(result.getDouble("saleroom"));
        entity.setBrokerage(result.getDouble("brokerage"));
        entity.setCustomerNum(result.getInteger("customerNum"));
        entity.setCustomerUrl(result.getString("customerUrl"));
        entity.setFollowerCount(result.getInteger("followerCount"));
        entity.setFollowerUrl(result.getString("followerUrl"));
        entity.setTakeoutUrl(result.getString("takeoutUrl"));
        entity.setOrderCount(result.getInteger("orderCount"));
        entity.setOrderUrl(result.getString("orderUrl"));
        JSONArray ruleList = result.getJSONArray("ruleList");
        // The list is set on the entity even when ListUtil.isNotEmpty rejects ruleList, so the
        // entity then holds an empty list, not null. For example, two rules, the first with three
        // list entries and the second with none, give two DistrbRuleEntity objects with rank lists
        // of sizes 3 and 0.
        List<DistrbRuleEntity> ruleEntities = new ArrayList<>();
        if (ListUtil.isNotEmpty(ruleList)) {

            for (int i = 0; i < ruleList.size(); i++) {
                DistrbRuleEntity ruleEntity = new DistrbRuleEntity();
                JSONObject jsonObject = ruleList.getJSONObject(i);
                ruleEntity.setPicUrl(jsonObject.getString("picUrl"));
                ruleEntity.setName(jsonObject.getString("name"));
                // state goes through getBoolean and then unboxing, so it must be present. type
                // uses getIntValue and becomes 0 when absent.
                ruleEntity.setState(jsonObject.getBoolean("state"));
                ruleEntity.setType(jsonObject.getIntValue("type"));
                JSONArray array = jsonObject.getJSONArray("list");
                List<RankEntity> rankEntities = new ArrayList<>();
                if (ListUtil.isNotEmpty(array)) {
                    for (int j = 0; j < array.size(); j++) {
                        RankEntity rankEntity = new RankEntity();
                        JSONObject object = array.getJSONObject(j);
                        rankEntity.setId(object.getString("id"));
                        rankEntity.setGradeName(object.getString("gradeName"));
                        rankEntity.setFirstScale(object.getString("firstScale"));
                        rankEntity.setSecondScale(object.getString("secondScale"));
                        rankEntities.add(rankEntity);
                    }
                }

                ruleEntity.setRankEntities(rankEntities);

                ruleEntities.add(ruleEntity);
            }
        }

        entity.setRuleEntities(ruleEntities);

        return entity;
    }
}
