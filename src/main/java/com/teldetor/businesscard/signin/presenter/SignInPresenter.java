/*
 * Declares the sign-in submission steps for a SignInView. doSign sends text plus media URLs, while
 * customSign takes ImageBeans and a voice File. uploadPic and uploadAudio push media, and
 * compressPics is the only call that returns a value, giving ImageBeans for the given strings.
 */
package com.teldetor.businesscard.signin.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.signin.view.SignInView;
import com.teldetor.businesscard.upload.bean.ImageBean;

import java.io.File;
import java.util.List;

public interface SignInPresenter extends BasePresenter<SignInView> {

	void doSign(String circleID, String planId, String signedText,
			String signedPicUrl, String lng, String signedVideoUrl,
			String voiceDuration, String signedVoiceUrl);

	void uploadPic(List<ImageBean> pics);

	List<ImageBean> compressPics(List<String> picList);

	void uploadAudio(File voiceFile);

	void customSign(String circleID, String planId, String signedText,
			List<ImageBean> images, String voiceDuration, File file);

}
