/*
 * Both tests schedule one live, open PushLiveList for GROUP_ID with a null follower extra, and
 * wait until its adapter holds that single live. The first test checks a row's time text, enters
 * delete mode through 直播管理 and then 删除, picks the row and confirms. It then expects the adapter
 * and the backend list to be empty and the manage bar back. The second test picks a row and
 * cancels, then checks that the next delete mode starts with nothing picked. draw() measures and
 * lays out the RecyclerView at a fixed size, so its rows exist as children before getChildAt reads
 * them.
 */
package com.teldetor.businesscard.live.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.util.DateUtil;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.adapter.LiveListAdapter;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * L21, L10, G38: a group's live list (PushLiveList, as the group's live module opens it) draws the
 * group's lives; its 直播管理 → 删除 picks one and deletes it.
 */
public class PushLiveListTest extends LiveTest {

    @Test
    public void listsTheGroupsLiveThenDeletesItInManageMode() throws Exception {
        logInWithGroup();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        int live = scheduleLive(tomorrow).getIntExtra("extra_id", 0);
        PushLiveList screen = Robolectric.buildActivity(PushLiveList.class,
                new Intent(RuntimeEnvironment.getApplication(), PushLiveList.class)
                        .putExtra("circleId", GROUP_ID)
                        .putExtra("extra_follower", (String) null)).setup().get();
        final RecyclerView rows = screen.findViewById(com.teldetor.library.zm.R.id.layout_recycler);
        final LiveListAdapter adapter = (LiveListAdapter) rows.getAdapter();
        // An exact count of 1 assumes the group has no other lives listed, as the last test's
        // comment also relies on.
        await(() -> adapter.getData().size() == 1);
        LiveBean listed = adapter.getData().get(0);
        assertEquals(live, listed.id);
        // Rows are only created once the list is laid out. Without draw, getChildAt(0) would
        // return null.
        draw(rows);
        assertEquals(DateUtil.formatLongToDate(listed.time),
                ((TextView) rows.getChildAt(0).findViewById(R.id.time)).getText().toString());

        // the manager's 直播管理 → 删除 swaps the manage bar for the delete bar
        tap(screen.findViewById(R.id.tv_live_manage));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        assertEquals(View.GONE, screen.findViewById(R.id.layout_live_manage).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lay_del).getVisibility());
        // The list is laid out again so rows rebind in delete mode and show their round checkbox.
        draw(rows);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.checkbox_round_btn).getVisibility());
        tap(rows.getChildAt(0));
        TextView delete = screen.findViewById(R.id.tv_del);
        // The delete label counts the picked rows: one tap on the only row gives 删除(1).
        assertEquals("删除(1)", delete.getText().toString());
        tap(delete);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right));

        // The wait needs both conditions, because a finished delete must also leave delete mode
        // and bring the manage bar back.
        await(() -> adapter.getData().isEmpty()
                && screen.findViewById(R.id.layout_live_manage).getVisibility() == View.VISIBLE);
        assertTrue(groupLives().isEmpty());
    }

    @Test
    public void aCancelledPickIsGoneWhenDeletingAgain() throws Exception {
        logInWithGroup();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        scheduleLive(tomorrow);
        PushLiveList screen = Robolectric.buildActivity(PushLiveList.class,
                new Intent(RuntimeEnvironment.getApplication(), PushLiveList.class)
                        .putExtra("circleId", GROUP_ID)
                        .putExtra("extra_follower", (String) null)).setup().get();
        final RecyclerView rows = screen.findViewById(com.teldetor.library.zm.R.id.layout_recycler);
        final LiveListAdapter adapter = (LiveListAdapter) rows.getAdapter();
        await(() -> adapter.getData().size() == 1);
        TextView delete = screen.findViewById(R.id.tv_del);

        // 删除, pick the live, 取消
        tap(screen.findViewById(R.id.tv_live_manage));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        draw(rows);
        tap(rows.getChildAt(0));
        assertEquals("删除(1)", delete.getText().toString());
        // Cancel leaves delete mode, and the checks below show it also clears the pick.
        tap(screen.findViewById(R.id.tv_cancel));

        // 删除 again starts with nothing picked
        tap(screen.findViewById(R.id.tv_live_manage));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        draw(rows);
        assertFalse(rows.getChildAt(0).findViewById(R.id.checkbox_round_btn).isSelected());
        // Both the checkbox state and the 删除(0) label show that the earlier pick did not carry
        // over.
        assertEquals("删除(0)", delete.getText().toString());

        // and the live goes, as the group had none before
        tap(rows.getChildAt(0));
        tap(delete);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right));
        await(() -> adapter.getData().isEmpty());
    }

    /**
     * Exact specs of 1080 by 1920, then layout at the same bounds, give the RecyclerView a fixed
     * window in which to create and bind rows. It is called again after each mode change so rows
     * reflect the new state.
     */
    private static void draw(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
    }
}
