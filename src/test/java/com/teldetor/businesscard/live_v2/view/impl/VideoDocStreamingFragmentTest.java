/*
 * Drives a slide live end to end under Robolectric. setUp signs in with a group, creates the live
 * from the LiveSetting screen with liveSource 9, and opens the StreamingDetailActivity that screen
 * starts. The test then answers the dialog that asks for slides and goes through the gallery
 * screen via pick, which returns files written by slide as the system picker's result. It then
 * checks the pager, the next and previous buttons and the DocIndicator. Dialogs and started
 * intents are read as the latest ones, so each tap must come right before the step that reads its
 * result.
 */
package com.teldetor.businesscard.live_v2.view.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.common.library.galleryfinal.GalleryFinalActivity;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.ui.LiveSetting;
import com.teldetor.businesscard.live_v2.view.StreamingDetailActivity;
import com.teldetor.businesscard.live.widget.DocIndicator;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * L6: a slide live shows pictures instead of the camera; prev and next page through them.
 */
public class VideoDocStreamingFragmentTest extends LiveTest {

    /**
     * Set by setUp from the intent LiveSetting starts; the test reads every view through it.
     */
    private StreamingDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        // Both helpers come from LiveTest and run before any activity is built.
        logInWithGroup();
        grantRecording();
        // 图文直播, as LiveStartHelper starts it
        final LiveSetting setting = Robolectric.buildActivity(LiveSetting.class,
                videoLive().putExtra("liveSource", 9)).setup().get();
        tap(setting.findViewById(R.id.text_create));
        // Creating the live does not finish at once. Waiting with peekNextStartedActivity leaves
        // the intent queued, so getNextStartedActivity below can still take it.
        await(() -> shadowOf(setting).peekNextStartedActivity() != null);
        activity = Robolectric.buildActivity(StreamingDetailActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
    }

    @Test
    public void slidesAreStreamedAndPagedThrough() throws Exception {
        // No slides yet: the screen asks for pictures before the live can start.
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog shown on opening is read as the latest dialog, so no other dialog may appear
        // before this check.
        assertEquals("请选择幻灯片图片再开始直播",
                ((TextView) ask.findViewById(R.id.confirm_dialog_title)).getText().toString());
        tap(ask.findViewById(R.id.confirm_dialog_single));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_to_gallery));
        pick(slide("one.png"), slide("two.png"), slide("three.png"));

        final ViewPager pages = activity.findViewById(R.id.vp_docs);
        final DocIndicator indicator = activity.findViewById(R.id.doc_indicator);
        // Three slides were picked, so once loading ends the pager is visible and its adapter
        // holds exactly 3 pages.
        await(() -> pages.getVisibility() == View.VISIBLE && pages.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_next).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.camera_switch).getVisibility());

        tap(activity.findViewById(R.id.streaming_start));
        await(() -> activity.findViewById(R.id.streaming_start).getVisibility() != View.VISIBLE);
        // Next and previous step from the slide the indicator shows (counted from 1).
        tap(activity.findViewById(R.id.tv_next));
        // Idles the main looper so the posted page change runs before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Pager positions count from 0 and the indicator counts from 1, so after one next tap item
        // 1 shows as index 2.
        assertEquals(1, pages.getCurrentItem());
        assertEquals(2, indicator.getCurrentIndex());
        tap(activity.findViewById(R.id.tv_pre));
        shadowOf(Looper.getMainLooper()).idle();
        tap(activity.findViewById(R.id.tv_pre));
        shadowOf(Looper.getMainLooper()).idle();
        // back past the first slide to the last
        assertEquals(2, pages.getCurrentItem());
        assertEquals(3, indicator.getCurrentIndex());
    }

    /** The system picker (through the gallery screen) gives back these files. */
    private void pick(File... files) {
        // Takes the intent that opened the gallery screen and checks it targets
        // GalleryFinalActivity before building that screen from it.
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GalleryFinalActivity.class.getName(), gallery.getComponent().getClassName());
        GalleryFinalActivity picker = Robolectric.buildActivity(GalleryFinalActivity.class, gallery)
                .setup().get();
        // The gallery screen forwards to a picker started for result. Its intent is needed to
        // route the fake result back to the right request.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The first file becomes the clip's initial item and the rest are added in order. files
        // must hold at least one entry, or files[0] throws.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        // Delivers RESULT_OK with every file in the clip, then idles so the gallery's handling of
        // the result runs.
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a small non-empty file into the app's cache dir, so the pick returns a real file URI
     * with content.
     */
    private static File slide(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        return file;
    }
}
