/*
 * Checks a manager's long-press delete of a scheduled live. The test schedules a live, reads the
 * group's lives and profile, and calls OnLiveLongClickListener directly for position 0, hosted by
 * a bare LiveDetailActivity. It then picks 删除 from the menu, confirms with the dialog's left
 * button, waits for the success toast and expects the group's list to be empty.
 */
package com.teldetor.businesscard.live.main.ui.listener;

import android.app.Dialog;
import android.view.View;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * L10: a manager deletes a scheduled live from the long-press menu of a live list.
 */
public class OnLiveLongClickListenerTest extends LiveTest {

    @Before
    public void setUp() throws Exception {
        logInWithGroup();
    }

    @Test
    public void deleteRemovesTheLiveFromTheList() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        scheduleLive(tomorrow);
        List<LiveBean> lives = groupLives();
        GroupProfileBean group = new GroupDaoImpl().findGroupById(GROUP_ID);
        // The player page of the group's live hosts the list's manage menu.
        LiveDetailActivity host = Robolectric.buildActivity(LiveDetailActivity.class)
                .setup().get();

        // Position 0 is the live scheduled above. The adapter view and the item view are passed as
        // null.
        new OnLiveLongClickListener(host, group, lives, 0, null)
                .onItemLongClick(null, null, 0);
        click(ShadowDialog.getLatestDialog(), "删除");
        // In this confirmation dialog, the left button confirms the delete.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_left));

        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(groupLives().isEmpty());
    }

    private static void click(Dialog dialog, String text) {
        // The menu row is found by its text in the dialog's decor view.
        View item = find(dialog.getWindow().getDecorView(), text);
        tap(item);
    }
}
