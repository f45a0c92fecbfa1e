/*
 * Parses a tag response into three ModelTag lists: relation types, content types and tags, given
 * parent ids 1, 2 and 3. hasTags checks only the tag list, while hasData needs all three lists to
 * be non-empty.
 */
package com.teldetor.businesscard.common.req;

import com.teldetor.base.request.ARequest;
import com.teldetor.businesscard.common.model.ModelTag;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqBossTag extends CacheRequest<List<ModelTag>> {

    /**
     * Raw "code" value from the last parsed response.
     */
    public int code;

    private List<ModelTag> mAttenTypes,
            mContentTypes, mTags;

    @Override
    public int parse(String paramString) {

        try {
            JSONObject jb = NBSJSONObjectInstrumentation.init(paramString);
            code = jb.optInt("code");
            // The lists are filled only when code is not 1. A code of 1 or a JSON error yields
            // FAILURE. The tags come from "results"."adds", while the other two arrays sit at the
            // top level.
            if (code != 1) {// 成功
                JSONObject jo = jb.optJSONObject("results");
                if (jo != null) {
                    mTags = parseList(3, jo.optJSONArray("adds"));
                }
                mContentTypes = parseList(2, jb.optJSONArray("contentTypes"));
                mAttenTypes = parseList(1, jb.optJSONArray("relations"));
                return ARequest.SUCCESS;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ARequest.FAILURE;
    }
    public boolean hasTags() {
        return mTags != null && !mTags.isEmpty();
    }

    @Override
    public boolean hasData() {
        return mTags != null && !mTags.isEmpty() && mContentTypes != null && !mContentTypes.isEmpty()
                && mAttenTypes != null && !mAttenTypes.isEmpty();
    }


    /**
     * Returns null, not an empty list, for a missing or empty array. A non-object element throws
     * JSONException, which fails the whole parse.
     */
    private List<ModelTag> parseList(int parentid,JSONArray mjson) throws JSONException{
        List<ModelTag> mData = null;
        if(mjson != null && mjson.length() > 0){
            mData = new ArrayList<>();
            for(int i = 0;i < mjson.length(); i++){
                JSONObject mj = mjson.getJSONObject(i);
                ModelTag mModel = new ModelTag(parentid,mj.optInt("id"),mj.optString("tagName"));
                mData.add(mModel);
            }
        }
        return mData;
    }

    public List<ModelTag> getAttenTypes() {
        return mAttenTypes;
    }

    public List<ModelTag> getContentTypes() {
        return mContentTypes;
    }

    public List<ModelTag> getTags() {
        return mTags;
    }

}
