/*
 * Parses a member list response into ModelChatInfo entries carrying name, mobile number and time.
 * A code other than 0 gives FAILURE, and hasData needs at least one member.
 */
package com.teldetor.businesscard.discovery.activity;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.xmpp.ModelChatInfo;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqActivityMember extends BaseRequest<ArrayList<ModelChatInfo>> {
    @Override
    public int parseJson(String json) throws JSONException {
        try {
            JSONObject jb = NBSJSONObjectInstrumentation.init(json);
            int code = jb.optInt("code");
            if (code != 0) {
                return FAILURE;
            }
            // A missing "results" array leaves t as it was and still returns SUCCESS.
            JSONArray ja = jb.optJSONArray("results");
            if (ja != null) {
                // t is replaced before the loop, so if an element fails, the catch returns FAILURE
                // with t holding only the members read so far.
                t = new ArrayList<ModelChatInfo>();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject json1 = ja.getJSONObject(i);
                    ModelChatInfo member = new ModelChatInfo();
                    member.name = json1.optString("name");
                    member.phone = json1.optString("mobile");
                    member.time = json1.optString("time");
                    t.add(member);
                }
            }
            return SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            return FAILURE;
        }
    }

    @Override
    public boolean hasData() {
        return !(t == null || t.isEmpty());
    }
}
