package com.teldetor.businesscard.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.account.ui.LoginActivity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G10: edit the group's name and intro.
 */
public class EditGroupDataActivityTest extends AppTest {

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
        ((EditText) create.findViewById(R.id.et_name)).setText("资料测试社群");
        create.findViewById(R.id.btn_create).performClick();
        await(() -> shadowOf(create).peekNextStartedActivity() != null);
        mId = shadowOf(create).getNextStartedActivity().getStringExtra("extra_id");
        // the group's home page stores its profile, which the edit screens read
        openHome();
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

    private GroupDetailActivity openHome() throws Exception {
        final GroupDetailActivity home = open(GroupDetailActivity.class,
                new Intent().putExtra("extra_id", mId));
        await(() -> ((TextView) home.findViewById(R.id.tv_action_bar_title)).length() > 0);
        return home;
    }

    @Test
    public void creatorRenamesTheGroupAndWritesItsIntro() throws Exception {
        EditGroupDataActivity edit = open(EditGroupDataActivity.class,
                new Intent().putExtra("extra_id", mId));

        edit.findViewById(R.id.name).performClick();
        Intent toName = shadowOf(edit).getNextStartedActivity();
        final Edit_circle_name name = open(Edit_circle_name.class, toName);
        ((EditText) name.findViewById(R.id.circle_name)).setText("新资料社群");
        name.findViewById(R.id.save).performClick();
        await(name::isFinishing);
        shadowOf(edit).receiveResult(toName, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        assertEquals("新资料社群",
                ((TextView) edit.findViewById(R.id.circle_name_shuru)).getText().toString());

        edit.findViewById(R.id.circle_jieshao_shuru).performClick();
        Intent toIntro = shadowOf(edit).getNextStartedActivity();
        final Edit_circle_ziliao intro = open(Edit_circle_ziliao.class, toIntro);
        ((EditText) intro.findViewById(R.id.circle_name)).setText("每周三晚上线上分享");
        intro.findViewById(R.id.save).performClick();
        await(intro::isFinishing);
        shadowOf(edit).receiveResult(toIntro, Activity.RESULT_OK, shadowOf(intro).getResultIntent());
        assertEquals("每周三晚上线上分享",
                ((TextView) edit.findViewById(R.id.circle_jieshao_shuru)).getText().toString());

        // the backend keeps both: the group's home page shows the new name
        final GroupDetailActivity home = openHome();
        await(() -> "新资料社群".contentEquals(
                ((TextView) home.findViewById(R.id.tv_action_bar_title)).getText()));
    }

    @Test
    public void blankOrOneCharacterNamesAreRefused() throws Exception {
        Edit_circle_name name = open(Edit_circle_name.class,
                new Intent().putExtra("extra_id", mId));
        EditText input = (EditText) name.findViewById(R.id.circle_name);
        input.setText("  ");
        name.findViewById(R.id.save).performClick();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("群");
        name.findViewById(R.id.save).performClick();
        assertEquals("不能少于两个字", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
    }

    @Test
    public void anUnchangedNameClosesWithoutSaving() throws Exception {
        Edit_circle_name name = open(Edit_circle_name.class,
                new Intent().putExtra("extra_id", mId));
        name.findViewById(R.id.save).performClick();
        assertTrue(name.isFinishing());
        assertEquals(null, shadowOf(name).getResultIntent());
    }
}
