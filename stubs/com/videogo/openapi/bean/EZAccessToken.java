// Stand-in for com.videogo.openapi.bean.EZAccessToken (EZVIZ Open SDK).
package com.videogo.openapi.bean;

public class EZAccessToken {

    private final String mAccessToken;

    public EZAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public String getAccessToken() {
        return mAccessToken;
    }
}
