/*
 * Reads each entry of the "results" array into a UserCircleRelBean holding the user id, mute state
 * and media permissions. The permissions come from a single bit mask.
 */
package com.teldetor.businesscard.group.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqMemberAuth extends ReqCommon<List<UserCircleRelBean>> {
    @Override
    protected void parseResult(@NonNull JSONObject jsonObject) throws Exception {
        JSONArray jop = jsonObject.optJSONArray("results");
        if (jop != null && jop.length() > 0) {
            // t is only set when the array has entries, so with no results it keeps its previous
            // value.
            t = new ArrayList<>();
            for (int i = 0; i < jop.length(); i++) {
                JSONObject jo = jop.getJSONObject(i);
                UserCircleRelBean bean = new UserCircleRelBean();
                bean.userId = jo.optString("userId");
                int liveAuth = jo.optInt("liveAuth");
//                0:无权限,1:云直播,2:云语音,4:云微视频,8:录播
                bean.liveAuth = (liveAuth & 1) == 1 ? 1 : 0;
                bean.audioLiveAuth = (liveAuth & 2) == 2 ? 1 : 0;
                bean.miniVideoAuth = (liveAuth & 4) == 4 ? 1 : 0;
                bean.docVideoAuth = (liveAuth & 8) == 8 ? 1 : 0;
                // The "gag" value is copied straight into state, so its codes are whatever the
                // server sends.
                bean.state = jo.optInt("gag");
                t.add(bean);
            }
        }
    }
}
