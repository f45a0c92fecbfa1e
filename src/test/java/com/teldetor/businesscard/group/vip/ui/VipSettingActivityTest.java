package com.teldetor.businesscard.group.vip.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G29: the VIP members page of a group (nobody has bought a VIP: payments answer cancelled)
 * offers the group's VIP types as filter and shares the VIP page.
 */
public class VipSettingActivityTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    private String mGroupId;

    @Before
    public void ownGroupWithAVipType() throws Exception {
        mSteps.logIn(GroupSteps.OWNER);
        mGroupId = mSteps.createGroup("会员页社群");
        mSteps.addVipType(mGroupId, "月度会员", "19");
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    @Test
    public void noMembersYetTheTypeFilterAndTheShare() throws Exception {
        final VipSettingActivity settings = mSteps.open(VipSettingActivity.class, new Intent()
                .putExtra("circleId", mGroupId).putExtra("circleName", "会员页社群")
                .putExtra("vipUrl", "https://m.example/vip/" + mGroupId + "/product/entry?userId=1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        final VipMemberFragment members = ReflectionHelpers.getField(settings, "mFragmentMember");
        final View empty = members.getView().findViewById(R.id.layout_no_result);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("抱歉，没有筛选出符合条件的会员",
                ((TextView) members.getView().findViewById(R.id.text_no_result_hint)).getText().toString());
        final List<String> types = ReflectionHelpers.getField(members, "popListType");
        await(() -> types.contains("月度会员"));
        assertEquals("全部会员", types.get(0));

        // a search through the members finds nobody
        members.getView().findViewById(R.id.mLayoutSearch).performClick();
        Intent toSearch = shadowOf(settings).getNextStartedActivity();
        final VipSearch search = mSteps.open(VipSearch.class, toSearch);
        EditText edit = search.findViewById(R.id.view_search)
                .findViewById(com.teldetor.library.zm.R.id.edit);
        edit.setText("王");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> search.findViewById(R.id.mLayoutNoResult).getVisibility() == View.VISIBLE);

        Dialog before = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share != before && share.isShowing());
    }
}
