/*
 * Process-wide registry that maps a URL to a progress listener, held through weak references so
 * that registering does not keep the listener alive.
 */
package com.teldetor.base.http.utils;

import android.support.v4.util.ArrayMap;

import com.teldetor.base.http.listener.OnProgressListener;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 上传或下载进度监听管理器
 *
 */

public class ProgressManager {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that happen once.
     */
    private static class Singleton {
        private static final ProgressManager INSTANCE = new ProgressManager();
    }

    private Map<String, WeakReference<OnProgressListener>> mListeners;

    private ProgressManager() {
        mListeners = new ArrayMap<>(5);
    }

    public static ProgressManager getInstance() {
        return Singleton.INSTANCE;
    }

    public void add(String url, OnProgressListener listener) {
        mListeners.put(getKey(url), new WeakReference<>(listener));
    }

    public OnProgressListener get(String url) {
        WeakReference<OnProgressListener> weakReference = mListeners.get(getKey(url));
        // Null both when nothing is registered and when the listener was garbage collected; a
        // collected entry stays in the map until remove or clear.
        return weakReference == null ? null : weakReference.get();
    }

    public void remove(String url) {
        mListeners.remove(getKey(url));
    }

    public void clear() {
        mListeners.clear();
    }

    private String getKey(String url) {
        return url;
    }
}
