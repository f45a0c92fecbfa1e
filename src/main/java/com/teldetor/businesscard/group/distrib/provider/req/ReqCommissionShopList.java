/*
 * Parses the commission product picker response. Each entry of "products" becomes a
 * SelectShopingBean, and the ids in "choiceIds" are collected as strings, marking products already
 * chosen.
 */
package com.teldetor.businesscard.group.distrib.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.group.distrib.bean.SelectShopingBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqCommissionShopList extends ReqCommon {

    public List<SelectShopingBean> mSelectShopingBeen;

    public List<String> choiceIdList;

    @Override
    protected void parseResult(@NonNull JSONObject optJSONObject) throws Exception {
        JSONObject result = optJSONObject.optJSONObject("result");
        // The list is created on every parse, so a response without "products" yields an empty
        // list rather than null.
        mSelectShopingBeen = new ArrayList<>();
        JSONArray productsArray = result.optJSONArray("products");
        if( null != productsArray ){
            for (int i=0;i<productsArray.length();i++){
                // Each entry's id, name, pic and price are read with optString, so missing keys
                // become empty strings.
                JSONObject productsObject = productsArray.optJSONObject(i);
                SelectShopingBean bean = new SelectShopingBean();
                bean.id = productsObject.optString("id");
                bean.name = productsObject.optString("name");
                bean.pic = productsObject.optString("pic");
                bean.price = productsObject.optString("price");
                mSelectShopingBeen.add(bean);
            }
        }


        // 已选中商品ID
        choiceIdList = new ArrayList<String>();
        JSONArray choiceIds = result.optJSONArray("choiceIds");
        if( null != choiceIds ){
            for (int i=0; i<choiceIds.length(); i++){
                // optString turns numeric ids into text, so choiceIdList can be compared against
                // bean.id strings.
                String choiceJsons = choiceIds.optString(i);
                choiceIdList.add(choiceJsons);
            }
        }

    }
}
