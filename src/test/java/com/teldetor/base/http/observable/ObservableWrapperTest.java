package com.teldetor.base.http.observable;

import android.os.Bundle;
import android.os.Looper;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observable;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Every screen's requests go through bind: an answer must not reach a screen that has ended. */
@RunWith(RobolectricTestRunner.class)
public class ObservableWrapperTest {

    public static class Screen extends RxAppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void anAnswerOnItsWayWhenTheScreenEndsIsNotDelivered() throws Exception {
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        AtomicBoolean delivered = new AtomicBoolean();
        new ObservableWrapper<>(Observable.just(1)).bind(screen.get()).subscribe(x -> delivered.set(true));
        // the answer is in and waits for the main thread, which first ends the screen
        Thread.sleep(500);
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(delivered.get());
    }
}
