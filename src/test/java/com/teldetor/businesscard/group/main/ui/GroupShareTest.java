package com.teldetor.businesscard.group.main.ui;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G6: share a group or invite people.
 */
public class GroupShareTest extends AppTest {

    /** The seeded group (stubs/server/seed-group.json) anyone may join. */
    private static final String OPEN_GROUP = "900001";

    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
    }

    @After
    public void closeScreens() {
        // lets ButterKnife take clicks again (it waits for the main looper after each click)
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> screen : mOpened) {
            screen.pause().stop().destroy();
        }
    }

    private GroupDetailActivity openGroup() throws Exception {
        ActivityController<GroupDetailActivity> screen = Robolectric.buildActivity(
                GroupDetailActivity.class, new Intent().putExtra("extra_id", OPEN_GROUP)).setup();
        mOpened.add(screen);
        final GroupDetailActivity detail = screen.get();
        await(() -> ((TextView) detail.findViewById(R.id.tv_action_bar_title)).length() > 0);
        return detail;
    }

    /** The share sheet among the dialogs shown (a join's success toast may come later). */
    private static Dialog shareSheet() throws Exception {
        final Dialog[] sheet = new Dialog[1];
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && find(d.getWindow().getDecorView(), "复制链接") != null) {
                    sheet[0] = d;
                }
            }
            return sheet[0] != null;
        });
        return sheet[0];
    }

    @Test
    public void shareCopiesTheGroupsLinkWithTheSharer() throws Exception {
        GroupDetailActivity detail = openGroup();
        detail.findViewById(R.id.btn_share).performClick();
        find(shareSheet().getWindow().getDecorView(), "复制链接").performClick();
        ClipboardManager clipboard =
                (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.example/circle/" + OPEN_GROUP + "?sharerId=" + UserUtil.getId()
                        + "&circleId=" + OPEN_GROUP + "&followerId=",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sharingToWechatReportsItIsNotInstalled() throws Exception {
        GroupDetailActivity detail = openGroup();
        detail.findViewById(R.id.btn_share).performClick();
        Dialog sheet = shareSheet();
        find(sheet.getWindow().getDecorView(), "微信好友").performClick();
        assertEquals("未安装微信，无法分享", ShadowToast.getTextOfLatestToast());
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void membersInviteThroughTheInvitePage() throws Exception {
        final GroupDetailActivity detail = openGroup();
        await(() -> detail.findViewById(R.id.img_invite).getVisibility() == View.GONE);
        detail.findViewById(R.id.tv_join).performClick();
        await(() -> detail.findViewById(R.id.tv_join).getVisibility() != View.VISIBLE);

        final GroupDetailActivity member = openGroup();
        await(() -> member.findViewById(R.id.img_invite).getVisibility() == View.VISIBLE);
        member.findViewById(R.id.img_invite).performClick();
        Intent web = shadowOf(member).getNextStartedActivity();
        assertEquals(OutWeb.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.example/spa/sf/invite?circleId=" + OPEN_GROUP + "&sharerId="
                + UserUtil.getId(), web.getStringExtra("extra_url"));
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
