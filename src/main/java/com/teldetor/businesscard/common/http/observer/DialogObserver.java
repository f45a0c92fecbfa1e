/*
 * ToastObserver that also shows a loading dialog on the given view, by attaching a DialogEvent.
 */
package com.teldetor.businesscard.common.http.observer;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.businesscard.base.view.BaseView;

public class DialogObserver<T extends Result> extends ToastObserver<T> {

    public DialogObserver(BaseView baseView) {
        // A null message is passed on to showProgress as is.
        this(baseView, null);
    }

    public DialogObserver(BaseView baseView, String loadingMessage) {
        addEvent(new DialogEvent<T>(baseView, loadingMessage));
    }
}
