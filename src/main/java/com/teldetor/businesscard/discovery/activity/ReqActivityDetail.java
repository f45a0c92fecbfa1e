/*
 * Parses one activity's detail response into a ModelActivity held in t. The body must carry code 0
 * and a "results" object; otherwise FAILURE is returned and t is left as it was.
 */
package com.teldetor.businesscard.discovery.activity;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.DateUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqActivityDetail extends BaseRequest<ModelActivity> {
    @Override
    public int parseJson(String json) {
        try {
            JSONObject jb = NBSJSONObjectInstrumentation.init(json);
            int code = jb.optInt("code");
            if (code != 0) {
                return FAILURE;
            }
            JSONObject js = jb.optJSONObject("results");
            if (js == null) {
                return FAILURE;
            }
            t = new ModelActivity();
            t.id = js.optString("id");
            t.title = js.optString("subject");
            t.summary = js.optString("summary");
            t.url = js.optString("sourceUrl");
            // The boolean sourceType becomes 1 when true and 0 when false or absent.
            t.sourceType = js.optBoolean("sourceType") ? 1 : 0;
            t.content = js.optString("contents");
            t.lianXiRen = js.optString("contactName");
            t.phone = js.optString("contact");
            // startTime is read as epoch milliseconds. When it is missing, optLong gives 0, so
            // time stays unset instead of being formatted.
            t.timeMillis = js.optLong("startTime");
            if (t.timeMillis > 0)
                t.time = DateUtil.formatDateToWeek(new Date(t.timeMillis));
            t.loc = js.optString("place");
            // latitude goes into x and longitude into y, both kept as strings.
            t.x = js.optString("latitude");
            t.y = js.optString("longitude");
            t.staticUrl = js.optString("staticUrl");
            t.userId = js.optString("userId");
            t.actStatus = js.optInt("actStatus");
            t.type = js.optInt("type");
            t.circleId = js.optString("circleId");
            t.authStatus = js.optString("authStatus");
            return SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
            return FAILURE;
        }
    }

    @Override
    public boolean hasData() {
        return t != null;
    }
}
