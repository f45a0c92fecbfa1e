/*
 * Reads the result array of a fee type response into ModelVip entries, each carrying product id,
 * name and description. The list is replaced on every parse.
 */
package com.teldetor.businesscard.live;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.req.ReqCommon;
import com.teldetor.businesscard.group.vip.ModelVip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqListFeeType extends ReqCommon {

    public List<ModelVip> typeList;

    @Override
    protected void parseResult(@NonNull JSONObject json) throws Exception {
        JSONArray array = json.optJSONArray("result");
        // Created before the loop, so a response with a missing or empty result leaves an empty
        // list rather than null.
        this.typeList = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); ++i) {
                JSONObject js = array.optJSONObject(i);
                ModelVip data = new ModelVip();
                data.productId = js.optString("productId");
                data.name = js.optString("name");
                data.description = js.optString("description");
                this.typeList.add(data);
            }
        }

    }
}
