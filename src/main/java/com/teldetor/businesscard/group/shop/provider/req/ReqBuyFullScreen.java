/*
 * Parses the product lookup response that BuyFullScreen requests, copying the first entry of
 * "results" into public fields the activity reads in its success callback.
 */
package com.teldetor.businesscard.group.shop.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqBuyFullScreen extends ReqCommon {
    public int code;
    public String name;
    public int id;
    public String pic;
    public String price;
    public String message;
    public int isViewDetail;
    public String detailUrl;

    @Override
    protected void parseResult(@NonNull JSONObject result) throws Exception {
        JSONArray resultsArray = result.optJSONArray("results");
        // Only index 0 is read; any further entries are ignored.
        JSONObject resultsObj = resultsArray.optJSONObject(0);
        id = resultsObj.optInt("id");
        name = resultsObj.optString("name");
        pic = resultsObj.optString("pic");
        price = resultsObj.optString("price");
        // An integer here, whereas ShopBean keeps isViewDetail as text.
        isViewDetail = resultsObj.optInt("isViewDetail");
        detailUrl = resultsObj.optString("detailUrl");
    }
}
