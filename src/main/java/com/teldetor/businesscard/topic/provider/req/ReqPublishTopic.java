/*
 * Reads the new topic's id and static URL from the reply's nested result object.
 */
package com.teldetor.businesscard.topic.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;

import org.json.JSONObject;

/**
 * 发布话题返回对象
 */
public class ReqPublishTopic extends ReqCommon {

    public String  url;
    public String  htid;

    @Override
    protected void parseResult(@NonNull JSONObject result) throws Exception {
        JSONObject jsonObject = result.optJSONObject("result");
        // Without result both fields keep their earlier values; keys missing inside it give empty
        // strings.
        if(jsonObject != null){
            url = jsonObject.optString("staticUrl");
            htid = jsonObject.optString("id");
        }
    }
}
