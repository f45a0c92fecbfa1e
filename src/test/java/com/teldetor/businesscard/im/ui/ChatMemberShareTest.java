/*
 * Drives sharing a card into a chat end to end. The test logs in, opens li's card page from the
 * intent the login activity started, and goes through the action bar menu, the share item and the
 * "掌门好友" dialog entry. It then follows the resulting intent into ChatMember and picks the row that
 * shows wang's display name, then confirms. Last, it reads wang's P2P history through MsgService
 * and checks that the newest message is a custom one carrying li's id. The @Before seeds the
 * recent chat the picker lists, and the @After drains the main looper.
 */
package com.teldetor.businesscard.im.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.NimUserInfoImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.contacts.ui.PeopleCollectionCodeTest;
import com.teldetor.businesscard.im.attach.ContentAttachment;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * I6: share app content into a chat: a card's share sheet, 掌门好友, pick a recent chat in
 * ChatMember: the card goes there as a custom message.
 */
public class ChatMemberShareTest extends AppTest {

    /**
     * Kept so the card page can be started from it and its started intent read back through the
     * shadow.
     */
    private LoginActivity login;
    private Store.User wang;

    @Before
    public void logInWithAChatFromWang() throws Exception {
        login = logIn("13800000001");
        wang = Store.userByName("13800000003");
        // The profile gives wang's chat row its display name, and the delivered text creates the
        // recent chat with wang; without it the picker would not reach the one row the test waits
        // for.
        NimServer.putUser(new NimUserInfoImpl(wang.id, "王芳", "", null));
        NimServer.deliverText(wang.id, wang.id, SessionTypeEnum.P2P, "在吗");
    }

    @After
    public void idle() {
        // Runs whatever is still queued on the main looper before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCardSharedToAChatArrivesThere() throws Exception {
        final Store.User li = Store.userByName("13800000002");
        // intoCardDetail only starts the activity on login; the test then builds
        // CardDetailsActivity itself from that started intent.
        CardDetailsActivity.intoCardDetail(login, li.id, null);
        final CardDetailsActivity card = Robolectric.buildActivity(CardDetailsActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        final TextView name = (TextView) card.findViewById(R.id.tv_name);
        // The name shows only once the card's data has arrived, so the menu below acts on a loaded
        // card.
        await(() -> "李华".equals(name.getText().toString()));
        tap(rightButton(card));
        // Items are found by their text: first the share string inside the popup's content view,
        // then the entry in the dialog that the share item opens.
        PeopleCollectionCodeTest.click(shadowOf(card.getApplication()).getLatestPopupWindow().getContentView(),
                card.getString(R.string.share));
        PeopleCollectionCodeTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "掌门好友");

        Intent intent = shadowOf(card).getNextStartedActivity();
        assertEquals(ChatMember.class.getName(), intent.getComponent().getClassName());
        final ChatMember members = Robolectric.buildActivity(ChatMember.class, intent).setup().get();
        final ListView list = (ListView) members.findViewById(R.id.list_view);
        await(() -> list.getAdapter().getCount() >= 1);
        // Each row view is built fresh from the adapter, and the last index whose text view reads
        // wang's display name is kept; if no row matches, row stays -1.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if ("王芳".equals(((TextView) view.findViewById(R.id.text)).getText().toString())) {
                row = i;
            }
        }
        tapRow(list, row);
        // The confirm dialog appears asynchronously after the row tap, so the test waits for its
        // right button before tapping it.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right));

        final List<List<IMMessage>> got = new ArrayList<>();
        // An empty message for wang's P2P session serves as the query anchor, with up to 20 older
        // messages; the callback stores the result list so the wait below can poll for it.
        NIMClient.getService(MsgService.class).queryMessageListEx(
                MessageBuilder.createEmptyMessage(wang.id, SessionTypeEnum.P2P, 0),
                QueryDirectionEnum.QUERY_OLD, 20, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        got.add(result);
                    }
                });
        await(() -> !got.isEmpty());
        // The last element of the returned list is taken as the message just shared.
        IMMessage shared = got.get(0).get(got.get(0).size() - 1);
        assertEquals(MsgTypeEnum.custom, shared.getMsgType());
        ContentAttachment attachment = (ContentAttachment) shared.getAttachment();
        assertEquals(li.id, attachment.getId());
        // The shared attachment is expected to carry li's id and content type 11.
        assertEquals(11, attachment.getContentType());
    }

    /**
     * The action bar's right button as shown: the card page replaces the bar's first one (which
     * stays, hidden, and which findViewById still finds) with its menu button.
     */
    private static View rightButton(CardDetailsActivity card) {
        return ((CommonActionBar) card.findViewById(R.id.action_bar)).getButton(R.id.right_button);
    }
}
