/*
 * Reads each entry of the "results" array into a UserCircleRelBean holding the id, name, logo,
 * position and company. No permission fields are set.
 */
package com.teldetor.businesscard.group.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqMemberBasic extends ReqCommon<List<UserCircleRelBean>> {
    @Override
    protected void parseResult(@NonNull JSONObject jsonObject) throws Exception {
        JSONArray jop = jsonObject.optJSONArray("results");
        if (jop != null && jop.length() > 0) {
            t = new ArrayList<>();
            for (int i = 0; i < jop.length(); i++) {
                // getJSONObject throws on an entry that is not an object, and the error leaves
                // parseResult.
                JSONObject jo = jop.getJSONObject(i);
                UserCircleRelBean bean = new UserCircleRelBean();
                bean.userId = jo.optString("id");
                bean.name = jo.optString("name");
                // The logo string is stored as received, with no avatar URL conversion.
                bean.image = jo.optString("logo");
                bean.position = jo.optString("position");
                bean.enterprise = jo.optString("company");
                t.add(bean);
            }
        }
    }
}
