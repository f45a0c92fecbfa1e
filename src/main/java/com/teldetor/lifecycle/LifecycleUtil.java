/*
 * Builds an AutoDispose converter tied to the given lifecycle owner, which disposes the
 * subscription when the owner reaches ON_DESTROY; the type parameter lets one call fit any stream
 * element type.
 */
package com.teldetor.lifecycle;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public class LifecycleUtil {

    public static <T> AutoDisposeConverter<T> create(LifecycleOwner provider) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(provider,
                Lifecycle.Event.ON_DESTROY));
    }

}
