package com.teldetor.businesscard.signin.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.signin.bean.SignInActivityDetailBean;

public interface SignInProvider {

    /**
     * Submits one sign-in with its text, pictures, sign type, video and voice clip, all as strings.
     */
    ObservableWrapper<Result<SignInActivityDetailBean>> doSign(String circleId, String planId, String content, String pics, String signedType, String signedVideoUrl, String signedVoiceDuration,String signedVoiceUrl);
}
