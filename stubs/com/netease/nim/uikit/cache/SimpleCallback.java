// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.cache.SimpleCallback): the result of a cache fetch.
package com.netease.nim.uikit.cache;

public interface SimpleCallback<T> {
    /** success is false when nothing was found; result is then null. */
    void onResult(boolean success, T result);
}
