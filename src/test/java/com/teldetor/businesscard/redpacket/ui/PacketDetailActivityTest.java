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
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPaidPacketIsOpenedByAnotherMember() throws Exception {
        // 13800000001 makes a packet of 2 shares, 6 yuan, in group 900001 (P4's path)
        logIn("13800000001");
        Store.User sender = Store.userByName("13800000001");
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("circleId", "900001");
        params.put("totalCount", "2");
        params.put("totalPrice", "6");
        params.put("memo", "恭喜发财");
        PacketHelper.sendPacket(params, caller, "900001");
        await(() -> shadowOf(caller).peekNextStartedActivity() != null);
        String packetId = shadowOf(caller).getNextStartedActivity().getStringExtra("bizId");
        // the payment provider's notice that the order was paid (the test's own call)
        PayApi.paid(packetId);

        // 13800000002 opens it from the group chat
        logIn("13800000002");
        Store.User li = Store.userByName("13800000002");
        NimServer.putUser(new NimUserInfoImpl(sender.id, "张三", "", null));
        String tid = "t900001";
        NimServer.putTeam(new TeamImpl(tid, "创业者交流社群", sender.id, "{\"id\":\"900001\"}"));
        NimServer.putTeamMember(new TeamMemberImpl(tid, li.id, TeamMemberType.Normal, null));
        RedPacketAttachment packet = new RedPacketAttachment();
        packet.setContentType(38);
        packet.setId(packetId);
        packet.setTitle("恭喜发财");
        NimServer.deliverCustom(sender.id, tid, SessionTypeEnum.Team, packet.toJson(false));
        final Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        SessionHelper.startTeamSession(login, tid);
        Intent intent = shadowOf(login).getNextStartedActivity();
        while (!ChatGroup.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(login).getNextStartedActivity();
        }
        Activity chat = Robolectric.buildActivity(ChatGroup.class, intent).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.messageListView);
        assertTrue(clickFirst(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)));

        // my share is shown and kept at the backend
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String amount = ((TextView) dialog.findViewById(R.id.tv_money)).getText().toString();
        assertTrue(Double.parseDouble(amount) > 0 && Double.parseDouble(amount) <= 5.99);
        dialog.findViewById(R.id.tv_red_packet_detail).performClick();
        Intent toDetail = shadowOf(chat).getNextStartedActivity();
        assertEquals(PacketDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(packetId, toDetail.getStringExtra("extra_id"));

        // the detail: my amount and the takers
        PacketDetailActivity detail = Robolectric.buildActivity(PacketDetailActivity.class, toDetail)
                .setup().get();
        ListView takers = (ListView) detail.findViewById(R.id.list_view);
        await(() -> {
            takers.measure(0, 0);
            takers.layout(0, 0, 1080, 5000);
            return findText(takers, "恭喜发财") && findText(takers, li.card.optString("name"));
        });
        assertEquals(amount, ((TextView) takers.findViewById(R.id.tv_packet_money)).getText().toString());

        // my records: one packet received, of that amount
        PacketRecordActivity records = Robolectric.buildActivity(PacketRecordActivity.class).setup().get();
        await(() -> findText(records.getWindow().getDecorView(), "共收到1个红包"));
    }

    private static boolean clickFirst(View view) {
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickFirst(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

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
