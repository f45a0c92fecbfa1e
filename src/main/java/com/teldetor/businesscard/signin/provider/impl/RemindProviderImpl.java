/*
 * Reads and writes a plan's reminder time through SignInService. Reading binds the result field
 * onto RemindBean by property name; writing sends every value as a string and returns the raw
 * status Result without parsing.
 */
package com.teldetor.businesscard.signin.provider.impl;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.signin.bean.RemindBean;
import com.teldetor.businesscard.signin.provider.RemindProvider;
import com.teldetor.businesscard.signin.provider.service.SignInService;

import io.reactivex.Observable;

public class RemindProviderImpl implements RemindProvider {
    @Override
    public ObservableWrapper<Result<RemindBean>> getRemindTime(String planId) {
        Observable<Result<RemindBean>> observable = Requester.get().create(SignInService.class).getWarnTime(planId).map(new BaseConverterFunction<RemindBean>() {
            @Override
            protected RemindBean parse(JSONObject jsonObject) {
                // Fields of the result object that have no matching RemindBean property are left
                // out of the bean.
                return JSONObject.parseObject(jsonObject.getString("result"), RemindBean.class);
            }
        });
        return new ObservableWrapper<Result<RemindBean>>(observable);
    }

    @Override
    public ObservableWrapper<Result> setRemindTime(int type, String planId, long time) {
        // Concatenating with "" turns the numbers into decimal text, so type 1 and time 1500 are
        // sent as "1" and "1500".
        Observable<Result> observable = Requester.get().create(SignInService.class).setWarnTime("" + type, planId, "" + time);
        return new ObservableWrapper<Result>(observable);
    }
}
