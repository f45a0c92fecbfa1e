/*
 * Adapts a ResponseObserver to a DataLoader listener, passing on the result's data on success and
 * the code and message on failure; with a null listener, both are ignored. The raw listener type
 * leaves the data type unchecked.
 */
package com.teldetor.businesscard.templates.modules.loader;

import com.teldetor.http.observer.ResponseObserver;
import com.teldetor.http.result.Result;

public class LoaderObserver<T extends Result> extends ResponseObserver<T> {

    private DataLoader.OnLoadListener mOnLoadListener;

    public LoaderObserver(DataLoader.OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    @Override
    public void onSuccess(T result) {
        if (mOnLoadListener != null) {
            mOnLoadListener.onSuccess(result.getData());
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (mOnLoadListener != null) {
            mOnLoadListener.onFailure(code, message);
        }
    }
}
