/*
 * Fills a caller-supplied ModelCircle in place with one live's details from the result object:
 * title, cover, start time, description, state, type, play address, replay address and viewing
 * permission. Nothing else is returned, so the caller reads the outcome from the instance it
 * passed in. The liveId given at construction is written first and replaced by the server's only
 * when it is 0 or less. A missing result leaves the model untouched.
 */
package com.teldetor.businesscard.live;

import android.support.annotation.NonNull;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.req.ReqCommon;
import com.teldetor.businesscard.discovery.circle.ModelCircle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqLiveDetail extends ReqCommon {

    private ModelCircle model;
    private int liveId;
    public ReqLiveDetail(int liveId,ModelCircle model){
        this.liveId = liveId;
        this.model = model;
    }

    @Override
    protected void parseResult(@NonNull JSONObject json) throws Exception {
        JSONObject jsonObject = json.optJSONObject("result");
        if(jsonObject != null) {
            model.liveId = liveId;
            model.liveTitle = jsonObject.optString("liveTitle");
            model.livePic = jsonObject.optString("livePic");
            model.liveTime = jsonObject.optLong("startTime");
            model.liveIntro = jsonObject.optString("liveDesc");
            model.liveState = jsonObject.optInt("liveState");
            model.liveType = jsonObject.optInt("liveType");
            JSONObject livePlayJson = jsonObject.optJSONObject("livePlay");
            // Picks the play URL by indirection: recommend names the key to read, so a recommend
            // of "flv" makes the flv field the address. A blank recommend falls back to rtmp, and
            // without livePlay the model keeps its previous value.
            if (livePlayJson != null) {
                String recommend = livePlayJson.optString("recommend");
                if (StringUtil.isNotBlank(recommend)) {
                    model.livePlay = livePlayJson.optString(recommend);
                }else{
                    model.livePlay = livePlayJson.optString("rtmp");
                }
            }
            model.replayUrl = jsonObject.optString("playBackUrl");
            JSONObject liveAuth = jsonObject.optJSONObject("liveViewAuth");
            // The server's liveId is used only when the constructor's id was 0 or negative.
            if(model.liveId<=0){
                model.liveId = liveAuth.optInt("liveId");
            }
            model.liveAuth = liveAuth.optInt("liveAuth");
            model.authData = liveAuth.optString("authData");
            model.viewAuth = liveAuth.optBoolean("viewAuth");
            model.hasPay = liveAuth.optInt("hasPay");
            model.isFree = liveAuth.optInt("inFreeSeat");
            // For 16, authData is parsed as an object for the vip level and id lists, while the
            // string form read above stays in model.authData; other values simply reread it as a
            // string.
            if(model.liveAuth == 16) {
                model.pIdList = new ArrayList<>();
                model.pIds = new ArrayList<>();
                JSONObject liveVipJson = liveAuth.optJSONObject("authData");
                if (liveVipJson != null) {
                    model.mVip = liveVipJson.optInt("vip");
                    JSONArray s = liveVipJson.optJSONArray("pIdList");
                    for (int i = 0; s != null && i < s.length(); i++) {
                        String result = s.optString(i);
                        model.pIdList.add(result);
                    }
                    JSONArray pIds = liveVipJson.optJSONArray("pIds");
                    for (int i = 0; pIds != null && i < pIds.length(); i++) {
                        String pId = pIds.optString(i);
                        model.pIds.add(pId);
                    }
                }
            }else{
                model.authData = liveAuth.optString("authData");
            }
        }
    }
}
