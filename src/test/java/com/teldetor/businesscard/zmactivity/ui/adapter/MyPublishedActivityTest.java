/*
 * Robolectric tests that drive an event owner's management of a published event, all against one
 * seeded event whose backend id the @Before method finds and keeps in mId. Each test opens the "my
 * published events" list through published(), which goes in by ActivityFind's entry and waits
 * until exactly one row is loaded, so the row helpers can take item 0. From that row the tests
 * promote and then delete the event, edit its description around its picture, and open its
 * sign-ups and stars. A fourth test opens the memo screen on its own to check the byte limit. The
 * sign-ups test logs in as a second member to sign up and star first, then logs back in as the
 * owner.
 */
package com.teldetor.businesscard.zmactivity.ui.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.zmactivity.bean.MyActivityBean;
import com.teldetor.businesscard.zmactivity.ui.ActivityDetail;
import com.teldetor.businesscard.zmactivity.ui.ActivityFind;
import com.teldetor.businesscard.zmactivity.ui.ActivityPublishEdit;
import com.teldetor.businesscard.zmactivity.ui.ActivitySignDetail;
import com.teldetor.mobilecard.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import server.EventApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * N24: manage my published event from 我发起的活动 (N23: it shows its start as the lists do):
 * promote it (设为推荐), then delete it. The member 13800000002 holds the seed's event. Its
 * sign-up count opens the event's sign-ups.
 */
public class MyPublishedActivityTest extends AppTest {

    /**
     * Backend id of the seeded event; it stays null if none of the probed ids has the seed's
     * subject.
     */
    private String mId;

    @Before
    public void logIn() throws Exception {
        logIn("13800000002");
        // Probes ids 1 to 99 in order; the mId == null check ends the loop at the first match.
        for (int id = 1; mId == null && id < 100; id++) {
            JSONObject event = EventApi.event(String.valueOf(id));
            // Ids with no event come back null, and optString yields a value instead of throwing
            // when the subject is absent.
            if (event != null && "创业者周末茶话会".equals(event.optString("subject"))) {
                mId = event.getString("id");
            }
        }
    }

    /** 我发起的活动, as ActivityFind opens it, once my event is listed. */
    private static MyPublishedActivity published() throws Exception {
        // The publish entry starts MyPublishedActivity, so the list is built from the intent the
        // app itself sends, with the same extras.
        ActivityFind find = Robolectric.buildActivity(ActivityFind.class).setup().get();
        tap(find.findViewById(R.id.ll_publish));
        Intent published = shadowOf(find).getNextStartedActivity();
        final MyPublishedActivity list = Robolectric.buildActivity(MyPublishedActivity.class, published)
                .setup().get();
        final ListView rows = list.findViewById(R.id.list);
        // The list loads asynchronously and wraps its adapter in a HeaderViewListAdapter because
        // it has header views; a wrapped count of 1 means only the owner's event is listed.
        await(() -> rows.getAdapter() != null
                && ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 1);
        return list;
    }

