/*
 * Drives publishing and liking a group dynamic under Robolectric. Before each test the user logs
 * in, opens the seeded group's detail screen and joins it if the join button shows. Each test then
 * finds the dynamics tab fragment and taps its publish button to get the Choose screen; publish()
 * types the text, taps send, runs the UploadTopicService that Choose starts, and scans the stub
 * server's topics for one with that content. Every controller built goes into mOpened, so the
 * @After step can wait for pending answers and then tear each screen down. The tests cover the
 * listed and liked dynamic, two pictures, the back key, draft restore and the service stopping
 * itself.
 */
package com.teldetor.businesscard.topic.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.library.galleryfinal.GalleryFinalActivity;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.topic.bean.TopicBean;
import com.teldetor.businesscard.topic.ui.TopicListFragmentV2;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import java.util.ArrayList;
import java.util.List;

import server.BossApi;
import server.TopicApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * N11: publish a dynamic in a group from its dynamics tab (发表动态 → Choose → UploadTopicService),
 * also with pictures;
 * N10: the group's dynamics tab then lists it, and it is liked from its row.
 */
public class ChooseTest extends AppTest {

    /** The seeded group (stubs/server/seed-group.json) anyone may join. */
    private static final String GROUP = "900001";

    /**
     * Controllers of every screen built here, in build order; closeScreens tears them all down,
     * and the draft test takes the last one as the Choose screen it has just opened.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    /**
     * The detail screen the dynamics tab is read from: the first one opened, or the reopened one
     * after a join, so later lookups see the member's view.
     */
    private GroupDetailActivity mGroup;

