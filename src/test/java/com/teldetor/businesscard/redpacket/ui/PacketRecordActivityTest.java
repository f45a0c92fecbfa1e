package com.teldetor.businesscard.redpacket.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import server.PayApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * P5: my red packet records (PacketRecordActivity, from a packet's detail). Paying never
 * completes here (the payment stand-ins answer cancelled), so a packet I made stays unsent: it is
 * not counted among my sent packets, nobody can open it, and nothing was received.
 */
public class PacketRecordActivityTest extends AppTest {

    private String mUnsent;

    /** Logs in and makes a red packet whose payment is then cancelled. */
    @Before
    public void makeUnsentPacket() throws Exception {
        logIn("13800000001");

        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> packet = new HashMap<>();
        packet.put("circleId", "900001");
        packet.put("totalCount", "2");
        packet.put("totalPrice", "6");
        packet.put("memo", "恭喜发财");
        PacketHelper.sendPacket(packet, caller, "900001");
        await(() -> shadowOf(caller).peekNextStartedActivity() != null);
        mUnsent = shadowOf(caller).getNextStartedActivity().getStringExtra("bizId");
    }

    @Test
    public void unsentPacketIsInNoRecord() throws Exception {
        final PacketRecordActivity records = Robolectric.buildActivity(PacketRecordActivity.class).setup().get();
        final SentPacketFragment sent = find(records, SentPacketFragment.class);
        final ReceivePacketFragment received = find(records, ReceivePacketFragment.class);
        // the received tab shows first; the sent tab loads when it is chosen
        await(() -> received.getView() != null && text(received, R.id.tv_packet_num).length() > 0);
        ((android.support.v4.view.ViewPager) records.findViewById(R.id.vp_content)).setCurrentItem(1);
        await(() -> sent.getView() != null && text(sent, R.id.tv_packet_num).length() > 0);
        assertEquals("共发出0个红包", text(sent, R.id.tv_packet_num));
        assertEquals("0.00", text(sent, R.id.tv_packet_sum));
        assertEquals("共收到0个红包", text(received, R.id.tv_packet_num));
        assertEquals("unpaid", PayApi.packet(mUnsent).getString("state"));
    }

    @Test
    public void unsentPacketHasNoDetail() throws Exception {
        final PacketDetailActivity detail = Robolectric.buildActivity(PacketDetailActivity.class,
                new Intent().putExtra("extra_id", mUnsent)).setup().get();
        await(() -> detail.findViewById(R.id.list_view) != null);
        // the backend refuses the unsent packet; the detail list takes the answer as a failed load
        await(() -> findText(detail.getWindow().getDecorView(), "当前网络不可用，请检查网络设置"));
    }

    private static <T> T find(PacketRecordActivity records, Class<T> type) {
        for (android.support.v4.app.Fragment f : records.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static String text(android.support.v4.app.Fragment tab, int id) {
        TextView view = (TextView) tab.getView().findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static boolean findText(android.view.View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (findText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
