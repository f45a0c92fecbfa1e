/*
 * Turns the raw invite-page JSON into an InviteRemainBean. Everything is read from the "result"
 * object. Its scalar fields fill the bean, and each element of its "listVo" array becomes one
 * ExamineBean in array order. The provider applies this converter with map to the service's
 * response.
 */
package com.teldetor.businesscard.home.kindergarten.provider.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.home.kindergarten.provider.bean.ExamineBean;
import com.teldetor.businesscard.home.kindergarten.provider.bean.InviteRemainBean;

import java.util.ArrayList;

public class InviteRemainConverter extends BaseConverterFunction<InviteRemainBean> {

    @Override
    protected InviteRemainBean parse(JSONObject json) {
        JSONObject jsonResult = json.getJSONObject("result");
        if (jsonResult != null) {
            InviteRemainBean inviteRemainBean = new InviteRemainBean();
            // getIntValue gives 0 when "surplusFreeCount" is missing, and the presenter treats 0
            // as no remaining invites and hides the tips.
            inviteRemainBean.count = jsonResult.getIntValue("surplusFreeCount");
            inviteRemainBean.url = jsonResult.getString("unionUrl");
            inviteRemainBean.circleName = jsonResult.getString("circleName");
            // The list is created before the array check, so a missing or empty "listVo" still
            // gives an empty list rather than null.
            inviteRemainBean.mExamineBeans = new ArrayList<>();
            JSONArray jsonArray = jsonResult.getJSONArray("listVo");
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    ExamineBean examineBean = new ExamineBean();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    examineBean.setApplyCircleName(jsonObject.getString("applyCircleName"));
                    examineBean.setRemarks(jsonObject.getString("remarks"));
                    examineBean.setExamineId(jsonObject.getString("examineId"));
                    examineBean.setExamineState(jsonObject.getIntValue("examineState"));
                    examineBean.setFreeCount(jsonObject.getIntValue("freeCount"));
                    examineBean.setApplyerLogo(jsonObject.getString("userLogo"));
                    examineBean.setApplyerName(jsonObject.getString("userName"));
                    inviteRemainBean.mExamineBeans.add(examineBean);
                }
            }
            return inviteRemainBean;
        }
        // Reached only when the response has no "result" object, in which case no bean is built.
        return null;
    }

}
