/*
 * Parses a product detail response into public fields. It stores code, takes the first element of
 * the "results" array, and copies that element's id, name, pic, price, isViewDetail and detailUrl.
 * code is stored but never compared, so a nonzero code that comes with a first result still
 * returns SUCCESS.
 */
package com.teldetor.businesscard.shop;

import com.teldetor.base.request.BaseRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>文件描述：购物详情<p>
 */

public class ReqBuyFullScreen extends BaseRequest {

    public String pic;
    public String name;
    public int id;
    public String price;
    public int code;
    /**
     * An int here, read with optInt and so 0 when the key is missing, while ModelShopping keeps
     * this flag as a string.
     */
    public int isViewDetail;//  0 查看详情  1 不查看详情
    public String detailUrl;//  查看详情的链接地址

    @Override
    public int parseJson(String paramString) throws JSONException {
        // Stays FAILURE when "code" is absent or the body fails to parse. Only a parsed first
        // result sets SUCCESS.
        int status = FAILURE;
        try {
            JSONObject js=NBSJSONObjectInstrumentation.init(paramString);
            if (!js.isNull("code")) {
                code=js.optInt("code");
                JSONArray jsonArray=js.optJSONArray("results");
                // A missing array and a first element that is not an object both give null, which
                // returns FAILURE with code already set and the product fields untouched.
                JSONObject jsonObject=jsonArray==null?null:jsonArray.optJSONObject(0);
                if (jsonObject==null) {
                    return status;
                }
                id=jsonObject.optInt("id");
                name=jsonObject.optString("name");
                pic=jsonObject.optString("pic");
                price=jsonObject.optString("price");
                isViewDetail=jsonObject.optInt("isViewDetail");
                detailUrl=jsonObject.optString("detailUrl");
                status = SUCCESS;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }
}
