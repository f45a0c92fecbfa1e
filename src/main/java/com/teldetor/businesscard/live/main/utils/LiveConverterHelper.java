/*
 * Turns one live-item JSON object into a LiveBean by copying its fields. Several fields are stored
 * under different names: desc goes to intro, startTime to time, seeTime to trialTime, and bizLogo
 * to bizPic. Fields read with getIntValue or getLongValue become 0 when their key is absent.
 */
package com.teldetor.businesscard.live.main.utils;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.live.bean.LiveBean;

public class LiveConverterHelper {

    public static LiveBean parse(JSONObject object){
        LiveBean liveBean = new LiveBean();
        liveBean.id = object.getIntValue("id");
        liveBean.title = object.getString("title");
        liveBean.intro = object.getString("desc");
        liveBean.pic = object.getString("pic");
        liveBean.creator = object.getString("creator");
        liveBean.time = object.getLong("startTime");
        liveBean.liveState = object.getIntValue("liveState");
        liveBean.url = object.getString("url");
        liveBean.bizId = object.getString("bizId");
        liveBean.bizType = object.getIntValue("bizType");
        liveBean.bizName = object.getString("bizName");
        liveBean.liveAuth = object.getIntValue("liveAuth");
        liveBean.liveBar = object.getIntValue("liveBar");
        liveBean.visitCount = object.getIntValue("visitCount");
        liveBean.liveSource = object.getIntValue("liveSource");
        liveBean.liveType = object.getIntValue("liveType");
        liveBean.liveSort = object.getIntValue("liveSort");
        liveBean.trialTime = object.getLongValue("seeTime");
        liveBean.videoSize = object.getString("videoSize");
        liveBean.verticalImg = object.getString("verticalImg");
        liveBean.bizPic = object.getString("bizLogo");
        liveBean.relay = object.getIntValue("relay");
        // 有推荐的播放地址时，用其替换url
        JSONObject livePlay = object.getJSONObject("livePlay");
        // The recommend value names another key inside livePlay, and that key's value becomes the
        // url. For example, recommend "x" with an "x" entry replaces url with that entry. A blank
        // recommend leaves the top-level url as it was parsed.
        if(livePlay != null){
            String recommend = livePlay.getString("recommend");
            if (StringUtil.isNotBlank(recommend)) {
                liveBean.url = livePlay.getString(recommend);
            }
        }
        return liveBean;
    }
}
