/*
 * Submits a sign-in through SignInService, passing all eight arguments in the same order, and
 * reduces the reply to the new record's signedId. The converter returns a bean even when the
 * response or its result object is missing, and in that case the signed id stays unset.
 */
package com.teldetor.businesscard.signin.provider.impl;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.signin.bean.SignInActivityDetailBean;
import com.teldetor.businesscard.signin.provider.SignInProvider;
import com.teldetor.businesscard.signin.provider.service.SignInService;

import io.reactivex.Observable;

public class SignInProviderImpl implements SignInProvider {

    @Override
    public ObservableWrapper<Result<SignInActivityDetailBean>> doSign(String circleId, String planId, String content, String pics, String signedType, String signedVideoUrl, String signedVoiceDuration,String signedVoiceUrl) {
        Observable<Result<SignInActivityDetailBean>> observable = Requester.get().create(SignInService.class).doSign(circleId, planId, content, pics, signedType, signedVideoUrl, signedVoiceDuration,signedVoiceUrl).map(new BaseConverterFunction<SignInActivityDetailBean>() {
            @Override
            protected SignInActivityDetailBean parse(JSONObject jsonObject) {
                SignInActivityDetailBean bean = new SignInActivityDetailBean();
                if (jsonObject != null) {
                    JSONObject result = jsonObject.getJSONObject("result");
                    if (result != null) {
                        // Only signedId is copied; every other field of the returned bean keeps
                        // its default value.
                        bean.setSignedId(result.getString("signedId"));
                    }

                }
                return bean;
            }
        });
        return new ObservableWrapper<Result<SignInActivityDetailBean>>(observable);
    }
}
