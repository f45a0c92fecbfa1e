/*
 * Runs the network steps of the mini-video publish screen: uploading a cover image, fetching an
 * upload token, and checking the title and description for sensitive words. Each call goes through
 * one of two providers created in the constructor. Each subscribes an observer that reports
 * success or failure back to the attached MiniVideoPublishView.
 */
package com.teldetor.businesscard.minivideo.upload.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.base.http.transformer.ThreadTransformer;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.minivideo.upload.presenter.MiniVideoPublishPresenter;
import com.teldetor.businesscard.minivideo.upload.provider.impl.MiniVideoUploadProviderImpl;
import com.teldetor.businesscard.minivideo.upload.ui.MiniVideoPublishView;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.upload.provider.impl.ImageUploadProviderImpl;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class MiniVideoPublishPresenterImpl extends BasePresenterImpl<MiniVideoPublishView>
        implements MiniVideoPublishPresenter {
    private final ImageUploadProviderImpl mImageUploadProvider;//图片上传数据提供实体
    private final MiniVideoUploadProviderImpl mVideoUploadProvider;//视频上传数据提供实体

    public MiniVideoPublishPresenterImpl() {
        mImageUploadProvider = new ImageUploadProviderImpl();
        mVideoUploadProvider = new MiniVideoUploadProviderImpl();
    }

    @Override
    public void uploadVideoCover(ImageBean imageBean) {
        // The progress dialog shown here is hidden again in both the success and the failure
        // callback below, so either outcome closes it.
        getView().showProgress("请稍后...");
        mImageUploadProvider.upload(imageBean)
                .bind(getView())
                .subscribe(new ToastObserver<Result<ImageBean>>() {
                    @Override
                    public void onSuccess(Result<ImageBean> result) {
                        super.onSuccess(result);
                        // Only the URL of the returned ImageBean is passed on to the view.
                        getView().uploadVideoCoverSucceed(result.data.getUrl());
                        getView().hideProgress();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        getView().uploadVideoCoverFailed();
                        getView().hideProgress();
                    }
                });
    }

    @Override
    public void getUploadToken() {
        // Unlike the other two calls, this request goes through ThreadTransformer and is bound to
        // the view until the activity's DESTROY event, after which no callback reaches the view.
        // DialogObserver is given the view and a message, so no explicit show or hide appears
        // here.
        mVideoUploadProvider.getUploadToken()
                .compose(new ThreadTransformer<>())
                .compose(getView().<Result<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DialogObserver<Result<String>>(getView(), "请稍后...") {
                    @Override
                    public void onSuccess(Result<String> result) {
                        super.onSuccess(result);
                        // The token string in result.data goes to the view unchanged.
                        getView().getUploadTokenSucceed(result.data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // On failure the view receives the message text from the response.
                        getView().getUploadTokenFailed(msg);
                    }
                });
    }

    @Override
    public void checkSensitiveWord(String title, String desc) {
        // This request is bound to the DESTROY event but, unlike getUploadToken, is not passed
        // through ThreadTransformer.
        mVideoUploadProvider.checkSensitiveWord(title, desc)
                .compose(getView().<Result<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ToastObserver<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {
                        super.onSuccess(result);
                        // The flag tells the view whether sensitive words were found: a successful
                        // check reports false and a failed request reports true.
                        mView.checkSensitiveWord(false);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        mView.checkSensitiveWord(true);
                    }
                });
    }
}
