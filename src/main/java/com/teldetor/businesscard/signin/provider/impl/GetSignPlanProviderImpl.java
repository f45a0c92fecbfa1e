/*
 * Fetches a single sign-in plan by id and copies the result object's dates, name, description,
 * reminder time and QR flag into a new SignInPlanBean. The date and reminder values are read as
 * longs straight from the JSON, with no format conversion here.
 */
package com.teldetor.businesscard.signin.provider.impl;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.provider.GetSignPlanProvider;
import com.teldetor.businesscard.signin.provider.service.SignInService;

import io.reactivex.Observable;

import retrofit2.http.Query;

public class GetSignPlanProviderImpl implements GetSignPlanProvider {

    @Override
    public ObservableWrapper<Result<SignInPlanBean>> getSignPlan(@Query("planId") String signPlanId) {
        Observable<Result<SignInPlanBean>> observable = Requester.get().create(SignInService.class).getSignPlan(signPlanId).map(new BaseConverterFunction<SignInPlanBean>() {
            @Override
            protected SignInPlanBean parse(JSONObject jsonObject) {
                // The plan is built only from the result object; the other top-level fields of the
                // response are ignored.
                JSONObject json = jsonObject.getJSONObject("result");
                SignInPlanBean planBean = new SignInPlanBean();
                planBean.setEndDate(json.getLong("endDate"));
                planBean.setPlanDesc(json.getString("planDesc"));
                planBean.setPlanId(json.getString("planId"));
                planBean.setPlanName(json.getString("planName"));
                planBean.setRemindTime(json.getLong("remindTime"));
                planBean.setStartDate(json.getLong("startDate"));
                // needQrCode falls back to 0 when absent because it is read with getIntValue.
                planBean.setNeedQrCode(json.getIntValue("needQrCode"));
                return planBean;
            }
        });
        return new ObservableWrapper<Result<SignInPlanBean>>(observable);
    }
}
