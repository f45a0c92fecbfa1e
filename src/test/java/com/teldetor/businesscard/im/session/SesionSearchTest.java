/*
 * Drives the conversation search screen against a fake IM backend. Setup logs in, gives two
 * contacts display names and delivers one text from each, so two recent one-to-one sessions exist.
 * It then opens the search screen and advances the main looper past the screen's delayed read of
 * recent chats. Each test types keywords into the search field and presses search through the
 * private search helper. It then checks either the single matching row and the chat that row
 * opens, or the no-result panel.
 */
package com.teldetor.businesscard.im.session;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.NimUserInfoImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.teldetor.businesscard.im.ui.ChatP2P;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * I8: search my conversations by name (SesionSearch, from the session tab's search button).
 */
public class SesionSearchTest extends AppTest {

    /**
     * Kept as a field because the first test checks the opened chat's "account" extra against this
     * user's id.
     */
    private Store.User wang;
    private SesionSearch search;

    @Before
    public void twoConversations() throws Exception {
        logIn("13800000001");
        wang = Store.userByName("13800000003");
        Store.User li = Store.userByName("13800000002");
        NimServer.putUser(new NimUserInfoImpl(wang.id, "王芳", "", null));
        NimServer.putUser(new NimUserInfoImpl(li.id, "李华", "", null));
        // Passing the sender's own id as the session id makes each contact a separate P2P session,
        // so the search has two chats to tell apart.
        NimServer.deliverText(wang.id, wang.id, SessionTypeEnum.P2P, "在吗");
        NimServer.deliverText(li.id, li.id, SessionTypeEnum.P2P, "明天见");
        // setup() drives the activity through create, start and resume, so its views and delayed
        // loading are in place before the looper is advanced.
        search = Robolectric.buildActivity(SesionSearch.class).setup().get();
        // the recent chats are read a moment after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    @Test
    public void aNameFindsItsChatWhichThenOpens() throws Exception {
        // Searching for the first contact's first character is expected to match that chat and not
        // the other one.
        final ListView list = (ListView) search.findViewById(R.id.list);
        // searched again until the recent chats have been read
        await(() -> {
            search("王");
            return list.getVisibility() == View.VISIBLE;
        });
        // Header and footer views are subtracted so only result rows are counted; exactly one row
        // must match.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The first result row sits right after the header views, so its adapter position equals
        // the header count.
        int row = list.getHeaderViewsCount();
        tapRow(list, row);
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(ChatP2P.class.getName(), chat.getComponent().getClassName());
        assertEquals(wang.id, chat.getStringExtra("account"));
    }

    @Test
    public void aNameOfNoChatShowsNoResult() throws Exception {
        final ListView list = (ListView) search.findViewById(R.id.list);
        // A successful search for the other contact first proves the recent chats are loaded, so
        // the later empty result comes only from the keyword matching nothing.
        await(() -> {
            search("李");
            return list.getVisibility() == View.VISIBLE;
        });
        search("张");
        assertEquals(View.VISIBLE, search.findViewById(R.id.mLayoutNoResult).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.list).getVisibility());
    }

    /**
     * Fires IME_ACTION_SEARCH on the field itself, which runs the field's editor-action handling
     * as a keyboard search key would; the field's id comes from the library module's R.
     */
    private void search(String keywords) {
        EditText edit = (EditText) search.findViewById(com.teldetor.library.zm.R.id.edit);
        edit.setText(keywords);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
