/*
 * Parses the setup message response into a DistrbSettingEntity. It copies seven string fields from
 * the result object, then turns productList entries into VipBean objects whose public fields are
 * assigned directly.
 */
package com.teldetor.businesscard.group.distrib_v2.provider.converter;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.group.distrib_v2.entity.DistrbSettingEntity;
import com.teldetor.businesscard.group.vip.bean.VipBean;
import com.teldetor.zm.http.converter.ResultDataConverter;

import java.util.ArrayList;
import java.util.List;

public class DistribSettingConverter extends ResultDataConverter<DistrbSettingEntity> {

    @Override
    protected DistrbSettingEntity parseJson(@NonNull JSONObject jo) throws Exception {
        DistrbSettingEntity entity = new DistrbSettingEntity();
        JSONObject result = jo.getJSONObject("result");
        // getString leaves a field null when its key is absent, so the string reads here do not
        // fail on a missing key. Only a missing result object throws, at this first read.
        entity.setConditionStatus(result.getString("conditionStatus"));
        entity.setConditionPrice(result.getString("conditionPrice"));
        entity.setJoinStatus(result.getString("joinStatus"));
        entity.setVipStatus(result.getString("vipStatus"));
        entity.setConditionId(result.getString("conditionId"));
        entity.setTweeterTime(result.getString("tweeterTime"));
        entity.setAgentTweeterTime(result.getString("agentTweeterTime"));

        JSONArray productList = result.getJSONArray("productList");
        // setVipBeans runs only inside this branch, so a productList rejected by
        // ListUtil.isNotEmpty leaves the entity's list null.
        if (ListUtil.isNotEmpty(productList)) {
            List<VipBean> vipBeans = new ArrayList<>();
            for (int i = 0; i < productList.size(); i++) {
                VipBean vipBean = new VipBean();
                JSONObject jsonObject = productList.getJSONObject(i);
                // The id is read from the key prodcutId as written. isSelected is taken from the
                // key type through getBoolean.
                vipBean.productId = jsonObject.getString("prodcutId");
                vipBean.name = jsonObject.getString("productName");
                vipBean.isSelected = jsonObject.getBoolean("type");
                vipBeans.add(vipBean);
            }
            entity.setVipBeans(vipBeans);
        }

        return entity;
    }
}
