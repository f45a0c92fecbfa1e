/*
 * Reads the extra profile fields (WeChat QR, email, address, link, intro, hobbies) from the
 * response's result object into one bean and passes it on through setT.
 */
package com.teldetor.businesscard.contacts.detail.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.contacts.detail.bean.UserProfileV2Bean;

import org.json.JSONObject;

/**
 * 扩展信息
 */
public class ReqCardMore extends ReqCommon {
    public UserProfileV2Bean mModel;

    /**
     * The bean is built once here, so each later parse overwrites fields of the same instance.
     */
    public ReqCardMore(){
        mModel = new UserProfileV2Bean();
    }
    @Override
    protected void parseResult(@NonNull JSONObject result) throws Exception {
        JSONObject objRes = result.optJSONObject("result");
        // Without a result object the bean keeps its earlier values and is still handed to setT.
        if (objRes!=null){
            mModel.numWXQR = objRes.optString("weixinQr");
            mModel.email = objRes.optString("email");
            mModel.address = objRes.optString("address");
            mModel.linkName = objRes.optString("linkName");
            mModel.linkUrl = objRes.optString("linkUrl");
            mModel.intro = objRes.optString("sign");
            mModel.interests = objRes.optString("hobby");
        }
        setT(mModel);
    }
}
