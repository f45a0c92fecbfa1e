/*
 * Fetches one sign-in record by its signed id and copies the fields of its result object into a
 * SignInActivityDetailBean. Several fields are renamed on the way: signedText becomes the content,
 * userIcon the user head, voiceUrl the voice path and signedDate the sign-in time. Pictures come
 * from the picUrl array, each entry giving an original URL with its width and height.
 */
package com.teldetor.businesscard.signin.provider.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.signin.bean.SignInActivityDetailBean;
import com.teldetor.businesscard.signin.bean.SignInPicBean;
import com.teldetor.businesscard.signin.provider.GetSignInDetailProvider;
import com.teldetor.businesscard.signin.provider.service.SignInService;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class GetSignInDetailProviderImpl implements GetSignInDetailProvider {
    @Override
    public ObservableWrapper<Result<SignInActivityDetailBean>> getSignInDetail(String signedId) {
        Observable<Result<SignInActivityDetailBean>> observable = Requester.get().create(SignInService.class).getSignInfo(signedId).map(new BaseConverterFunction<SignInActivityDetailBean>() {
            @Override
            protected SignInActivityDetailBean parse(JSONObject object) {
                SignInActivityDetailBean signInActivityDetailBean = new SignInActivityDetailBean();
                JSONObject result = object.getJSONObject("result");
                signInActivityDetailBean.setCircleId(result.getString("circleId"));
                signInActivityDetailBean.setPlanId(result.getString("planId"));
                signInActivityDetailBean.setPlanName(result.getString("planName"));
                signInActivityDetailBean.setSignInTime(result.getLong("signedDate"));
                signInActivityDetailBean.setSignedId(result.getString("signedId"));
                signInActivityDetailBean.setContent(result.getString("signedText"));
                signInActivityDetailBean.setTotalDatys(result.getString("totalDays"));
                signInActivityDetailBean.setUserHead(result.getString("userIcon"));
                signInActivityDetailBean.setUserId(result.getString("userId"));
                signInActivityDetailBean.setUserName(result.getString("userName"));
                // fastjson's getIntValue yields 0 for a missing key, so an absent needQrCode,
                // voiceDuration or isDefaultPic reads as 0.
                signInActivityDetailBean.setNeedQrCode(result.getIntValue("needQrCode"));
                signInActivityDetailBean.setVoiceDuration(result.getIntValue("voiceDuration"));
                signInActivityDetailBean.setVoicePath(result.getString("voiceUrl"));
                JSONArray picArr = result.getJSONArray("picUrl");
                List<SignInPicBean> picBeans = new ArrayList<>();
                // A missing or empty picUrl array leaves picBeans empty, so the bean always
                // receives a non-null picture list.
                if (ListUtil.isNotEmpty(picArr)) {
                    for (int i = 0; i < picArr.size(); i++) {
                        JSONObject picObj = picArr.getJSONObject(i);
                        // The URL passed to the constructor is blank and is replaced by the
                        // original field; an entry without original ends up with a null URL.
                        SignInPicBean bean = new SignInPicBean("");
                        bean.setUrl(picObj.getString("original"));
                        bean.setWidth(picObj.getIntValue("width"));
                        bean.setHeight(picObj.getIntValue("height"));
                        picBeans.add(bean);
                    }
                }
                signInActivityDetailBean.setPicUrl(picBeans);
                signInActivityDetailBean.setIsDefaultPic(result.getIntValue("isDefaultPic"));
                return signInActivityDetailBean;
            }
        });
        return new ObservableWrapper<Result<SignInActivityDetailBean>>(observable);
    }
}
