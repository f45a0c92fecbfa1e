/*
 * Parses a paged list response into ModelBusiness objects held in t, together with the response
 * code, the total count and a page field. Only code 1 is treated as a failure; any other code goes
 * on to read the results array. A malformed entry ends parsing with FAILURE.
 */
package com.teldetor.businesscard.discovery.business;

import com.teldetor.businesscard.common.req.CacheRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqBusiness extends CacheRequest<List<ModelBusiness>> {
    
    public int code;
    public int totalCount;
    public int pageNo;
    @Override
    public boolean hasData() {
        // An empty list counts as no data, so a response with "results": [] parses as SUCCESS yet
        // reports hasData() false.
        return t != null && t.size() > 0;
    }
    
    @Override
    public int parse(String json) {
        try {
            JSONObject jb = NBSJSONObjectInstrumentation.init(json);
            code = jb.optInt("code");
            totalCount = jb.optInt("totalCount");
            // pageNo is filled from the "pageCount" key. Missing keys leave these three fields at
            // 0, because optInt defaults to 0.
            pageNo = jb.optInt("pageCount");
            // failure status
            if(code == 1){
                return FAILURE;
            }
            JSONArray ja = jb.optJSONArray("results");
            // When "results" is missing or is not an array, t is not reassigned and keeps whatever
            // it held, and the method still returns SUCCESS. For example,
            // {"code":0,"totalCount":25,"pageCount":3,"results":[a,b]} gives totalCount 25, pageNo
            // 3 and a list of two.
            if (ja != null) {
                t = new ArrayList<ModelBusiness>();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject obj = ja
                            .getJSONObject(i);
                    ModelBusiness cb = new ModelBusiness();
                    cb.id = obj.optString("id");
                    cb.subject = obj.optString("subject");
                    cb.amountType = obj.optInt("amountType");
                    cb.categoryId = obj.optString("categoryId");
                    cb.categoryName = obj.optString("categoryName");
                    cb.focusType = obj.optInt("focusType");
                    cb.focusUrl = obj.optString("focusUrl");
                    cb.staticUrl = obj.optString("staticUrl");
                    cb.creator = obj.optString("creator");
                    cb.applyCount = obj.optInt("applyCount");
                    cb.orderNum = obj.optInt("orderNum");
                    cb.state = obj.optInt("state");
                    cb.updateTime = obj.optLong("updateTime");
                    cb.recommend = obj.optInt("recommend");
                    t.add(cb);
                }
            }
            // success status
            return SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return FAILURE;
    }
    
}
