/*
 * Converts the JSON body of the advertisement response into an AdBean by copying four ad strings
 * and an interval from its "result" object. When "result" is absent, the converter returns null
 * rather than an empty bean.
 */
package com.teldetor.businesscard.advertisements.converter;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.advertisements.bean.AdBean;

public class AdConverter extends BaseConverterFunction<AdBean> {
    @Override
    protected AdBean parse(JSONObject jsonObject) {
        AdBean ad = null;
        JSONObject resultObject = jsonObject.getJSONObject("result");
        if (resultObject != null){
            ad = new AdBean();
            ad.backBombScreenAd = resultObject.getString("backBombScreenAd");
            ad.backStartPageAd = resultObject.getString("backStartPageAd");
            ad.bombScreenAd = resultObject.getString("bombScreenAd");
            ad.startPageAd = resultObject.getString("startPageAd");
            // getInteger yields null when the key is missing, so interval falls back to 0 instead
            // of failing on unboxing.
            Integer interval = resultObject.getInteger("interval");
            if (interval != null){
                ad.interval = interval;
            } else {
                ad.interval = 0;
            }
        }
        return ad;
    }
}
