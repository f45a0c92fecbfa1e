/*
 * Reads a circle password and its expire value straight from the object passed to parseResult, not
 * from a nested result; missing keys give an empty string and 0.
 */
package com.teldetor.businesscard.group.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;

import org.json.JSONObject;

/**
 * 临时圈号
 */

public class ReqCirclePremission extends ReqCommon {

    public String mPassword;
    public long mShengyutimae;

    @Override
    protected void parseResult(@NonNull JSONObject jsonObject) throws Exception {
        mPassword = jsonObject.optString("password");
        mShengyutimae = jsonObject.optLong("expire");
    }
}
