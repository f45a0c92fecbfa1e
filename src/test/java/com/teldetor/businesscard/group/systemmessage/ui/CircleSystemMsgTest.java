/*
 * Tests how a group owner reviews a join application on the first page of CircleSystemMsg. Setup
 * has the owner create a group, then has the member apply to it with a reason. The agree and
 * refuse tests log in as the owner again, wait until the list's first entry belongs to this group,
 * and tap a button. Each then checks the status on the same list and on a freshly opened list, so
 * the status must have reached the backend. The helpers find the list through the pager's first
 * page and read rows from the adapter that the header adapter wraps.
 */
package com.teldetor.businesscard.group.systemmessage.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.systemmessage.bean.SysMsgBean;
import com.teldetor.businesscard.group.ui.CircleApplyActivity;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * G35: a group's manager reviews the applications to join it in the group messages' 验证 page.
 */
public class CircleSystemMsgTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    private String mGroupId;

    @Before
    public void createAGroupAndApply() throws Exception {
        mSteps.logIn(GroupSteps.OWNER);
        mGroupId = mSteps.createGroup("审核测试社群");
        // The application is made from a different account than the owner's, so the tests that
        // review it must switch back to the owner first.
        mSteps.logIn(GroupSteps.MEMBER);
        final CircleApplyActivity apply = mSteps.open(CircleApplyActivity.class, new Intent()
                .putExtra("biaoshi", "shenqing").putExtra("extra_id", mGroupId));
        ((EditText) apply.findViewById(R.id.liyou)).setText("想加入交流");
        tap(apply.findViewById(R.id.save));
        // Setup returns only after the apply screen closes, so the application has been submitted
        // before any test opens the list.
        await(apply::isFinishing);
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    @Test
    public void managerAgreesAndTheApplicantJoins() throws Exception {
        mSteps.logIn(GroupSteps.OWNER);
        ListView list = openChecks();
        // The list may hold older applications to other groups, so row 0 is only read once
        // newest() confirms it belongs to mGroupId.
        await(() -> newest(list));
        // Building a detached row from adapter position 0 reads the first entry's data without
        // needing the list to be laid out.
        View row = adapter(list).getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_agreen).getVisibility());
        assertTrue(((TextView) row.findViewById(R.id.mTvApplyContent)).getText().toString()
                .endsWith("想加入交流"));
        // A tap needs a row actually on screen; the first data row sits right after the header
        // views, at index getHeaderViewsCount().
        tap(shownRow(list, list.getHeaderViewsCount()).findViewById(R.id.tv_agreen));
        await(() -> "已同意".contentEquals(status(list)));

        // read again from the backend, and the applicant is now a member
        ListView again = openChecks();
        await(() -> newest(again) && "已同意".contentEquals(status(again)));
        mSteps.logIn(GroupSteps.MEMBER);
        final View join = mSteps.openHome(mGroupId).findViewById(R.id.tv_join);
        // A hidden join control on the member's group home shows that the backend now counts the
        // applicant as a member.
        await(() -> join.getVisibility() != View.VISIBLE);
    }

    @Test
    public void managerRefuses() throws Exception {
        mSteps.logIn(GroupSteps.OWNER);
        ListView list = openChecks();
        await(() -> newest(list));
        tap(shownRow(list, list.getHeaderViewsCount()).findViewById(R.id.tv_avoid));
        await(() -> "已拒绝".contentEquals(status(list)));
        ListView again = openChecks();
        await(() -> newest(again) && "已拒绝".contentEquals(status(again)));
    }

    @Test
    public void whoManagesNoGroupHasNothingToReview() throws Exception {
        ListView list = openChecks();
        // No login happens in this test, so the member from setup, who owns no group, opens the
        // list. The empty-state view is a sibling of the list under the same parent.
        final View empty = ((View) list.getParent()).findViewById(R.id.tv_listnull);
        await(() -> empty.getVisibility() == View.VISIBLE);
    }

    /** Opens the group messages as their caller would, on the 验证 page (the first). */
    private ListView openChecks() {
        CircleSystemMsg messages = mSteps.open(CircleSystemMsg.class,
                new Intent().putExtra("extra_system", 0).putExtra("extra_check", 1));
        // Page 0 of the pager is the 验证 page that holds the application list.
        ViewGroup pages = (ViewGroup) messages.findViewById(R.id.vp_content);
        return (ListView) pages.getChildAt(0).findViewById(R.id.xlv_circlesystemmessage);
    }

    /** The newest application shown first is the one to this test's group. */
    private boolean newest(ListView list) {
        View page = list;
        // Walks up from the list to the enclosing CheckMsgItem page, whose checkmsglist field
        // holds the entries behind the list.
        while (!(page instanceof CheckMsgItem)) {
            page = (View) page.getParent();
        }
        List<SysMsgBean> shown = ((CheckMsgItem) page).checkmsglist;
        // An empty list returns false, so the await keeps polling until entries arrive.
        return !shown.isEmpty() && mGroupId.equals(shown.get(0).circleId);
    }

    private static ListAdapter adapter(ListView list) {
        // A ListView with header views wraps its adapter in a HeaderViewListAdapter. Unwrapping it
        // makes position 0 the first entry instead of the first header.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static CharSequence status(ListView list) {
        View row = adapter(list).getView(0, null, list);
        return ((TextView) row.findViewById(R.id.tv_status)).getText();
    }
}
