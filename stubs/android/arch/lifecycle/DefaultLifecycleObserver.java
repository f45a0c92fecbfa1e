// Stand-in for android.arch.lifecycle.DefaultLifecycleObserver of android.arch.lifecycle:common-java8
// (not served at 1.0.0 or 1.1.1).
package android.arch.lifecycle;

import android.support.annotation.NonNull;

/**
 * Lifecycle callbacks with empty defaults. It extends the package-private FullLifecycleObserver of
 * common 1.1.1, so LifecycleRegistry calls each method as the owner moves through its states.
 */
@SuppressWarnings("unused")
public interface DefaultLifecycleObserver extends FullLifecycleObserver {

    @Override
    default void onCreate(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onStart(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onResume(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onPause(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onStop(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onDestroy(@NonNull LifecycleOwner owner) {
    }
}
