/*
 * Caches trial time rules for the whole process behind a lazily created single instance. The first
 * request shows a non-cancellable loading dialog and fetches the rules through a thread
 * transformer, bound to the activity's destroy event. It stores the result and passes it to the
 * callback when the request finishes. Later calls hand the cached result straight to the callback.
 */
package com.teldetor.businesscard.live.utils;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.http.transformer.ThreadTransformer;
import com.teldetor.businesscard.live.bean.TrialTimeRuleBean;
import com.teldetor.businesscard.live.provider.TrialProvider;
import com.teldetor.businesscard.live.provider.impl.TrialProviderImpl;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

public final class TrialHelper {

    private static TrialHelper sInstance;

    /**
     * Stays null until a fetch succeeds, so after a failure the next call fetches again.
     */
    private Result<List<TrialTimeRuleBean>> mTrialTimes;
    private TrialProvider mTrialProvider;
    private LoadingDialog mLoading;

    private TrialHelper() {

    }

    public static TrialHelper getInstance() {
        // The lock is taken only when the instance is null.
        if (sInstance == null) {
            synchronized (TrialHelper.class) {
                sInstance = new TrialHelper();
            }
        }
        return sInstance;
    }

    public void getTrialTimeRules(final RxAppCompatActivity activity, final ResponseObserver<Result<List<TrialTimeRuleBean>>> callback) {
        if(mTrialTimes == null) {
            mLoading = new LoadingDialog(activity).setMessage("请稍后...");
            mLoading.setCancelable(false);
            mLoading.show();

            if(mTrialProvider == null) {
                mTrialProvider = new TrialProviderImpl();
            }
            mTrialProvider.getTrialTimeRule()
                    .compose(new ThreadTransformer<Result<List<TrialTimeRuleBean>>>())
                    .compose(activity.<Result<List<TrialTimeRuleBean>>>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ResponseObserver<Result<List<TrialTimeRuleBean>>>() {
                        @Override
                        public void onSuccess(Result<List<TrialTimeRuleBean>> result) {
                            mTrialTimes = result;
                        }
                        @Override
                        public void onFinish() {
                            mLoading.dismiss();
                            // Runs from onFinish, so if onSuccess was not called first, the
                            // callback receives null; it is never given a failure.
                            callback.onSuccess(mTrialTimes);
                        }
                    });
        } else {
            // On the cached path no dialog is shown and the callback runs synchronously.
            callback.onSuccess(mTrialTimes);
        }
    }
}
