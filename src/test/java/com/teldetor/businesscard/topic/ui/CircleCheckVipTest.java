/*
 * Checks that the VIP type picker, opened for a group's creator, hands its choice back to the
 * caller as an activity result. Before each test the owner logs in and creates a fresh group, and
 * open() starts the picker with that group's id and user type 0. After each test, GroupSteps
 * closes every screen it opened. One test adds a single type and reads the result after the left
 * title button is tapped; the other leaves a group with no types by pressing back.
 */
package com.teldetor.businesscard.topic.ui;

import android.app.Activity;
import android.content.Intent;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.vip.bean.VipBean;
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

    /**
     * GroupSteps is given the base class's await, so its steps poll for answers the same way the
     * tests do.
     */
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

    /** Opened as SetAuthorityActivity opens it for the creator. */
    private CircleCheckVip open() {
        return mSteps.open(CircleCheckVip.class,
                new Intent().putExtra("mBizId", mGroupId).putExtra("userType", 0));
    }

    @Test
    public void theGroupsVipTypesGoBackToTheRule() throws Exception {
        mSteps.addVipType(mGroupId, "季度会员", "30");
        final CircleCheckVip pick = open();
        // The types fragment is read from the picker's private field; its mData fills only after
        // the server answers, hence the wait for exactly one type.
        final VipTypeFragment types = ReflectionHelpers.getField(pick, "mFragmentType");
        await(() -> types.mData.size() == 1);

        tap(pick.findViewById(R.id.left_button));
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        Intent result = shadowOf(pick).getResultIntent();
        // vipType true marks that types were returned, and models carries them, with the one type
        // added at index 0.
        assertTrue(result.getBooleanExtra("vipType", false));
        List<VipBean> models = result.getParcelableArrayListExtra("models");
        assertEquals("季度会员", models.get(0).name);
    }

    @Test
    public void aGroupWithoutVipTypesReturnsNone() throws Exception {
        final CircleCheckVip pick = open();
        // A non-null mTypeList shows that the group's empty answer has arrived before back is
        // pressed.
        await(() -> ReflectionHelpers.getField(pick, "mTypeList") != null);
        pick.onBackPressed();
        // With true as the default, this assertion passes only if the picker explicitly set
        // vipType to false.
        assertFalse(shadowOf(pick).getResultIntent().getBooleanExtra("vipType", true));
    }
}
