/*
 * Parses the plan list for one circle into SignInPlanBean entries. Each entry gets the
 * constructor's circleId and the response-level needQrCode value, which getNeedQrCode also returns
 * after parsing.
 */
package com.teldetor.businesscard.signin.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCacheCommon;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 签到
 */

public class ReqSigin extends ReqCacheCommon<List<SignInPlanBean>> {
    String circleId;
    private int needQrCode;

    public ReqSigin(String circleId) {
        this.circleId = circleId;
    }

    @Override
    protected void parseResult(@NonNull JSONObject object) throws Exception {
        JSONObject result = object.optJSONObject("result");
        // A missing result gives 0 here and leaves the list below empty but not null.
        needQrCode = result != null ? result.optInt("needQrCode") : 0;
        t = new ArrayList<>();
        if (result != null) {
            JSONArray details = result.optJSONArray("details");
            // The null check in the loop condition skips a missing details array, but
            // getJSONObject still throws on any element that is not an object.
            for (int i = 0; details != null && i < details.length(); i++) {
                JSONObject comment = details.getJSONObject(i);
                SignInPlanBean bean = new SignInPlanBean();
                bean.setEndDate(comment.optLong("endDate"));
                bean.setStartDate(comment.optLong("startDate"));
                bean.setPlanId(comment.optString("planId"));
                bean.setPlanName(comment.optString("planName"));
                bean.setPlanPic(comment.optString("planPic"));
                bean.setCircleId(circleId);
                bean.setNeedQrCode(needQrCode);
                t.add(bean);
            }
        }
    }

    /**
     * Returns the value from the last parse, or 0 if nothing has been parsed yet.
     */
    public int getNeedQrCode(){
        return needQrCode;
    }


    @Override
    public boolean hasData(){
        return t!=null && t.size()>0;
    }
}
