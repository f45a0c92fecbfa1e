/*
 * Loads and saves a plan's reminder setting through the injected provider and reports each outcome
 * to the attached view. Both requests deliver their callbacks on the Android main thread. On
 * failure, both show the server message as a toast and still notify the view with an empty result
 * (null or false), so the view hears back once per request either way.
 */
package com.teldetor.businesscard.signin.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.signin.bean.RemindBean;
import com.teldetor.businesscard.signin.presenter.RemindPresenter;
import com.teldetor.businesscard.signin.provider.RemindProvider;
import com.teldetor.businesscard.signin.view.RemindView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RemindPresenterImpl extends BasePresenterImpl<RemindView> implements
        RemindPresenter {
    /**
     * Supplied by the constructor; every request in this presenter goes through it.
     */
    RemindProvider provider;
    public RemindPresenterImpl(RemindProvider provider) {
        this.provider = provider;
    }
    @Override
    public void getRemindTime(String planId) {
        // Callbacks are moved to the main thread because they call into the view.
        provider.getRemindTime(planId)
                .bind(mView)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<Result<RemindBean>>() {
                    @Override
                    public void onSuccess(Result<RemindBean> result) {
                        super.onSuccess(result);
                        // The view may be gone by the time the response arrives, so each callback
                        // checks it before use.
                        if (mView!=null){
                            mView.remindResult(result.data);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        ToastUtil.showMessage(message);
                        if (mView!=null){
                            mView.remindResult(null);
                        }
                    }
                });
    }

    @Override
    public void setRemindTime(int isOpen, String planId, long time) {
        provider.setRemindTime(isOpen, planId, time)
                .bind(mView)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        super.onSuccess(result);
                        if (mView!=null){
                            // A response that reaches onSuccess counts as saved only when its code
                            // is 0; any other code reports false to the view.
                            mView.setRemindTime(result.code==0);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        ToastUtil.showMessage(message);
                        if (mView!=null){
                            mView.setRemindTime(false);
                        }
                    }
                });
    }

}
