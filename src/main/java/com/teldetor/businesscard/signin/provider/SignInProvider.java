package com.teldetor.businesscard.signin.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.signin.bean.SignInActivityDetailBean;

public interface SignInProvider {

    /**
     * Submits one sign-in with its text, pictures, voice clip and QR code, all as strings.
     */
    ObservableWrapper<Result<SignInActivityDetailBean>> doSign(String circleId, String planId, String content, String pics, String voicePath, String voiceDuration, String qrCode,String picDefault);
}