    @Test
    public void myEventIsPromotedThenDeleted() throws Exception {
        final ListView rows = published().findViewById(R.id.list);
        // Item 0 of the wrapped adapter is the event itself, because the wrapped adapter excludes
        // the headers.
        MyPublishedActivityAdapter adapter = (MyPublishedActivityAdapter)
                ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // its start as the app's event lists show it
        String start = new SimpleDateFormat("yyyy-M-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(EventApi.event(mId).getLong("startTime")));
        // The pattern has an unpadded month and a two-digit day, so month 3 and day 5 read "3-05".
        // The row is built fresh by getView rather than taken from the screen.
        assertEquals(start, ((TextView) adapter.getView(0, null, rows).findViewById(R.id.mTxtTime))
                .getText().toString());

        // 更多 → 设为推荐
        tap(row(rows, 0).findViewById(R.id.mLayoutToMore));
        // The more button opens a dialog, and the latest dialog is that one.
        Dialog more = ShadowDialog.getLatestDialog();
        tap(more.findViewById(R.id.mMP_tv));
        // Both the backend's push flag and the adapter item's field must reach 1, so the request
        // and the in-list update are both checked.
        await(() -> EventApi.event(mId).optInt("push") == 1
                && ((MyActivityBean) adapter.getItem(0)).push == 1);

        // 更多 → 删除 → 确定
        tap(row(rows, 0).findViewById(R.id.mLayoutToMore));
        // Delete opens a further confirm dialog, so the latest dialog is looked up again before
        // its confirm button (btnQD) is tapped.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mSend_ZhangXin_tv));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnQD));
        // A deleted event reads back as null; the adapter dropping to zero rows is awaited
        // separately because the list updates after the backend does.
        await(() -> EventApi.event(mId) == null);
        // and leaves the list
        await(() -> adapter.getCount() == 0);
    }

    /**
     * 编辑 opens my event with its description and its picture (from the backend); a new text, 完成,
     * reads back with the picture when it is opened again, and both show on the event's detail.
     */
    @Test
    public void myEventsDescriptionIsEditedAndShown() throws Exception {
        final String text = "改在周六下午，地点不变，欢迎带上名片来交换。";
        // Read before the edit: index 0 of contents holds the text and index 1 the picture, which
        // must come through the save unchanged.
        final String picture = EventApi.event(mId).getJSONArray("contents").getJSONObject(1).getString("content");
        MyPublishedActivity list = published();
        ListView rows = list.findViewById(R.id.list);
        MyPublishedActivityAdapter adapter = (MyPublishedActivityAdapter)
                ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        tap(row(rows, 0).findViewById(R.id.mLayoutEdit));
        // The edit screen is started for a result; building it from that intent gives it the event
        // the row passed.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        final MyActictyEdit edit = Robolectric.buildActivity(MyActictyEdit.class, open).setup().get();
        // The description arrives from the backend, so the wait is for both its text and exactly
        // one ImageSpan for the picture.
        await(() -> edit.mTvContent.getText().toString().contains("一起聊聊创业路上的得与失")
                && pictures(edit.mTvContent) == 1);

        tap(edit.mTvContent);
        // Tapping the content starts the description editor for a result.
        ActivityPublishEdit details = Robolectric.buildActivity(ActivityPublishEdit.class,
                shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
        // the text typed over, the picture below it kept
        Editable description = ((EditText) details.findViewById(R.id.mEdit)).getText();
        // The editor holds the text, then " \n", then the picture; replacing 0 up to that
        // separator swaps only the text, so the separator must be present.
        description.replace(0, description.toString().indexOf(" \n"), text);
        tap(details.findViewById(R.id.mBtnRight));
        tap(edit.findViewById(R.id.right_button));
        // The edit screen finishes once the save has gone through, so the backend contents can be
        // read right after.
        await(edit::isFinishing);
        JSONArray contents = EventApi.event(mId).getJSONArray("contents");
        assertEquals(2, contents.length());
        assertEquals(text, contents.getJSONObject(0).getString("content"));
        assertEquals(picture, contents.getJSONObject(1).getString("content"));

        // A fresh screen from the same intent reloads from the backend and proves the save reads
        // back as the text, then " \n", then the picture.
        final MyActictyEdit again = Robolectric.buildActivity(MyActictyEdit.class, open).setup().get();
        await(() -> again.mTvContent.getText().toString().startsWith(text + " \n")
                && pictures(again.mTvContent) == 1);
        // The first row after the headers opens the event's detail.
        tapRow(rows, rows.getHeaderViewsCount());
        final ActivityDetail detail = Robolectric.buildActivity(ActivityDetail.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        final ViewGroup content = detail.findViewById(R.id.ll_content);
        // The detail shows the text in one child and the picture in a second, and the picture must
        // have finished loading.
        await(() -> find(content, text) != null && content.getChildCount() == 2 && shown(content.getChildAt(1)));
    }

    /** A memo past the limit of 300 UTF-8 bytes (101 characters of 3) opens cut to 100. */
    @Test
    public void aMemoPastTheLimitOpensCut() throws Exception {
        StringBuilder memo = new StringBuilder();
        // 101 characters of 3 UTF-8 bytes each make 303 bytes, over the 300-byte limit.
        for (int i = 0; i < 101; i++) {
            memo.append('备');
        }
        MyActivityDetailRemarks remarks = Robolectric.buildActivity(MyActivityDetailRemarks.class,
                new Intent(RuntimeEnvironment.getApplication(), MyActivityDetailRemarks.class)
                        .putExtra("str", memo.toString()).putExtra("enrollmentId", "1"))
                .setup().get();
        // Cut to 100 characters, the memo is exactly 300 bytes.
        assertEquals(memo.substring(0, 100),
                ((EditText) remarks.findViewById(R.id.gonggao)).getText().toString());
    }

    /** The row the list shows for its adapter's item (past the list's headers), scrolled to. */
    private static View row(final ListView rows, int item) throws Exception {
        // Adds the header count because the list's positions include its headers while adapter
        // items do not.
        return shownRow(rows, rows.getHeaderViewsCount() + item);
    }

    /** Whether a picture view shows its picture rather than the loading (or load-failure) image. */
    private static boolean shown(View picture) {
        // Counts only a bitmap drawable not made from the business_def resource; any other
        // drawable counts as not shown.
        return ((ImageView) picture).getDrawable() instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) ((ImageView) picture).getDrawable()).getBitmap())
                .getCreatedFromResId() != R.drawable.business_def;
    }

    /** The pictures a text view shows. */
    private static int pictures(TextView view) {
        CharSequence text = view.getText();
        // Plain text without spans carries no pictures, so it counts 0.
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length : 0;
    }

