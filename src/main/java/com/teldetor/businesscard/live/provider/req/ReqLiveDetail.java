/*
 * Builds a LiveBean from a live-detail response. The fields include the play URL and the
 * viewing-permission data. When a CircleBean was given to the constructor, the same values are
 * also written into that circle. parseResult fills mLive first, and parseGroup then copies from
 * mLive, so the copy only happens after the bean is complete.
 */
package com.teldetor.businesscard.live.provider.req;

import android.support.annotation.NonNull;
import android.util.Log;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.live.bean.LiveBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqLiveDetail extends ReqCommon {

    private int liveId;
    private CircleBean mGroup;

    public LiveBean mLive;

    /**
     * Leaves liveId at 0 and mGroup null, so the id falls back to the response and no circle is
     * updated.
     */
    public ReqLiveDetail(){

    }

    /**
     * The CircleBean is kept by reference and modified during parsing.
     */
    public ReqLiveDetail(int liveId, CircleBean bean) {
        this.liveId = liveId;
        this.mGroup = bean;
    }

    @Override
    protected void parseResult(@NonNull JSONObject object) throws Exception {
        Log.e(ReqLiveDetail.class.getName(),"观看直播返回JSON=" + object.toString());
        JSONObject result = object.optJSONObject("result");
        if (result != null) {
            mLive = new LiveBean();

            // The id given to the constructor takes priority; the response's liveId is used only
            // when this is 0 or negative.
            mLive.id = liveId;
            mLive.title = result.optString("liveTitle");
            mLive.pic = result.optString("livePic");
            mLive.time = result.optLong("startTime");
            mLive.intro = result.optString("liveDesc");
            mLive.liveState = result.optInt("liveState");
            mLive.liveType = result.optInt("liveType");
            mLive.trialTime = result.optLong("seeTime");
            mLive.liveTypeIds = result.optString("liveTypeIds");
            mLive.relay = result.optInt("relay");
            mLive.creator = result.optString("creator");
            mLive.liveBar = result.optInt("liveBar");
            mLive.liveSource = result.optInt("liveSource");

            // recommend names another key inside livePlay whose value is the URL. For example, if
            // recommend is "x", the url is the value of livePlay's "x". When recommend is blank,
            // rtmp is used instead.
            JSONObject livePlay = result.optJSONObject("livePlay");
            if (livePlay != null) {
                String recommend = livePlay.optString("recommend");
                if (StringUtil.isNotBlank(recommend)) {
                    mLive.url = livePlay.optString(recommend);
                } else {
                    mLive.url = livePlay.optString("rtmp");
                }
            }
            // If livePlay is missing or gave a blank URL, playBackUrl is used as the last
            // fallback.
            if (StringUtil.isBlank(mLive.url)) {
                mLive.url = result.optString("playBackUrl");
            }

            JSONObject liveAuth = result.optJSONObject("liveViewAuth");
            if (liveAuth != null) {
                if (mLive.id <= 0) {
                    mLive.id = liveAuth.optInt("liveId");
                }
                // liveAuth, authData and hasPay are read from the nested liveViewAuth object, not
                // from the result itself.
                mLive.liveAuth = liveAuth.optInt("liveAuth");
                mLive.authData = liveAuth.optString("authData");
                mLive.hasPay = liveAuth.optInt("hasPay");


                // For liveAuth 16 or 20, the nested authData object supplies vip, both id lists
                // and the prices. authData still holds the raw text read above. For other values,
                // the lists and prices stay unset.
                if (mLive.liveAuth == 16 || mLive.liveAuth ==20){
                    mLive.pIdList = new ArrayList<>();
                    mLive.pIds = new ArrayList<>();
                    JSONObject json = liveAuth.optJSONObject("authData");
                    if (json!=null){
                        mLive.mVip = json.optInt("vip");
                        JSONArray pIdList = json.optJSONArray("pIdList");
                        for (int j = 0; pIdList != null && j < pIdList.length(); j++) {
                            String pId = pIdList.optString(j);
                            mLive.pIdList.add(pId);
                        }
                        JSONArray pIds = json.optJSONArray("pIds");
                        for (int j = 0; pIds != null && j < pIds.length(); j++) {
                            String pId = pIds.optString(j);
                            mLive.pIds.add(pId);
                        }
                        mLive.vipPrice = json.optString("vipPrice");
                        mLive.chargePrice = json.optString("chargePrice");
                    }
                }else {
                    // Sets the same plain-string value already read above.
                    mLive.authData = liveAuth.optString("authData");
                }
            }
            // The circle is updated only when a result object exists, because parseGroup reads
            // mLive.
            if (mGroup != null) {
                parseGroup();
            }
        }
    }

    private void parseGroup() {
        mGroup.liveId = mLive.id;
        mGroup.liveTitle = mLive.title;
        mGroup.livePic = mLive.pic;
        mGroup.liveTime = mLive.time;
        mGroup.liveIntro = mLive.intro;
        mGroup.liveState = mLive.liveState;
        mGroup.liveType = mLive.liveType;
        mGroup.trialTime = mLive.trialTime;
        // A playing live stores its URL as livePlay; every other state stores it as replayUrl, so
        // only one of the two is updated.
        if (LiveBean.isPlaying(mLive.liveState)) {
            mGroup.livePlay = mLive.url;
        } else {
            mGroup.replayUrl = mLive.url;
        }
        mGroup.liveAuth = mLive.liveAuth;
        mGroup.hasPay = mLive.hasPay;
        // The id lists are shared with mLive, not copied.
        mGroup.pIdList = mLive.pIdList;
        mGroup.pIds = mLive.pIds;
        mGroup.mVip = mLive.mVip;
        mGroup.authData = mLive.authData;
        mGroup.liveTypeIds = mLive.liveTypeIds;
        mGroup.relay = mLive.relay;
        mGroup.liveCreator = mLive.creator;
        mGroup.liveBar = mLive.liveBar;
        mGroup.chargePrice = mLive.chargePrice;
        mGroup.vipPrice = mLive.vipPrice;
    }

}
