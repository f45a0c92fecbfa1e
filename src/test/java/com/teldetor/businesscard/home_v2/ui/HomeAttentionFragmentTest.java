package com.teldetor.businesscard.home_v2.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.provider.impl.CreateSignPlanProviderImpl;
import com.teldetor.businesscard.topic.ui.TopicDetailActivity;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.widget.RefreshRecyclerView;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H10: the second home's 掌门号 tab, my groups' feed: a member sees the lives and dynamics of the
 * groups they belong to; a tap opens the live, the dynamic or the group.
 */
public class HomeAttentionFragmentTest extends LiveTest {

    @Test
    public void feedListsMyGroupsItemsAndOpensThem() throws Exception {
        logInWithGroup();
        LiveBean live = liveOf(startVideoLive());
        // a dynamic the member posted in the group (as the app sends it, with its own token)
        String topicId = backend("PUT", "api/zm/w/circle/topic", "token=" + UserUtil.getToken()
                + "&circleId=" + GROUP_ID + "&content=今天的分享").getJSONObject("result").getString("id");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = feed(home);
        await(() -> row(list, live.title) != null && row(list, "今天的分享") != null);
        // my groups, today's check-ins and the ad still fill the list's header
        awaitAnswers();
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        // the dynamic's group logo has its placeholder until its picture comes
        assertTrue(((GYImageView) row(list, "今天的分享").findViewById(R.id.img_group_logo))
                .getHierarchy().hasPlaceholderImage());
        // the dynamic's group opens from its header
        tap(row(list, "今天的分享").findViewById(R.id.tv_group_name));
        Intent group = shadowOf(home).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), group.getComponent().getClassName());
        tap(row(list, "今天的分享"));
        Intent topic = shadowOf(home).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(topicId, topic.getStringExtra("htid"));
        tap(row(list, live.title));
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LiveDetailActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userInNoGroupIsAskedToFindOne() throws Exception {
        logIn("13800001990");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = feed(home);
        String empty = home.getString(R.string.hv2_attention_empty_nothing);
        await(() -> row(list, empty) != null);
        assertNull(row(list, "今天的分享"));
    }

    @Test
    public void emptyFeedKeepsMyGroupsAndTodaysCheckIns() throws Exception {
        logIn("13800000002");
        // a group of mine with no dynamics yet, and a check-in plan of it running today (SI4)
        String groupId = backend("PUT", "api/zm/v2/w/circle", "token=" + UserUtil.getToken()
                + "&circleName=夜读会&salesType=1").getJSONObject("result").getString("circleId");
        final AtomicReference<Result<SignInPlanBean>> created = new AtomicReference<>();
        new CreateSignPlanProviderImpl().createSignPlan(groupId, null,
                String.valueOf(System.currentTimeMillis() + 24 * 3600 * 1000L),
                "每晚读书二十分钟", "夜读打卡", "0").getActual().subscribe(created::set);
        await(() -> created.get() != null);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = feed(home);
        String empty = home.getString(R.string.hv2_attention_empty_single);
        await(() -> row(list, empty) != null);
        awaitAnswers();
        View header = row(list, home.getString(R.string.hv2_signin_label));
        assertNotNull(header);
        assertNotNull(find(header, "夜读打卡"));
        assertNotNull(find(header, "夜读会"));
    }

    /** Opens the 掌门号 tab; answers its list. */
    private static RecyclerView feed(HomeActivity home) throws Exception {
        tap(home.findViewById(R.id.tv_zmaccount));
        shadowOf(Looper.getMainLooper()).idle();
        HomeAttentionFragment found = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeAttentionFragment) {
                found = (HomeAttentionFragment) f;
            }
        }
        return ((RefreshRecyclerView) found.getView().findViewById(R.id.layout_refresh_recycler))
                .getRecyclerView();
    }

    /** The row that shows text, or null: the list is scrolled to each row in turn, as a user looks. */
    private static View row(RecyclerView list, String text) {
        for (int position = 0; list.getAdapter() != null && position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null && find(holder.itemView, text) != null) {
                return holder.itemView;
            }
        }
        return null;
    }
}
