/*
 * Turns the response's "result" object into an AdSplashEntity. The back*Ad keys become the two
 * target URLs, the plain *Ad keys become the two images, and interval becomes popupInterval. A
 * missing "result" gives null rather than an empty entity.
 */
package com.teldetor.businesscard.ad.provider.converter;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.businesscard.ad.entity.AdSplashEntity;
import com.teldetor.zm.http.converter.ResultDataConverter;

public class AdSplashConverter extends ResultDataConverter<AdSplashEntity> {

    @Override
    protected AdSplashEntity parseJson(@NonNull JSONObject object) throws Exception {
        JSONObject obj = object.getJSONObject("result");
        if (null != obj) {
            AdSplashEntity entity = new AdSplashEntity();
            entity.popupUrl = obj.getString("backBombScreenAd");
            entity.splashUrl = obj.getString("backStartPageAd");
            entity.popupImg = obj.getString("bombScreenAd");
            entity.splashImg = obj.getString("startPageAd");
            // fastjson's getIntValue returns 0 when interval is absent or null, so callers get 0,
            // not an error.
            entity.popupInterval = obj.getIntValue("interval");
            return entity;
        }
        return null;
    }

}
