/*
 * Parses the VIP duration-rule response into TimeRuleBean objects. parse returns SUCCESS only when
 * the body is non-blank, valid JSON and code equals 0, and FAILURE otherwise, with code and
 * message kept for the caller.
 */
package com.teldetor.businesscard.group.vip.provider.req;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.provider.req.CacheRequest;
import com.teldetor.businesscard.group.vip.bean.TimeRuleBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqTimeRule extends CacheRequest {

    public int code;

    public String message;

    private List<TimeRuleBean> timeRules;


    @Override
    public int parse(String post) {
        if (StringUtil.isBlank(post)) {
            return FAILURE;
        }

        try {
            JSONObject jsonObject = new JSONObject(post);
            // A missing code defaults to -1, so such a response counts as failure.
            code = jsonObject.optInt("code", -1);
            message = jsonObject.optString("message");
            if (code != 0) {
                return FAILURE;
            }
            JSONArray jsonArray = jsonObject.optJSONArray("result");
            timeRules = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                TimeRuleBean bean = new TimeRuleBean();
                JSONObject o = jsonArray.getJSONObject(i);

                // getInt and getString throw JSONException on a missing key, which the catch turns
                // into FAILURE; price and originalPrice are not read.
                bean.date = o.getInt("date");
                bean.id = o.getInt("id");
                bean.depict = o.getString("depict");
                bean.icon = o.getString("icon");
                timeRules.add(bean);
            }
            return SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
            return FAILURE;

        }
    }

    /**
     * Null before any parse reaches the result array.
     */
    public List<TimeRuleBean> getTimeRules() {
        return timeRules;
    }
}
