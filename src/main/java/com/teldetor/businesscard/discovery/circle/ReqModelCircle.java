/*
 * Parses a circle list response into the inherited t list, one ModelCircle per element of
 * "results". Only id, logo, introduce, memberCount and name are kept. parse succeeds only when
 * code is 0, and each success replaces t with a new list. A failure leaves t as the previous call
 * left it, so hasData can still be true after it.
 */
package com.teldetor.businesscard.discovery.circle;

import com.teldetor.businesscard.common.req.CacheRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @descrip 行业圈
 */
public class ReqModelCircle extends CacheRequest<List<ModelCircle>> {

    @Override
    public boolean hasData() {
        return t != null && t.size() > 0;// 有加圈
    }

    @Override
    public int parse(String result) {
        int rt = FAILURE;
        try {
            JSONObject jo = NBSJSONObjectInstrumentation.init(result);
            // A missing code defaults to 1 and fails the check.
            int code = jo.optInt("code", 1);
            if (code == 0) {
                rt = SUCCESS;
                // A fresh empty list is made on every success. A success with no results therefore
                // returns SUCCESS while hasData stays false.
                t = new ArrayList<ModelCircle>();
                JSONArray jsonArray = jo.optJSONArray("results");
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject json;
                    ModelCircle circle;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        json = (JSONObject) jsonArray.get(i);
                        circle = new ModelCircle();
                        // Other fields keep their defaults: userType is 3, and memberNum is 0 when
                        // memberCount is absent.
                        circle.setId(json.optString("id"));
                        circle.setImage(json.optString("logo"));
                        circle.setIntro(json.optString("introduce"));
                        circle.setMemberNum(json.optInt("memberCount"));
                        circle.setName(json.optString("name"));
                        t.add(circle);
                    }
                }
            } else {
                rt = FAILURE;
            }
        } catch (JSONException e) {
            rt = FAILURE;
            e.printStackTrace();
        }
        return rt;
    }
}
