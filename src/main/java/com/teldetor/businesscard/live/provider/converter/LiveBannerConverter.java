/*
 * Turns a banner response into a list of BannerBean, choosing between two JSON shapes by the type
 * given at construction. Type 1 reads the "result" array with picUrl and linkUrl fields; any other
 * type, including the 0 left by the no-argument constructor, reads "results" with pic, range and
 * link.
 */
package com.teldetor.businesscard.live.provider.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.live.bean.BannerBean;

import java.util.ArrayList;
import java.util.List;

public class LiveBannerConverter extends BaseConverterFunction<List<BannerBean>> {
    /**
     * Selects the response shape, and only the value 1 switches to the "result" layout.
     */
    int type;

    public LiveBannerConverter(int type) {
        this.type = type;
    }

    public LiveBannerConverter() {
    }

    @Override
    protected List<BannerBean> parse(JSONObject data) {
        List<BannerBean> allBanner = null;
        JSONArray results = data.getJSONArray(type == 1 ? "result" : "results");
        // Returns null, not an empty list, when the array is absent or empty, so callers must
        // check for null.
        if (results != null && results.size() > 0) {
            allBanner = new ArrayList<>(results.size());
            for (int i = 0; i < results.size(); i++) {
                JSONObject obj = results.getJSONObject(i);
                BannerBean bannerBean = new BannerBean();
                bannerBean.id = obj.getIntValue("id");
                if (type == 1) {
                    bannerBean.pic = obj.getString("picUrl");
                    bannerBean.link = obj.getString("linkUrl");
                }else {
                    bannerBean.pic = obj.getString("pic");
                    bannerBean.range = obj.getString("range");
                    bannerBean.link = obj.getString("link");
                }
                allBanner.add(bannerBean);
            }
        }
        return allBanner;
    }
}
