package com.teldetor.businesscard.live.rules.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.live.main.ui.listener.OnLiveLongClickListener;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * L15: a manager relays another group's live into their group (long press → relay page, where the
 * relay is made); the group's 转播内容 tab lists it, and its page shows where it comes from.
 */
public class GroupRelayTest extends LiveTest {

    private static final String SOURCE_NAME = "星光圈";

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    private String sourceId;
    private String token;

    @Before
    public void setUp() throws Exception {
        logInWithGroup();
        // Another group, on another phone: its creator starts a live open for relay by a rule.
        token = token("13800000009");
        sourceId = backend("PUT", "api/zm/v2/w/circle", "circleName=" + SOURCE_NAME
                + "&token=" + token).getJSONObject("result").getString("circleId");
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    /** Starts a live in the source group, open for relay by rule when not null; answers its id. */
    private int sourceLive(String rule) throws Exception {
        return backend("PUT", "api/app/w/live", "bizId=" + sourceId + "&liveTitle=公开课"
                + "&liveState=1&liveType=1&openRelay=" + (rule == null ? "0" : "1&openRelayRuleIds="
                + rule) + "&token=" + token).getJSONObject("result").getInt("liveId");
    }

    /** The relay entry of the long-press menu on the source group's first live, or null. */
    private View relayEntry() throws Exception {
        List<LiveBean> lives = groupLives(0, sourceId);
        GroupProfileBean group = new GroupProfileBean();
        group.id = sourceId;
        group.basic = new GroupBean();
        group.basic.id = sourceId;
        group.basic.name = SOURCE_NAME;
        group.basic.role = 3;
        LiveDetailActivity host = Robolectric.buildActivity(LiveDetailActivity.class).setup().get();
        new OnLiveLongClickListener(host, group, lives, 0, null).onItemLongClick(null, null, 0);
        Dialog menu = ShadowDialog.getLatestDialog();
        return find(menu.getWindow().getDecorView(), "转播到我的社群");
    }

    @Test
    public void relayedLiveIsListedWithItsSource() throws Exception {
        String rule = backend("PUT", "api/w/relay", "circleId=" + sourceId + "&name=公益转播"
                + "&viewAuth=1&contentAuth=1&expireTime=30&token=" + token)
                .getJSONObject("result").getString("ruleId");
        int liveId = sourceLive(rule);

        tap(relayEntry());
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OutWeb.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("extra_url").endsWith("/relay/rule?userId="
                + UserUtil.getId() + "&circleId=" + sourceId + "&liveId=" + liveId));
        // What the relay page sends (signed in as the app is) when the manager picks the group
        // and the rule.
        assertEquals(0, backend("PUT", "api/w/relay/live", "circleId=" + GROUP_ID + "&liveId="
                + liveId + "&ruleId=" + rule + "&token=" + Store.userByName("13800000001").token)
                .getInt("code"));

        // The group's relay screen, which operators switched on for the group (its relayAuth):
        // the home's 管理, the management centre's 全部, the app grid's 直播转播; its 转播内容.
        Intent apps = mSteps.openApp(GROUP_ID, "直播转播");
        assertEquals(GroupRelay.class.getName(), apps.getComponent().getClassName());
        final GroupRelay relay = mSteps.open(GroupRelay.class, apps);
        // the 转播内容 tab, a word apart from 转播规则's
        View bar = relay.findViewById(R.id.action_bar_relay);
        TextView rules = (TextView) find(bar, "转播规则");
        TextView content = (TextView) find(bar, "转播内容");
        tap(content);
        settle(content);
        assertWordsApart(rules, content);
        RelayLiveFragment lives = null;
        for (Fragment fragment : relay.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RelayLiveFragment) {
                lives = (RelayLiveFragment) fragment;
            }
        }
        final RelayLiveFragment listed = lives;
        await(() -> listed.getData() != null && listed.getData().size() == 1);
        assertEquals("公开课", listed.getData().get(0).title);
        ListView list = listed.getListView();
        tap(list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()));
        Intent open = shadowOf(relay).getNextStartedActivity();
        assertEquals(liveId, open.getIntExtra("extra_id", 0));
        assertTrue(relay.isFinishing());

        // The live's page in my group: 直播源 names the group it comes from and the rule.
        final LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class, open)
                .setup().get();
        await(() -> source(detail) != null && SOURCE_NAME.equals(((TextView) source(detail)
                .findViewById(R.id.group_name)).getText().toString()));
        assertEquals("公益转播", ((TextView) source(detail).findViewById(R.id.relay_rule))
                .getText().toString());
    }

    @Test
    public void liveNotOpenForRelayOffersNoRelay() throws Exception {
        sourceLive(null);
        assertNull(relayEntry());
    }

    /** The view of the live page's 直播源 tab, once it is made. */
    private static View source(LiveDetailActivity detail) {
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RelaySourceFragment) {
                return fragment.getView();
            }
        }
        return null;
    }
}
