/*
 * Parses the reply to a live create or update request and keeps the code, the error message, the
 * raw result object and an id. The key the id comes from depends on the live state passed to the
 * constructor.
 */
package com.teldetor.businesscard.live.provider.req;

import android.util.Log;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.live.bean.LiveBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqLive extends BaseRequest<Object> {

    private int mCode;
    private String mMessage;
    private JSONObject mLiveJson;
    private int mLiveState;
    private int mId;

    public ReqLive(int liveState) {
        this.mLiveState = liveState;
    }

    @Override
    public int parseJson(String data) throws JSONException {
        Log.e(ReqLive.class.getName(), "创建直播返回JSON=" + data);
        JSONObject object = new JSONObject(data);
        // A missing code defaults to 1 and is therefore treated as a failure.
        mCode = object.optInt("code", 1);
        if (mCode != 0) {
            // The message is captured only on failure; after a success it keeps its previous
            // value.
            mMessage = object.optString("message");
            return FAILURE;
        }
        mLiveJson = object.optJSONObject("result");
        if (mLiveJson!=null){
            // A playing state reads the id from liveId, while preview and replay read it from id.
            // Any other state leaves mId unchanged, which is 0 on a fresh instance.
            if (LiveBean.isPlaying(mLiveState)){ //直播ID
                mId = mLiveJson.optInt("liveId");
            } else if (LiveBean.isPreview(mLiveState)||LiveBean.isReplay(mLiveState)){ //预览回放ID
                mId = mLiveJson.optInt("id");
            }
        }
        return SUCCESS;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Requires a successful parse whose response contained a result object.
     */
    public String getLiveJson() {
        return mLiveJson.toString();
    }

    public int getId() {
        return mId;
    }
}
