package com.teldetor.businesscard.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.bean.GroupTypeBean;
import com.teldetor.businesscard.group.main.ui.GroupAppsModuleActivity;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.main.ui.GroupManagerActivity;
import com.teldetor.businesscard.group.main.ui.GroupPublishFragment;
import com.teldetor.businesscard.group.ui.GroupAccountCreateActivity;
import com.teldetor.businesscard.group.vip.ui.VipTypeAddActivity;
import com.teldetor.library.recycler.widget.RefreshRecyclerView;
import com.teldetor.mobilecard.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import testing.AppTest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The steps the group management tests start from, taken through the app's screens: sign in,
 * create a group, have other accounts (stubs/server/seed-groupmore.json) join it, and open the
 * group's home so that its profile is stored for the management screens.
 */
public class GroupSteps {

    public static final String OWNER = "13800000001";
    public static final String MEMBER = "13800001901";
    public static final String OTHER_MEMBER = "13800001902";

    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    private final Waiter mWaiter;

    public interface Waiter {
        void await(Callable<Boolean> done) throws Exception;
    }

    public GroupSteps(Waiter waiter) {
        mWaiter = waiter;
    }

    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        mOpened.add(screen);
        return screen.get();
    }

    public void closeAll() {
        // runs what clicks posted, such as ButterKnife's re-enabling of clicks, which would
        // otherwise be lost with this test's looper and ignore the next test's clicks, and hands
        // the screens the answers still on their way (the home's pages ask for theirs on opening)
        AppTest.awaitAnswers();
        for (ActivityController<?> screen : mOpened) {
            screen.pause().stop().destroy();
        }
        mOpened.clear();
    }

    /** Signs in through LoginActivity and waits for home to open; returns the user's id. */
    public String logIn(String mobile) throws Exception {
        AppTest.logIn(mobile);
        return UserUtil.getId();
    }

    /** Creates a group as the signed-in user; returns its id. */
    public String createGroup(String name) throws Exception {
        GroupTypeBean type = new GroupTypeBean();
        type.name = "企业号";
        type.pId = "1";
        type.salesType = "1";
        final GroupAccountCreateActivity create = open(GroupAccountCreateActivity.class,
                new Intent().putExtra("extra_model", type));
        ((EditText) create.findViewById(R.id.et_name)).setText(name);
        AppTest.tap(create.findViewById(R.id.btn_create));
        mWaiter.await(() -> shadowOf(create).peekNextStartedActivity() != null);
        return shadowOf(create).getNextStartedActivity().getStringExtra("extra_id");
    }

    /** Opens the group's home, which stores its profile, and waits until it has loaded. */
    public GroupDetailActivity openHome(String groupId) throws Exception {
        final GroupDetailActivity home = open(GroupDetailActivity.class,
                new Intent().putExtra("extra_id", groupId));
        mWaiter.await(() -> ((TextView) home.findViewById(R.id.tv_action_bar_title)).length() > 0);
        return home;
    }

    /**
     * Opens the group's home as its creator, its 管理 (the management centre), the centre's 全部 and
     * the app named name in that grid, scrolled down to its block; returns what the app starts.
     */
    public Intent openApp(String groupId, final String name) throws Exception {
        GroupDetailActivity home = openHome(groupId);
        AppTest.awaitAnswers();
        AppTest.tap(home.findViewById(R.id.layout_group_manage));
        final GroupManagerActivity centre = open(GroupManagerActivity.class,
                shadowOf(home).getNextStartedActivity());
        // the centre's notice row asks for its notice once shown and, with none, leaves the list,
        // whose rows are then laid out anew: a click still on its way from a tap on 全部 is lost
        // with its row leaving the window, so 全部 is tapped once the notice is in (shown, or its
        // row gone)
        mWaiter.await(() -> AppTest.find(centre.getWindow().getDecorView(), "全部") != null
                && (centre.findViewById(R.id.tv_message_banner) == null
                || centre.findViewById(R.id.tv_message_banner).getVisibility() == View.VISIBLE));
        AppTest.tap(AppTest.find(centre.getWindow().getDecorView(), "全部"));
        final GroupAppsModuleActivity apps = open(GroupAppsModuleActivity.class,
                shadowOf(centre).getNextStartedActivity());
        final RefreshRecyclerView blocks = apps.findViewById(R.id.layout_refresh_recycler);
        mWaiter.await(() -> {
            if (AppTest.find(apps.getWindow().getDecorView(), name) != null) {
                return true;
            }
            // a block further down the grid shows once the page is scrolled to it
            blocks.getRecyclerView().scrollBy(0, blocks.getHeight());
            return false;
        });
        View item = AppTest.find(apps.getWindow().getDecorView(), name);
        while (!item.isClickable() && item.getParent() instanceof View) {
            item = (View) item.getParent();
        }
        AppTest.tap(item);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(apps).getNextStartedActivity();
    }

    /**
     * Taps the home's 发布 (on its live list) and waits for the publish sheet's items, laid out in
     * full; answers their list.
     */
    public RecyclerView publishItems(final GroupDetailActivity home) throws Exception {
        mWaiter.await(() -> home.findViewById(R.id.tv_publish) != null
                && home.findViewById(R.id.tv_publish).isShown());
        AppTest.tap(home.findViewById(R.id.tv_publish));
        final GroupPublishFragment[] sheet = new GroupPublishFragment[1];
        mWaiter.await(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof GroupPublishFragment && f.getView() != null) {
                    sheet[0] = (GroupPublishFragment) f;
                }
            }
            return sheet[0] != null;
        });
        final RecyclerView items = sheet[0].getView().findViewById(R.id.layout_recycler);
        mWaiter.await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0);
        // a group cached too long ago is asked for again, and its answers set the items again
        AppTest.awaitAnswers();
        items.measure(0, 0);
        items.layout(0, 0, 1000, 4000);
        return items;
    }

    /** Signs in as mobile, joins the group from its home page; returns the member's id. */
    public String join(String mobile, String groupId) throws Exception {
        String id = logIn(mobile);
        final GroupDetailActivity home = openHome(groupId);
        mWaiter.await(() -> home.findViewById(R.id.tv_join).getVisibility() == View.VISIBLE);
        AppTest.tap(home.findViewById(R.id.tv_join));
        mWaiter.await(() -> home.findViewById(R.id.tv_join).getVisibility() != View.VISIBLE);
        return id;
    }

    /**
     * Adds a VIP type with one 30-day fee to the group, through VipTypeAddActivity with the
     * results its description editor and fee page give back.
     */
    public void addVipType(String groupId, String name, String price) throws Exception {
        final VipTypeAddActivity add = open(VipTypeAddActivity.class,
                new Intent().putExtra("circleId", groupId));
        ((EditText) add.findViewById(R.id.edit_vip_name)).setText(name);
        AppTest.tap(add.findViewById(R.id.edit_vip_desc));
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("htmlContent", "<p>会员权益</p>"));
        AppTest.tap(add.findViewById(R.id.layout_add_fee_type));
        Bundle fee = new Bundle();
        fee.putInt("date", 30);
        fee.putString("price", price);
        fee.putString("depict", "一个月");
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 2001,
                new Intent().putExtras(fee));
        AppTest.tap(add.findViewById(R.id.right_button));
        mWaiter.await(add::isFinishing);
    }

    /** Shows the group home's dynamics (its tab 图集), as a user taps it; the page slides in. */
    public static void showDynamics(GroupDetailActivity home) {
        View tab = AppTest.find(home.findViewById(R.id.layout_tabs), "图集");
        while (!tab.isClickable() && tab.getParent() instanceof View) {
            tab = (View) tab.getParent();
        }
        AppTest.tap(tab);
        AppTest.settle(home.findViewById(R.id.layout_pager));
    }

    /** Taps the right-hand button of the confirm dialog last shown. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppTest.tap(dialog.findViewById(R.id.confirm_dialog_right));
    }
}
