package com.teldetor.businesscard.live.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * L19: a scheduled live's page (LivePreviewDetail, as the list and IM open it); its manager
 * deletes it from the page's menu.
 */
public class LivePreviewDetailTest extends LiveTest {

    private LivePreviewDetail preview;

    @Before
    public void setUp() throws Exception {
        logInWithGroup();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Intent open = scheduleLive(tomorrow);
        bindDocService();
        preview = Robolectric.buildActivity(LivePreviewDetail.class, open).setup().get();
        final View loading = preview.findViewById(R.id.layout_loading);
        await(() -> loading.getVisibility() != View.VISIBLE);
    }

    @Test
    public void managerDeletesTheLiveFromItsPage() throws Exception {
        assertEquals(1, groupLives().size());
        preview.findViewById(R.id.right_button).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(1003).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right).performClick();

        await(preview::isFinishing);
        assertTrue(groupLives().isEmpty());
    }
}
