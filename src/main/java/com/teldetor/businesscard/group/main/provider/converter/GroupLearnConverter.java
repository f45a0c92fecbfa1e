/*
 * Maps the "results" array of a response into a list of LiveMessageEntity, one per element in
 * array order, copying id, title and url. An absent or empty array yields null rather than an
 * empty list, so callers have to handle null.
 */
package com.teldetor.businesscard.group.main.provider.converter;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.businesscard.group.main.bean.LiveMessageEntity;
import com.teldetor.utils.basic.ListUtil;
import com.teldetor.zm.http.converter.ResultDataConverter;

import java.util.ArrayList;
import java.util.List;

public class GroupLearnConverter extends ResultDataConverter<List<LiveMessageEntity>> {
    @Override
    protected List<LiveMessageEntity> parseJson(@NonNull JSONObject json) throws Exception {
        JSONArray results = json.getJSONArray("results");
        if (ListUtil.isEmpty(results))
            return null;
        // The list is sized to the array length, since every element produces exactly one entity.
        List<LiveMessageEntity> messages = new ArrayList<>(results.size());

        for (int i = 0; i < results.size(); i++) {
            LiveMessageEntity liveMessageEntity = new LiveMessageEntity();
            JSONObject jsonObject = results.getJSONObject(i);
            // A missing "id" reads as 0 through getIntValue, while a missing title or url stays
            // null.
            liveMessageEntity.setId(jsonObject.getIntValue("id"));
            liveMessageEntity.setTitle(jsonObject.getString("title"));
            liveMessageEntity.setUrl(jsonObject.getString("url"));
            messages.add(liveMessageEntity);
        }

        return messages;
    }
}