    @After
    public void closeScreens() {
        // the group's pages may still have answers on the way (the reload after the publish)
        awaitAnswers();
        // Each controller goes through pause, stop and destroy in that order, undoing the start-up
        // that setup() ran.
        for (ActivityController<?> screen : mOpened) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * Logs in as the first seeded member and leaves mGroup on a detail screen where that member
     * belongs to the group; if the join button is already hidden, the first screen is kept.
     */
    @Before
    public void joinTheGroup() throws Exception {
        logIn("13800000001");

        // setup() runs create through resume, so the screen starts its own requests; the title
        // check below shows the group's details have arrived.
        ActivityController<GroupDetailActivity> screen = Robolectric.buildActivity(
                GroupDetailActivity.class, new Intent().putExtra("extra_id", GROUP)).setup();
        mOpened.add(screen);
        final GroupDetailActivity detail = screen.get();
        await(() -> "创业者交流社群".contentEquals(
                ((TextView) detail.findViewById(R.id.tv_action_bar_title)).getText()));
        mGroup = detail;
        // A visible join button means the user is not a member yet; waiting for the button to hide
        // after the tap confirms the join before the screen is reopened.
        if (detail.findViewById(R.id.tv_join).getVisibility() == android.view.View.VISIBLE) {
            tap(detail.findViewById(R.id.tv_join));
            await(() -> detail.findViewById(R.id.tv_join).getVisibility() != android.view.View.VISIBLE);
            // the home opened again shows the member its dynamics' 发表动态
            ActivityController<GroupDetailActivity> again = Robolectric.buildActivity(
                    GroupDetailActivity.class, new Intent().putExtra("extra_id", GROUP)).setup();
            mOpened.add(again);
            final GroupDetailActivity member = again.get();
            await(() -> "创业者交流社群".contentEquals(
                    ((TextView) member.findViewById(R.id.tv_action_bar_title)).getText()));
            mGroup = member;
        }
    }

    /**
     * Waits until the detail screen's fragment manager holds a TopicListFragmentV2 whose view
     * exists, then switches to the dynamics tab; the one-element array lets the lambda hand its
     * find back, and if several match, the last one in the list wins.
     */
    private TopicListFragmentV2 dynamics() throws Exception {
        final TopicListFragmentV2[] found = new TopicListFragmentV2[1];
        await(() -> {
            for (Fragment f : mGroup.getSupportFragmentManager().getFragments()) {
                if (f instanceof TopicListFragmentV2 && f.getView() != null) {
                    found[0] = (TopicListFragmentV2) f;
                }
            }
            return found[0] != null;
        });
        GroupSteps.showDynamics(mGroup);
        return found[0];
    }

    /** The publish screen, from the dynamics tab's 发表动态. */
    private Choose openChoose(TopicListFragmentV2 tab) throws Exception {
        // 发布 shows once the home has read the member's role
        final View button = tab.getView().findViewById(R.id.tv_publish);
        // isShown is true only when the button and every ancestor are visible, so this waits for a
        // reachable button rather than one merely set visible.
        await(button::isShown);
        tap(button);
        // The tap only records the start intent; the test builds Choose from it itself, after
        // checking that the intent targets Choose.
        Intent publish = shadowOf(mGroup).getNextStartedActivity();
        assertEquals(Choose.class.getName(), publish.getComponent().getClassName());
        // The controller goes into mOpened so teardown destroys it and the draft test can cycle
        // it.
        ActivityController<Choose> screen = Robolectric.buildActivity(Choose.class, publish).setup();
        mOpened.add(screen);
        return screen.get();
    }

    /** Publishes as the publish screen's 发布 does, the upload service run; answers the stored dynamic. */
    private JSONObject publish(Choose choose, String text) throws Exception {
        ((EditText) choose.findViewById(R.id.edit)).setText(text);
        // The send tap does not run the upload; it starts UploadTopicService, which the test then
        // creates and starts by hand with flags 0 and start id 1.
        tap(choose.findViewById(R.id.fabu));
        Intent upload = shadowOf(choose).getNextStartedService();
        assertEquals(UploadTopicService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(UploadTopicService.class, upload).create().startCommand(0, 1);

        // The stored topic's id is not known, so ids 1 to 199 are scanned for a topic whose
        // content equals the text, stopping at the first match; for example, if this one is stored
        // as id 6, the loop ends after checking id 6.
        final JSONObject[] stored = new JSONObject[1];
        await(() -> {
            for (int id = 1; stored[0] == null && id < 200; id++) {
                JSONObject topic = TopicApi.topic(String.valueOf(id));
                if (topic != null && text.equals(topic.optString("topicContent"))) {
                    stored[0] = topic;
                }
            }
            return stored[0] != null;
        });
        return stored[0];
    }

    /**
     * The dynamic published from the tab must become the tab's only row, with the stored content
     * and id, and a tap on that row's like must register the current user on the server.
     */
    @Test
    public void aDynamicIsPublishedAndListedInTheGroup() throws Exception {
        TopicListFragmentV2 tab = dynamics();
        final JSONObject[] stored = {publish(openChoose(tab), "周五晚上线下交流，欢迎报名")};
        // The stored topic must belong to the seeded group, so circleId must equal GROUP.
        assertEquals(GROUP, stored[0].getString("circleId"));

        final RecyclerView list = tab.getView().findViewById(com.teldetor.library.zm.R.id.layout_recycler);
        // The data list reference is taken once; the wait below sees new rows only if the adapter
        // updates this same list.
        final List<?> shown = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // Exactly one row is expected, so any other dynamic shown in the group's tab makes this
        // fail.
        await(() -> shown.size() == 1);
        assertEquals("周五晚上线下交流，欢迎报名", ((TopicBean) shown.get(0)).topicContent);
        assertEquals(stored[0].getString("id"), ((TopicBean) shown.get(0)).id);

        // N10: liked from its row
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at 1080x1920 makes the RecyclerView bind its first row, so
        // findViewHolderForAdapterPosition(0) returns a holder instead of null.
        list.layout(0, 0, 1080, 1920);
        View like = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_support);
        // laid out again in its window before a finger taps it
        list.requestLayout();
        tap(like);
        final String id = stored[0].getString("id");
        // The like is checked on the server: the topic's laud list must come to hold the logged-in
        // user's id.
        await(() -> BossApi.laudsOf(id).contains(UserUtil.getId()));
    }

    @Test
    public void aDynamicWithTwoPicturesIsPublished() throws Exception {
        // Camera and storage permissions are granted before Choose opens, so the pick flow below
        // runs with that access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Choose choose = openChoose(dynamics());
        // the grid's add tile, then 相册: the picker stand-in asks the system picker for two photos
        GridView grid = choose.findViewById(R.id.gridview);
        tapRow(grid, 0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mTxt2));
        // The gallery is started from the application context, so its intent is read from the
        // application's shadow rather than from Choose's.
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GalleryFinalActivity picker = Robolectric.buildActivity(GalleryFinalActivity.class, gallery)
                .setup().get();
        // GalleryFinalActivity starts the system picker for a result; that request is answered
        // below with a ClipData of two file URIs, the multi-select form of a result.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        // Each photo is a real PNG written to the cache directory, so the upload has a readable
        // file.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(photo("a.png")));
        clip.addItem(new ClipData.Item(Uri.fromFile(photo("b.png"))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, picked);
        // Idling the main looper runs the work queued by the result before the text is published.
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject stored = publish(choose, "活动现场照片");
        // pics is a comma-separated list, so two parts mean both pictures were recorded; for
        // example, a,b splits into 2.
        assertEquals(2, stored.getString("pics").split(",").length);
    }

    @Test
    public void theBackKeyAsksAboutTheDraftAndKeepsTheScreen() throws Exception {
        Choose choose = openChoose(dynamics());
        ((EditText) choose.findViewById(R.id.edit)).setText("还没写完的动态");
        // The back key is sent as a DOWN then UP pair, as a hardware key delivers it; with unsent
        // text, the screen must show a dialog and not finish.
        choose.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        choose.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(choose.isFinishing());
    }

    @Test
    public void textTypedOverTheDraftIsKeptOnReturnFromAnotherScreen() throws Exception {
        // A draft saved under the Topic kind and this group's id before Choose opens must fill the
        // editor; the finally block deletes it so it does not carry into other tests.
        DBUtil.saveDraft("Topic", GROUP, "昨天存下的草稿");
        try {
            Choose choose = openChoose(dynamics());
            EditText edit = choose.findViewById(R.id.edit);
            assertEquals("昨天存下的草稿", edit.getText().toString());
            edit.setText("今天改好的动态");
            // the picture preview opened over it and closed again
            mOpened.get(mOpened.size() - 1).pause().stop().restart().start().resume();
            assertEquals("今天改好的动态", edit.getText().toString());
        } finally {
            DBUtil.deleteDraft("Topic", GROUP);
        }
    }

    @Test
    public void theUploadServiceStopsOnceItsDynamicIsPublished() throws Exception {
        Choose choose = openChoose(dynamics());
        ((EditText) choose.findViewById(R.id.edit)).setText("发布完服务就停下");
        tap(choose.findViewById(R.id.fabu));
        Intent upload = shadowOf(choose).getNextStartedService();
        final UploadTopicService service = Robolectric.buildService(UploadTopicService.class, upload)
                .create().startCommand(0, 1).get();
        // isStoppedBySelf turns true only once the service calls stopSelf, so this waits for the
        // service to end itself after its upload; the stored topic is not checked here.
        await(() -> shadowOf(service).isStoppedBySelf());
    }

    /**
     * Writes a 40x30 all-blue PNG at full quality into the app's cache directory under the given
     * name and returns the file; a file with the same name is overwritten.
     */
    private static File photo(String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        OutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return photo;
    }
}
