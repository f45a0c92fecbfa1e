package com.teldetor.businesscard.group.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.teldetor.businesscard.group.bean.GroupTypeBean;
import com.teldetor.businesscard.group.ui.adapter.GroupTypeAdapter;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * G21: create a group from the chosen service type.
 */
public class GroupAccountCreateActivityTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    private GroupAccountCreateActivity open() {
        GroupTypeBean type = new GroupTypeBean();
        type.name = "企业号";
        type.pId = "1";
        type.salesType = "1";
        Intent intent = new Intent().putExtra("extra_model", type);
        return Robolectric.buildActivity(GroupAccountCreateActivity.class, intent).setup().get();
    }

    @Test
    public void nameCreatesTheGroupAndOpensItsSuccessPage() throws Exception {
        final GroupAccountCreateActivity create = open();
        ((EditText) create.findViewById(R.id.et_name)).setText("测试社群一号");
        create.findViewById(R.id.btn_create).performClick();

        await(() -> shadowOf(create).peekNextStartedActivity() != null);
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(GroupCreateSucceedActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("extra_id"));
    }

    @Test
    public void typeListShowsTheTypesOperatorsOffer() throws Exception {
        final GroupTypeActivity types = Robolectric.buildActivity(GroupTypeActivity.class)
                .setup().get();
        final RecyclerView list = types.findViewById(R.id.recycler);
        // the header, then one row a type (its logo)
        await(() -> list.getAdapter().getItemCount() == 3);
        List<GroupTypeBean> shown = ((GroupTypeAdapter) list.getAdapter()).getData();
        assertEquals("企业号", shown.get(0).name);
        assertEquals("2", shown.get(1).salesType);
    }

    @Test
    public void shortNameKeepsCreateDisabled() throws Exception {
        GroupAccountCreateActivity create = open();
        ((EditText) create.findViewById(R.id.et_name)).setText("ab");
        assertFalse(create.findViewById(R.id.btn_create).isClickable());
    }
}
