/*
 * Declares a single callback that receives a count, a total and a key.
 */
package com.teldetor.businesscard.live.doc.utils;

public interface ServiceConnectionCallBack {

    void onRunning(int count, int sum, String key);

}
