/*
 * Parses a page of lives together with a separate list of live ids from the same response.
 * parseResult replaces both lists on each call. hasData and hasIds report whether each list is
 * non-empty.
 */
package com.teldetor.businesscard.live.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.provider.req.ReqCacheCommon;
import com.teldetor.businesscard.live.bean.LiveBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqLiveListAndIds extends ReqCacheCommon<List<LiveBean>> {

    public List<LiveBean> data;
    /**
     * Integer ids taken from liveIds; this list is separate from the ids of the beans in data.
     */
    public List<Integer> ids;

    @Override
    public boolean hasData() {
        return ListUtil.isNotEmpty(data);
    }

    /**
     * True only when ids holds at least one element.
     */
    public boolean hasIds() {
        return ListUtil.isNotEmpty(ids);
    }

    @Override
    public void parseResult(@NonNull JSONObject object) throws Exception {
        // Both lists are recreated on each parse, so earlier results are dropped.
        data = new ArrayList<>();
        ids = new ArrayList<>();
        // Items are read only from lives; there is no fallback key, and bizName and bizPic are not
        // filled.
        JSONArray array = object.optJSONArray("lives");
        for (int i = 0; array != null && i < array.length(); i++) {
            LiveBean bean = new LiveBean();
            JSONObject result = array.optJSONObject(i);
            bean.creator = result.optString("creator");
            bean.title = result.optString("title");
            bean.intro = result.optString("desc");
            bean.pic = result.optString("pic");
            bean.time = result.optLong("startTime");
            bean.liveState = result.optInt("liveState");
            bean.url = result.optString("url");
            bean.id = result.optInt("id");
            bean.bizId = result.optString("bizId");
            bean.bizType = result.optInt("bizType");
            bean.liveAuth = result.optInt("liveAuth");
            bean.liveBar = result.optInt("liveBar");
            bean.visitCount = result.optInt("visitCount");
            bean.liveSource = result.optInt("liveSource");
            bean.liveType = result.optInt("liveType");
            bean.liveSort = result.optInt("liveSort");
            bean.relay = result.optInt("relay");
            bean.trialTime = result.optLong("seeTime");
            // When livePlay has a non-blank recommend, the value under the key it names replaces
            // url.
            JSONObject livePlay = result.optJSONObject("livePlay");
            if (livePlay != null) {
                String recommend = livePlay.optString("recommend");
                if (StringUtil.isNotBlank(recommend)) {
                    bean.url = livePlay.optString(recommend);
                }
            }
            data.add(bean);
        }
        // A missing liveIds leaves ids empty, so hasIds returns false.
        JSONArray idsArray = object.optJSONArray("liveIds");
        for (int i = 0; idsArray != null && i < idsArray.length(); i++) {
            // Each element is fetched with get and cast to Integer, so every element must be a
            // JSON integer; anything else makes the cast throw.
            ids.add( ((Integer) idsArray.get(i)) );
        }
    }

    @Override
    public List<LiveBean> getData() {
        return data;
    }

}
