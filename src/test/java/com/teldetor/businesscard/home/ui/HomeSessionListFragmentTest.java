package com.teldetor.businesscard.home.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.im.ui.ChatP2P;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * I1: see my chat sessions (Home tab 1): a message from a contact shows as an unread session, and
 * tapping it opens the chat and clears the unread count.
 */
public class HomeSessionListFragmentTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        // signed in once Login moves on to Home (a state left by an earlier test does not count)
        logIn("13800000001");
        assertTrue(UserUtil.isLogin());
    }

    @Test
    public void aReceivedMessageShowsAsUnreadSessionAndOpensTheChat() throws Exception {
        final String peer = Store.userByName("13800000002").id;
        NimServer.deliverText(peer, peer, SessionTypeEnum.P2P, "明天见个面？");

        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("extra_position", 1)).setup().get();
        final ListView list = (ListView) home.findViewById(R.id.session_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // the forwarding station IMAuth keeps, and the contact's message
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof RecentContact && peer.equals(((RecentContact) item).getContactId())) {
                row = i;
                assertEquals(1, ((RecentContact) item).getUnreadCount());
                assertEquals("明天见个面？", ((RecentContact) item).getContent());
            }
        }
        assertTrue(row >= list.getHeaderViewsCount());

        tapRow(list, row);
        Intent next = shadowOf(home).getNextStartedActivity();
        while (!ChatP2P.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(peer, next.getStringExtra("account"));
        assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount());
    }
}
