/*
 * Maps the results array of a live search response into LiveBean items; parseResult receives an
 * already parsed JSON object. The list is always replaced, so a response without results leaves an
 * empty list and hasData returns false.
 */
package com.teldetor.businesscard.search.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.provider.req.ReqCacheCommon;
import com.teldetor.businesscard.live.bean.LiveBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqLiveForSearch extends ReqCacheCommon<List<LiveBean>> {

    @Override
    public boolean hasData() {
        if (t == null || t.size() <= 0) return false;
        return true;
    }

    @Override
    protected void parseResult(@NonNull JSONObject json) throws Exception {
        t = new ArrayList<>();
        JSONArray result = json.optJSONArray("results");

        // The null check sits in the loop condition, so a missing results array simply skips the
        // loop.
        for (int i = 0; result != null && i < result.length(); i++) {
            LiveBean liveBean = new LiveBean();
            JSONObject info = result.optJSONObject(i);
            liveBean.creator = info.optString("creator");
            liveBean.title = info.optString("title");
            // Response keys differ from field names here: "desc" feeds intro, "startTime" feeds
            // time, and "visitNum" feeds visitCount.
            liveBean.intro = info.optString("desc");
            liveBean.pic = info.optString("pic");
            liveBean.time = info.optLong("startTime");
            liveBean.liveState = info.optInt("liveState");
            liveBean.url = info.optString("url");
            liveBean.id = info.optInt("id");
            liveBean.bizId = info.optString("bizId");
            liveBean.bizType = info.optInt("bizType");
            liveBean.bizName = info.optString("bizName");
            liveBean.liveAuth = info.optInt("liveAuth");
            liveBean.liveBar = info.optInt("liveBar");
            liveBean.visitCount = info.optInt("visitNum");
            String bizLogo = info.optString("bizLogo");
            // bizPic is set only for a non-blank logo, by appending the fixed "_r72x72" suffix;
            // e.g. logo "abc" becomes "abc_r72x72". Otherwise bizPic keeps its default.
            if (StringUtil.isNotBlank(bizLogo)) {
                liveBean.bizPic = bizLogo + "_r72x72";
            }
            t.add(liveBean);
        }

    }

}
