package com.teldetor.businesscard.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.vip.bean.VipBean;
import com.teldetor.businesscard.group.vip.ui.VipTypeAddActivity;
import com.teldetor.businesscard.group.vip.ui.VipTypeFragment;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G30: the VIP types of a group, picked for an access rule, go back to the rule's page.
 */
public class CircleCheckVipTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    private String mGroupId;

    @Before
    public void ownGroup() throws Exception {
        mSteps.logIn(GroupSteps.OWNER);
        mGroupId = mSteps.createGroup("会员权限社群");
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    private void addVipType(String name) throws Exception {
        final VipTypeAddActivity add = mSteps.open(VipTypeAddActivity.class,
                new Intent().putExtra("circleId", mGroupId));
        ((EditText) add.findViewById(R.id.edit_vip_name)).setText(name);
        add.findViewById(R.id.edit_vip_desc).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("htmlContent", "<p>会员权益</p>"));
        add.findViewById(R.id.layout_add_fee_type).performClick();
        Bundle fee = new Bundle();
        fee.putInt("date", 30);
        fee.putString("price", "30");
        fee.putString("depict", "一个月");
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 2001,
                new Intent().putExtras(fee));
        add.findViewById(R.id.right_button).performClick();
        await(add::isFinishing);
    }

    /** Opened as SetAuthorityActivity opens it for the creator. */
    private CircleCheckVip open() {
        return mSteps.open(CircleCheckVip.class,
                new Intent().putExtra("mBizId", mGroupId).putExtra("userType", 0));
    }

    @Test
    public void theGroupsVipTypesGoBackToTheRule() throws Exception {
        addVipType("季度会员");
        final CircleCheckVip pick = open();
        final VipTypeFragment types = ReflectionHelpers.getField(pick, "mFragmentType");
        await(() -> types.mData.size() == 1);

        pick.findViewById(R.id.left_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        Intent result = shadowOf(pick).getResultIntent();
        assertTrue(result.getBooleanExtra("vipType", false));
        List<VipBean> models = result.getParcelableArrayListExtra("models");
        assertEquals("季度会员", models.get(0).name);
    }

    @Test
    public void aGroupWithoutVipTypesReturnsNone() throws Exception {
        final CircleCheckVip pick = open();
        await(() -> ReflectionHelpers.getField(pick, "mTypeList") != null);
        pick.onBackPressed();
        assertFalse(shadowOf(pick).getResultIntent().getBooleanExtra("vipType", true));
    }
}
