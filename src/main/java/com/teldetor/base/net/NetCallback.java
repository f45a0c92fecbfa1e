package com.teldetor.base.net;

import com.teldetor.base.request.BaseRequest;

/**
 * Outcome of a request sent through NetAsynTask, delivered on the main thread: onComplete first,
 * then onGetSucc (answer read), onGetFaild (bad answer or server failure) or onGetError (network
 * error). Subclasses override the steps they need.
 */
public abstract class NetCallback {

    private BaseRequest<?> mReq;

    /**
     * The request whose answer this callback reports; set before the request is sent.
     */
    public void setReq(BaseRequest<?> req) {
        mReq = req;
    }

    public BaseRequest<?> getReq() {
        return mReq;
    }

    public void onGetSucc() {
    }

    public void onGetFaild() {
    }

    public void onGetError() {
    }

    public void onComplete() {
    }
}
