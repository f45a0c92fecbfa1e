package com.teldetor.businesscard.shop;

import com.teldetor.base.request.BaseRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>文件描述：直播广告购买列表（电商）所需参数与其它布局参数封装存放<p>
 */

public class ReqShopList extends BaseRequest<Object> {

    public List<ModelShopping> data = new ArrayList<ModelShopping>();
    public int pageNo = 1;
    public List<Integer> ids;
    public int code;

    @Override
    public int parseJson(String paramString) throws JSONException {
        // Stays FAILURE unless code is 0. optInt falls back to -1, so a missing code counts as
        // failure.
        int status = FAILURE;
        try {
            JSONObject jb = NBSJSONObjectInstrumentation.init(paramString);
            code = jb.optInt("code", -1);
            if (code == 0) {
                JSONArray key = jb.optJSONArray("results");
                // On page 1, the response with "products", "results" holds plain product ids,
                // kept in ids, and the product objects come from "products". On later pages,
                // "results" itself is read as product objects.
                if (jb.has("products")) {
                    if (key == null || key.length() <= 0) {
                        // An empty first page clears data and returns success, so no previous
                        // list stays in place.
                        this.data.clear();
                        status = SUCCESS;
                        return status;
                    }

                    ids = new ArrayList<>();
                    for (int i = 0; i < key.length(); ++i) {
                        ids.add(Integer.valueOf(key.optInt(i)));
                    }

                    key = jb.optJSONArray("products");
                }

                // Each page replaces data rather than appending to it.
                this.data.clear();
                if (key != null && key.length() > 0) {
                    for (int i = 0; i < key.length(); i++) {
                        JSONObject jsonObject = key.optJSONObject(i);
                        ModelShopping modelShopping = new ModelShopping();
                        modelShopping.id = jsonObject.optString("id");
                        modelShopping.name = jsonObject.optString("name");
                        modelShopping.pic = jsonObject.optString("pic");
                        modelShopping.price = jsonObject.optString("price");
                        modelShopping.isViewDetail = jsonObject.optString("isViewDetail");
                        modelShopping.detailUrl = jsonObject.optString("detailUrl");
                        this.data.add(modelShopping);
                    }
                }
                status = SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }


}
