/*
 * Drives the card detail page through Robolectric against the in-process fake server. It covers
 * opening a card; collecting, befriending, liking, calling, messaging, reporting and sharing; and
 * the 更多 page's QR and link rows. Each test starts logged in as user 13800000001 through the
 * @Before method. open() then builds the intent that intoCardDetail started from the login
 * activity into a live CardDetailsActivity. Since the card loads asynchronously, tests wait for
 * the page's model id to match the owner before acting. Menu actions go through the action bar's
 * right button and its popup, and share targets are picked by their text in the latest dialog.
 */
package com.teldetor.businesscard.contacts.detail.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.account.pcenter.ui.MyCenterMPEWM;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMPEdit;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditGD;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.contacts.ui.PeopleCollectionCodeTest;
import com.teldetor.businesscard.im.ui.ChatP2P;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ContactsApi;
import server.PeopleApi;
import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * K9: view a person's card (CardDetailsActivity.intoCardDetail).
 * K10: act on it: collect, befriend, like, call, message, report.
 * K11: share a card.
 */
public class CardDetailsActivityTest extends AppTest {

    /**
     * Kept so open() can read the intent that intoCardDetail starts from it. It is reassigned when
     * a test logs in again as another user, because later opens must start from the new login
     * activity.
     */
    private LoginActivity login;

    @Before
    public void logIn() throws Exception {
        login = logIn("13800000001");
    }

