package com.teldetor.businesscard.boss.ui;

import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.HeaderViewListAdapter;

import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.boss.bean.BossBean;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.im.widget.ChatEditView;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BossApi;
import server.ContentApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * N7: read a square post opened from the feed: comment on it and like it; delete my own.
 * N29: share it through the share sheet. N30: report another member's post.
 */
public class BossDetailTest extends AppTest {

    private BossActivity mFeed;

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
        mFeed = Robolectric.buildActivity(BossActivity.class).setup().get();
    }

    /** Opens the feed's first post as a tap on it does. */
    private BossDetail openFirstPost() throws Exception {
        final XListView list = mFeed.findViewById(R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        int at = list.getHeaderViewsCount();
        tapRow(list, at);
        Intent intent = shadowOf(mFeed).getNextStartedActivityForResult().intent;
        assertEquals(BossDetail.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BossDetail.class, intent).setup().get();
    }

    @Test
    public void aCommentIsSentAndHeadsTheComments() throws Exception {
        BossDetail detail = openFirstPost();
        final XListView comments = detail.findViewById(R.id.xlv_reply);
        final String id = ((BossBean) detail.getIntent().getParcelableExtra("model")).id;
        // the comments (or that there are none) have come before one is sent
        final View commentState = detail.findViewById(R.id.no_reply);
        final View noComments = detail.findViewById(R.id.error_msg);
        await(() -> comments.getAdapter() != null && (commentState.getVisibility() == View.GONE
                || noComments.getVisibility() == View.VISIBLE));

        // 评论 opens the input in place of the bottom bar
        tap(detail.findViewById(R.id.img_tv_input));
        ChatEditView chat = detail.findViewById(R.id.mChat);
        chat.mEditMod.setText("说得好，交流一下");
        tap(detail.findViewById(R.id.mImgSendRight));

        await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JSONObject> stored = BossApi.commentsOf(id);
        assertEquals(1, stored.size());
        assertEquals("说得好，交流一下", stored.get(0).getString("content"));
        assertEquals(UserUtil.getId(), stored.get(0).getString("creator"));
        // the comment list now holds the one comment, its writer's head with its placeholder
        assertEquals(1, ((HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter()
                .getCount());
        assertTrue(((GYImageView) shownRow(comments, comments.getHeaderViewsCount())
                .findViewById(R.id.iv_head)).getHierarchy().hasPlaceholderImage());
    }

    @Test
    public void aLikeIsKeptAndTakenBack() throws Exception {
        BossDetail detail = openFirstPost();
        final String id = ((BossBean) detail.getIntent().getParcelableExtra("model")).id;
        // the post as the server has it, then its comments (or that there are none), have come
        final View commentState = detail.findViewById(R.id.no_reply);
        final View noComments = detail.findViewById(R.id.error_msg);
        await(() -> commentState.getVisibility() == View.GONE
                || noComments.getVisibility() == View.VISIBLE);

        // the like's cell says 赞
        assertTrue(withText((View) detail.findViewById(R.id.btn_support_main).getParent(), "赞") != null);
        tap(detail.findViewById(R.id.btn_support_main));
        await(() -> BossApi.laudsOf(id).contains(UserUtil.getId()));
        // a second tap counts once the answer to the first has come back
        awaitAnswers();

        tap(detail.findViewById(R.id.btn_support_main));
        await(() -> BossApi.laudsOf(id).isEmpty());
        assertTrue(!detail.findViewById(R.id.btn_support_main).isSelected());
    }

    @Test
    public void myOwnPostIsDeletedFromTheMenu() throws Exception {
        String mine = null;
        for (int id = 1; mine == null && id < 100; id++) {
            JSONObject post = BossApi.post(String.valueOf(id));
            if (post != null && UserUtil.getId().equals(post.getString("creator"))) {
                mine = post.getString("id");
            }
        }
        final String id = mine;
        // as a link or the comment list opens a post: by its id
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BossDetail.class)
                .putExtra("id", id);
        final BossDetail detail = Robolectric.buildActivity(BossDetail.class, intent).setup().get();
        final View commentState = detail.findViewById(R.id.no_reply);
        final View noComments = detail.findViewById(R.id.error_msg);
        await(() -> commentState.getVisibility() == View.GONE
                || noComments.getVisibility() == View.VISIBLE);

        tap(detail.findViewById(R.id.mBtnRight));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menuItem(menu.getContentView(), "删除"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.confirm_dialog_right));

        await(() -> BossApi.post(id) == null && detail.isFinishing());
    }

    /** N30: report another member's post from the menu: the tip-off form opens with the post. */
    @Test
    public void anotherMembersPostIsReportedThroughTheTipOffForm() throws Exception {
        BossDetail detail = openFirstPost();
        final View commentState = detail.findViewById(R.id.no_reply);
        final View noComments = detail.findViewById(R.id.error_msg);
        await(() -> commentState.getVisibility() == View.GONE
                || noComments.getVisibility() == View.VISIBLE);
        BossBean post = detail.getIntent().getParcelableExtra("model");
        // the page's title between 返回 and 更多; the author's head, in the feed's row and on the
        // page, has its placeholder where the author has no picture
        assertTrue(find(detail.findViewById(R.id.title_bar), "广场详情").isShown());
        XListView feed = mFeed.findViewById(R.id.list);
        assertTrue(((GYImageView) shownRow(feed, feed.getHeaderViewsCount()).findViewById(R.id.iv_image))
                .getHierarchy().hasPlaceholderImage());
        assertTrue(((GYImageView) detail.findViewById(R.id.bossdetail_layout).findViewById(R.id.iv_head))
                .getHierarchy().hasPlaceholderImage());

        tap(detail.findViewById(R.id.mBtnRight));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menuItem(menu.getContentView(), "举报"));

        Intent form = shadowOf(detail).getNextStartedActivity();
        assertEquals(OutWeb.class.getName(), form.getComponent().getClassName());
        assertEquals("https://m.app.example/spa/tip-off/", form.getStringExtra(OutWeb.extra_url));
        String data = form.getStringExtra("data");
        assertTrue(data.contains(post.id));
        // the author by name, as the form shows it
        assertTrue(data.contains("李华"));
    }

    /**
     * N29: share the post through the share sheet: it offers no BOSS圈 for a square post, QQ is
     * not installed (stand-in), SMS hands the text to the messaging app; each try is logged.
     */
    @Test
    public void thePostIsSharedBySmsThroughTheSheet() throws Exception {
        BossDetail detail = openFirstPost();
        final View commentState = detail.findViewById(R.id.no_reply);
        final View noComments = detail.findViewById(R.id.error_msg);
        await(() -> commentState.getVisibility() == View.GONE
                || noComments.getVisibility() == View.VISIBLE);
        final String id = ((BossBean) detail.getIntent().getParcelableExtra("model")).id;
        final int before = ContentApi.sharesOf(id).size();

        // the bar's 分享, as a finger finds it by its word
        tap(withText(detail.findViewById(R.id.layout_switch), "分享"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(withText(sheet.getWindow().getDecorView(), "BOSS圈") == null);
        tap(withText(sheet.getWindow().getDecorView(), "QQ好友"));
        assertEquals("未安装QQ，无法分享", ShadowToast.getTextOfLatestToast());

        tap(detail.findViewById(R.id.btn_share_main));
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "短信"));
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").length() > 0);
        await(() -> ContentApi.sharesOf(id).size() > before);
    }

    /** The view under root that shows text. */
    /**
     * The menu's item showing text. The menu gives an item without an id of its own the id 0,
     * which names no resource and which AppTest.tap can't name in its messages; nothing reads it.
     */
    private static View menuItem(View root, String text) {
        View item = withText(root, text);
        if (item != null && item.getId() == 0) {
            item.setId(View.NO_ID);
        }
        return item;
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
