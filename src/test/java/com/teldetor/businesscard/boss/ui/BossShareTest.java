/*
 * Robolectric tests for re-posting a news article to the square. Before each test, shareAnArticle
 * logs in, opens NewsDetail with the news list's extras, taps BOSS圈 in its share sheet and keeps
 * the BossShare intent that results. Each test builds its own BossShare from that intent, then
 * either posts the comment and checks the server's record, posts it and taps the attachment in the
 * refreshed feed, or presses back with a draft and checks that a confirmation is asked for.
 */
package com.teldetor.businesscard.boss.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.article.ui.ActivityArticleDetail;
import com.teldetor.businesscard.boss.bean.BossBean;
import com.teldetor.businesscard.news.ui.NewsDetail;
import com.teldetor.businesscard.widget.ShareAttachment;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BossApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * N9: re-post a news article to the square from its share sheet (BOSS圈), with a comment.
 * N31: the re-post's attachment opens the article.
 */
public class BossShareTest extends AppTest {

    private Intent mShare;

    @Before
    public void shareAnArticle() throws Exception {
        logIn("13800000001");

        // the article as the news list opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewsDetail.class)
                .putExtra("extra_url", "https://m.example/news/n2").putExtra("id", "n2")
                .putExtra("title", "推荐").putExtra("shareTitle", "名片交换的礼仪")
                .putExtra("shareDetail", "").putExtra("shareUrl", "https://m.example/news/n2")
                .putExtra("clickUrl", "https://m.example/news/n2");
        NewsDetail article = Robolectric.buildActivity(NewsDetail.class, open).setup().get();
        // The right-hand title button opens the share sheet as a dialog, and ShadowDialog then
        // returns it as the latest one.
        tap(article.findViewById(R.id.mBtnRight));
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(find(sheet.getWindow().getDecorView(), "BOSS圈"));
        // get, unlike peek, takes the start off the record, so a later check on this activity
        // cannot see it again.
        mShare = shadowOf(article).getNextStartedActivity();
        assertEquals(BossShare.class.getName(), mShare.getComponent().getClassName());
    }

    @Test
    public void theArticleIsPostedToTheSquareWithTheComment() throws Exception {
        BossShare activity = Robolectric.buildActivity(BossShare.class, mShare).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("这篇值得一读");
        tap(activity.findViewById(R.id.title_right));

        // Finishing the screen marks the post as sent; the toast is checked only after that.
        await(activity::isFinishing);
        assertEquals("已分享", ShadowToast.getTextOfLatestToast());
        JSONObject post = null;
        // Post ids are scanned from 1 upward, and the scan stops at the first post whose content
        // matches; optString returns an empty string for a missing field instead of throwing.
        for (int id = 1; post == null && id < 200; id++) {
            JSONObject p = BossApi.post(String.valueOf(id));
            if (p != null && "这篇值得一读".equals(p.optString("content"))) {
                post = p;
            }
        }
        // Type 16 is the share type that ShareAttachment is also given first in BossActivityTest.
        assertEquals(16, post.getInt("type"));
        // The attachment keeps the article's id and share title, taken from the intent that the
        // share sheet built.
        assertEquals(mShare.getStringExtra("id"), post.getJSONObject("attachment").getString("id"));
        assertEquals(mShare.getStringExtra("shareTitle"),
                post.getJSONObject("attachment").getString("title"));
    }

    /** N31: the re-post's attachment, tapped in its row of the square's feed, opens the article. */
    @Test
    public void theRepostsAttachmentOpensTheSharedArticle() throws Exception {
        BossShare activity = Robolectric.buildActivity(BossShare.class, mShare).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("转给大家看看");
        tap(activity.findViewById(R.id.title_right));
        await(activity::isFinishing);
        // the square's feed as Discovery's BOSS row opens it: the re-post is the newest
        BossActivity square = Robolectric.buildActivity(BossActivity.class).setup().get();
        final XListView list = square.findViewById(R.id.list);
        // A new feed screen is read until the row after the headers is this re-post, so the tap
        // below hits its row.
        await(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount()
                        + list.getFooterViewsCount()
                && "转给大家看看".equals(((BossBean) list.getAdapter()
                        .getItem(list.getHeaderViewsCount())).content));
        View row = shownRow(list, list.getHeaderViewsCount());
        // find returns the view that shows the title; the loop climbs its parents until it reaches
        // the ShareAttachment, and stops at once if find already returned one.
        View attachment = find(row, mShare.getStringExtra("shareTitle"));
        while (!(attachment instanceof ShareAttachment)) {
            attachment = (View) attachment.getParent();
        }

        tap(attachment);

        // The start is recorded on the feed screen because the attachment's tap starts the article
        // from there.
        Intent opened = shadowOf(square).getNextStartedActivity();
        assertEquals(ActivityArticleDetail.class.getName(), opened.getComponent().getClassName());
        // n2 is the id that the @Before method gave NewsDetail, so the article shared is the one
        // that opens.
        assertEquals("n2", opened.getStringExtra(ActivityArticleDetail.KEY_NEWS_ID));
    }

    @Test
    public void leavingWithACommentAsksFirst() throws Exception {
        BossShare activity = Robolectric.buildActivity(BossShare.class, mShare).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("草稿");

        // The back press comes while the comment field holds text, so the screen has to ask before
        // it closes.
        activity.onBackPressed();

        assertTrue(!activity.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        // Confirming in the dialog is what finishes the screen.
        tap(ask.findViewById(R.id.confirm_dialog_right));
        assertTrue(activity.isFinishing());
    }
}
