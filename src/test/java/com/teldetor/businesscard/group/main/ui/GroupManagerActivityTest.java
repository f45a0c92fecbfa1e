package com.teldetor.businesscard.group.main.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.group.bean.GroupTypeBean;
import com.teldetor.businesscard.group.ui.GroupAccountCreateActivity;
import com.teldetor.businesscard.label.ui.MyLabelActivity;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * P9 (manage page): a group's MANAGE template (GroupManagerActivity) shows its operate module's
 * apps to the creator; a tap opens the feature, and "all" opens the group's app grid.
 */
public class GroupManagerActivityTest extends AppTest {

    private String mGroupId;

    /** Logs in and creates a group, so that I am its creator. */
    @Before
    public void createGroup() throws Exception {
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
        final GroupAccountCreateActivity create = Robolectric.buildActivity(GroupAccountCreateActivity.class,
                new Intent().putExtra("extra_model", type)).setup().get();
        ((EditText) create.findViewById(R.id.et_name)).setText("模板测试社群");
        create.findViewById(R.id.btn_create).performClick();
        await(() -> shadowOf(create).peekNextStartedActivity() != null);
        mGroupId = shadowOf(create).getNextStartedActivity().getStringExtra("extra_id");
        assertNotNull(mGroupId);
    }

    @Test
    public void managePageShowsTheOperateAppsAndOpensThem() throws Exception {
        final GroupManagerActivity manage = Robolectric.buildActivity(GroupManagerActivity.class,
                new Intent().putExtra("extra_id", mGroupId)).setup().get();
        await(() -> find(manage.getWindow().getDecorView(), "社群标签") != null);
        assertNotNull(find(manage.getWindow().getDecorView(), "运营"));

        ((View) find(manage.getWindow().getDecorView(), "社群标签").getParent()).performClick();
        Intent tags = shadowOf(manage).getNextStartedActivity();
        assertEquals(MyLabelActivity.class.getName(), tags.getComponent().getClassName());
        assertEquals(mGroupId, tags.getStringExtra("extra_id"));

        manage.findViewById(R.id.tv_more).performClick();
        Intent all = shadowOf(manage).getNextStartedActivity();
        assertEquals(GroupAppsModuleActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(mGroupId, all.getStringExtra("extra_id"));
    }

    /** The text view showing text, laying out recycler views on the way so their rows exist. */
    private static View find(View view, String text) {
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
