package com.teldetor.businesscard.leaving.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.LeavingApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P7: leave a message for a group from its messages tab (as the live detail screens add it): the
 * first message brings the account's QR code, a later one the notice that replies come through
 * the account; my messages are listed for me while they wait for screening.
 */
public class GroupLeavingFragmentTest extends AppTest {

    private static final String GROUP = "900001";

    private GroupLeavingFragment mTab;

    @Before
    public void openTab() throws Exception {
        logIn("13800000001");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        mTab = GroupLeavingFragment.newInstance(GROUP);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mTab).commitNow();
        // no message yet: the empty state with its own input
        await(() -> mTab.mLayoutEmpty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void messagesAreSentAndListedForTheirWriter() throws Exception {
        mTab.mEtContentEmpty.setText("请问下次活动什么时候？");
        tap(mTab.mTvCommitEmpty);
        await(() -> LeavingApi.messagesOf(GROUP).size() == 1);
        // my first message: the account's QR code, to follow it for replies
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.image_qr) != null);
        assertEquals(0, mTab.mEtContentEmpty.length());

        mTab.requestData();
        final RecyclerView list = mTab.mRecyclerView;
        await(() -> list.getAdapter().getItemCount() > 0 && mTab.mLayoutEmpty.getVisibility() == View.GONE);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.tv_content);
        assertEquals("请问下次活动什么时候？", first.getText().toString());

        // a later message from the list's input bar
        mTab.mEtContentInList.setText("谢谢");
        assertTrue(mTab.mTvCommitInList.isSelected());
        tap(mTab.mTvCommitInList);
        await(() -> LeavingApi.messagesOf(GROUP).size() == 2);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog()
                .findViewById(R.id.confirm_dialog_title) != null
                && "掌门号回复将通过掌门公众号发送给您".contentEquals(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.confirm_dialog_title)).getText()));
    }

    @Test
    public void pullToRefreshOfAGroupWithoutMessagesEnds() {
        mTab.mRefreshLayout.autoRefresh();
        assertTrue(mTab.mRefreshLayout.isRefreshing());
        awaitAnswers();
        assertEquals(View.VISIBLE, mTab.mLayoutEmpty.getVisibility());
        assertFalse(mTab.mRefreshLayout.isRefreshing());
    }

    @Test
    public void aMessageWithoutDateIsListed() throws Exception {
        // another writer, so that the other tests' first message stays the first of theirs
        UserUtil.logout();
        logIn("13800000002");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final GroupLeavingFragment tab = GroupLeavingFragment.newInstance("900002");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        await(() -> tab.mLayoutEmpty.getVisibility() == View.VISIBLE);
        tab.mEtContentEmpty.setText("请问下次活动什么时候？");
        tap(tab.mTvCommitEmpty);
        await(() -> LeavingApi.messagesOf("900002").size() == 1);
        // as the server sends a message whose date it lacks
        LeavingApi.messagesOf("900002").get(0).remove("createDate");

        tab.requestData();
        awaitAnswers();
        assertTrue(tab.mRecyclerView.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, tab.mLayoutEmpty.getVisibility());
    }

    @Test
    public void blankMessageIsNotSent() {
        mTab.mEtContentEmpty.setText("   ");
        tap(mTab.mTvCommitEmpty);
        assertEquals("留言内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, LeavingApi.messagesOf(GROUP).size());
    }
}
