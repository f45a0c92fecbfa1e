/*
 * Parses a tag response into three TagBean lists: the adds array under results as type 3, the
 * top-level contentTypes as type 2 and relations as type 1. hasData requires all three lists to be
 * non-empty, while hasTags checks only the adds list.
 */
package com.teldetor.businesscard.common.provider.req;

import com.teldetor.base.request.ARequest;
import com.teldetor.businesscard.common.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqBossTag extends CacheRequest<List<TagBean>> {
    /**
     * Holds the response code, which is 0 when the code field is absent.
     */
    public int code;

    private List<TagBean> mAttenTypes;
    private List<TagBean> mContentTypes;
    private List<TagBean> mTags;

    @Override
    public int parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.optInt("code");

            // Only code 1 counts as a failure; 0, 2 or a missing code all go on to parsing.
            if (code == 1) {
                return ARequest.FAILURE;
            }

            JSONObject resultJson = jsonObject.optJSONObject("results");
            // Without a results object, mTags keeps whatever value it had, which is null on a
            // fresh request.
            if(resultJson != null){
                JSONArray adds = resultJson.optJSONArray("adds");
                mTags = parseList(3, adds);
            }

            JSONArray contentTypes = jsonObject.optJSONArray("contentTypes");
            mContentTypes = parseList(2, contentTypes);

            JSONArray atts = jsonObject.optJSONArray("relations");
            mAttenTypes = parseList(1, atts);
        } catch (JSONException e) {
            e.printStackTrace();
            return ARequest.FAILURE;
        }
        return ARequest.SUCCESS;
    }

    public boolean hasTags() {
        return mTags != null && !mTags.isEmpty();
    }

    @Override
    public boolean hasData() {
        return mTags != null && !mTags.isEmpty()
                && mContentTypes != null && !mContentTypes.isEmpty()
                && mAttenTypes != null && !mAttenTypes.isEmpty();
    }

    private List<TagBean> parseList(int tagType, JSONArray jsonArray) throws JSONException {
        // A missing or empty array gives null rather than an empty list, so each getter can return
        // null.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<TagBean> mList = new ArrayList<TagBean>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // getJSONObject throws on a non-object element, and parse catches it and returns
            // FAILURE.
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // A missing id becomes 0 and a missing tagName becomes an empty string, following
            // optInt and optString.
            TagBean tag = new TagBean(tagType, jsonObject.optInt("id"), jsonObject.optString("tagName"));
            mList.add(tag);
        }
        return mList;
    }

    public List<TagBean> getAttenTypes() {
        return mAttenTypes;
    }

    public List<TagBean> getContentTypes() {
        return mContentTypes;
    }

    public List<TagBean> getTags() {
        return mTags;
    }
}
