package com.teldetor.businesscard.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.group.bean.GroupTypeBean;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * G18: set up the group's customer-service card.
 */
public class CustomerServiceActivityTest extends AppTest {

    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    private String mId;

    @Before
    public void logInAndCreateAGroup() throws Exception {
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
        ((EditText) create.findViewById(R.id.et_name)).setText("客服测试社群");
        create.findViewById(R.id.btn_create).performClick();
        await(() -> shadowOf(create).peekNextStartedActivity() != null);
        mId = shadowOf(create).getNextStartedActivity().getStringExtra("extra_id");
    }

    @After
    public void closeScreens() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> screen : mOpened) {
            screen.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        mOpened.add(screen);
        return screen.get();
    }

    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void creatorSavesTheCardAndReadsItBack() throws Exception {
        final CustomerServiceActivity card = open(CustomerServiceActivity.class,
                new Intent().putExtra("extra_id", mId));
        ((EditText) card.findViewById(R.id.edit_weixin_number)).setText("kefu2026");
        ((EditText) card.findViewById(R.id.ed_phone)).setText("010-88886666");
        ((EditText) card.findViewById(R.id.ed_invitation)).setText("有问题随时找我");
        card.findViewById(R.id.right_button).performClick();
        await(card::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        final CustomerServiceActivity again = open(CustomerServiceActivity.class,
                new Intent().putExtra("extra_id", mId));
        await(() -> "kefu2026".equals(text(again, R.id.edit_weixin_number)));
        assertEquals("010-88886666", text(again, R.id.ed_phone));
        assertEquals("有问题随时找我", text(again, R.id.ed_invitation));
    }
}
