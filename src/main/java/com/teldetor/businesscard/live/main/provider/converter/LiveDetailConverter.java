/*
 * Turns a live-detail response into one LiveBean, or into null when the response has no "result"
 * object. First the plain fields are copied, then the play URL is chosen, and then the
 * viewing-auth block is read if it is present. Missing int fields come out as 0 through fastjson's
 * getIntValue.
 */
package com.teldetor.businesscard.live.main.provider.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.live.bean.LiveBean;

import java.util.ArrayList;

public class LiveDetailConverter extends BaseConverterFunction<LiveBean> {

    @Override
    protected LiveBean parse(JSONObject jsonObject) {
        JSONObject data = jsonObject.getJSONObject("result");
        LiveBean live = null;
        if (data != null) {
            live = new LiveBean();
            // If "liveId" is absent this stays 0. The liveViewAuth block below may then fill it
            // in.
            live.id  = data.getIntValue("liveId");
            live.title = data.getString("liveTitle");
            live.pic = data.getString("livePic");
            live.time = data.getLong("startTime");
            live.intro = data.getString("liveDesc");
            live.liveState = data.getIntValue("liveState");
            live.liveType = data.getIntValue("liveType");
            live.trialTime = data.getLong("seeTime");
            live.liveTypeIds = data.getString("liveTypeIds");
            live.relay = data.getIntValue("relay");
            live.creator = data.getString("creator");
            live.liveBar = data.getIntValue("liveBar");
            live.liveSource = data.getIntValue("liveSource");
            live.verticalImg = data.getString("verticalImg");
            live.videoSize = data.getString("videoSize");

            // The URL is picked by indirection. "recommend" names another key inside livePlay. For
            // example, recommend "hls" reads livePlay["hls"]. A blank recommend falls back to
            // "rtmp".
            JSONObject livePlay = data.getJSONObject("livePlay");
            if (livePlay != null) {
                String recommend = livePlay.getString("recommend");
                if (StringUtil.isNotBlank(recommend)) {
                    live.url = livePlay.getString(recommend);
                } else {
                    live.url = livePlay.getString("rtmp");
                }
            }

            // Covers three cases: livePlay is absent, the chosen key is missing, or its value is
            // blank. In each case "playBackUrl" is used instead.
            if (StringUtil.isBlank(live.url)) {
                live.url = data.getString("playBackUrl");
            }

            JSONObject liveViewAuthObject = data.getJSONObject("liveViewAuth");
            if (liveViewAuthObject != null) {
                // The top-level liveId wins. This id is used only when that one was missing or not
                // positive.
                if (live.id <= 0) {
                    live.id = liveViewAuthObject.getIntValue("liveId");
                }
                live.liveAuth = liveViewAuthObject.getIntValue("liveAuth");
                live.authData = liveViewAuthObject.getString("authData");
                live.hasPay = liveViewAuthObject.getIntValue("hasPay");
                live.bizId = liveViewAuthObject.getString("circleId");
                // A missing pIds array throws inside its loop. The catch keeps the
                // live, but the fields after that point stay unset.
                try {
                    // For liveAuth 16 or 20, authData is read again as an object. Its contents
                    // fill the vip flag, the two id lists and the prices. Any other value keeps
                    // authData as a string.
                    if (live.liveAuth == 16 || live.liveAuth == 20) {
                        // authData是一个对象
                        live.pIdList = new ArrayList<>();
                        live.pIds = new ArrayList<>();
                        JSONObject authDataObject = liveViewAuthObject.getJSONObject("authData");
                        if (authDataObject != null) {
                            live.mVip = authDataObject.getIntValue("vip");//是否是vip 1
                            JSONArray pIdListArray = authDataObject.getJSONArray("pIdList");
                            // The null check in the loop condition lets a missing "pIdList" leave
                            // pIdList empty.
                            for (int i = 0; pIdListArray != null && i < pIdListArray.size(); i++) {
                                String pid = pIdListArray.getString(i);
                                live.pIdList.add(pid);
                            }
                            JSONArray pIdsArray = authDataObject.getJSONArray("pIds");
                            for (int i = 0; i < pIdsArray.size(); i++) {
                                String pid = pIdsArray.getString(i);
                                live.pIds.add(pid);
                            }
                            // 打赏和vip支付
                            live.vipPrice = authDataObject.getString("vipPrice");
                            live.chargePrice = authDataObject.getString("chargePrice");
                        }
                    } else {
                        live.authData = liveViewAuthObject.getString("authData");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return live;
    }
}
