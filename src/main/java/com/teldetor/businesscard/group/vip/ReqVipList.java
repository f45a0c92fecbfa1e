/*
 * Parses the list of VIP products for display, building one ModelVip per result entry with only
 * its name, product URL and product id filled. Code defaults to -1 when missing, so only an
 * explicit code of 0 yields SUCCESS. Blank input or any other code yields FAILURE.
 */
package com.teldetor.businesscard.group.vip;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqVipList extends BaseRequest {
    public int code;
    public  String message;
    public List<ModelVip> typeList;

    @Override
    public int parseJson(String s) throws JSONException {
        if (StringUtil.isBlank(s))
            return FAILURE;
        JSONObject object = new JSONObject(s);
        code = object.optInt("code", -1);
        message = object.optString("message");
        if (code == 0){
            JSONArray data = object.optJSONArray("result");
            // A new list replaces the previous one on each successful parse rather than appending
            // to it.
            typeList = new ArrayList<>();
            for (int i=0;i<data.length();i++){
                ModelVip model = new ModelVip();
                JSONObject obj = data.optJSONObject(i);
                model.name = obj.optString("name");
                model.productUrl = obj.optString("productUrl");
                model.productId = obj.optString("productId");
                typeList.add(model);
            }
            return SUCCESS;
        }
        return FAILURE;
    }
}
