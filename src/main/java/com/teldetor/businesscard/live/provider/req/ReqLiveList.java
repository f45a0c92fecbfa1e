/*
 * Parses a list of lives, with their business and play details, for a cached list request. It also
 * keeps two timestamps from the response. parseResult replaces data on every call, and hasData and
 * getData expose that list to the cache layer.
 */
package com.teldetor.businesscard.live.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.provider.req.ReqCacheCommon;
import com.teldetor.businesscard.live.bean.LiveBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqLiveList extends ReqCacheCommon<List<LiveBean>> {

    public List<LiveBean> data;
    /**
     * typeLastUpdateTime from the response, or 0 when absent.
     */
    private long mTypeLastUpdateTime;
    /**
     * firstQueryTime from the response, or 0 when absent.
     */
    public long mFirstQueryTime;

    @Override
    public boolean hasData() {
        return data != null && !data.isEmpty();
    }

    @Override
    public List<LiveBean> getData() {
        return data;
    }

    public long getTypeLastUpdateTime() {
        return mTypeLastUpdateTime;
    }

    @Override
    protected void parseResult(@NonNull JSONObject object) throws Exception {
        // A new list is made each time, so an empty response yields an empty list and hasData
        // returns false.
        data = new ArrayList<>();
        JSONArray array = object.optJSONArray("lives");
        // The items are read from lives, or from results when lives is absent; if neither exists,
        // no items are added.
        if (array == null) {
            array = object.optJSONArray("results");
        }
        for (int i = 0; array != null && i < array.length(); i++) {
            LiveBean bean = new LiveBean();
            JSONObject result = array.optJSONObject(i);
            bean.creator = result.optString("creator");
            bean.title = result.optString("title");
            bean.intro = result.optString("desc");
            bean.pic = result.optString("pic");
            bean.time = result.optLong("startTime");
            bean.liveState = result.optInt("liveState");
            // url starts as the plain url field and is replaced below only when livePlay names a
            // recommended key.
            bean.url = result.optString("url");
            bean.id = result.optInt("id");
            bean.bizId = result.optString("bizId");
            bean.bizType = result.optInt("bizType");
            bean.bizName = result.optString("bizName");
            bean.liveAuth = result.optInt("liveAuth");
            bean.liveBar = result.optInt("liveBar");
            bean.visitCount = result.optInt("visitCount");
            bean.liveSource = result.optInt("liveSource");
            bean.liveType = result.optInt("liveType");
            bean.liveSort = result.optInt("liveSort");
            bean.trialTime = result.optLong("seeTime");
            bean.relay = result.optInt("relay");

            String bizLogo = result.optString("bizLogo");
            // bizPic is set only when bizLogo is non-blank; it is the logo plus the fixed suffix
            // "_r72x72".
            if(StringUtil.isNotBlank(bizLogo)){
                bean.bizPic = bizLogo + "_r72x72";
            }

            JSONObject livePlay = result.optJSONObject("livePlay");
            if (livePlay != null) {
                String recommend = livePlay.optString("recommend");
                if (StringUtil.isNotBlank(recommend)) {
                    // The value of the key that recommend names becomes the URL, possibly empty if
                    // that key is missing.
                    bean.url = livePlay.optString(recommend);
                }
            }
            data.add(bean);
        }
        // Read after the loop, so an empty list still records both timestamps.
        mTypeLastUpdateTime = object.optLong("typeLastUpdateTime");
        mFirstQueryTime = object.optLong("firstQueryTime");
    }

}
