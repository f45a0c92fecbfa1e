package com.teldetor.businesscard.group.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.group.GroupMore;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.bean.PlayerRecordBean;
import com.teldetor.businesscard.live.ui.LiveList;
import com.teldetor.businesscard.live.ui.LiveSetting;
import com.teldetor.businesscard.live.ui.dialog.LiveSelectFragment;
import com.teldetor.businesscard.live_v2.view.StreamingDetailActivity;
import com.teldetor.businesscard.live.provider.impl.PlayerRecordDaoImpl;
import com.teldetor.businesscard.pay.ui.PayMentActivity;
import com.teldetor.businesscard.topic.ui.TopicListFragment;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import server.PayApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G23: watch a live in the old group room (group.ui.GroupDetail), opened with the extras the JS
 * bridge passes after a red packet; its tabs switch the pages; its topics tab lists the dynamics.
 */
public class GroupDetailTest extends LiveTest {

    /** A seeded account (stubs/server/seed-groupmore.json) that is not in the group. */
    private static final String VIEWER = "13800001902";

    private ActivityController<GroupDetail> mRoom;

    private static void onWifi() {
        // on Wi-Fi the room plays at once (on mobile data it asks first)
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, true));
    }

    @After
    public void closeRoom() {
        awaitAnswers();
        if (mRoom != null) {
            mRoom.pause().stop().destroy();
        }
    }

    /** A live of the seeded group started now by its creator on another phone; answers its id. */
    private static int startLive(String title, String more) throws Exception {
        return backend("PUT", "api/app/w/live", "token=" + token("13800000001")
                + "&bizId=" + GROUP_ID + "&liveTitle=" + title + "&liveState=1&liveType=1" + more)
                .getJSONObject("result").getInt("liveId");
    }

    private GroupDetail openRoom(int liveId) {
        return openRoom(GROUP_ID, liveId);
    }

    private GroupDetail openRoom(String groupId, int liveId) {
        bindDocService();
        mRoom = Robolectric.buildActivity(GroupDetail.class, new Intent()
                .putExtra("id", groupId).putExtra("red_packet_success", false)
                .putExtra("price", "").putExtra("liveId", liveId)).setup();
        return mRoom.get();
    }

    /** Waits until the room shows the live of title (its player set up); answers the live's view. */
    private static View awaitLive(GroupDetail room, String title) throws Exception {
        final View live = room.findViewById(R.id.mLayoutLive);
        await(() -> title.contentEquals(((TextView) live.findViewById(R.id.live_title)).getText()));
        return live;
    }

    @Test
    public void theRoomPlaysTheGroupsLiveAndItsTabsSwitchPages() throws Exception {
        logIn("13800000001");
        onWifi();
        int liveId = startLive("今晚直播", "");
        final GroupDetail room = openRoom(liveId);
        final View live = awaitLive(room, "今晚直播");
        assertEquals(GROUP_NAME, ((TextView) room.findViewById(R.id.tv_action_bar_title)).getText().toString());
        assertEquals(View.VISIBLE, live.getVisibility());
        tap(room.findViewById(R.id.btnPlay));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        await(() -> new PlayerRecordDaoImpl().getPlayerRecordBean() != null);
        assertEquals(String.valueOf(liveId), new PlayerRecordDaoImpl().getPlayerRecordBean().liveId);

        ViewPager pager = room.findViewById(R.id.viewpager);
        tap(room.findViewById(R.id.tab_chat));
        assertEquals(1, pager.getCurrentItem());
        tap(room.findViewById(R.id.tab_member));
        assertEquals(4, pager.getCurrentItem());
        // away from the live tab, the group's promoted product: its picture's placeholder, its
        // buyers beside its name, whole
        final View banner = room.findViewById(R.id.layout_banner);
        await(() -> banner.isShown() && find(banner, "创业实战课程") != null);
        settle(banner);
        assertTrue(((GYImageView) banner.findViewById(R.id.iv_bannner_icon)).getHierarchy().hasPlaceholderImage());
        TextView buyers = banner.findViewById(R.id.tv_buy_num);
        assertEquals("12", buyers.getText().toString());
        Rect shown = new Rect();
        assertTrue(buyers.getGlobalVisibleRect(shown) && shown.height() >= buyers.getLineHeight());
        tap(room.findViewById(R.id.tab_live));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aPaidLiveAsksForItsPriceAndStaysLockedWhenThePaymentIsCancelled() throws Exception {
        int liveId = startLive("付费直播", "&liveAuth=4&authData=9.9");
        logIn(VIEWER);
        onWifi();
        final GroupDetail room = openRoom(liveId);
        final View auth = room.findViewById(R.id.layout_auth_view);
        awaitLive(room, "付费直播");
        await(() -> auth.getVisibility() == View.VISIBLE
                && auth.findViewById(R.id.layout_prompt_pay).getVisibility() == View.VISIBLE);
        tap(auth.findViewById(R.id.btn_gopay));
        await(() -> shadowOf(room).peekNextStartedActivity() != null);
        Intent order = shadowOf(room).getNextStartedActivity();
        assertEquals(PayMentActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(9.9, order.getDoubleExtra("price", 0), 0.001);
        assertEquals(GROUP_ID, order.getStringExtra("mGroupId"));

        // paid with Alipay, whose stand-in answers cancelled: the live stays locked
        ActivityController<PayMentActivity> screen = Robolectric.buildActivity(PayMentActivity.class, order).setup();
        final PayMentActivity payment = screen.get();
        await(() -> payment.findViewById(R.id.Rly_alipay).getVisibility() == View.VISIBLE);
        tap(payment.findViewById(R.id.Rly_alipay));
        tap(payment.findViewById(R.id.btn_swiftoPay));
        await(payment::isFinishing);
        screen.pause().stop().destroy();
        assertEquals("Created", PayApi.paymentsOf(order.getStringExtra("bizId")).get(0)
                .getString("orderStatus"));
        assertEquals(View.VISIBLE, auth.getVisibility());
        // a start would have played by now (the room starts 100 ms after, with a signed address);
        // the record kept is the last live played, which may be an earlier test's (the database
        // stays open in the JVM), so only one of this live counts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        awaitAnswers();
        PlayerRecordBean record = new PlayerRecordDaoImpl().getPlayerRecordBean();
        assertTrue(record == null || !String.valueOf(liveId).equals(record.liveId));
    }

    @Test
    public void aPasswordLivePlaysOnlyWithItsPassword() throws Exception {
        int liveId = startLive("密码直播", "&liveAuth=8&authData=2468");
        logIn(VIEWER);
        onWifi();
        final GroupDetail room = openRoom(liveId);
        final View auth = room.findViewById(R.id.layout_auth_view);
        awaitLive(room, "密码直播");
        await(() -> auth.getVisibility() == View.VISIBLE
                && auth.findViewById(R.id.layout_prompt_pwd).getVisibility() == View.VISIBLE);
        ((EditText) auth.findViewById(R.id.et_pwd)).setText("1111");
        tap(auth.findViewById(R.id.btn_ok));
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, auth.getVisibility());

        ((EditText) auth.findViewById(R.id.et_pwd)).setText("2468");
        tap(auth.findViewById(R.id.btn_ok));
        await(() -> auth.getVisibility() == View.GONE);
        assertTrue(ShadowToast.showedToast("验证成功"));
    }

    /** G10 seen from the room: a rename saved while the room is open shows in its title. */
    @Test
    public void aRenameSavedWhileTheRoomIsOpenShowsInItsTitle() throws Exception {
        logIn("13800000001");
        GroupSteps steps = new GroupSteps(LiveTest::await);
        String id = steps.createGroup("改名前的圈");
        // the group's home page stores its profile, which the edit screen reads
        steps.openHome(id);
        steps.closeAll();
        final TextView title = openRoom(id, 0).findViewById(R.id.tv_action_bar_title);
        await(() -> "改名前的圈".contentEquals(title.getText()));
        ActivityController<Edit_circle_name> edit = Robolectric.buildActivity(Edit_circle_name.class,
                new Intent().putExtra("extra_id", id)).setup();
        ((EditText) edit.get().findViewById(R.id.circle_name)).setText("改名后的圈");
        tap(edit.get().findViewById(R.id.save));
        await(edit.get()::isFinishing);
        edit.pause().stop().destroy();
        await(() -> "改名后的圈".contentEquals(title.getText()));
    }

    /**
     * G24 from the room: a group with its app centre on shows the more page (GroupMore), whose VIP
     * tile opens the group's VIP page for a user outside it, to pay as a VIP (pay type 12).
     */
    @Test
    public void theMorePagesVipTileOpensTheGroupsVipPage() throws Exception {
        logIn(VIEWER);
        final GroupDetail room = openRoom("900005", 0);
        await(() -> room.findViewById(R.id.tab_member).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, room.findViewById(R.id.tab_more).getVisibility());
        tap(room.findViewById(R.id.tab_more));
        ViewPager pages = room.findViewById(R.id.viewpager);
        assertEquals(4, pages.getCurrentItem());
        settle(pages);
        GroupMore more = null;
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GroupMore) {
                more = (GroupMore) fragment;
            }
        }
        GridView grid = more.getView().findViewById(R.id.grid);
        // the grid shows its first tiles below the header and tabs; 群会员 is scrolled to first
        int position = 0;
        while (!"群会员".equals(((Object[]) grid.getAdapter().getItem(position))[1])) {
            position++;
        }
        View vip = shownRow(grid, position);
        assertEquals("群会员", ((TextView) vip).getText().toString());
        tap(vip);
        Intent page = shadowOf(room).getNextStartedActivity();
        assertEquals(OutWeb.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.example/vip/900005/product/entry", page.getStringExtra("extra_url"));
        assertEquals(12, page.getIntExtra("extras_pay_type", 0));
    }

    /**
     * G23 hosting: the group's creator publishes from the room's live page (its publish button,
     * the live picker), fills the live form and gets the push screen with the live's push stream,
     * the live playing at the backend.
     */
    @Test
    public void theCreatorStartsTheGroupsLiveFromTheRoom() throws Exception {
        logInWithGroup();
        // the group may start video lives (live authority bit 2), as the group home stored it
        GroupProfileBean group = new GroupDaoImpl().findGroupById(GROUP_ID);
        group.auth.liveAuth = 2;
        new GroupDaoImpl().saveOrUpdate(group);
        final GroupDetail room = openRoom(0);
        await(() -> publishButton(room) != null && publishButton(room).getVisibility() == View.VISIBLE);
        // the screens opened so far (home after the login) leave Robolectric's started list
        while (shadowOf(room).getNextStartedActivity() != null) {
            continue;
        }
        tap(publishButton(room));
        shadowOf(Looper.getMainLooper()).idle();
        // the panel sets its tiles out 200 ms after its layout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        tap(fragmentOf(room, LiveSelectFragment.class).getView().findViewById(R.id.tv_video));
        Intent form = shadowOf(room).getNextStartedActivity();
        assertEquals(LiveSetting.class.getName(), form.getComponent().getClassName());
        assertEquals(GROUP_ID, form.getStringExtra("extra_id"));
        assertEquals(1, form.getIntExtra("liveType", 0));

        final LiveSetting setting = Robolectric.buildActivity(LiveSetting.class, form).setup().get();
        tap(setting.findViewById(R.id.text_create));
        await(() -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent streaming = shadowOf(setting).getNextStartedActivity();
        assertEquals(StreamingDetailActivity.class.getName(), streaming.getComponent().getClassName());
        LiveBean live = liveOf(streaming);
        JSONObject stream = new JSONObject(streaming.getStringExtra("streamJson"));
        assertEquals(String.valueOf(live.id), stream.getString("title"));
        assertTrue(stream.getString("publishKey").length() > 0);
        LiveBean listed = groupLives().get(0);
        assertEquals(live.id, listed.id);
        assertTrue(LiveBean.isPlaying(listed.liveState));
    }

    @Test
    public void theTopicsTabShowsTheGroupsDynamics() throws Exception {
        logInWithGroup();
        // a member's dynamic, published from their phone
        backend("PUT", "api/zm/w/circle/topic", "token=" + token("13800000001") + "&circleId="
                + GROUP_ID + "&content=周末一起去爬山");
        final GroupDetail room = openRoom(0);
        // the tabs work once the room has the group (GroupDetail.initPager)
        await(() -> room.findViewById(R.id.tab_topic).hasOnClickListeners());
        tap(room.findViewById(R.id.tab_topic));
        await(() -> {
            TopicListFragment topics = fragmentOf(room, TopicListFragment.class);
            List<?> dynamics = topics == null ? null : ReflectionHelpers.getField(topics, "list");
            return dynamics != null && !dynamics.isEmpty();
        });
        ListView list = fragmentOf(room, TopicListFragment.class).listView;
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertNotNull(find(row, "周末一起去爬山"));
    }

    /** The publish button of the room's live page, once the page is up. */
    private static View publishButton(GroupDetail room) {
        LiveList lives = fragmentOf(room, LiveList.class);
        return lives == null || lives.getView() == null ? null
                : lives.getView().findViewById(com.teldetor.base.R.id.bottom);
    }

    private static <T extends Fragment> T fragmentOf(GroupDetail room, Class<T> type) {
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
