package com.teldetor.businesscard.live.main.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public class LivePlayProbeTest extends LiveTest {
    @Test
    public void probe() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        logInWithGroup();
        LiveBean live = liveOf(startVideoLive());
        Context context = RuntimeEnvironment.getApplication();
        LiveDetailActivity.start(context, GROUP_ID, live.id, null, null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class, open).setup().get();
        for (int i = 0; i < 100; i++) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(50); }
        System.out.println("PROBE " + detail.getSupportFragmentManager().getFragments());
        System.out.println("PROBE next " + shadowOf(detail).peekNextStartedActivity());
        dump(detail.getWindow().getDecorView(), "");
    }
    static void dump(android.view.View v, String ind) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("PROBE " + ind + v.getClass().getSimpleName() + " " + id + t);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }
}
