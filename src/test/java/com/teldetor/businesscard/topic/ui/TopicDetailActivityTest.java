package com.teldetor.businesscard.topic.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.im.widget.ChatEditView;
import com.teldetor.businesscard.topic.bean.TopicBean;
import com.teldetor.businesscard.topic.utils.Choose;
import com.teldetor.businesscard.topic.utils.UploadTopicService;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.BossApi;
import server.TopicApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * N12: read a group dynamic opened from the group's dynamics tab: comment, like, delete my own;
 * opened from my likes and comments it shows its group.
 */
public class TopicDetailActivityTest extends AppTest {

    private static final String GROUP = "900001";

    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    private GroupDetailActivity mGroup;
    private TopicListFragmentV2 mTab;
    private String mId;

    @After
    public void closeScreens() {
        // the group's pages may still have answers on the way (the reload after the publish)
        awaitAnswers();
        for (ActivityController<?> screen : mOpened) {
            screen.pause().stop().destroy();
        }
    }

    /** Logs in, joins the group and publishes a dynamic there, as N11 does. */
    @Before
    public void publishADynamic() throws Exception {
        logIn("13800000001");

        ActivityController<GroupDetailActivity> screen = Robolectric.buildActivity(
                GroupDetailActivity.class, new Intent().putExtra("extra_id", GROUP)).setup();
        mOpened.add(screen);
        final GroupDetailActivity detail = screen.get();
        await(() -> "创业者交流社群".contentEquals(
                ((TextView) detail.findViewById(R.id.tv_action_bar_title)).getText()));
        if (detail.findViewById(R.id.tv_join).getVisibility() == View.VISIBLE) {
            tap(detail.findViewById(R.id.tv_join));
            await(() -> detail.findViewById(R.id.tv_join).getVisibility() != View.VISIBLE);
        }
        mGroup = detail;
        await(() -> {
            for (Fragment f : mGroup.getSupportFragmentManager().getFragments()) {
                if (f instanceof TopicListFragmentV2 && f.getView() != null) {
                    mTab = (TopicListFragmentV2) f;
                }
            }
            return mTab != null;
        });
        GroupSteps.showDynamics(detail);
        // each test publishes the same words: the one before (an earlier test's) may show first
        final List<?> shown = ((BaseQuickAdapter<?, ?>) list().getAdapter()).getData();
        awaitAnswers();
        final String before = shown.isEmpty() ? null : ((TopicBean) shown.get(0)).id;
        Intent choose = new Intent(detail, Choose.class).putExtra("circleId", GROUP);
        ActivityController<Choose> publish = Robolectric.buildActivity(Choose.class, choose).setup();
        mOpened.add(publish);
        ((EditText) publish.get().findViewById(R.id.edit)).setText("本周分享会改到周六");
        tap(publish.get().findViewById(R.id.fabu));
        Robolectric.buildService(UploadTopicService.class,
                shadowOf(publish.get()).getNextStartedService()).create().startCommand(0, 1);
        await(() -> !shown.isEmpty() && !((TopicBean) shown.get(0)).id.equals(before)
                && "本周分享会改到周六".equals(((TopicBean) shown.get(0)).topicContent));
        mId = ((TopicBean) shown.get(0)).id;
    }

    private RecyclerView list() {
        return mTab.getView().findViewById(com.teldetor.library.zm.R.id.layout_recycler);
    }

    /** Taps the tab's first dynamic and opens what it starts. */
    private TopicDetailActivity openFirst() throws Exception {
        RecyclerView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // N10: a row is as tall as its content, not the list
        assertTrue(list.getChildAt(0).getHeight() < list.getHeight());
        // laid out again in its window before a finger taps it
        list.requestLayout();
        // the answers on their way come in first, as tapRow lets them
        awaitAnswers();
        // what the sign-in and the group started before (Robolectric keeps one list for all screens)
        while (shadowOf(mGroup).getNextStartedActivityForResult() != null) {
            continue;
        }
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        await(() -> shadowOf(mGroup).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(mGroup).getNextStartedActivityForResult().intent;
        assertEquals(TopicDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<TopicDetailActivity> screen =
                Robolectric.buildActivity(TopicDetailActivity.class, intent).setup();
        mOpened.add(screen);
        // a like or a comment is dropped until the dynamic's group has been read
        final Field circle = TopicDetailActivity.class.getDeclaredField("mCircleBean");
        circle.setAccessible(true);
        await(() -> circle.get(screen.get()) != null);
        return screen.get();
    }

    @Test
    public void aCommentIsSentOnTheDynamic() throws Exception {
        TopicDetailActivity detail = openFirst();
        // 评论 under the dynamic aims the input at it
        tap(detail.findViewById(R.id.ll_comment));
        ChatEditView chat = detail.findViewById(R.id.mChat);
        chat.mEditMod.setText("我报名");
        tap(detail.findViewById(R.id.mImgSendRight));

        await(() -> BossApi.commentsOf(mId).size() == 1);
        // the screen takes its answer here: a late one would reach the next test's screens
        await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject comment = BossApi.commentsOf(mId).get(0);
        assertEquals("我报名", comment.getString("content"));
        assertEquals("21", comment.getString("bType"));
    }

    @Test
    public void aLikeIsKept() throws Exception {
        TopicDetailActivity detail = openFirst();
        tap(detail.findViewById(R.id.ll_support));

        await(() -> BossApi.laudsOf(mId).contains(UserUtil.getId()));
    }

    @Test
    public void myDynamicIsDeleted() throws Exception {
        final TopicDetailActivity detail = openFirst();
        tap(detail.findViewById(R.id.topicdetail_tv_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.btnQD));

        await(() -> TopicApi.topic(mId) == null);
    }

    @Test
    public void openedFromMyLikesItShowsItsGroup() throws Exception {
        // the extras StarCommentList starts a liked or commented dynamic with
        ActivityController<TopicDetailActivity> screen = Robolectric.buildActivity(
                TopicDetailActivity.class, new Intent().putExtra("htid", mId)
                        .putExtra("circle_id", GROUP).putExtra("isshowcircle", true)).setup();
        mOpened.add(screen);
        final TopicDetailActivity detail = screen.get();
        await(() -> {
            View row = detail.findViewById(R.id.lt_group);
            return row != null && row.getVisibility() == View.VISIBLE && "创业者交流社群".contentEquals(
                    ((TextView) row.findViewById(R.id.tv_group_name)).getText());
        });
    }
}
