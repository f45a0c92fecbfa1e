/*
 * Parses the response to creating a live. A missing or non-zero code stores the server message and
 * returns FAILURE. Code 0 keeps the result object and reads the new id from it, using the
 * liveState given at construction to pick the key: liveId for a playing live, id for a preview or
 * replay. Callers then read the outcome through getMessage, getLiveJson and getId.
 */
package com.teldetor.businesscard.live;

import android.util.Log;

import com.teldetor.base.request.BaseRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqLive extends BaseRequest<Object> {

    private JSONObject mLiveJson;
    private int mId;
    private String mMessage;
    /**
     * Decides which key of the result holds the id; a state that is neither playing, preview nor
     * replay leaves mId at 0.
     */
    private int mLiveState;

    public ReqLive(int liveState){
        mLiveState = liveState;
    }

    @Override
    public int parseJson(String jsonString) throws JSONException {
        Log.i("TAG", "创建直播返回JSON=" + jsonString);
        int resultCode;
        JSONObject json = NBSJSONObjectInstrumentation.init(jsonString);
        if (json.optInt("code",1) != 0) {
            mMessage = json.optString("message");
            resultCode = FAILURE;
        } else {
            mLiveJson = json.optJSONObject("result");
            if(mLiveJson != null){
               if(ModelLive.isPlaying(mLiveState)){
                   mId = mLiveJson.optInt("liveId");
               }else if(ModelLive.isPreview(mLiveState) || ModelLive.isReplay(mLiveState)){
                   mId = mLiveJson.optInt("id");
               }
            }
            // Code 0 counts as success even when result is absent, in which case mId stays 0.
            resultCode = SUCCESS;
        }
        return resultCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getLiveJson() {
        // Needs a prior successful parse that returned a result object.
        return mLiveJson instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(mLiveJson) : mLiveJson.toString();
    }

    public int getId() {
        return mId;
    }
}
