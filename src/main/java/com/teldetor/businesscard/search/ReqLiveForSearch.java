/*
 * Turns a live-search response into ModelLive items stored in the inherited list t, which hasData
 * checks for at least one entry. parse rejects anything but code 0, then maps each results element
 * field by field.
 */
package com.teldetor.businesscard.search;

import android.util.Log;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.req.CacheRequest;
import com.teldetor.businesscard.live.ModelLive;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqLiveForSearch extends CacheRequest<List<ModelLive>> {

    @Override
    public boolean hasData() {
        return t != null && t.size() > 0;
    }

    @Override
    public int parse(String paramString) {
        // Writes the full raw response to the info log on every parse.
        Log.i("TAGparamString", "paramString" + paramString);

        try {
            JSONObject root = NBSJSONObjectInstrumentation.init(paramString);
            // FAILURE: failure, SUCCESS: success
            if (root.optInt("code", 1) != 0)
                return FAILURE;

            // A missing code defaults to 1, so only an explicit 0 reaches here; t is then reset to
            // a fresh list, so a response without results leaves it empty and hasData false.
            t = new ArrayList();
            JSONArray jsonArray = root.optJSONArray("results");

            // The null check sits in the loop condition, so an absent results array simply skips
            // the loop.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                ModelLive live = new ModelLive();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                live.creator = jsonObject.optString("creator");
                live.title = jsonObject.optString("title");
                live.intro = jsonObject.optString("desc");
                live.pic = jsonObject.optString("pic");
                live.time = jsonObject.optLong("startTime");
                live.liveState = jsonObject.optInt("liveState");
                live.url = jsonObject.optString("url");
                live.id = jsonObject.optInt("id");
                live.bizId = jsonObject.optString("bizId");
                live.bizType = jsonObject.optInt("bizType");
                live.bizName = jsonObject.optString("bizName");
                live.liveAuth = jsonObject.optInt("liveAuth");
                live.liveBar = jsonObject.optInt("liveBar");
                live.visitCount = jsonObject.optInt("visitNum");
                String biz_logo = jsonObject.optString("bizLogo");
                // The size suffix is added only to a non-blank logo, so "abc" becomes
                // "abc_r72x72"; a blank logo leaves bizPic unset.
                if (StringUtil.isNotBlank(biz_logo)) {
                    live.bizPic = biz_logo + "_r72x72";
                }
                t.add(live);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return FAILURE;
        }
        return SUCCESS;
    }

}
