/*
 * Parses a VIP product list response into VipBean objects stored in typeList; parseResult receives
 * the response JSON object.
 */
package com.teldetor.businesscard.group.vip.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.group.vip.bean.VipBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqVipList extends ReqCommon {

    public List<VipBean> typeList;

    @Override
    protected void parseResult(@NonNull JSONObject jobj) throws Exception {
        JSONArray jsonArray = jobj.optJSONArray( "result" );
        // A fresh list on each parse drops entries from earlier calls.
        typeList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            VipBean bean = new VipBean();
            JSONObject o = jsonArray.optJSONObject( i );
            // Reads the same eight fields as VipTypeConverter, but opt defaults give an empty
            // string or 0 for missing keys.
            bean.productId = o.optString( "productId" );
            bean.circleId = o.optString( "circleId" );
            bean.name = o.optString( "name" );
            bean.type = o.optInt( "type" );
            bean.description = o.optString( "description" );
            bean.productUrl = o.optString( "productUrl" );
            bean.count = o.optInt( "count" );
            bean.price = o.optString( "price" );
            typeList.add( bean );
        }

    }

}
