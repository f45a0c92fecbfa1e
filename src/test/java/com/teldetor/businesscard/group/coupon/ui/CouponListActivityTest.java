/*
 * Tests a group creator's coupon flow through the app's screens under Robolectric, signed in as
 * the owner before each test. The first test opens the coupon list from the group's app grid,
 * fills the add form, picks a validity and a send way, and saves. It then waits for the list to
 * reload and cancels the coupon. The other tests check two refusals, a discount above the minimum
 * spend and a missing send way, by the toast shown and the form left open. Screens are opened
 * through the steps helper, which closes them after each test.
 */
package com.teldetor.businesscard.group.coupon.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G31: a group's creator creates a coupon, sees it listed, and cancels it. The coupons open from
 * the seeded group's home (g-live-1, where operators switched coupons on).
 */
public class CouponListActivityTest extends AppTest {

    /**
     * The steps wait with the same await the tests themselves use.
     */
    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    private final String mGroupId = LiveTest.GROUP_ID;

    @Before
    public void logInAsCreator() throws Exception {
        mSteps.logIn(GroupSteps.OWNER);
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    /**
     * Opens the add form for the seeded group and types the discount, the number of coupons and
     * the minimum spend into the centre editors of their rows; validity and send way are left
     * unset.
     */
    private AddCouponActivity filledForm(String money, String count, String least) throws Exception {
        AddCouponActivity add = mSteps.open(AddCouponActivity.class,
                new Intent().putExtra("extra_circle_id", mGroupId));
        ((EditText) ((LinearItemLayout) add.findViewById(R.id.layout_coupon_money)).getCenterChild()).setText(money);
        ((EditText) ((LinearItemLayout) add.findViewById(R.id.layout_coupon_num)).getCenterChild()).setText(count);
        ((EditText) ((LinearItemLayout) add.findViewById(R.id.layout_min_money)).getCenterChild()).setText(least);
        return add;
    }

    /**
     * Opens the send-way page from the form's started intent and waits for the list to bind its
     * first row. It then picks that row, confirms, and passes the page's result back to the form
     * by hand, since Robolectric does not carry results between activities built separately.
     */
    private void chooseSendWay(AddCouponActivity add) throws Exception {
        click(add.findViewById(R.id.layout_send_way));
        Intent started = shadowOf(add).getNextStartedActivity();
        SendCouponWayActivity way = mSteps.open(SendCouponWayActivity.class, started);
        RecyclerView rows = way.findViewById(R.id.recyclerview);
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        click(rows.findViewHolderForAdapterPosition(0).itemView);
        click(way.findViewById(R.id.right_button));
        shadowOf(add).receiveResult(started, shadowOf(way).getResultCode(), shadowOf(way).getResultIntent());
    }

    @Test
    public void createdCouponIsListedAndCanBeCancelled() throws Exception {
        // the home's 管理, the management centre's 全部, the app grid's 优惠券
        Intent coupons = mSteps.openApp(mGroupId, "优惠券");
        // The grid entry must start the coupon list itself; the list is then built from that same
        // intent.
        assertEquals(CouponListActivity.class.getName(), coupons.getComponent().getClassName());
        final CouponListActivity list = mSteps.open(CouponListActivity.class, coupons);
        // A group with no coupon yet shows the empty view before anything is added.
        await(() -> list.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        click(list.findViewById(R.id.layout_add));
        assertEquals(AddCouponActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // 10 off, 50 coupons, a 100 minimum: the discount is below the minimum spend, so the form
        // accepts it.
        final AddCouponActivity add = filledForm("10", "50", "100");
        click(add.findViewById(R.id.layout_coupon_time));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Picks the seven-day validity, which later comes back on the stored coupon as days 7.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "领取后7天内有效");
        chooseSendWay(add);
        click(add.findViewById(R.id.tv_add_coupon));
        await(add::isFinishing);

        // the list reloads on the add's event and shows the coupon as the server keeps it
        final List<?> beans = ReflectionHelpers.getField(list, "mBeans");
        // mBeans is read by reflection once, so this wait relies on the reload filling that same
        // list with the one coupon.
        await(() -> beans.size() == 1);
        // Days and discount are checked on the stored bean rather than on the row's text.
        assertEquals(7, (int) ReflectionHelpers.getField(beans.get(0), "days"));
        assertEquals(10.0, (double) ReflectionHelpers.getField(beans.get(0), "discountAmount"), 0);

        final RecyclerView rows = list.findViewById(R.id.recyclerview);
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // Cancels through the row's delete and the confirm dialog's right button; the empty view
        // showing again means the list has no coupon left.
        click(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete));
        GroupSteps.confirm();
        await(() -> list.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aDiscountAboveTheMinimumSpendIsRefused() throws Exception {
        // A 50 discount with a 20 minimum spend: the discount exceeds the minimum, so the save is
        // refused. A send way is chosen so that this is the only check that can fail.
        AddCouponActivity add = filledForm("50", "10", "20");
        chooseSendWay(add);
        click(add.findViewById(R.id.tv_add_coupon));
        assertTrue(ShadowToast.showedToast("满减金额必须大于优惠金额"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void aCouponWithoutASendWayIsRefused() throws Exception {
        // 5 off with a 20 minimum passes the amount check, so the missing send way is what gets
        // refused.
        AddCouponActivity add = filledForm("5", "10", "20");
        click(add.findViewById(R.id.tv_add_coupon));
        assertTrue(ShadowToast.showedToast("请选择发放方式"));
        assertFalse(add.isFinishing());
    }

    /** A tap, then what it posted: ButterKnife takes no second click until that has run. */
    private static void click(View view) {
        tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the first view under root whose text contains the given text; views.get(0) throws
     * when none matches.
     */
    private static void tapText(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        click(views.get(0));
    }
}
