/*
 * Drives the group home's share button and invite icon for one joinable group, logged in as the
 * same user before each test, and checks where each share target leads: the text copied to the
 * clipboard, a toast when WeChat is absent, the screen started for the in-app square with its logo
 * address, and the invite page, offered only once the user has joined. Each share test opens the
 * home through the steps helper and taps through a share sheet found by its 复制链接 text. After each
 * test the helper's closeAll runs.
 */
package com.teldetor.businesscard.group.main.ui;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.teldetor.businesscard.boss.ui.BossShare;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    /**
     * The steps helper is handed this class's await, so its own waits use the same method as the
     * tests.
     */
    private final GroupSteps mSteps = new GroupSteps(AppTest::await);

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    /** The share sheet among the dialogs shown (a join's success toast may come later). */
    private static Dialog shareSheet() throws Exception {
        // A one-slot array lets the lambda below hand the found dialog back, since a lambda can
        // only capture effectively final locals.
        final Dialog[] sheet = new Dialog[1];
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Several dialogs may have been shown, and some already dismissed, so only one
                // still showing and holding the 复制链接 text counts; if two match, the later one in
                // the shown list wins.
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
        GroupDetailActivity detail = mSteps.openHome(OPEN_GROUP);
        tap(detail.findViewById(R.id.btn_share));
        tap(find(shareSheet().getWindow().getDecorView(), "复制链接"));
        ClipboardManager clipboard =
                (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The expected text repeats the group id as both path and circleId, carries the logged-in
        // user's id as sharerId, and ends with an empty followerId.
        assertEquals("https://m.example/circle/" + OPEN_GROUP + "?sharerId=" + UserUtil.getId()
                        + "&circleId=" + OPEN_GROUP + "&followerId=",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sharingToWechatReportsItIsNotInstalled() throws Exception {
        GroupDetailActivity detail = mSteps.openHome(OPEN_GROUP);
        tap(detail.findViewById(R.id.btn_share));
        Dialog sheet = shareSheet();
        tap(find(sheet.getWindow().getDecorView(), "微信好友"));
        assertEquals("未安装微信，无法分享", ShadowToast.getTextOfLatestToast());
        // Tapping the target must also dismiss the sheet, not only show the toast.
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void sharingToTheSquareCarriesTheLogoAtItsSize() throws Exception {
        GroupDetailActivity detail = mSteps.openHome(OPEN_GROUP);
        tap(detail.findViewById(R.id.btn_share));
        tap(find(shareSheet().getWindow().getDecorView(), "BOSS圈"));
        Intent square = shadowOf(detail).getNextStartedActivity();
        assertEquals(BossShare.class.getName(), square.getComponent().getClassName());
        // The logo address carries a _r200x200 suffix after the file name, and that suffixed form
        // is what the square screen receives in its shareImg extra.
        assertEquals("https://gcs.cardapp.example/api/upload/files/seed/group-900001.png_r200x200",
                square.getStringExtra("shareImg"));
    }

    @Test
    public void membersInviteThroughTheInvitePage() throws Exception {
        final GroupDetailActivity detail = mSteps.openHome(OPEN_GROUP);
        // Before joining, the invite icon is gone and the join button is tapped; the wait after
        // the tap holds until the join button is no longer visible.
        await(() -> detail.findViewById(R.id.img_invite).getVisibility() == View.GONE);
        tap(detail.findViewById(R.id.tv_join));
        await(() -> detail.findViewById(R.id.tv_join).getVisibility() != View.VISIBLE);

        // A second home is opened for the same group after joining, and on it the invite icon must
        // become visible before it is tapped.
        final GroupDetailActivity member = mSteps.openHome(OPEN_GROUP);
        await(() -> member.findViewById(R.id.img_invite).getVisibility() == View.VISIBLE);
        tap(member.findViewById(R.id.img_invite));
        Intent web = shadowOf(member).getNextStartedActivity();
        assertEquals(OutWeb.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.example/spa/sf/invite?circleId=" + OPEN_GROUP + "&sharerId="
                + UserUtil.getId(), web.getStringExtra("extra_url"));
    }
}
