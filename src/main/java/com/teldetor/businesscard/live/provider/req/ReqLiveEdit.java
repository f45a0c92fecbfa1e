/*
 * Parses the response to a live edit into a new LiveBean. This covers the relay settings and the
 * viewing-permission fields. When a local bean was supplied, a few identity fields from that bean
 * override or fill in the parsed values.
 */
package com.teldetor.businesscard.live.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.live.bean.LiveBean;

import org.json.JSONObject;

public class ReqLiveEdit extends ReqCommon {

    public LiveBean mLive;
    private LiveBean mLiveLoc;

    /**
     * The local bean is only read, never modified; it may be null.
     */
    public ReqLiveEdit(LiveBean bean) {
        this.mLiveLoc = bean;
    }

    @Override
    protected void parseResult(@NonNull JSONObject object) throws Exception {
        JSONObject result = object.optJSONObject("result");
        if (result != null) {
            mLive = new LiveBean();
            // The id comes from liveId in the response; the local bean's id is not used.
            mLive.id = result.optInt("liveId");
            mLive.title = result.optString("liveTitle");
            mLive.pic = result.optString("livePic");
            mLive.time = result.optLong("startTime");
            mLive.intro = result.optString("liveDesc");
            mLive.liveState = result.optInt("liveState");
            mLive.liveType = result.optInt("liveType");
            mLive.liveTypeIds = result.optString("liveTypeIds");
            mLive.relayPrice = result.optString("relayPrice");
            mLive.relayContentAuth = result.optInt("relayContentAuth");
            mLive.relayViewAuth = result.optInt("relayViewAuth");
            mLive.openRelay = result.optInt("openRelay");
            mLive.relay = result.optInt("relay");
            mLive.unionRelay = result.optInt("unionRelay");
            mLive.relayType = result.optInt("relayType");
            mLive.unionRelayRuleIds = result.optString("unionRelayRuleIds");
            mLive.openRelayRuleIds = result.optString("openRelayRuleIds");
            mLive.trialTime = result.optLong("seeTime");
            mLive.trialState = result.optInt("seeState");
            mLive.verticalImg = result.optString("verticalImg");
            mLive.videoSize = result.optString("videoSize");
            JSONObject liveAuth = result.optJSONObject("liveViewAuth");
            if (liveAuth != null) {
                // These liveViewAuth keys (auth, password, price, body, mobile) differ from those
                // used in the live-detail response.
                mLive.liveAuth = liveAuth.optInt("auth");
                mLive.livePassword = liveAuth.optString("password");
                mLive.livePrice = liveAuth.optString("price");
                mLive.liveVip = liveAuth.optString("body");
                mLive.mobile = liveAuth.optString("mobile");
            }
            // Without a local bean, bizId, bizName and creator stay unset.
            if (mLiveLoc != null) {
                parseGroup();
            }
        }
    }

    /**
     * Copies the business and creator fields from the local bean into the parsed one.
     */
    private void parseGroup() {
        mLive.bizId = mLiveLoc.bizId;
        mLive.bizName = mLiveLoc.bizName;
        mLive.creator = mLiveLoc.creator;
        // liveType from the local bean replaces the value parsed from the response above.
        mLive.liveType = mLiveLoc.liveType;
    }

}
