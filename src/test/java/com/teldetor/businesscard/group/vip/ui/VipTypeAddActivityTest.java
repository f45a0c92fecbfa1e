/*
 * Tests adding, editing and deleting a group's VIP types. @Before logs the owner in and loads the
 * VIP periods into the cache, so the fee page's period dialog has entries. The helpers chain the
 * screens in the order a user moves through them: addFromSettings opens the settings from the
 * group's grid and taps 添加. typeWithDescriptionAndFee fills in the name, description and one fee.
 * fee drives the fee page and returns its result intent, which is handed back with receiveResult.
 * A test that saves a type deletes it again in finally, so the group's type count stays as other
 * tests expect.
 */
package com.teldetor.businesscard.group.vip.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.CacheDataUtil;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.vip.bean.TimeRuleBean;
import com.teldetor.businesscard.group.vip.bean.VipBean;
import com.teldetor.businesscard.group.vip.provider.req.ReqTimeRule;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testing.AppTest;

import static com.teldetor.businesscard.live.LiveTest.GROUP_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G28: a group's creator adds a VIP type with a fee from the VIP settings (管理, 全部, 社群会员), sees
 * it there, and deletes it. g-live-1 (stubs/server/seed-live.json) is certified, with its VIP page.
 */
public class VipTypeAddActivityTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    /**
     * Set by addFromSettings and reused to reopen the settings after a save, so both visits use
     * the same intent.
     */
    private Intent mToSettings;

    @Before
    public void ownGroup() throws Exception {
        mSteps.logIn(GroupSteps.OWNER);
        // as home does when sign-in opens it: keep the VIP periods the fee page offers
        NetHelper.getVipTimeRule(new ReqTimeRule(), null);
        await(() -> CacheDataUtil.getCacheData(Urls.Vip.VIP_TIME_RULE) != null);
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    /** The fee page as VipTypeAddActivity opens it: a period from the server's list, a price. */
    private Intent fee(String price) throws Exception {
        final VipFeeAddActivity fee = mSteps.open(VipFeeAddActivity.class, new Intent());
        // Fails early if the cached periods did not reach the fee page.
        assertNotNull(ReflectionHelpers.getField(fee, "rules"));
        tap(fee.findViewById(R.id.layout_time));
        // Picks the one-month period by its text, so its position in the server's list does not
        // matter.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "一个月");
        ((EditText) fee.findViewById(R.id.edit_price)).setText(price);
        tap(fee.findViewById(R.id.right_button));
        // 2001 is the result code that the add screen's receiveResult calls below pass on together
        // with this intent.
        assertEquals(2001, shadowOf(fee).getResultCode());
        return shadowOf(fee).getResultIntent();
    }

    /** The group's VIP settings opened from its grid, and their 添加 on the 会员设置 page. */
    private VipTypeAddActivity addFromSettings() throws Exception {
        mToSettings = mSteps.openApp(GROUP_ID, "社群会员");
        VipSettingActivity settings = mSteps.open(VipSettingActivity.class, mToSettings);
        // Runs queued main-thread work, so the fragments exist before the type fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        VipTypeFragment types = ReflectionHelpers.getField(settings, "mFragmentType");
        showTypes(settings);
        tap(types.getView().findViewById(R.id.btn_add_type));
        return mSteps.open(VipTypeAddActivity.class, shadowOf(settings).getNextStartedActivity());
    }

    private VipTypeAddActivity typeWithDescriptionAndFee(String name, String price) throws Exception {
        VipTypeAddActivity add = addFromSettings();
        ((EditText) add.findViewById(R.id.edit_vip_name)).setText(name);
        tap(add.findViewById(R.id.edit_vip_desc));
        Intent editor = shadowOf(add).getNextStartedActivity();
        // Hands the add screen an HTML description as the editor's result; the editor screen
        // itself is never opened.
        shadowOf(add).receiveResult(editor, Activity.RESULT_OK,
                new Intent().putExtra("htmlContent", "<p>专享线下活动</p>"));
        tap(add.findViewById(R.id.layout_add_fee_type));
        // The fee page is opened separately with a blank intent, and its result is passed back
        // against the intent the add page started.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 2001, fee(price));
        return add;
    }

    @Test
    public void newTypeIsListedInTheSettingsAndCanBeDeleted() throws Exception {
        final VipTypeAddActivity add = typeWithDescriptionAndFee("黄金会员", "99");
        tap(add.findViewById(R.id.right_button));
        await(add::isFinishing);
        assertEquals(1111, shadowOf(add).getResultCode());
        assertNotNull(shadowOf(add).getResultIntent().getStringExtra("productId"));

        // the settings read again from the server
        VipSettingActivity settings = mSteps.open(VipSettingActivity.class, mToSettings);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        final VipTypeFragment types = ReflectionHelpers.getField(settings, "mFragmentType");
        // Polled because the types arrive after the screen opens; a size of 1 means the new type
        // is the group's only one.
        await(() -> types.mGroupVips.size() == 1);
        assertEquals("黄金会员", types.mGroupVips.get(0).name);

        showTypes(settings);
        ViewGroup list = types.getView().findViewById(R.id.list_vip_group);
        android.widget.ListView rows = (android.widget.ListView) list;
        // The first position after the headers is the row of the only type.
        View row = shownRow(rows, rows.getHeaderViewsCount());
        tap(row.findViewById(R.id.layout_delete));
        GroupSteps.confirm();
        // Waits for the deletion to reach the fragment's list before the toast is checked.
        await(() -> types.mGroupVips.isEmpty());
        assertTrue(ShadowToast.showedToast("删除成功！"));
    }

    @Test
    public void aTypeWithoutAFeeIsNotSent() throws Exception {
        VipTypeAddActivity add = addFromSettings();
        ((EditText) add.findViewById(R.id.edit_vip_name)).setText("白银会员");
        tap(add.findViewById(R.id.edit_vip_desc));
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("htmlContent", "<p>介绍</p>"));
        tap(add.findViewById(R.id.right_button));
        // Without a fee, the save is refused with a toast and the screen stays open.
        assertTrue(ShadowToast.showedToast("请选择收费类型"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void aDiscountBringingThePriceToZeroIsRefused() throws Exception {
        VipTypeAddActivity add = typeWithDescriptionAndFee("钻石会员", "199");
        ((EditText) add.findViewById(R.id.edit_discount)).setText("0");
        tap(add.findViewById(R.id.right_button));
        assertTrue(ShadowToast.showedToast("折扣后价格不可低于0.01￥"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void aNewFeeDeletedWhileEditingIsTheOneLeftOut() throws Exception {
        VipTypeAddActivity add = typeWithDescriptionAndFee("铂金会员", "99");
        tap(add.findViewById(R.id.right_button));
        await(add::isFinishing);
        String productId = shadowOf(add).getResultIntent().getStringExtra("productId");

        try {
            oneOfTwoNewFeesDeleted(productId);
        } finally {
            // the type deleted again, as its row's 删除 does: the other tests count the group's types
            final boolean[] deleted = {false};
            Map<String, String> params = new HashMap<>();
            params.put("circleId", GROUP_ID);
            params.put("productId", productId);
            params.put("userId", UserUtil.getId());
            // The path is the modify_vip_type template formatted with the group id and appended to
            // Constant.url_base.
            NetAsynTask.connectByDelete(Constant.url_base + String.format(
                    add.getString(R.string.modify_vip_type), GROUP_ID), params, new NetCallbackAdapter() {
                @Override
                public void onComplete() {
                    deleted[0] = true;
                }
            }, new ReqResult());
            // Waits for onComplete, so the next test starts only after the delete has been
            // answered.
            await(() -> deleted[0]);
        }
    }

    private void oneOfTwoNewFeesDeleted(String productId) throws Exception {
        // two fees added while editing, and the second one deleted
        final VipTypeAddActivity edit = edit(productId);
        tap(edit.findViewById(R.id.layout_add_fee_type));
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), 2001, fee("29"));
        tap(edit.findViewById(R.id.layout_add_fee_type));
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), 2001, fee("39"));
        android.widget.ListView fees = edit.findViewById(R.id.list_fee_type);
        // Position 2 comes after the stored 99 fee and the new 29 fee, so it is the 39 fee.
        fees.getOnItemLongClickListener().onItemLongClick(fees, null, 2, 2);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除此收费类型");
        tap(edit.findViewById(R.id.right_button));
        await(edit::isFinishing);

        VipTypeAddActivity again = edit(productId);
        // Reopens the saved type and reads its VipBean by reflection. Two rules, with 29 at index
        // 1, show that the deleted 39 fee was left out.
        List<TimeRuleBean> rules = ReflectionHelpers.<VipBean>getField(again, "mVipBean").timeRules;
        assertEquals(2, rules.size());
        assertEquals(29.0, Double.parseDouble(rules.get(1).price), 0.001);
    }

    /** The type opened for editing, as its row's 编辑 opens it, with its stored fees shown. */
    private VipTypeAddActivity edit(String productId) throws Exception {
        final VipTypeAddActivity edit = mSteps.open(VipTypeAddActivity.class, new Intent()
                .putExtra("circleId", GROUP_ID).putExtra("productId", productId)
                .putExtra("vipListPosition", 0));
        // The helper waits until layout_warn is gone, taking that as the sign that the stored fees
        // are shown.
        await(() -> edit.findViewById(R.id.layout_warn).getVisibility() == View.GONE);
        return edit;
    }

    private static void tapText(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        // The first view holding the text is tapped; if no view holds it, get(0) throws
        // IndexOutOfBoundsException.
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        tap(views.get(0));
    }

    /** Taps the settings' 会员设置 tab, as a user reaches the types page. */
    private static void showTypes(VipSettingActivity settings) {
        View tab = find(settings.findViewById(R.id.action_bar_vip_manage), "会员设置");
        // The matched view is the tab's label, so the loop climbs to the nearest ancestor with a
        // click listener, which switches the page.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tap(tab);
        ViewPager pager = settings.findViewById(R.id.vp_content);
        // Index 1 of the pager is the 会员设置 page.
        assertEquals(1, pager.getCurrentItem());
        // the pager slides to the page as it draws
        settle(pager);
    }
}
