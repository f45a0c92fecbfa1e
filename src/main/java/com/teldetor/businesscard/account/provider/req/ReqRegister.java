/*
 * Holds the fields read from a reply that carries a user id, token and first-login flags, filled
 * in by the ReqCommon parsing path.
 */
package com.teldetor.businesscard.account.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;

import org.json.JSONObject;

public class ReqRegister extends ReqCommon {

    public String userId;

    public String token;

    public int isFirstLogin;

    public int loginGuide;


    @Override
    protected void parseResult(@NonNull JSONObject resultObj) throws Exception {
        // org.json opt getters never throw on a missing key: optString yields "" and optInt yields
        // 0, so absent fields leave empty or zero values.
        userId = resultObj.optString("userId");
        token = resultObj.optString("token");
        isFirstLogin = resultObj.optInt("isFirstLogin");
        loginGuide = resultObj.optInt("loginGuide");

    }

}
