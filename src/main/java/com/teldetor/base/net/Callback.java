/*
 * Generic result callback: a value on success, or an error code and message.
 */
package com.teldetor.base.net;

public interface Callback<T> {

    void onSuccess(T t);

    void onError(int code, String msg);
}
