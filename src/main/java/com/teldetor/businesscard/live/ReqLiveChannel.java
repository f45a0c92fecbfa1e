/*
 * Parses a live channel list response into ModelLiveChanncel entries; hasData reports whether any
 * were found. Code 0 builds a fresh list from channelResults, skipping entries that are not
 * objects, and returns SUCCESS. A missing or non-zero code, or malformed JSON, returns FAILURE and
 * leaves the previous list in place.
 */
package com.teldetor.businesscard.live;

import com.teldetor.businesscard.common.req.CacheRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqLiveChannel extends CacheRequest<ModelLiveChanncel> {

    public List<ModelLiveChanncel> data;

    @Override
    public boolean hasData() {
        // False before any successful parse, and after a successful parse whose channelResults was
        // missing or empty.
        return data != null && !data.isEmpty();
    }

    @Override
    public int parse(String jsonStr) {
        int resultCode = FAILURE;
        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(jsonStr);
            if (json.optInt("code", 1) == 0) {
                data = new ArrayList<>();
                JSONArray jsonArray = json.optJSONArray("channelResults");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject js = jsonArray.optJSONObject(i);
                        // Null elements are skipped, so data can hold fewer entries than the array
                        // length.
                        if (js != null) {
                            ModelLiveChanncel m = new ModelLiveChanncel();
                            m.id = js.optString("id");
                            m.name = js.optString("name");
                            m.logo = js.optString("logo");
                            m.introduce = js.optString("introduce");
                            m.memberCount = js.optInt("memberCount");
                            m.userType = js.optInt("userType");
                            m.permissionView = js.optInt("permissionView");
                            m.jpushSwitch = js.optInt("jpushSwitch");
                            data.add(m);
                        }
                    }
                }
                resultCode = SUCCESS;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }
}
