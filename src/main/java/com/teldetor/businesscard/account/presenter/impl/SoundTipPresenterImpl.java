/*
 * Sends the requested sound-tip mode through SoundTipProvider and reports the outcome to the
 * attached SoundTipView. The request is bound to the view and watched by a DialogObserver. The
 * observer's own success or failure handling runs first; the view is then told true or false,
 * together with the mode that was asked for.
 */
package com.teldetor.businesscard.account.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.account.pcenter.provider.SoundTipProvider;
import com.teldetor.businesscard.account.pcenter.provider.impl.SoundTipProviderImpl;
import com.teldetor.businesscard.account.view.SoundTipView;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.http.observer.DialogObserver;

/**
 * 收款声音提醒开关
 */
public class SoundTipPresenterImpl extends BasePresenterImpl<SoundTipView> {

    private SoundTipProvider mSoundTipProvider;

    public SoundTipPresenterImpl() {
        mSoundTipProvider = new SoundTipProviderImpl();
    }

    /**
     * 设置声音提醒开关，结果通过 SoundTipView.soundTip 返回
     *
     * @param mode 要设置的状态，原样提交给服务器并回传给视图
     */
    public void getSoundTipSwitch(final int mode) {
        // bind(getView()) ties the request to the current view; the mode reported back is the
        // requested one, not a value read from the response.
        mSoundTipProvider.getSoundTipSwitch(mode).bind(getView())
                .subscribe(new DialogObserver<Result>(getView()) {
                    @Override
                    public void onSuccess(Result result) {
                        super.onSuccess(result);
                        // The view may have detached while the request ran, so each callback
                        // checks for null before reporting.
                        if (getView() != null) {
                            getView().soundTip(true, mode);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        if (getView() != null) {
                            getView().soundTip(false, mode);
                        }
                    }
                });
    }
}
