/*
 * Tests the mini-video recorder with fake media stores and cameras. open registers a
 * MediaStoreProvider subclass under the media authority, clears clips left in the record folder,
 * adds a back and a front camera to ShadowCamera, and builds MiniRecordActivity for group g1.
 * Recording tests tap the record button twice around idled main-looper time and read the
 * fragment's recordViewModel. The tests expect the editor for 7 s of footage but not for 3 s.
 * Album tests switch to the album tab, wait for the nested MiniPicSelectFragment's grid to fill
 * from the provider, and follow the chosen clips through MiniCutActivity into MiniEditActivity.
 */
package com.teldetor.businesscard.minivideo.make.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.minivideo.make.constant.MiniConstant;
import com.teldetor.businesscard.minivideo.make.ui.edit.MiniEditActivity;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M1: record mini-video footage, then go on to the editor; the album tab shows the gallery's video.
 */
public class MiniRecordActivityTest extends AppTest {

    /**
     * The device's media store, holding none of the recorded clips.
     */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as created, so queries can reach it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns an empty cursor whose columns are the caller's projection, or just _id when
            // the projection is null. Any query then succeeds with no rows.
            return new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
        }

        @Override
        public String getType(Uri uri) {
            // Only queries matter to these tests; the other operations return null or 0 and change
            // nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The device's media store holding one video of 8 s.
     */
    public static class MediaStoreWithVideo extends MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Starts from the parent's empty cursor, so the columns follow the caller's
            // projection.
            MatrixCursor media = (MatrixCursor) super.query(uri, projection, selection, args, order);
            // A row is added only when the selection args include the video media type; queries
            // without it stay empty.
            if (args != null && Arrays.asList(args).contains(
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO))) {
                // One 8000 ms video, which the grid cell shows as 00:08. add by column name skips
                // any column the projection lacks.
                media.newRow().add("_id", 7L).add("bucket_id", "camera").add("bucket_display_name", "Camera")
                        .add("_data", "/sdcard/DCIM/Camera/clip.mp4").add("_display_name", "clip.mp4")
                        .add("mime_type", "video/mp4").add("_size", 4096L).add("duration", 8000L);
            }
            return media;
        }
    }

    /**
     * The device's media store holding two videos of 4 s in the camera's folder.
     */
    public static class MediaStoreWithClips extends MediaStoreProvider {
        /**
         * Both files sit under the public DCIM/Camera folder. albumClipsGoThroughCutToEditor
         * writes them before opening, so their lengths are real.
         */
        static final File[] CLIPS = {
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/a.mp4"),
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/b.mp4")};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor media = (MatrixCursor) super.query(uri, projection, selection, args, order);
            // When a single video is queried by its content URI, the last path segment is its row
            // id.
            String id = uri.getLastPathSegment();
            // && binds tighter than ||, so a clip is added either for a video-list query or when
            // its 1-based id matches. For example, a URI ending in 2 with no args yields only
            // b.mp4.
            for (int i = 0; i < CLIPS.length; i++) {
                // the gallery's list of videos, or one video by its address
                if (args != null && Arrays.asList(args).contains(
                        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)) || String.valueOf(i + 1).equals(id)) {
                    // Ids are i + 1 and start at 1. _size is the file's length on disk, and each
                    // duration is 4000 ms.
                    media.newRow().add("_id", i + 1L).add("bucket_id", "camera").add("bucket_display_name", "Camera")
                            .add("_data", CLIPS[i].getAbsolutePath()).add("_display_name", CLIPS[i].getName())
                            .add("mime_type", "video/mp4").add("_size", CLIPS[i].length()).add("duration", 4000L);
                }
            }
            return media;
        }
    }

    private MiniRecordActivity open() {
        // Opens with the media store that holds no videos.
        return open(MediaStoreProvider.class);
    }

    private MiniRecordActivity open(Class<? extends MediaStoreProvider> gallery) {
        // Registers the given provider under the media authority, so the app's media queries reach
        // it.
        Robolectric.setupContentProvider(gallery, "media");
        // No clips left from an earlier session.
        File[] left = new File(MiniConstant.getPathMinivideoRecord()).listFiles();
        if (left != null) {
            for (File f : left) {
                f.delete();
            }
        }
        // The device has a back and a front camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 faces back and camera id 1 faces front.
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiniRecordActivity.class);
        intent.putExtra("groupId", "g1");
        return Robolectric.buildActivity(MiniRecordActivity.class, intent).setup().get();
    }

    @Test
    public void recordSevenSecondsThenOpenEditor() throws Exception {
        MiniRecordActivity activity = open();
        // Idles so the fragment is attached before it is looked up by its class's simple name.
        shadowOf(Looper.getMainLooper()).idle();
        MiniRecordFragment fragment = (MiniRecordFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MiniRecordFragment.class.getSimpleName());
        View root = fragment.getView();
        tap(root.findViewById(R.id.iv_record));
        // The first tap starts recording, sets isRecording and hides the bottom tab bar.
        assertTrue(fragment.recordViewModel.isRecording.get());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_mini_tab).getVisibility());
        // Advances the main looper's clock by 7 s, so the once-a-second timer fires seven times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // The once-a-second timer shows the time and enables OK from 6 s on.
        await(() -> fragment.recordViewModel.isOkClickAble.get());
        // The second tap stops recording, so one start and one stop yield one clip.
        tap(root.findViewById(R.id.iv_record));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.recordViewModel.getClipsNum());
        // recordCompleted is called on the view model directly, and the editor intent is then read
        // from the activity.
        fragment.recordViewModel.recordCompleted();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MiniEditActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<String> paths = next.getStringArrayListExtra("paths");
        assertEquals(1, paths.size());
        // The recorded file must hold data, not just exist.
        assertTrue(new File(paths.get(0)).length() > 0);
    }

    @Test
    public void takeUnderSixSecondsDoesNotOpenEditor() throws Exception {
        MiniRecordActivity activity = open();
        MiniRecordFragment fragment = (MiniRecordFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MiniRecordFragment.class.getSimpleName());
        View record = fragment.getView().findViewById(R.id.iv_record);
        tap(record);
        // Only 3 s pass, under the 6 s that enables OK, so completing must not start the editor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(record);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.recordViewModel.getClipsNum());
        fragment.recordViewModel.recordCompleted();
        // null here means no activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anotherUserSignedInIsNotOfferedTheFirstUsersClips() throws Exception {
        // The first user records one clip, which open leaves in the record folder.
        logIn("13800000001");
        MiniRecordActivity first = open();
        MiniRecordFragment recording = (MiniRecordFragment) first.getSupportFragmentManager()
                .findFragmentByTag(MiniRecordFragment.class.getSimpleName());
        View record = recording.getView().findViewById(R.id.iv_record);
        tap(record);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(record);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recording.recordViewModel.getClipsNum());

        // another user signs in on the same phone and opens the recorder
        logIn("13800000002");
        // The second activity is built without open(), so the folder is not cleared. A count of 0
        // then shows that the first user's clip is kept apart by user rather than removed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiniRecordActivity.class);
        intent.putExtra("groupId", "g1");
        MiniRecordActivity second = Robolectric.buildActivity(MiniRecordActivity.class, intent).setup().get();
        MiniRecordFragment fragment = (MiniRecordFragment) second.getSupportFragmentManager()
                .findFragmentByTag(MiniRecordFragment.class.getSimpleName());
        assertEquals(0, fragment.recordViewModel.getClipsNum());
    }

    @Test
    public void albumTabShowsTheGallerysVideo() throws Exception {
        MiniRecordActivity activity = open(MediaStoreWithVideo.class);
        tap(activity.findViewById(R.id.tv_tab_album));
        // A one-element array lets the lambda store the grid it finds for use after await.
        final RecyclerView[] grid = new RecyclerView[1];
        await(() -> {
            // The grid lives in a MiniPicSelectFragment nested in the child manager of the
            // MiniPhotoSelectFragment. The inner fragment may be missing or viewless until the tab
            // loads, which counts as not ready.
            MiniPicSelectFragment page = (MiniPicSelectFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(MiniPhotoSelectFragment.class.getSimpleName()).getChildFragmentManager()
                    .findFragmentByTag(MiniPicSelectFragment.class.getSimpleName());
            grid[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.rc_list);
            return grid[0] != null && grid[0].getAdapter().getItemCount() == 1;
        });
        // Measured and laid out as a 1080 by 1920 screen, so child 0 is bound and can be read.
        grid[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid[0].layout(0, 0, 1080, 1920);
        // the video's cell shows its length
        assertEquals("00:08", ((TextView) grid[0].getChildAt(0).findViewById(R.id.video_duration)).getText().toString());
    }

    /**
     * Two clips picked in the album tab go, through the cut screen's 下一步, to the editor as one
     * video.
     */
    @Test
    public void albumClipsGoThroughCutToEditor() throws Exception {
        for (File clip : MediaStoreWithClips.CLIPS) {
            // Writes each clip at 4000000 µs, which is 4 s and matches the provider's duration.
            clip(clip, 4000000L);
        }
        MiniRecordActivity activity = open(MediaStoreWithClips.class);
        tap(activity.findViewById(R.id.tv_tab_album));
        final RecyclerView[] grid = new RecyclerView[1];
        final Fragment[] page = new Fragment[1];
        await(() -> {
            page[0] = activity.getSupportFragmentManager()
                    .findFragmentByTag(MiniPhotoSelectFragment.class.getSimpleName()).getChildFragmentManager()
                    .findFragmentByTag(MiniPicSelectFragment.class.getSimpleName());
            grid[0] = page[0] == null || page[0].getView() == null ? null : page[0].getView().findViewById(R.id.rc_list);
            return grid[0] != null && grid[0].getAdapter().getItemCount() == 2;
        });
        // Idles so the grid's rows are bound before their thumbnails are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping both thumbnails selects both clips, and tv_option then starts the cut screen.
        tap(grid[0].getChildAt(0).findViewById(com.zhihu.matisse.R.id.media_thumbnail));
        tap(grid[0].getChildAt(1).findViewById(com.zhihu.matisse.R.id.media_thumbnail));
        tap(page[0].getView().findViewById(R.id.tv_option));

        Intent cut = shadowOf(activity).getNextStartedActivity();
        assertEquals(MiniCutActivity.class.getName(), cut.getComponent().getClassName());
        // Permissions are granted before MiniCutActivity is built from the started intent.
        grantRecording();
        MiniCutActivity cutScreen = Robolectric.buildActivity(MiniCutActivity.class, cut).setup().get();
        // Two 4 s clips give a total of 00:08.
        assertEquals("00:08", ((TextView) cutScreen.findViewById(R.id.tv_time)).getText().toString());
        View next = cutScreen.findViewById(R.id.right_button);
        assertEquals("下一步", ((TextView) next).getText().toString());
        tap(next);
        Intent edit = shadowOf(cutScreen).getNextStartedActivity();
        assertEquals(MiniEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Arrays.asList(MediaStoreWithClips.CLIPS[0].getAbsolutePath(),
                MediaStoreWithClips.CLIPS[1].getAbsolutePath()), edit.getStringArrayListExtra("paths"));
        // trimOut is the summed length in microseconds: 2 × 4000000 = 8000000.
        assertEquals(8000000L, edit.getLongExtra("trimOut", 0));
        // The cut screen finishes itself after starting the editor.
        assertTrue(cutScreen.isFinishing());
    }
}
