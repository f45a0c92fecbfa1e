/*
 * Parses one page of a live list into ModelLive entries and keeps two server timestamps. Code 0
 * replaces data with one entry per element of results, copying the listing fields, deriving a
 * sized logo URL and choosing a play URL. It then stores typeLastUpdateTime and firstQueryTime and
 * returns SUCCESS. A missing or non-zero code, or malformed JSON, returns FAILURE and leaves data
 * and both timestamps unchanged.
 */
package com.teldetor.businesscard.live;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.req.CacheRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqLiveList extends CacheRequest<ModelLive>{
    /**
     * Package-private, so other classes in this package read the parsed entries directly.
     */
    List<ModelLive> data;
    public long mFirstQueryTime;

    @Override
    public boolean hasData() {
        return data != null && !data.isEmpty();
    }

    @Override
    public int parse(String jsonStr) {
        int resultCode = FAILURE;
        try {
            JSONObject jb = NBSJSONObjectInstrumentation.init(jsonStr);
            if(jb.optInt("code", 1) == 0) {
                data = new ArrayList<>();
                JSONArray ar = jb.optJSONArray("results");
                // The null check sits in the loop condition, so a missing results array yields an
                // empty list.
                for (int i = 0; ar != null && i < ar.length(); i++) {
                    ModelLive live = new ModelLive();
                    JSONObject js = ar.optJSONObject(i);
                    live.creator = js.optString("creator");
                    live.title = js.optString("title");
                    live.intro = js.optString("desc");
                    live.pic = js.optString("pic");
                    live.time = js.optLong("startTime");
                    live.liveState = js.optInt("liveState");
                    live.url = js.optString("url");
                    live.id = js.optInt("id");
                    live.bizId = js.optString("bizId");
                    live.bizType = js.optInt("bizType");
                    live.bizName = js.optString("bizName");
                    live.liveAuth = js.optInt("liveAuth");
                    live.liveBar = js.optInt("liveBar");
                    live.visitCount = js.optInt("visitCount");
                    live.liveSource = js.optInt("liveSource");
                    live.liveType = js.optInt("liveType");
                    live.liveSort = js.optInt("liveSort");
                    String logo = js.optString("bizLogo");
                    // A blank bizLogo leaves bizPic unset; otherwise _r72x72 is appended, so a
                    // logo value x becomes x_r72x72.
                    if(StringUtil.isNotBlank(logo)){
                        live.bizPic = logo+"_r72x72";
                    }
                    JSONObject livePlayJson = js.optJSONObject("livePlay");
                    if (livePlayJson != null) {
                        String recommend = livePlayJson.optString("recommend");
                        // url was first taken from the url field; it is overwritten by the field
                        // that recommend names only when recommend is not blank.
                        if (StringUtil.isNotBlank(recommend)) {
                            live.url = livePlayJson.optString(recommend);
                        }
                    }
                    data.add(live);
                }
                mTypeLastUpdateTime = jb.optLong("typeLastUpdateTime");
                mFirstQueryTime = jb.optLong("firstQueryTime");
                resultCode = SUCCESS;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    /**
     * Declared after parse but set inside it; it is 0 when the response lacks the key.
     */
    private long mTypeLastUpdateTime;
    public long getTypeLastUpdateTime(){
        return mTypeLastUpdateTime;
    }
}
