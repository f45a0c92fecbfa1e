package com.teldetor.businesscard.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.group.bean.GroupTypeBean;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G11: view the group card and its QR code; report the group.
 */
public class CircleCardActivityTest extends AppTest {

    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    private String mId;
    private CircleCardActivity mCard;

    @Before
    public void logInAndOpenTheCard() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();

        GroupTypeBean type = new GroupTypeBean();
        type.name = "企业号";
        type.pId = "1";
        type.salesType = "1";
        final GroupAccountCreateActivity create = open(GroupAccountCreateActivity.class,
                new Intent().putExtra("extra_model", type));
        ((EditText) create.findViewById(R.id.et_name)).setText("名片测试社群");
        create.findViewById(R.id.btn_create).performClick();
        await(() -> shadowOf(create).peekNextStartedActivity() != null);
        mId = shadowOf(create).getNextStartedActivity().getStringExtra("extra_id");
        // the group's home page stores the profile the card shows
        final GroupDetailActivity home = open(GroupDetailActivity.class,
                new Intent().putExtra("extra_id", mId));
        await(() -> ((TextView) home.findViewById(R.id.tv_action_bar_title)).length() > 0);
        mCard = open(CircleCardActivity.class,
                new Intent().putExtra("extra_id", mId).putExtra("extra_boolean", false));
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : mOpened) {
            screen.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        mOpened.add(screen);
        return screen.get();
    }

    @Test
    public void cardShowsTheGroupAndSavesItsQrCode() throws Exception {
        assertEquals("名片测试社群", ((TextView) mCard.findViewById(R.id.quan_name)).getText().toString());
        assertEquals(View.VISIBLE, mCard.findViewById(R.id.btn_edit_qun).getVisibility());

        mCard.findViewById(R.id.mErMa).performClick();
        Intent toQr = shadowOf(mCard).getNextStartedActivity();
        assertEquals(CircleDimensionCodeDetail.class.getName(), toQr.getComponent().getClassName());
        CircleDimensionCodeDetail qr = open(CircleDimensionCodeDetail.class, toQr);
        assertEquals("名片测试社群",
                ((TextView) qr.findViewById(R.id.tv_group_name)).getText().toString());
        assertTrue(((ImageView) qr.findViewById(R.id.img_qr)).getDrawable() instanceof BitmapDrawable);
        qr.findViewById(R.id.tv_save_qr).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportOpensTheReportPageForTheGroup() throws Exception {
        mCard.findViewById(R.id.right_button).performClick();
        PopupWindow menu = shadowOf(mCard.getApplication()).getLatestPopupWindow();
        View report = find(menu.getContentView(), mCard.getString(R.string.content_report));
        while (!report.hasOnClickListeners()) {
            report = (View) report.getParent();
        }
        report.performClick();
        Intent web = shadowOf(mCard).getNextStartedActivity();
        assertEquals(OutWeb.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.app.example/spa/tip-off/", web.getStringExtra("extra_url"));
        assertTrue(web.getStringExtra("data").contains(mId));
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
