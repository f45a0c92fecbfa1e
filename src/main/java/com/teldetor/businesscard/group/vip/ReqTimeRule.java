/*
 * Parses the list of VIP time rules from a cached request's response and exposes it through
 * getTimeRules. parse returns SUCCESS only when code is 0 and every rule object carries date, id,
 * depict and icon. A blank body, any other code or a JSON error gives FAILURE.
 */
package com.teldetor.businesscard.group.vip;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.req.CacheRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * vip时长、金额对应
 */
public class ReqTimeRule extends CacheRequest
{
    public int code;
    public String message;
    private List<ModelTimeRule> timeRules;

    @Override
    public int parse(String json)
    {
        if (StringUtil.isBlank(json))
            return FAILURE;
        try {
            JSONObject obj = new JSONObject(json);
            // A missing code becomes -1 so it is not mistaken for success.
            code = obj.optInt("code", -1);
            message = obj.optString("message");
            if (code == 0){
                JSONArray results = obj.optJSONArray("result");
                timeRules = new ArrayList<>();
                for (int i = 0; i < results.length(); i++){
                    ModelTimeRule time = new ModelTimeRule();
                    // The strict getters throw JSONException when a key is missing. That ends
                    // parsing through the catch and leaves timeRules holding only the rules added
                    // before the failing one.
                    JSONObject result = results.getJSONObject(i);
                    time.date = result.getInt("date");
                    time.id = result.getInt("id");
                    time.depict = result.getString("depict");
                    time.icon = result.getString("icon");
                    timeRules.add(time);
                }
                return SUCCESS;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return FAILURE;
    }

    public List<ModelTimeRule> getTimeRules()
    {
        return timeRules;
    }
}
