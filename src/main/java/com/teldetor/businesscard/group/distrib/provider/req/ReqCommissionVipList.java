/*
 * Parses the member picker response. It collects the chosen ids from "choiceIds" and turns each
 * "rmbers" entry into a SelectShopingBean carrying only id and name.
 */
package com.teldetor.businesscard.group.distrib.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.group.distrib.bean.SelectShopingBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqCommissionVipList extends ReqCommon {

    public List<String> choiceIdList;

    public List<SelectShopingBean> mSelectVipBeen;


    /**
     * The raw "rmbers" array is kept as well, for callers that need fields beyond id and name; it
     * is null when the key is absent.
     */
    public JSONArray rmbers;


    @Override
    protected void parseResult(@NonNull JSONObject optJSONObject) throws Exception {
        JSONObject result = optJSONObject.optJSONObject("result");
        JSONArray choiceJsons = result.optJSONArray("choiceIds");
        choiceIdList = new ArrayList<>();
        if( null != choiceJsons ) {
            for (int i = 0; i < choiceJsons.length(); i++) {
                String choiceJson = choiceJsons.optString(i);
                choiceIdList.add(choiceJson);
            }
        }
        // Created before the null check, so an absent "rmbers" array still leaves an empty list.
        mSelectVipBeen = new ArrayList<>();

        rmbers = result.optJSONArray("rmbers");
        if( null != rmbers ) {
            for (int i = 0; i < rmbers.length(); i++) {
                SelectShopingBean bean = new SelectShopingBean();
                JSONObject membersJson = rmbers.optJSONObject(i);
                // Only id and name are copied; pic and price stay null for member entries.
                bean.id = membersJson.optString("id");
                bean.name = membersJson.optString("name");
                mSelectVipBeen.add(bean);
            }
        }


    }
}
