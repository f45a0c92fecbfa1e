package com.teldetor.businesscard.group.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.group.bean.GroupTypeBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G12: edit the group announcement.
 */
public class CircleNoticeActivityTest extends AppTest {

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
    public void creatorSavesTheNoticeAndTheGroupShowsIt() throws Exception {
        GroupTypeBean type = new GroupTypeBean();
        type.name = "企业号";
        type.pId = "1";
        type.salesType = "1";
        final GroupAccountCreateActivity create = open(GroupAccountCreateActivity.class,
                new Intent().putExtra("extra_model", type));
        ((EditText) create.findViewById(R.id.et_name)).setText("公告测试社群");
        create.findViewById(R.id.btn_create).performClick();
        await(() -> shadowOf(create).peekNextStartedActivity() != null);
        final String id = shadowOf(create).getNextStartedActivity().getStringExtra("extra_id");

        CircleNoticeActivity notice = open(CircleNoticeActivity.class,
                new Intent().putExtra("extra_id", id).putExtra("extra_string", ""));
        ((EditText) notice.findViewById(R.id.gonggao)).setText("本周六下午两点线下交流");
        notice.findViewById(R.id.save).performClick();
        assertTrue(notice.isFinishing());

        // the group's home page reads the profile again and stores the new notice
        final GroupDetailActivity home = open(GroupDetailActivity.class,
                new Intent().putExtra("extra_id", id));
        await(() -> ((TextView) home.findViewById(R.id.tv_action_bar_title)).length() > 0);
        await(() -> {
            GroupProfileBean profile = new GroupDaoImpl().findGroupById(id);
            return profile != null && "本周六下午两点线下交流".equals(profile.notice);
        });
    }
}
