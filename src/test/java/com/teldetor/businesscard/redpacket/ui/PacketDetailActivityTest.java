/*
 * Tests opening a paid red packet from its group chat message, and the detail and records screens
 * that follow. paidPacket makes a packet as 13800000001 and marks its order paid through PayApi.
 * openChat then signs in another member, registers the sender, team and membership with NimServer
 * and delivers the packet message, and it builds ChatGroup on that team. tapPacket clicks the
 * newest packet row. The tests then follow the dialog it opens into PacketDetailActivity and
 * PacketRecordActivity, checking the amounts, the takers, the empty-packet notice and the row
 * marks.
 */
package com.teldetor.businesscard.redpacket.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.NimUserInfoImpl;
import com.netease.nimlib.TeamImpl;
import com.netease.nimlib.TeamMemberImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.teldetor.businesscard.im.attach.RedPacketAttachment;
import com.teldetor.businesscard.im.ui.ChatGroup;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import server.PayApi;
import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P5: open a red packet from its group chat message (I12): once its order is paid, another member
 * takes a share, sees the amount, the packet's takers and the packet among the records.
 */
public class PacketDetailActivityTest extends AppTest {

    @After
    public void idle() {
        // Runs whatever the last taps posted to the main looper, so it cannot spill into the next
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPaidPacketIsOpenedByAnotherMember() throws Exception {
        // Two shares totalling 6, so one taker's share must be above zero and below the whole
        // total.
        String packetId = paidPacket(2, "6");
        // Opened as 13800000002, a member who is not the packet's sender.
        ListView list = openChat("13800000002", packetId);
        Activity chat = (Activity) list.getContext();
        // The taker's store record; its card name is what the detail list must show among the
        // takers.
        Store.User li = Store.userByName("13800000002");
        // tapPacket answers false when no packet row or no clickable view was found, so this
        // assert catches a missing message.
        assertTrue(tapPacket(list));

        // my share is shown and kept at the backend
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Kept as the exact text shown, so it can be compared character for character with the
        // detail row below.
        String amount = ((TextView) dialog.findViewById(R.id.tv_money)).getText().toString();
        // With a total of 6, a single share is at most 5.99, so it is never the whole total.
        assertTrue(Double.parseDouble(amount) > 0 && Double.parseDouble(amount) <= 5.99);
        // The detail link starts PacketDetailActivity from the chat activity, carrying the packet
        // id as extra_id.
        tap(dialog.findViewById(R.id.tv_red_packet_detail));
        Intent toDetail = shadowOf(chat).getNextStartedActivity();
        assertEquals(PacketDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(packetId, toDetail.getStringExtra("extra_id"));

        // the detail: my amount and the takers
        PacketDetailActivity detail = Robolectric.buildActivity(PacketDetailActivity.class, toDetail)
                .setup().get();
        ListView takers = (ListView) detail.findViewById(R.id.list_view);
        // Measured and laid out on every poll, because a ListView makes its row views only during
        // layout; a height of 5000 leaves room for every row.
        await(() -> {
            takers.measure(0, 0);
            takers.layout(0, 0, 1080, 5000);
            return findText(takers, "恭喜发财") && findText(takers, li.card.optString("name"));
        });
        // findViewById returns the first tv_packet_money in the list, which is this taker's row,
        // the only one so far.
        assertEquals(amount, ((TextView) takers.findViewById(R.id.tv_packet_money)).getText().toString());

        // my records: one packet received, of that amount
        PacketRecordActivity records = Robolectric.buildActivity(PacketRecordActivity.class).setup().get();
        // Built with no intent; polled until the received count loads, one packet in this test.
        await(() -> findText(records.getWindow().getDecorView(), "共收到1个红包"));
    }

    @Test
    public void aTakenShareOpensTheDetailAndAnEmptyPacketSaysSo() throws Exception {
        // One share of 1, so the first taker gets the whole amount, shown as 1.0.
        String packetId = paidPacket(1, "1");
        ListView list = openChat("13800000003", packetId);
        Activity chat = (Activity) list.getContext();
        assertTrue(tapPacket(list));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("1.0", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_money))
                .getText().toString());
        // Closed before the second tap, so the dialog does not stay showing over the chat.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // taken already: a second tap opens the packet's detail at once
        assertTrue(tapPacket(list));
        // Waiting on a started activity, not on a dialog, because a packet already taken goes
        // straight to its detail.
        await(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent toDetail = shadowOf(chat).getNextStartedActivity();
        assertEquals(PacketDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // its line: taken out, the amount taken as money
        PacketDetailActivity detail = Robolectric.buildActivity(PacketDetailActivity.class, toDetail)
                .setup().get();
        ListView takers = (ListView) detail.findViewById(R.id.list_view);
        await(() -> {
            takers.measure(0, 0);
            takers.layout(0, 0, 1080, 5000);
            // The summary line joins the count, the amount taken and the total into one text, as
            // rendered here.
            return findText(takers, "1个红包,1.00/1.0元");
        });

        // the only share is gone: the next member is told so
        ListView other = openChat("13800000002", packetId);
        assertTrue(tapPacket(other));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        TextView invalid = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_invalid);
        // Compared with the app's own string resource rather than a literal, so a change in
        // wording does not break the test.
        assertEquals(other.getContext().getString(R.string.red_packet_spend), invalid.getText().toString());
    }

    @Test
    public void aPacketFromASenderWithNoProfileShowsItsTitleAndId() throws Exception {
        String packetId = paidPacket(1, "1");
        // The message is sent by an account for which openChat registers no NimServer user, so no
        // sender profile exists.
        ListView list = openChat("13800000002", packetId, "no-profile");
        Activity chat = (Activity) list.getContext();
        assertTrue(tapPacket(list));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog still shows the packet's title, which comes from the message's attachment.
        assertEquals("恭喜发财", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        tap(dialog.findViewById(R.id.tv_red_packet_detail));
        // The detail link still carries the packet id.
        assertEquals(packetId, shadowOf(chat).getNextStartedActivity().getStringExtra("extra_id"));
    }

    @Test
    public void aTakerRowShowsNoMarkItWasNotGiven() throws Exception {
        String packetId = paidPacket(2, "6");
        // Takes one of the two shares, leaving one share unclaimed.
        assertTrue(tapPacket(openChat("13800000002", packetId)));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Built straight from an intent holding only extra_id, without going through the dialog.
        PacketDetailActivity detail = Robolectric.buildActivity(PacketDetailActivity.class,
                new Intent().putExtra("extra_id", packetId)).setup().get();
        ListView takers = (ListView) detail.findViewById(R.id.list_view);
        String name = Store.userByName("13800000002").card.optString("name");
        await(() -> {
            takers.measure(0, 0);
            takers.layout(0, 0, 1080, 5000);
            return find(takers, name) != null;
        });
        // a share left to take: no best luck yet; the packet's detail shows no group mark
        View row = (View) find(takers, name).getParent();
        assertEquals(View.GONE, row.findViewById(R.id.tv_best_luck).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.image_type_ping).getVisibility());
    }

    /**
     * 13800000001 makes a packet in group 900001 (P4's path); the test's own call then gives the
     * payment provider's notice that its order was paid. Answers the packet's id.
     */
    private static String paidPacket(int count, String total) throws Exception {
        // Logged in as the sender, since the packet is made on the current account's behalf.
        logIn("13800000001");
        // A bare activity that only receives the payment screen's start intent, which carries the
        // packet id.
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("circleId", "900001");
        params.put("totalCount", String.valueOf(count));
        params.put("totalPrice", total);
        params.put("memo", "恭喜发财");
        // The group id is passed both here and in circleId, both being 900001.
        PacketHelper.sendPacket(params, caller, "900001");
        await(() -> shadowOf(caller).peekNextStartedActivity() != null);
        // The bizId extra of the payment intent is the packet's id at the backend.
        String packetId = shadowOf(caller).getNextStartedActivity().getStringExtra("bizId");
        // Marks the order paid at the backend, so members can take shares afterwards.
        PayApi.paid(packetId);
        return packetId;
    }

    /** Signs mobile in and opens group 900001's chat, the packet's message last; answers its list. */
    private static ListView openChat(String mobile, String packetId) throws Exception {
        // By default the message comes from 13800000001, the same account openChat registers with
        // NimServer.
        return openChat(mobile, packetId, Store.userByName("13800000001").id);
    }

    /** As openChat(mobile, packetId), with the packet's message sent by the account account. */
    private static ListView openChat(String mobile, String packetId, String account) throws Exception {
        // Signs in the member who will open the chat; the steps below build what the IM side needs
        // for that chat.
        logIn(mobile);
        Store.User sender = Store.userByName("13800000001");
        Store.User member = Store.userByName(mobile);
        NimServer.putUser(new NimUserInfoImpl(sender.id, "张明", "", null));
        String tid = "t900001";
        // The team's extension JSON carries the backend group id 900001, linking team t900001 to
        // that group.
        NimServer.putTeam(new TeamImpl(tid, "创业者交流社群", sender.id, "{\"id\":\"900001\"}"));
        // Makes the signed-in member a normal member of the team.
        NimServer.putTeamMember(new TeamMemberImpl(tid, member.id, TeamMemberType.Normal, null));
        RedPacketAttachment packet = new RedPacketAttachment();
        packet.setContentType(38);
        packet.setId(packetId);
        packet.setTitle("恭喜发财");
        // Delivers the packet as a custom team message from account, so it becomes the chat's
        // newest row.
        NimServer.deliverCustom(account, tid, SessionTypeEnum.Team, packet.toJson(false));
        final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting a team session can start other activities before the chat, so the loop below
        // skips intents until it reaches ChatGroup.
        SessionHelper.startTeamSession(from, tid);
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (!ChatGroup.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        Activity chat = Robolectric.buildActivity(ChatGroup.class, intent).setup().get();
        return (ListView) chat.findViewById(R.id.messageListView);
    }

    /** Taps the latest red packet message of the chat. */
    private static boolean tapPacket(ListView list) {
        // Walks back from the last adapter position, so when a chat holds several packet messages
        // the newest one is tapped.
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            // A fresh row is made only to test whether this position is a packet; the click then
            // goes to shownRow(list, i), the row the list shows.
            if (list.getAdapter().getView(i, null, list).findViewById(R.id.layout_red_packet) != null) {
                return clickFirst(shownRow(list, i));
            }
        }
        return false;
    }

    /**
     * Depth first: the view itself, then its children in order, tapping the first view that has a
     * click listener.
     */
    private static boolean clickFirst(View view) {
        if (view.hasOnClickListeners()) {
            tap(view);
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickFirst(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses contains rather than equals, so a phrase inside a longer line still matches.
     */
    private static boolean findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (findText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
