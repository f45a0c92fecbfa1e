/*
 * Turns the "results" array of a carousel response into a list of AdEntity, one per element and in
 * the same order. Each item copies id, pic, title and the "link" value as url. A missing or empty
 * array gives null rather than an empty list, so callers must check for null.
 */
package com.teldetor.businesscard.ad.provider.converter;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.businesscard.ad.entity.AdEntity;
import com.teldetor.utils.basic.ListUtil;
import com.teldetor.zm.http.converter.ResultDataConverter;

import java.util.ArrayList;
import java.util.List;

public class HomeAdConverter extends ResultDataConverter<List<AdEntity>> {

    @Override
    protected List<AdEntity> parseJson(@NonNull JSONObject object) throws Exception {
        JSONArray array = object.getJSONArray("results");
        if (!ListUtil.isEmpty(array)) {
            // The list is sized to the array up front, since exactly one item is added per
            // element.
            List<AdEntity> entities = new ArrayList<>(array.size());
            for (int i = 0; i < array.size(); i++) {
                JSONObject brief = array.getJSONObject(i);
                AdEntity item = new AdEntity();
                // getIntValue turns a missing id into 0, so an id of 0 can mean either "absent" or
                // a real zero.
                item.id = brief.getIntValue("id");
                item.pic = brief.getString("pic");
                item.url = brief.getString("link");
                item.title = brief.getString("title");
                entities.add(item);
            }
            return entities;
        }
        return null;
    }

}
