/*
 * Parses one page of a user search result into UserBean objects stored in t, together with the
 * page's startIndex, totalCount and pageNo.
 */
package com.teldetor.businesscard.contacts.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.common.provider.req.ReqCacheCommon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqPeople extends ReqCacheCommon<List<UserBean>> {

    public int code,pageNo,startIndex,totalCount;

    @Override
    protected void parseResult(@NonNull JSONObject jso) throws Exception {
        startIndex    = jso.optInt("startIndex");
        totalCount    = jso.optInt("totalCount");
        pageNo    = jso.optInt("pageNo");
        JSONArray results=jso.optJSONArray("results");
        // t is only assigned when "results" is present; each entry maps id, logo, name, mobile,
        // position, company and authState.
        if(results!=null){
            t = new ArrayList<>();
            for(int i = 0;i<results.length();i++){
                JSONObject jsonObject=results.getJSONObject(i);
                UserBean userBean=new UserBean();
                userBean.userid = jsonObject.optString("id");
                userBean.headimg=jsonObject.optString("logo");
                userBean.name=jsonObject.optString("name");
                userBean.phone=jsonObject.optString("mobile");
                userBean.zhiwei=jsonObject.optString("position");
                userBean.company=jsonObject.optString("company");
                userBean.authState = jsonObject.optInt("authState");
                // The boolean flag is stored as 1 or 0; a missing key gives 0.
                userBean.attention = jsonObject.optBoolean("attention")?1:0;
                t.add(userBean);
            }
        }
    }

    @Override
    public boolean hasData() {
        // An empty results array leaves t as an empty list, which counts as no data.
        return t!=null&&t.size()>0;
    }
}
