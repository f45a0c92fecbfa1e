/*
 * Parses a paged product list into ShopBean entries in data, and also captures product ids when
 * the response carries them.
 */
package com.teldetor.businesscard.group.shop.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.group.shop.bean.ShopBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqShopList extends ReqCommon {
    public int code;
    public int pageNo = 1;
    public List<ShopBean> data = new ArrayList<>();
    /**
     * Stays null until a response with both "products" and a non-empty "results" arrives; a later
     * response without them leaves the previous ids in place.
     */
    public List<Integer> ids;

    @Override
    protected void parseResult(@NonNull JSONObject result) throws Exception {
        JSONArray resultsArray = result.optJSONArray("results");

        // On the first page, "results" holds only ids and the products come from "products". Later
        // pages, which carry no "products", read products from "results" directly.
        if (result.has("products")) {
            if (resultsArray != null && resultsArray.length() > 0) {
                ids = new ArrayList<>();
                for (int i = 0; i < resultsArray.length(); i++) {
                    ids.add(resultsArray.optInt(i));
                }
            }
            resultsArray = result.optJSONArray("products");
        }

        // Each parse replaces the list rather than appending, so data holds only the latest page.
        data.clear();
        if (resultsArray != null && resultsArray.length() > 0) {
            for (int i = 0; i < resultsArray.length(); i++) {

                JSONObject jsonObject = resultsArray.optJSONObject(i);
                ShopBean shopList = new ShopBean();

                // Only six fields are filled. optString gives "" for a missing key, and the other
                // ShopBean fields keep their defaults. For
                // {"results":[3,7],"products":[{"id":"a"}]}, ids becomes [3,7] and data holds one
                // bean with id "a".
                shopList.id = jsonObject.optString("id");
                shopList.name = jsonObject.optString("name");
                shopList.pic = jsonObject.optString("pic");
                shopList.price = jsonObject.optString("price");
                shopList.isViewDetail = jsonObject.optString("isViewDetail");
                shopList.detailUrl = jsonObject.optString("detailUrl");

                data.add(shopList);
            }
        }
    }
}