    /** Lets ButterKnife take clicks again in the next test (it re-enables them on the looper). */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * intoCardDetail only starts an intent from the login activity. Building that intent with
     * setup() runs the page through create, start and resume, so the returned activity is on
     * screen and has sent its card request.
     */
    private CardDetailsActivity open(String mobile) {
        CardDetailsActivity.intoCardDetail(login, Store.userByName(mobile).id, null);
        return Robolectric.buildActivity(CardDetailsActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anotherPersonsCardShowsTheirProfile() throws Exception {
        final CardDetailsActivity card = open("13800000002");
        final TextView name = (TextView) card.findViewById(R.id.tv_name);
        // The profile comes from the server after setup returns, so the name is polled rather than
        // read at once.
        await(() -> "李华".equals(name.getText().toString()));
        assertEquals("华信科技", ((TextView) card.findViewById(R.id.tv_company_name)).getText().toString());
        assertEquals("销售总监", ((TextView) card.findViewById(R.id.tv_position)).getText().toString());
    }

    @Test
    public void aCardIsCollectedAndAFriendRequestSent() throws Exception {
        final CardDetailsActivity card = open("13800000003");
        final Store.User wang = Store.userByName("13800000003");
        final Store.User me = Store.userByName("13800000001");
        // Dropping the contact first makes the collect button show. The containsKey wait below
        // then proves that this tap added the contact, not an earlier test.
        ContactsApi.contacts(me).remove(wang.id);
        final TextView friend = (TextView) card.findViewById(R.id.tv_into_friend);
        // Acting before the model holds the card's id would send the collect for an empty card.
        await(() -> card.model.id != null && card.model.id.equals(wang.id));
        tap(card.findViewById(R.id.tv_collect));
        await(() -> ContactsApi.contacts(me).containsKey(wang.id));
        // The collect button hides once the server has accepted the collect.
        await(() -> card.findViewById(R.id.tv_collect).getVisibility() == View.GONE);

        tap(friend);
        await(() -> "已申请加好友".equals(friend.getText().toString()));
        // The server records the request under the target's id, with the requester's id in the
        // set.
        assertTrue(ContactsApi.EXCHANGES.get(wang.id).contains(me.id));
    }

    @Test
    public void theMenuLikesCallsAndReports() throws Exception {
        final Store.User li = Store.userByName("13800000002");
        // a like left by an earlier test in this JVM
        PeopleApi.DYNAMICS.removeIf(d -> d.optInt("type") == 4 && li.id.equals(d.optString("to")));
        final CardDetailsActivity card = open("13800000002");
        await(() -> li.id.equals(card.model.id));
        menuItem(card, "赞");
        await(() -> liked(li));
        // The like is checked both on the server (a type 4 dynamic aimed at the card's owner) and
        // in the page model's isZan flag.
        await(() -> "1".equals(card.model.isZan));

        menuItem(card, "打电话");
        // getNextStartedActivity consumes the intent, so each later check reads only the intent
        // its own menu item started.
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        menuItem(card, card.getString(R.string.content_report));
        Intent report = shadowOf(card).getNextStartedActivity();
        assertEquals(OutWeb.class.getName(), report.getComponent().getClassName());
    }

    @Test
    public void sendMessageOpensTheChat() throws Exception {
        final CardDetailsActivity card = open("13800000002");
        final Store.User li = Store.userByName("13800000002");
        await(() -> li.id.equals(card.model.id));
        tap(card.findViewById(R.id.tv_send_message));
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(ChatP2P.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void aPersonWhoLetsOnlyTheirContactsChatCannotBeMessaged() throws Exception {
        final Store.User wang = Store.userByName("13800000003");
        // Changes the fake server's chat privacy for this user. The finally block puts 1 back, so
        // later tests in the same JVM do not inherit the blocked setting.
        wang.privacy.put("chat", 3);
        try {
            final CardDetailsActivity card = open("13800000003");
            await(() -> wang.id.equals(card.model.id));
            tap(card.findViewById(R.id.tv_send_message));
            assertEquals("因对方设置了隐私，暂不允许给TA发掌信", ShadowToast.getTextOfLatestToast());
            // Null proves the tap started nothing, so no chat opened behind the toast.
            assertNull(shadowOf(card).getNextStartedActivity());
        } finally {
            wang.privacy.put("chat", 1);
        }
    }

    @Test
    public void myOwnCardIsSharedByLinkAndSms() throws Exception {
        final Store.User me = Store.userByName("13800000001");
        final CardDetailsActivity card = open("13800000001");
        await(() -> me.id.equals(card.model.id));
        // On one's own card the right button opens the share dialog directly. Other people's cards
        // instead go through the popup menu, as in the WeChat test below.
        tap(rightButton(card));
        PeopleCollectionCodeTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接");
        ClipboardManager clipboard = (ClipboardManager) card.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The link is passed as the assertion message so a failure shows it. The expected suffix
        // carries the owner's id twice: once in the card path and once as shareUserId.
        assertTrue(link, link.endsWith("/zhangmen/card/info/detail-share-" + me.id + "?shareUserId=" + me.id));

        tap(rightButton(card));
        PeopleCollectionCodeTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "短信");
        Intent sms = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS intent's body must contain the same link that was copied, so both share routes
        // send one address.
        assertTrue(sms.getStringExtra("sms_body").contains(link));
    }

    @Test
    public void sharingToWeChatSaysItIsNotInstalled() throws Exception {
        final Store.User li = Store.userByName("13800000002");
        final CardDetailsActivity card = open("13800000002");
        await(() -> li.id.equals(card.model.id));
        menuItem(card, card.getString(R.string.share));
        PeopleCollectionCodeTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友");
        // The test runtime has no WeChat app, so this share choice ends in the not-installed toast
        // instead of starting anything.
        assertEquals("未安装微信，无法分享", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMorePageOpensTheQrCodeAndTheLinkTheOwnerSaved() throws Exception {
        // 张明 saves a link through his card's editor (编辑名片 → 更多信息)
        CardDetailsActivity mine = open("13800000001");
        await(() -> Store.userByName("13800000001").id.equals(mine.model.id));
        tap(mine.findViewById(R.id.tv_edit_card));
        // The editor is started for a result. Robolectric does not pass results between activities
        // built separately, so the test hands each result back by hand with receiveResult.
        ShadowActivity.IntentForResult toEdit = shadowOf(mine).getNextStartedActivityForResult();
        MyCenterMPEdit edit = Robolectric.buildActivity(MyCenterMPEdit.class, toEdit.intent).setup().get();
        await(() -> "张明".equals(((TextView) edit.findViewById(R.id.mTvName)).getText().toString()));
        tap(edit.findViewById(R.id.mLayoutGD));
        ShadowActivity.IntentForResult toMore = shadowOf(edit).getNextStartedActivityForResult();
        MyCenterMpEditGD more = Robolectric.buildActivity(MyCenterMpEditGD.class, toMore.intent).setup().get();
        ((EditText) more.findViewById(R.id.mEteName)).setText("我的主页");
        ((EditText) more.findViewById(R.id.mEteLink)).setText("m.example/zhangming");
        tap(more.findViewById(R.id.mBtnRight));
        // Gives the editor the 更多信息 page's result, so the editor holds the new link when it is
        // saved.
        shadowOf(edit).receiveResult(toMore.intent, shadowOf(more).getResultCode(),
                shadowOf(more).getResultIntent());
        tap(edit.findViewById(R.id.right_button));
        // The editor finishes only after its save has been answered, so waiting for that ensures
        // the server has the link before the card is checked.
        await(edit::isFinishing);
        shadowOf(mine).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), null);
        moreOpensQrAndLink(mine);

        // and 李华 sees them on 张明's card
        awaitAnswers();
        // Pending answers are drained before logging out, so no reply for the old session arrives
        // after the switch. login is then replaced so open() reads from the new user's login
        // activity.
        UserUtil.logout();
        login = logIn("13800000002");
        moreOpensQrAndLink(open("13800000001"));
    }

    @Test
    public void theQrCodeShowsTheNameWhenTheCardCameBeforeTheMorePage() throws Exception {
        // Covers both the viewer's own card and someone else's card on the same path.
        qrShowsName("13800000001", "张明");
        qrShowsName("13800000002", "李华");
    }

    /** The card's answer lands while the page is only created: its pager has built no page yet. */
    private void qrShowsName(String mobile, String name) throws Exception {
        CardDetailsActivity.intoCardDetail(login, Store.userByName(mobile).id, null);
        // Only create() runs here. The card's answer is then awaited while the page is not yet
        // started, and only after that does the rest of the lifecycle run. This forces the order
        // the javadoc describes.
        ActivityController<CardDetailsActivity> controller = Robolectric.buildActivity(
                CardDetailsActivity.class, shadowOf(login).getNextStartedActivity()).create();
        CardDetailsActivity card = controller.get();
        await(() -> Store.userByName(mobile).id.equals(card.model.id));
        controller.start().postCreate(null).resume().visible();
        tap(card.findViewById(R.id.tv_more_information));
        // Lets the pager finish scrolling to the 更多 page before the QR row is read.
        settle(card.findViewById(R.id.tv_more_information));
        assertEquals(name, qrName(card));
    }

    /** The name on the QR page that 更多's QR row opens, once the page's answers are in. */
    private static String qrName(CardDetailsActivity card) {
        // Drains pending answers so the QR row has the loaded card behind it before it is tapped.
        awaitAnswers();
        tap(card.findViewById(R.id.layout_qr));
        MyCenterMPEWM qr = Robolectric.buildActivity(MyCenterMPEWM.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        return ((TextView) qr.findViewById(R.id.mName)).getText().toString();
    }

    /**
     * 更多's QR row shows the owner's name, its link row opens the link's page, and the page's web
     * view leaves its frame once the page is closed.
     */
    private void moreOpensQrAndLink(CardDetailsActivity card) throws Exception {
        tap(card.findViewById(R.id.tv_more_information));
        settle(card.findViewById(R.id.tv_more_information));
        await(() -> "我的主页".equals(((TextView) card.findViewById(R.id.tv_my_url)).getText().toString()));
        assertEquals("张明", qrName(card));

        tap(card.findViewById(R.id.layout_my_url));
        ActivityController<OutWeb> page = Robolectric.buildActivity(OutWeb.class,
                shadowOf(card).getNextStartedActivity()).setup();
        WebView view = page.get().findViewById(R.id.mWebview);
        assertEquals("http://m.example/zhangming", shadowOf(view).getLastLoadedUrl());
        tap(page.get().findViewById(R.id.mBtnLeft));
        assertTrue(page.get().isFinishing());
        // Driving the closed page through pause, stop and destroy lets the next line check that
        // its web view has been taken out of the layout.
        page.pause().stop().destroy();
        assertNull(view.getParent());
    }

    private static boolean liked(Store.User owner) throws Exception {
        // Scans the server's dynamics for a type 4 entry aimed at the owner. getInt and getString
        // throw on an entry that lacks either field, which is why the method declares Exception.
        for (JSONObject dynamic : PeopleApi.DYNAMICS) {
            if (dynamic.getInt("type") == 4 && dynamic.getString("to").equals(owner.id)) {
                return true;
            }
        }
        return false;
    }

    private static void menuItem(CardDetailsActivity card, String text) {
        // Opens the menu with the right button, then clicks the entry with the given text inside
        // the latest popup window shown by the application.
        tap(rightButton(card));
        PeopleCollectionCodeTest.click(shadowOf(card.getApplication()).getLatestPopupWindow()
                .getContentView(), text);
    }

    /**
     * The action bar's right button as shown: the card page replaces the bar's first one (which
     * stays, hidden, and which findViewById still finds) with its menu button.
     */
    private static View rightButton(CardDetailsActivity card) {
        return ((CommonActionBar) card.findViewById(R.id.action_bar)).getButton(R.id.right_button);
    }
}
