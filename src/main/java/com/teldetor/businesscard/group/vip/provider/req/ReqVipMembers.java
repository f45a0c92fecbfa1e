/*
 * Parses a circle's VIP member response into a map from user id to membership record, an ordered
 * user-id list and the dateThreshold value. Both collections are cleared at the start of every
 * parse, so they reflect only the latest response, and hasData reports whether the map holds any
 * member.
 */
package com.teldetor.businesscard.group.vip.provider.req;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqVipMembers extends ReqCommon {

    //用户id - VipMember
    public ArrayMap<String, UserCircleRelBean> result = new ArrayMap<>();

    //所有vip用户id
    public List<String> userIds = new ArrayList<>();

    //过期时间
    public int dateThreshold;

    @Override
    protected void parseResult(@NonNull JSONObject jobj) throws Exception {
        result.clear();
        userIds.clear();
        // Read from the top-level object, not from the result entries; 0 when absent.
        dateThreshold = jobj.optInt( "dateThreshold" );

        JSONArray jsonArray = jobj.optJSONArray( "result" );
        // A missing or empty result array leaves both collections empty.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject( i );
                UserCircleRelBean member = new UserCircleRelBean();
                member.userId = object.optString( "userId" );
                member.vipId = object.optString( "productId" );

                // optLong gives 0 for a missing creation or expiration time.
                member.vipCreateTime = object.optLong( "createTime" );
                member.vipExpireTime = object.optLong( "expirationTime" );

                member.description = object.optString( "description" );
                member.url = object.optString( "url" );

                // A repeated userId overwrites the earlier map entry but is appended again to
                // userIds, so the list can hold more entries than the map.
                result.put( member.userId, member );
                userIds.add( member.userId );
            }
        }
    }

    @Override
    public boolean hasData() {
        // Counts map entries, so a duplicated user id counts once.
        return result != null && result.size() > 0;
    }
}
