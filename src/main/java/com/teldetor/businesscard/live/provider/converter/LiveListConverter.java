/*
 * Maps a live list response into LiveBean objects and also records the response's
 * typeLastUpdateTime in the result's extras map. Items come from the "lives" array, or from
 * "results" when "lives" is absent; with neither, an empty list is returned, never null. Each
 * item's url may be replaced by the stream that its livePlay block recommends.
 */
package com.teldetor.businesscard.live.provider.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.live.bean.LiveBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveListConverter extends BaseConverterFunction<List<LiveBean>> {

    /**
     * Names both the response field that is read and the extras key it is stored under, so readers
     * of the result look the value up with this constant.
     */
    public static final String TYPE_LAST_UPDATE_TIME="typeLastUpdateTime";
    @Override
    protected List<LiveBean> parse(JSONObject data) {
        List<LiveBean> liveList = new ArrayList<>();

        JSONArray results = data.getJSONArray("lives");
        if (results == null) {
            results = data.getJSONArray("results");
        }
        for (int i = 0; results != null && i < results.size(); i++) {
            LiveBean liveBean = new LiveBean();
            JSONObject obj = results.getJSONObject(i);
            liveBean.creator = obj.getString("creator");
            liveBean.title = obj.getString("title");
            liveBean.intro = obj.getString("desc");
            liveBean.pic = obj.getString("pic");
            liveBean.time = obj.getLongValue("startTime");
            liveBean.liveState = obj.getIntValue("liveState");
            liveBean.url = obj.getString("url");
            liveBean.id = obj.getIntValue("id");
            liveBean.bizId = obj.getString("bizId");
            liveBean.bizType = obj.getIntValue("bizType");
            liveBean.bizName = obj.getString("bizName");
            liveBean.liveAuth = obj.getIntValue("liveAuth");
            liveBean.liveBar = obj.getIntValue("liveBar");
            liveBean.visitCount = obj.getIntValue("visitCount");
            liveBean.liveSource = obj.getIntValue("liveSource");
            liveBean.liveType = obj.getIntValue("liveType");
            liveBean.liveSort = obj.getIntValue("liveSort");
            liveBean.trialTime = obj.getLongValue("seeTime");
            liveBean.videoSize = obj.getString("videoSize");
            liveBean.verticalImg = obj.getString("verticalImg");
            liveBean.relay = obj.getIntValue("relay");
            String bizLogo = obj.getString("bizLogo");
            if (StringUtil.isNotBlank(bizLogo)) {
                // For example bizLogo "a.jpg" gives bizPic "a.jpg_r72x72"; a blank logo leaves
                // bizPic unset.
                liveBean.bizPic = bizLogo + "_r72x72";
            }
            JSONObject livePlay = obj.getJSONObject("livePlay");
            if (livePlay != null) {
                // recommend names another key inside livePlay: if it is "abc", url is overwritten
                // with livePlay's "abc" value, which is null when that key is absent.
                String recommend = livePlay.getString("recommend");
                if (StringUtil.isNotBlank(recommend)) {
                    liveBean.url = livePlay.getString(recommend);
                }
            }
            liveList.add(liveBean);
        }
        // getLongValue yields 0 when the field is missing, and that 0 is still stored.
        long typeLastUpdateTime = data.getLongValue(TYPE_LAST_UPDATE_TIME);
        // extras is created on first use so that entries already in it are kept.
        if(getResult().extras==null){
            getResult().extras=new HashMap<>();
        }
        getResult().extras.put(TYPE_LAST_UPDATE_TIME,typeLastUpdateTime);
        return liveList;
    }
}
