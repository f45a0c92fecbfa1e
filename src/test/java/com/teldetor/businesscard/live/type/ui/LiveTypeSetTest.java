package com.teldetor.businesscard.live.type.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
        // no category of the group's own yet: the panel says so and reloads them when tapped
        View nothing = types.findViewById(R.id.lly_nothing);
        assertEquals(nothing, find(nothing, "暂无分类").getParent());
        tap(nothing);
        final View loading = types.findViewById(R.id.layout_loading);
        await(() -> loading.getVisibility() != View.VISIBLE);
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

    /**
     * A category's first and second sub-categories (添加子分类, from the category's row) are listed
     * under it, and read back so once the page is reopened.
     */
    @Test
    public void subCategoriesAreListedUnderTheirCategoryAndReadBack() throws Exception {
        List<String> children = Arrays.asList("拉坯入门", "修坯进阶");
        try {
            add(types, (View) find(types.getWindow().getDecorView(), "   添加分类").getParent(), "陶艺工坊");
            LiveTypeSet category = openCategory(types, "陶艺工坊");
            for (String child : children) {
                add(category, (View) find(category.getWindow().getDecorView(), "   添加子分类").getParent(),
                        child);
            }
            assertEquals(children, shown(category));
            tap(category.findViewById(R.id.left_button));

            // the page reopened: read back with the category's own 全部 and 其他 (not shown)
            mSteps.closeAll();
            types = mSteps.open(LiveTypeSet.class, mSteps.openApp(GROUP_ID, "直播分类"));
            final View loading = types.findViewById(R.id.layout_loading);
            await(() -> loading.getVisibility() != View.VISIBLE);
            assertEquals(Arrays.asList("全部", "拉坯入门", "修坯进阶", "其他"), names(category("陶艺工坊").datas));
            assertEquals(children, shown(openCategory(types, "陶艺工坊")));
        } finally {
            TypeBean made = category("陶艺工坊");
            if (made != null) {
                delete(made.id);
            }
        }
    }

    /**
     * A sub-category sort given up (放弃本次排序) after a category's first two sub-categories were
     * added hands back the category's 全部, the two and 其他, in that order.
     */
    @Test
    public void givenUpSubCategorySortHandsBackTheAddedOrder() throws Exception {
        try {
            add(types, (View) find(types.getWindow().getDecorView(), "   添加分类").getParent(), "茶艺课堂");
            LiveTypeSet category = openCategory(types, "茶艺课堂");
            for (String child : Arrays.asList("绿茶", "红茶")) {
                add(category, (View) find(category.getWindow().getDecorView(), "   添加子分类").getParent(),
                        child);
            }
            tap(category.findViewById(R.id.right_button));
            drag(category.findViewById(R.id.drag_sort_list_view), "绿茶", "红茶");
            tap(category.findViewById(R.id.left_button));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_left));
            List<TypeBean> back = shadowOf(category).getResultIntent().getParcelableArrayListExtra("mTypes");
            List<String> handedBack = null;
            for (TypeBean type : back) {
                if ("茶艺课堂".equals(type.name)) {
                    handedBack = names(type.datas);
                }
            }
            assertEquals(Arrays.asList("全部", "绿茶", "红茶", "其他"), handedBack);
        } finally {
            TypeBean made = category("茶艺课堂");
            if (made != null) {
                delete(made.id);
            }
        }
    }

    /**
     * On the page loaded from the server, a category's two sub-categories sorted into the other
     * order (排序, a drag, then 是) are saved in that order, between its 全部 and 其他.
     */
    @Test
    public void subCategoriesSortedOnTheLoadedPageAreSavedInTheirNewOrder() throws Exception {
        try {
            add(types, (View) find(types.getWindow().getDecorView(), "   添加分类").getParent(), "书法课堂");
            LiveTypeSet category = openCategory(types, "书法课堂");
            for (String child : Arrays.asList("楷书", "行书")) {
                add(category, (View) find(category.getWindow().getDecorView(), "   添加子分类").getParent(),
                        child);
            }
            tap(category.findViewById(R.id.left_button));
            mSteps.closeAll();
            types = mSteps.open(LiveTypeSet.class, mSteps.openApp(GROUP_ID, "直播分类"));
            final View loading = types.findViewById(R.id.layout_loading);
            await(() -> loading.getVisibility() != View.VISIBLE);

            final LiveTypeSet loaded = openCategory(types, "书法课堂");
            tap(loaded.findViewById(R.id.right_button));
            drag(loaded.findViewById(R.id.drag_sort_list_view), "楷书", "行书");
            assertEquals(Arrays.asList("行书", "楷书"), shown(loaded));
            tap(find(loaded.getWindow().getDecorView(), "是"));
            // saved: the sort's hint goes
            await(() -> loaded.findViewById(R.id.tv_tip).getVisibility() != View.VISIBLE);
            assertEquals(Arrays.asList("全部", "行书", "楷书", "其他"), names(category("书法课堂").datas));
        } finally {
            TypeBean made = category("书法课堂");
            if (made != null) {
                delete(made.id);
            }
        }
    }

    /**
     * In sort mode (排序) a category held and dragged down onto the row two below it is put in that
     * row's place.
     */
    @Test
    public void categoryDraggedOntoAnotherRowTakesItsPlace() throws Exception {
        List<String> made = Arrays.asList("晨读", "午谈", "夜话");
        try {
            for (String name : made) {
                add(types, (View) find(types.getWindow().getDecorView(), "   添加分类").getParent(), name);
            }
            List<String> before = shown(types);
            assertEquals(3, before.size());
            tap(types.findViewById(R.id.right_button));
            ListView list = types.findViewById(R.id.drag_sort_list_view);
            drag(list, before.get(0), before.get(2));
            List<String> after = Arrays.asList(before.get(1), before.get(2), before.get(0));
            assertEquals(after, items(list));
            assertEquals(after, shown(types));
        } finally {
            for (String name : made) {
                TypeBean type = category(name);
                if (type != null) {
                    delete(type.id);
                }
            }
        }
    }

    /**
     * Holds the row named from by its name for a long press, moves the finger down to the middle of
     * the row named to in small steps, and lets go there.
     */
    private static void drag(ListView list, String from, String to) {
        shadowOf(Looper.getMainLooper()).idle();
        Rect start = new Rect();
        Rect end = new Rect();
        assertTrue(find(list, from).getGlobalVisibleRect(start));
        assertTrue(rowOf(list, to).getGlobalVisibleRect(end));
        View root = list.getRootView();
        long down = SystemClock.uptimeMillis();
        float x = start.exactCenterX();
        float y = start.exactCenterY();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int step = 1; step <= 10; step++) {
            float at = y + (end.exactCenterY() - y) * step / 10f;
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, at, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x,
                end.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names of the list's categories, in the order its adapter holds them. */
    private static List<String> items(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TypeBean) list.getAdapter().getItem(i)).name);
        }
        return names;
    }

    /** The list's row that shows name. */
    private static View rowOf(ListView list, String name) {
        View row = find(list, name);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps button on screen, saves name in the AddType it opens and hands the result back. */
    private void add(LiveTypeSet screen, View button, String name) throws Exception {
        tap(button);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        final AddType add = mSteps.open(AddType.class, parcelled(asked.intent));
        ((EditText) add.findViewById(R.id.edit)).setText(name);
        tap(add.findViewById(R.id.right_button));
        await(add::isFinishing);
        shadowOf(screen).receiveResult(asked.intent, shadowOf(add).getResultCode(),
                parcelled(shadowOf(add).getResultIntent()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the drill-down of the row named name; answers the sub-category page it opens. */
    private LiveTypeSet openCategory(LiveTypeSet screen, String name) throws Exception {
        final ListView list = screen.findViewById(R.id.drag_sort_list_view);
        await(() -> find(list, name) != null);
        View row = find(list, name);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.lly_check_type));
        return mSteps.open(LiveTypeSet.class,
                parcelled(shadowOf(screen).getNextStartedActivityForResult().intent));
    }

    /** The names the screen's list shows, top to bottom. */
    private static List<String> shown(LiveTypeSet screen) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.drag_sort_list_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_type_name);
            if (name != null && name.isShown()) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static List<String> names(List<TypeBean> types) {
        List<String> names = new ArrayList<>();
        for (TypeBean type : types) {
            names.add(type.name);
        }
        return names;
    }

    /** The group's category named name as the app loads it, or null. */
    private static TypeBean category(String name) throws Exception {
        for (TypeBean type : names().parents) {
            if (name.equals(type.name)) {
                return type;
            }
        }
        return null;
    }

    /** Deletes the category with its sub-categories, as LiveTypeSet's 删除 asks. */
    private static void delete(long typeId) throws Exception {
        final ReqResult req = new ReqResult();
        final boolean[] done = {false};
        Map<String, String> params = new HashMap<>();
        params.put("typeIds", typeId + "");
        params.put("circleId", GROUP_ID);
        NetAsynTask.connectByDelete("https://m.server.example/api/zm/w/live/circle/type", params,
                new NetCallbackWrapper(req) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        done[0] = true;
                    }
                }, req);
        await(() -> done[0]);
    }

    /** The intent as it reaches the screen it starts, through a parcel. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
