/*
 * Tests the group card screen CircleCardActivity. Setup creates a group and opens the group's home
 * page first, so the profile the card displays is stored before the card is opened. One test
 * checks the name and the creator's edit button, opens the QR screen from the intent the card
 * starts, and saves the code. The other opens the overflow popup, finds the report entry by its
 * label, and checks the web page intent it starts for this group.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G11: view the group card and its QR code; report the group.
 */
public class CircleCardActivityTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    private String mId;
    private CircleCardActivity mCard;

    @Before
    public void logInAndOpenTheCard() throws Exception {
        logIn("13800000001");

        mId = mSteps.createGroup("名片测试社群");
        // the group's home page stores the profile the card shows
        mSteps.openHome(mId);
        mCard = mSteps.open(CircleCardActivity.class,
                new Intent().putExtra("extra_id", mId).putExtra("extra_boolean", false));
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    @Test
    public void cardShowsTheGroupAndSavesItsQrCode() throws Exception {
        assertEquals("名片测试社群", ((TextView) mCard.findViewById(R.id.quan_name)).getText().toString());
        // The edit button is visible because the logged-in user created the group.
        assertEquals(View.VISIBLE, mCard.findViewById(R.id.btn_edit_qun).getVisibility());

        tap(mCard.findViewById(R.id.mErMa));
        Intent toQr = shadowOf(mCard).getNextStartedActivity();
        assertEquals(CircleDimensionCodeDetail.class.getName(), toQr.getComponent().getClassName());
        CircleDimensionCodeDetail qr = mSteps.open(CircleDimensionCodeDetail.class, toQr);
        assertEquals("名片测试社群",
                ((TextView) qr.findViewById(R.id.tv_group_name)).getText().toString());
        // A BitmapDrawable in the image view shows that a QR code image was produced.
        assertTrue(((ImageView) qr.findViewById(R.id.img_qr)).getDrawable() instanceof BitmapDrawable);
        tap(qr.findViewById(R.id.tv_save_qr));
        // The toast is checked right after the tap, with no wait, so the save has to report its
        // result while the tap is handled.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportOpensTheReportPageForTheGroup() throws Exception {
        tap(mCard.findViewById(R.id.right_button));
        // The overflow menu is a PopupWindow, so it is found through the application's shadow
        // rather than as a dialog.
        PopupWindow menu = shadowOf(mCard.getApplication()).getLatestPopupWindow();
        View report = find(menu.getContentView(), mCard.getString(R.string.content_report));
        // find() returns the label's view, which has no click listener itself, so the loop climbs
        // to the ancestor row that handles the tap.
        while (!report.hasOnClickListeners()) {
            report = (View) report.getParent();
        }
        tap(report);
        Intent web = shadowOf(mCard).getNextStartedActivity();
        assertEquals(OutWeb.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.app.example/spa/tip-off/", web.getStringExtra("extra_url"));
        // The group id is carried inside the "data" extra, so the report page knows which group is
        // meant.
        assertTrue(web.getStringExtra("data").contains(mId));
    }
}
