/*
 * Turns the "results" array of a response into a list of MagicBean summaries for display in a
 * list. Each parse replaces the list held by the request. hasData reports whether any items were
 * produced.
 */
package com.teldetor.businesscard.group.magic.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.group.magic.bean.MagicBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqMagicList extends ReqCommon<List<MagicBean>> {
    private List<MagicBean> mData;

    @Override
    public List<MagicBean> getData() {
        // This is null before the first parse. After any parse it is a list, which may be empty.
        return mData;
    }

    @Override
    public boolean hasData() {
        // The null check comes first, so ListUtil is only given a list that has already been
        // built.
        boolean has = mData != null && !ListUtil.isEmpty(mData);
        return has;
    }

    @Override
    protected void parseResult(@NonNull JSONObject object) throws Exception {
        // A new list is made before the array is read. A response without "results" therefore
        // gives an empty list, not null, and items from an earlier parse are not kept.
        mData = new ArrayList<>();

        JSONArray jsonArray = object.optJSONArray("results");
        // The null test sits in the loop condition, so a missing array simply skips the loop.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            MagicBean item = new MagicBean();
            JSONObject json = jsonArray.optJSONObject(i);
            // List items carry detailUrl, totalUrl and saleCount, which the detail request does
            // not read. The detail request in turn reads productId and productName, which are
            // absent here.
            item.actId = json.optString("actId");
            item.name = json.optString("name");
            item.desc = json.optString("desc");
            item.state = json.optInt("state");
            item.detailUrl = json.optString("detailUrl");
            item.totalUrl = json.optString("totalUrl");
            item.saleCount = json.optInt("saleCount");
            item.startTime = json.optLong("startTime");
            item.endTime = json.optLong("endTime");

            mData.add(item);
        }
    }
}
