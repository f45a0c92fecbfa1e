/*
 * Requests the day view of a circle's plan through SignInService's getPlanDayInfo and lets
 * fastjson bind the result field straight onto SignInPlanBean by property name, so the JSON keys
 * must match the bean's properties.
 */
package com.teldetor.businesscard.signin.provider.impl;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.provider.InfoProvider;
import com.teldetor.businesscard.signin.provider.service.SignInService;

import io.reactivex.Observable;

public class InfoProviderImpl implements InfoProvider {

    @Override
    public ObservableWrapper<Result<SignInPlanBean>> getInfo(String circleId, String date) {
        Observable<Result<SignInPlanBean>> observable = Requester.get().create(SignInService.class).getPlanDayInfo(circleId, date).map(new BaseConverterFunction<SignInPlanBean>() {
            @Override
            protected SignInPlanBean parse(JSONObject jsonObject) {
                // The result value is read as a JSON string and parsed again; keys with no
                // matching bean property are dropped by fastjson's default binding.
                return JSONObject.parseObject(jsonObject.getString("result"), SignInPlanBean.class);
            }
        });
        return new ObservableWrapper<Result<SignInPlanBean>>(observable);
    }
}
