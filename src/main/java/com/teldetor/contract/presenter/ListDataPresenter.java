/*
 * Base presenter for paged lists. It owns the items collected so far and a PageRecorder, and its
 * inner ListDataObserver merges each response into them. A refresh response replaces the list and
 * a load-more response appends to it. The outcome reaches the bound view as success, empty, no
 * more data or failure. Subclasses create one observer per request, passing the refresh flag, and
 * may override its handle methods.
 */
package com.teldetor.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.contract.ListDataContract;
import com.teldetor.http.observer.ResponseObserver;
import com.teldetor.http.result.Result;
import com.teldetor.utils.PageRecorder;
import com.teldetor.utils.basic.ListUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ListDataPresenter<T, V extends ListDataContract.View<T>>
        extends BasePresenter<V> {

    private List<T> mData = new ArrayList<>();
    private PageRecorder mPageRecorder = new PageRecorder();

    public ListDataPresenter(LifecycleOwner owner) {
        super(owner);
    }

    public List<T> getData() {
        // Returns the live list rather than a copy, so later clears and appends made here show
        // through it.
        return mData;
    }

    public PageRecorder getPage() {
        return mPageRecorder;
    }

    public class ListDataObserver extends ResponseObserver<Result<List<T>>> {

        private boolean mRefresh;

        public ListDataObserver(boolean refresh) {
            mRefresh = refresh;
        }

        @Override
        public void onSuccess(Result<List<T>> result) {
            // The list is cleared before the data check, so a refresh that returns no data also
            // leaves the list empty.
            if (mRefresh) {
                mData.clear();
            }
            if (result.hasData()) {
                mData.addAll(result.getData());
                // changeNo is called only when data arrived, so an empty load-more does not reach
                // it.
                mPageRecorder.changeNo(mRefresh);
                handleSuccess(mData);
            } else {
                if (mRefresh) {
                    getView().onDataEmpty();
                } else {
                    getView().onNoMoreData();
                }
            }
        }

        @Override
        public void onFailure(int code, String message) {
            // The view's full failure state is used only when a refresh fails and no items are
            // held. For example, a refresh that fails while 20 items are still shown only gets a
            // failure message, because a failed request never clears the list.
            if (mRefresh && ListUtil.isEmpty(mData)) {
                handleFailure(code, message);
            } else {
                handleFailureMessage(code, message);
            }
        }

        @Override
        public void onFinish() {
            getView().onFinish();
        }

        /**
         * Overridable hooks: by default each one forwards to the matching view callback. The
         * failure code is passed in, but the default view calls take only the message.
         */
        protected void handleSuccess(List<T> data) {
            getView().onSuccess(data, mRefresh);
        }

        protected void handleFailure(int code, String message) {
            getView().onFailure(message);
        }

        protected void handleFailureMessage(int code, String message) {
            getView().showFailureMessage(message);
        }
    }
}
