package com.teldetor.businesscard.group.main.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.group.bean.GroupTypeBean;
import com.teldetor.businesscard.group.ui.GroupAccountCreateActivity;
import com.teldetor.businesscard.group.ui.GroupSettingActivity;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * G9: open the management centre and pick an item.
 */
public class GroupManagerActivityTest extends AppTest {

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
        for (ActivityController<?> screen : mOpened) {
            screen.pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        mOpened.add(screen);
        return screen.get();
    }

    @Test
    public void creatorPicksTheGroupSettingsInTheManagementCentre() throws Exception {
        GroupTypeBean type = new GroupTypeBean();
        type.name = "企业号";
        type.pId = "1";
        type.salesType = "1";
        final GroupAccountCreateActivity create = open(GroupAccountCreateActivity.class,
                new Intent().putExtra("extra_model", type));
        ((EditText) create.findViewById(R.id.et_name)).setText("管理中心测试社群");
        create.findViewById(R.id.btn_create).performClick();
        await(() -> shadowOf(create).peekNextStartedActivity() != null);
        final String id = shadowOf(create).getNextStartedActivity().getStringExtra("extra_id");

        final GroupManagerActivity centre = open(GroupManagerActivity.class,
                new Intent().putExtra("extra_id", id));
        final View root = centre.getWindow().getDecorView();
        await(() -> find(root, "群设置") != null);
        View item = find(root, "群设置");
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(GroupSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("extra_id"));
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
