package com.teldetor.base.net;

/**
 * Outcome of a request sent through NetAsynTask, delivered on the main thread: onComplete first,
 * then onGetSucc (answer read), onGetFaild (bad answer or server failure) or onGetError (network
 * error). Subclasses override the steps they need.
 */
public abstract class NetCallback {

    public void onGetSucc() {
    }

    public void onGetFaild() {
    }

    public void onGetError() {
    }

    public void onComplete() {
    }
}
