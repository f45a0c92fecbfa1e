/*
 * Parses a cached list response into ModelActivity entries, one per element of the "result" array.
 * It stores the list in t and the server's totalCount in count. Each entry's time string is
 * normalised through the shared date format. A JSON error anywhere leaves t unchanged and returns
 * ERROR, and hasData needs a non-empty list.
 */
package com.teldetor.businesscard.discovery.activity;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.req.CacheRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqActivityList extends CacheRequest<List<ModelActivity>> {

    /**
     * Parsing and formatting with the same pattern normalises the month. A two-digit month such as
     * 03 is read fine but written back as 3, while the day keeps two digits.
     */
    DateFormat df = new SimpleDateFormat("yyyy-M-dd HH:mm:ss", Locale.CHINA);

    /**
     * Stays -1 when the response has no totalCount.
     */
    int count = -1;

    long time;

    public ReqActivityList(long time) {
        this.time = time;
    }

    @Override
    public int parse(String json) {
        // A blank body or a null "result" returns ERROR and leaves t untouched.
        if (StringUtil.isBlank(json))
            return ERROR;
        try {
            JSONObject jb = NBSJSONObjectInstrumentation.init(json);
            if (jb.isNull("result")) {
                return ERROR;
            }
            count = jb.optInt("totalCount", -1);
            // getJSONArray throws when "result" is not an array, which ends in ERROR through the
            // catch below.
            JSONArray array = jb.getJSONArray("result");
            List<ModelActivity> list = new ArrayList<ModelActivity>();
            for (int i = 0; i < array.length(); i++) {
                ModelActivity m = new ModelActivity();
                m.id = array.getJSONObject(i).optString("id");
                m.title = array.getJSONObject(i).optString("subject");
                m.imgUrl = array.getJSONObject(i).optString("sourceUrl");
                m.loc = array.getJSONObject(i).optString("place");
                m.time = array.getJSONObject(i).optString("time");
                m.staticUrl =array.getJSONObject(i).optString("staticUrl");
                if (StringUtil.isNotBlank(m.time)) {
                    // A string that does not match the pattern is logged and kept as it came from
                    // the server.
                    try {
                        m.time = df.format(df.parse(m.time));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                m.count = array.getJSONObject(i).optString("totalCount");
                m.topNum = array.getJSONObject(i).optInt("topNum",0);
                m.toTime = array.getJSONObject(i).optString("timeShow");
                m.belongTagrgetId = array.getJSONObject(i).optString("belongTagrgetId");
                m.authStatus = array.getJSONObject(i).optString("authStatus");
                m.invitationFormId = array.getJSONObject(i).optString("formId");
                m.applyCount = array.getJSONObject(i).optInt("applyCount");

                list.add(m);
            }
            // The list replaces t only after every element has parsed, so a failure part way
            // through keeps the previous list.
            t = list;
            return SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ERROR;
    }

    @Override
    public boolean hasData() {
        return t != null && !t.isEmpty();
    }
}
