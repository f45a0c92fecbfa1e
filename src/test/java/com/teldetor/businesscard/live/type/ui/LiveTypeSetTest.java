package com.teldetor.businesscard.live.type.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.type.provider.req.ReqLiveTypes;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * L11: a manager adds, renames and deletes a group's live categories (LiveTypeSet, AddType).
 */
public class LiveTypeSetTest extends LiveTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    private LiveTypeSet types;

    @Before
    public void setUp() throws Exception {
        logInWithGroup();
        // Operators switched live categories on for the group (its liveTypeAuth): the home's 管理,
        // the management centre's 全部, the app grid's 直播分类.
        Intent open = mSteps.openApp(GROUP_ID, "直播分类");
        assertEquals(LiveTypeSet.class.getName(), open.getComponent().getClassName());
        types = mSteps.open(LiveTypeSet.class, open);
        final View loading = types.findViewById(R.id.layout_loading);
        await(() -> loading.getVisibility() != View.VISIBLE);
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    @Test
    public void categoryIsAddedRenamedAndDeleted() throws Exception {
        // the row the label 添加分类 stands in, as one taps it
        AddType add = openAddType((View) find(types.getWindow().getDecorView(), "   添加分类").getParent());
        submit(add, "访谈");
        assertEquals("访谈", names().parents.get(1).name);
        ListView list = types.findViewById(R.id.drag_sort_list_view);
        assertEquals(1, list.getAdapter().getCount());

        AddType rename = openAddType(row(list).findViewById(R.id.lly_edit));
        submit(rename, "专访");
        assertEquals("专访", names().parents.get(1).name);
        assertEquals("专访", ((TextView) row(list).findViewById(R.id.tv_type_name)).getText().toString());

        tap(row(list).findViewById(R.id.lly_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_left));
        // Only the system categories (全部, 其他) are left.
        await(() -> names().parents.size() == 2);
    }

    @Test
    public void systemNamesAndEmptyNamesAreRefused() throws Exception {
        AddType add = openAddType(R.id.lly_add_type);
        ((EditText) add.findViewById(R.id.edit)).setText("其他");
        tap(add.findViewById(R.id.right_button));
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_title);
        assertEquals("“其他”是系统分类，不可以创建。", title.getText().toString());

        ((EditText) add.findViewById(R.id.edit)).setText("");
        tap(add.findViewById(R.id.right_button));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(2, names().parents.size());
    }

    private static View row(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    private AddType openAddType(int button) {
        return openAddType(types.findViewById(button));
    }

    private AddType openAddType(View button) {
        tap(button);
        ShadowActivity.IntentForResult next = shadowOf(types).getNextStartedActivityForResult();
        pending = next;
        return Robolectric.buildActivity(AddType.class, next.intent).setup().get();
    }

    private ShadowActivity.IntentForResult pending;

    /** Types the name, saves, and hands the result back to the category list. */
    private void submit(final AddType add, String name) throws Exception {
        ((EditText) add.findViewById(R.id.edit)).setText(name);
        tap(add.findViewById(R.id.right_button));
        await(add::isFinishing);
        shadowOf(types).receiveResult(pending.intent, shadowOf(add).getResultCode(),
                shadowOf(add).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The group's categories as the app loads them. */
    private static ReqLiveTypes names() throws Exception {
        final ReqLiveTypes req = new ReqLiveTypes();
        final boolean[] done = {false};
        LiveManager.getLiveTypes(GROUP_ID, new NetCallbackWrapper(req) {
            @Override
            public void onComplete() {
                super.onComplete();
                done[0] = true;
            }
        }, req, null);
        await(() -> done[0]);
        return req;
    }
}
