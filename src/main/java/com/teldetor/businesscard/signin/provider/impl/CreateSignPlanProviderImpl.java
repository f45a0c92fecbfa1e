/*
 * Implements plan creation and editing by building SignInService through Requester and wrapping
 * each service observable in an ObservableWrapper. Creation maps the response through a
 * BaseConverterFunction that reads only the plan id and picture from the result object. Editing
 * forwards the service observable as it is, with no converter.
 */
package com.teldetor.businesscard.signin.provider.impl;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.provider.CreateSignPlanProvider;
import com.teldetor.businesscard.signin.provider.service.SignInService;

import io.reactivex.Observable;

public class CreateSignPlanProviderImpl implements CreateSignPlanProvider {


    @Override
    public ObservableWrapper<Result<SignInPlanBean>> createSignPlan(String circleid, String title, String desc, String start, String end, String notify) {
        Observable<Result<SignInPlanBean>> observable = Requester.get().create(SignInService.class).createSignPlan(circleid, title, desc, start, end, notify).map(new BaseConverterFunction<SignInPlanBean>() {
            @Override
            protected SignInPlanBean parse(JSONObject jsonObject) {
                // Stays null when the response has no result object or its planId is blank, so
                // subscribers must handle a null plan rather than an empty bean.
                SignInPlanBean result = null;
                JSONObject json = jsonObject.getJSONObject("result");
                if (json != null) {
                    String id = json.getString("planId");
                    if (StringUtil.isNotBlank(id)) {
                        result = new SignInPlanBean();
                        result.setPlanId(id);
                        // Only planId and pic are copied; every other plan field keeps its default
                        // value.
                        result.setPlanPic(json.getString("pic"));
                    }
                }
                return result;
            }
        });
        return new ObservableWrapper<Result<SignInPlanBean>>(observable);
    }

    @Override
    public ObservableWrapper<Result> editSignPlan(String circleid, String title, String desc, String start, String end, String notify, String planid) {
        // The raw Result is returned without parsing, so success can only be judged from its
        // status.
        Observable<Result> observable = Requester.get().create(SignInService.class).editSignPlan(circleid, planid, desc, start, end, notify);
        return new ObservableWrapper<Result>(observable);
    }
}
