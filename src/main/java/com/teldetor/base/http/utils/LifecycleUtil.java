/*
 * Builds RxLifecycle transformers that end an Observable when a given activity or fragment
 * lifecycle event fires, by checking which RxLifecycle base component the passed object is. The
 * one-argument form binds to destruction and tries the activity types before the fragment types.
 */
package com.teldetor.base.http.utils;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.RxActivity;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxAppCompatDialogFragment;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import io.reactivex.ObservableTransformer;

/**
 * Lifecycle 工具类
 *
 */

@SuppressWarnings("unchecked")
public class LifecycleUtil {

    public static <T> ObservableTransformer<T, T> create(Object lifecycle) {
        // An object that is neither a supported activity nor a supported fragment gets null from
        // both attempts, so callers must check for null before composing.
        ObservableTransformer<T, T> transformer = create(lifecycle, ActivityEvent.DESTROY);
        if (transformer == null) {
            transformer = create(lifecycle, FragmentEvent.DESTROY);
        }
        return transformer;
    }

    public static <T> ObservableTransformer<T, T> create(Object lifecycle, ActivityEvent event) {
        // Only the three RxLifecycle activity bases are recognised; any other object, including
        // null, yields null.
        if (lifecycle instanceof RxActivity) {
            return ((RxActivity) lifecycle).bindUntilEvent(event);
        } else if (lifecycle instanceof RxFragmentActivity) {
            return ((RxFragmentActivity) lifecycle).bindUntilEvent(event);
        } else if (lifecycle instanceof RxAppCompatActivity) {
            return ((RxAppCompatActivity) lifecycle).bindUntilEvent(event);
        }
        return null;
    }

    public static <T> ObservableTransformer<T, T> create(Object lifecycle, FragmentEvent event) {
        // Same pattern for the three fragment bases; null or any other type yields null.
        if (lifecycle instanceof RxFragment) {
            return ((RxFragment) lifecycle).bindUntilEvent(event);
        } else if (lifecycle instanceof RxDialogFragment) {
            return ((RxDialogFragment) lifecycle).bindUntilEvent(event);
        } else if (lifecycle instanceof RxAppCompatDialogFragment) {
            return ((RxAppCompatDialogFragment) lifecycle).bindUntilEvent(event);
        }
        return null;
    }
}
