/*
 * Parses the contact recommendation JSON into ModelChatInfo rows and the paging fields. The same
 * parse runs for network responses and for cached text. A code of 1 counts as failure, with the
 * paging fields already set. A missing "results" array leaves the previous rows in place.
 */
package com.teldetor.businesscard.discovery.people;

import com.teldetor.businesscard.common.req.CacheRequest;
import com.teldetor.businesscard.xmpp.ModelChatInfo;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqPeople extends CacheRequest<List<ModelChatInfo>> {
    /**
     * Offset the server returns. The list sends it back to request the next page.
     */
    public int startIndex;
    public int totalCount;
    public int pageNo;
    public int code;

    @Override
    public boolean hasData() {
        // True only when the last parsed or retained list holds at least one row.
        return t != null && t.size() > 0;
    }

    @Override
    public int parse(String paramString) {
        try {
            JSONObject jb = NBSJSONObjectInstrumentation.init(paramString);
            this.code = jb.optInt("code");
            this.startIndex = jb.optInt("startIndex");
            totalCount = jb.optInt("totalCount");
            pageNo = jb.optInt("pageNo");
            // The paging fields are read before this check, so they change even when the response
            // is rejected.
            if (this.code == 1) {
                return FAILURE;
            }

            JSONArray ja = jb.optJSONArray("results");
            // When "results" is absent, t is not reassigned, so the rows from the previous parse
            // remain.
            if (ja != null) {
                t = new ArrayList<ModelChatInfo>();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject obj = ja.getJSONObject(i);
                    ModelChatInfo m = new ModelChatInfo();
                    m.userid = obj.optString("id");
                    m.headimg = obj.optString("logo");
                    m.name = obj.optString("name");
                    m.phone = obj.optString("mobile");
                    m.zhiwei = obj.optString("position");
                    m.company = obj.optString("company");
                    m.authState = obj.optInt("authState");
                    // A missing or non-boolean "attention" reads as false, so the row gets 0,
                    // meaning not favorited.
                    if(obj.optBoolean("attention")){
                        m.attention = 1;
                    } else if(!obj.optBoolean("attention")){
                        m.attention = 0;
                    }
                    t.add(m);
                }
            }
            return SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return FAILURE;
    }
}
