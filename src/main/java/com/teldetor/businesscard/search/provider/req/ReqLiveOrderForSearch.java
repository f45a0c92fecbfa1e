/*
 * Parses a search response into CircleBean items, each with an id, logo image, introduction,
 * member count and name. Parsing succeeds only when the response code is 0.
 */
package com.teldetor.businesscard.search.provider.req;

import com.teldetor.businesscard.common.provider.req.CacheRequest;
import com.teldetor.businesscard.group.bean.CircleBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播预约接口
 **/
public class ReqLiveOrderForSearch extends CacheRequest<List<CircleBean>> {

    @Override
    public boolean hasData() {
        if (t == null || t.size() <= 0) return false;
        return true;
    }

    @Override
    public int parse(String s) {
        try {
            JSONObject json = new JSONObject(s);
            // The default of 1 makes a response with no code key fail; any non-zero code returns
            // FAILURE before t is touched.
            int code = json.optInt("code", 1);
            if (code != 0) {
                return FAILURE;
            }
            // t is reset before results are read, so a successful response without results gives
            // an empty list and hasData returns false.
            t = new ArrayList<>();
            JSONArray datas = json.optJSONArray("results");
            if (datas != null && datas.length() > 0) {
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject data = (JSONObject) datas.get(i);
                    CircleBean circleBean = new CircleBean();
                    circleBean.setId(data.optString("id"));
                    // Response keys differ from the bean setters: logo feeds image, introduce
                    // feeds intro, and memberCount feeds memberNum.
                    circleBean.setImage(data.optString("logo"));
                    circleBean.setIntro(data.optString("introduce"));
                    circleBean.setMemberNum(data.optInt("memberCount"));
                    circleBean.setName(data.optString("name"));
                    t.add(circleBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return FAILURE;
        }
        return SUCCESS;
    }
}
