/*
 * Requests the sign-in dates for a circle and plan and hands them to the view as a calendar
 * refresh. An optional CalendarSignBean carried in the result's extras map is passed on as well.
 * On failure the message is shown as a toast and both view methods receive null, so the calendar
 * and its extra info are cleared together.
 */
package com.teldetor.businesscard.signin.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.signin.bean.CalendarSignBean;
import com.teldetor.businesscard.signin.bean.SignInDateBean;
import com.teldetor.businesscard.signin.presenter.SignInDatePresenter;
import com.teldetor.businesscard.signin.provider.SignInDateProvider;
import com.teldetor.businesscard.signin.view.SignInDateView;

import java.util.List;

public class SignInDatePresenterImpl extends BasePresenterImpl<SignInDateView> implements
        SignInDatePresenter {
    SignInDateProvider dateProvider;
    public SignInDatePresenterImpl(SignInDateProvider dateProvider){
        this.dateProvider = dateProvider;
    }

    @Override
    public void getSignInData(String circleId, String planId, int isManager) {
        dateProvider.getSignInDate(circleId,planId,isManager)
                .bind(mView)
                .subscribe(new ResponseObserver<Result<List<SignInDateBean>>>() {
                    @Override
                    public void onSuccess(Result<List<SignInDateBean>> result) {
                        super.onSuccess(result);
                        // The extra is read under the fixed key "key_extras". It reaches the view
                        // only if it is a CalendarSignBean, so a missing entry or another type is
                        // dropped without notice while the dates are still delivered.
                        Object bean = result.extras.get("key_extras");
                        if (mView!=null){
                            // The dates are passed on whether or not an extra came with them.
                            mView.refreshDateCalendar(result.data);
                        }
                        if (mView!=null && bean!=null && bean instanceof CalendarSignBean){
                          mView.signInExtras((CalendarSignBean)bean);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        ToastUtil.showMessage(message);
                        if (mView!=null){
                            mView.refreshDateCalendar(null);
                            mView.signInExtras(null);
                        }
                    }
                });
    }

}