    /**
     * The row's sign-up count opens the event's sign-ups, with their two tabs: 张明 (13800000001)
     * signed up through the event's form; his sign-up opens with his answers and takes a memo.
     */
    @Test
    public void theCountOpensTheEventsSignUps() throws Exception {
        // Swaps the owner logged in by @Before for another member, who signs up and stars.
        UserUtil.logout();
        logIn("13800000001");
        ActivityDetail detail = Robolectric.buildActivity(ActivityDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class).putExtra("id", mId))
                .setup().get();
        // The title shows once the detail has loaded, which the sign-up button needs.
        await(() -> "创业者周末茶话会".contentEquals(((TextView) detail.findViewById(R.id.tv_title)).getText()));
        tap(detail.findViewById(R.id.btn_publish));
        ActivitySignDetail form = Robolectric.buildActivity(ActivitySignDetail.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        // The form is filled in once its two fields are built.
        await(() -> ((ViewGroup) form.findViewById(R.id.ll_container)).getChildCount() == 2);
        tap(form.findViewById(R.id.tv_complete));
        await(() -> "报名成功！".equals(ShadowToast.getTextOfLatestToast()));
        // and stars it
        View starButton = detail.findViewById(R.id.btn_star);
        await(starButton::isShown);
        tap(starButton);
        // The star is stored under the id of whoever is logged in, which is the signing-up member
        // here.
        await(() -> EventApi.starsOf(mId).contains(UserUtil.getId()));
        awaitAnswers();
        UserUtil.logout();
        // Logs back in as the owner to see the sign-up and the star.
        logIn("13800000002");

        MyPublishedActivity list = published();
        ListView rows = list.findViewById(R.id.list);
        tap(row(rows, 0).findViewById(R.id.mLayoutCount));
        Intent signUps = shadowOf(list).getNextStartedActivity();
        // The count's tap carries the event's id as actId.
        assertEquals(mId, signUps.getStringExtra("actId"));
        MyActictyDynamic dynamic = Robolectric.buildActivity(MyActictyDynamic.class, signUps).setup().get();
        ViewPager pages = dynamic.findViewById(R.id.vp_content);
        // Two pages: sign-ups first, stars second.
        assertEquals(2, pages.getAdapter().getCount());
        final ListView applicants = pages.getChildAt(0).findViewById(R.id.list);
        // The list's adapter counts two rows besides the entries, so a count of 3 means one
        // sign-up.
        await(() -> applicants.getAdapter().getCount() - 2 == 1);
        assertEquals("1人报名", ((TextView) dynamic.findViewById(R.id.tv_applayed)).getText().toString());
        View row = row(applicants, 0);
        assertEquals("张明 报名了活动", ((TextView) row.findViewById(R.id.mtxtContent)).getText().toString());
        tap(row);
        MyActivityApplyDetail applicant = Robolectric.buildActivity(MyActivityApplyDetail.class,
                shadowOf(dynamic).getNextStartedActivity()).setup().get();
        final ViewGroup answers = applicant.findViewById(R.id.mLayoutContainer);
        // The sign-up detail is complete once its four rows are shown.
        await(() -> answers.getChildCount() == 4);
        assertNotNull(find(answers, "张明"));
        assertNotNull(find(answers, "13800000001"));

        // 备注 → 保存
        tap(applicant.findViewById(R.id.mLayout2));
        // The memo screen is started for a result from the sign-up detail.
        MyActivityDetailRemarks remarks = Robolectric.buildActivity(MyActivityDetailRemarks.class,
                shadowOf(applicant).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) remarks.findViewById(R.id.gonggao)).setText("已电话确认");
        tap(remarks.findViewById(R.id.save));
        await(remarks::isFinishing);
        JSONArray enrollments = EventApi.event(mId).getJSONArray("enrollments");
        // The memo is stored on the event's first enrollment, which is the only one.
        assertEquals("已电话确认", enrollments.getJSONObject(0).getString("memo"));

        // Switches to the stars tab.
        tap(dynamic.findViewById(R.id.ll_collected));
        // the pager slides to the page, as a finger waits for it
        settle(pages);
        assertEquals(1, pages.getCurrentItem());
        // his star opens with its time
        final ListView stars = pages.getChildAt(1).findViewById(R.id.list);
        // As with sign-ups, two extra rows sit beside the single star.
        await(() -> stars.getAdapter().getCount() - 2 == 1);
        View star = row(stars, 0);
        assertEquals("张明 收藏了活动", ((TextView) star.findViewById(R.id.mtxtContent)).getText().toString());
        tap(star);
        MyActivityApplyDetail starred = Robolectric.buildActivity(MyActivityApplyDetail.class,
                shadowOf(dynamic).getNextStartedActivity()).setup().get();
        final ViewGroup rowsOfStar = starred.findViewById(R.id.mLayoutContainer);
        await(() -> rowsOfStar.getChildCount() > 0);
        // The star's detail shows a "收藏时间:" row instead of form answers.
        assertNotNull(find(rowsOfStar, "收藏时间:"));
    }
}
