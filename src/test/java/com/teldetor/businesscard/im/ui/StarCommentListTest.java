/*
 * Tests StarCommentList, built with activitytype 1 or 2. The @Before logs in as the first account,
 * likes and comments on li's first post through NetHelper, waits for both calls to complete, and
 * then logs in as li. The first test opens a row into BossDetail, clears the list opened with type
 * 2 and reopens it to find no rows. The second adds 30 comments and checks that pages of 15 rows
 * come in on load-more, including after a refresh. rows counts only data rows, leaving out headers
 * and footers.
 */
package com.teldetor.businesscard.im.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.teldetor.base.net.NetCallback;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.boss.ui.BossDetail;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.BossApi;
import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * I9: read the likes and comments my posts received (StarCommentList); open the post; clear them.
 */
public class StarCommentListTest extends AppTest {

    private String post;

    @Before
    public void zhangLikesAndCommentsOnLisPost() throws Exception {
        logIn("13800000001");
        assertTrue(UserUtil.isLogin());
        Store.User li = Store.userByName("13800000002");
        post = BossApi.postsOf(li.id).get(0).getString("id");
        // A one-element array lets the anonymous callback count; only onComplete counts, so 2
        // means both calls have finished, whether they succeeded or not.
        final int[] done = new int[1];
        NetCallback counted = new NetCallback() {
            @Override
            public void onGetSucc() {
            }

            @Override
            public void onGetFaild() {
            }

            @Override
            public void onGetError() {
            }

            @Override
            public void onComplete() {
                done[0]++;
            }
        };
        // as a post's 赞 and 评论 send them
        NetHelper.laudBoss(true, post, li.id, counted);
        NetHelper.commentBoss(post, UserUtil.getId(), "说得好", new ReqResult(), counted);
        await(() -> done[0] == 2);
        // Logs out before logging in as li, whose posts received the like and comment.
        UserUtil.logout();
        logIn("13800000002");
        assertTrue(UserUtil.isLogin());
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLikesAndCommentsShowAndOpenThePostThenClear() throws Exception {
        final StarCommentList likes = open(1);
        final ListView list = (ListView) likes.findViewById(R.id.xlv_comment);
        await(() -> rows(list) >= 1);
        // The first data row comes right after the list's header views.
        int row = list.getHeaderViewsCount();
        tapRow(list, row);
        Intent opened = shadowOf(likes).getNextStartedActivity();
        assertEquals(BossDetail.class.getName(), opened.getComponent().getClassName());

        final StarCommentList comments = open(2);
        final ListView commented = (ListView) comments.findViewById(R.id.xlv_comment);
        await(() -> rows(commented) >= 1);

        // 清空, 确定
        tap(comments.findViewById(R.id.btn_empty));
        // Confirms the clear in the dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnQD));
        final View none = comments.findViewById(R.id.tv_null);
        await(() -> none.getVisibility() == View.VISIBLE);
        // The reopened screen loads asynchronously; idling, sleeping and idling again gives its
        // answer time to come back and be posted before its rows are counted.
        final StarCommentList again = open(2);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows((ListView) again.findViewById(R.id.xlv_comment)));
    }

    @Test
    public void loadMoreAfterARefreshAsksForThePageAfterTheFirst() throws Exception {
        // 30 more comments from 张 make three pages of 15
        UserUtil.logout();
        logIn("13800000001");
        final int[] done = new int[1];
        // With the comment from @Before, the post now has 31 comments, so the first two pages are
        // full.
        for (int i = 0; i < 30; i++) {
            NetHelper.commentBoss(post, UserUtil.getId(), "第" + i + "条", new ReqResult(), new NetCallback() {
                @Override
                public void onComplete() {
                    done[0]++;
                }
            });
        }
        await(() -> done[0] == 30);
        UserUtil.logout();
        logIn("13800000002");

        final StarCommentList comments = open(2);
        final XListView list = (XListView) comments.findViewById(R.id.xlv_comment);
        awaitAnswers();
        assertEquals(15, rows(list));
        list.startLoadMore();
        awaitAnswers();
        assertEquals(30, rows(list));
        // A refresh goes back to the first page, so the next load-more must ask for page 2 and
        // again give 30 rows, not 45.
        list.startRefresh();
        awaitAnswers();
        assertEquals(15, rows(list));
        list.startLoadMore();
        awaitAnswers();
        assertEquals(30, rows(list));
    }

    private static int rows(ListView list) {
        // Without an adapter the count is 0; otherwise headers and footers are subtracted from the
        // adapter's count.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private StarCommentList open(int type) {
        return Robolectric.buildActivity(StarCommentList.class,
                new Intent().putExtra("activitytype", type)).setup().get();
    }
}
