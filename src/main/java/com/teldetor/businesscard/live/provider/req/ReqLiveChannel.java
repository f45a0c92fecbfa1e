/*
 * Parses a list of live channels into LiveChanncelBean items for a cached request. parse validates
 * the code and reads each channelResults entry. hasData then tells the cache layer whether
 * anything was found.
 */
package com.teldetor.businesscard.live.provider.req;

import com.teldetor.businesscard.common.provider.req.CacheRequest;
import com.teldetor.businesscard.live.bean.LiveChanncelBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqLiveChannel extends CacheRequest<LiveChanncelBean> {

    public List<LiveChanncelBean> data;

    @Override
    public boolean hasData() {
        // Both a null list and an empty list count as having no data.
        return data != null && !data.isEmpty();
    }

    @Override
    public int parse(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // A missing code defaults to 1, so it fails like any nonzero code.
            int code = object.optInt("code", 1);
            if (code != 0) {
                return FAILURE;
            }
            // A new list is made on each successful parse, so stale channels do not survive.
            this.data = new ArrayList<>();
            JSONArray array = object.optJSONArray("channelResults");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject result = array.optJSONObject(i);
                    // Null or non-object entries in the array are skipped.
                    if (result != null) {
                        LiveChanncelBean bean = new LiveChanncelBean();
                        bean.id = result.optString("id");
                        bean.name = result.optString("name");
                        bean.logo = result.optString("logo");
                        bean.introduce = result.optString("introduce");
                        bean.memberCount = result.optInt("memberCount");
                        bean.userType = result.optInt("userType");
                        bean.permissionView = result.optInt("permissionView");
                        bean.jpushSwitch = result.optInt("jpushSwitch");
                        this.data.add(bean);
                    }
                }
            }
            // SUCCESS is returned even when channelResults is missing or empty. In that case
            // hasData reports false.
            return SUCCESS;
        } catch (JSONException e) {
            // Malformed JSON is caught and reported as FAILURE.
            e.printStackTrace();
        }
        return FAILURE;
    }

}
