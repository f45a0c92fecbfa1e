/*
 * Drives the mini-video upload list under Robolectric, using rows saved straight into the upload
 * store with MiniUploadDaoImpl. Each test signs in, saves one or two MiniVideoBean rows under
 * group g1, then starts MvUploadActivity with g1 in extra_id. The first test waits until the saved
 * row leaves the store and the empty-list text shows. The other two delete rows by a long press on
 * the title, then the dialog's 删除 and 确定, and after each delete they check the toast, the store
 * and the empty text.
 */
package com.teldetor.businesscard.minivideo.upload.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.minivideo.bean.MiniVideoBean;
import com.teldetor.businesscard.minivideo.upload.provider.impl.MiniUploadDaoImpl;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * M3: the upload list publishes a video whose file upload is done, and drops it from the list; a
 * queued video shows its cover's placeholder, and held by a finger is deleted.
 */
public class MvUploadActivityTest extends AppTest {

    @Test
    public void uploadedVideoIsPublishedToTheCircle() throws Exception {
        // The helper asserts that the login took, so a failed sign-in stops the test here and not
        // at a later screen check.
        logIn();
        // As MiniPublishActivity queues it, with the file upload (first step) done.
        MiniVideoBean bean = new MiniVideoBean();
        bean.setKey("k1");
        // Both the key and the public id field get k1, and the checks below query the store with
        // findById("k1").
        bean.id = "k1";
        // Matches the extra_id g1 given to the activity and the findAllByCircleId("g1") query
        // below.
        bean.setGroupId("g1");
        bean.setTitle("春游");
        bean.setDesc("小班春游");
        bean.setCover("https://m.app-service.example/api/upload/files/image/c1.jpg");
        bean.setPath("/sdcard/DCIM/minivideo/compile/1.mp4");
        // Only this test sets a url; the rows in the other tests carry none.
        bean.setUrl("k1");
        // The other tests save state 12 instead, and only this row is expected to leave the store
        // by itself.
        bean.setState(16);
        final MiniUploadDaoImpl dao = new MiniUploadDaoImpl();
        // Saved before the activity is built, so the row is already in the store when setup()
        // creates the screen.
        dao.save(bean);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MvUploadActivity.class);
        // extra_id carries the group whose queue is listed; all three tests use g1.
        intent.putExtra("extra_id", "g1");
        // setup() takes the activity through create, start and resume before the test goes on.
        final MvUploadActivity upload = Robolectric.buildActivity(MvUploadActivity.class, intent).setup().get();
        // The row is gone from the store only once the screen has acted on it, and the await holds
        // the test until then.
        await(() -> dao.findById("k1") == null);
        // A second check through the group query confirms that no row remains under g1 either.
        assertTrue(dao.findAllByCircleId("g1").isEmpty());
        // nothing queued any more: the list says so
        await(() -> find(upload.getWindow().getDecorView(), "暂无上传的小视频") != null
                && find(upload.getWindow().getDecorView(), "暂无上传的小视频").isShown());
    }

    @Test
    public void aQueuedVideoHeldByAFingerIsDeleted() throws Exception {
        logIn();
        // paused in the queue, as its row's 暂停 leaves it
        MiniVideoBean bean = new MiniVideoBean();
        bean.setKey("k2");
        bean.id = "k2";
        bean.setGroupId("g1");
        bean.setTitle("秋游");
        bean.setCover("https://m.app-service.example/api/upload/files/image/c2.jpg");
        bean.setPath("/sdcard/DCIM/minivideo/compile/2.mp4");
        // State 12, as in the third test, so this row stays in the store and is still listed when
        // its holder is looked up.
        bean.setState(12);
        final MiniUploadDaoImpl dao = new MiniUploadDaoImpl();
        dao.save(bean);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MvUploadActivity.class);
        intent.putExtra("extra_id", "g1");
        final MvUploadActivity upload = Robolectric.buildActivity(MvUploadActivity.class, intent).setup().get();
        // R.id.recyclerview is the upload list, and position 0 holds the one saved row.
        final RecyclerView list = upload.findViewById(R.id.recyclerview);
        // Position 0 may have no view holder right after setup, so the test waits until one exists
        // before touching it.
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        // settle runs on the list before its row's cover is measured below.
        settle(list);
        // the row's cover has a height and shows its placeholder until its picture comes
        GYImageView cover = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_video_cover);
        // The cover must be shown and taller than half its width, with integer division. A
        // 200-pixel-wide cover passes only with a height above 100, and a 201-wide one also needs
        // more than 100.
        assertTrue(cover.isShown() && cover.getHeight() > cover.getWidth() / 2);
        // Checks that the cover's image hierarchy has a placeholder drawable set.
        assertTrue(cover.getHierarchy().hasPlaceholderImage());
        // a finger holds the row by its title: 删除, then 确定
        hold(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_video_title));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        // getLatestDialog is asked again after 删除, so 确定 is found in whichever dialog is newest by
        // then.
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // The toast, the store lookup and the empty-list text together confirm the delete.
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(dao.findById("k2"));
        assertTrue(find(upload.getWindow().getDecorView(), "暂无上传的小视频").isShown());
    }

    @Test
    public void bothPausedVideosAreDeletedAfterOneIsContinued() throws Exception {
        logIn();
        final MiniUploadDaoImpl dao = new MiniUploadDaoImpl();
        // Two rows, k3 then k4, both state 12 under g1; neither sets a cover or url.
        for (String key : new String[]{"k3", "k4"}) {
            MiniVideoBean bean = new MiniVideoBean();
            bean.setKey(key);
            bean.id = key;
            bean.setGroupId("g1");
            bean.setTitle("视频" + key);
            bean.setPath("/sdcard/DCIM/minivideo/compile/" + key + ".mp4");
            bean.setState(12);
            dao.save(bean);
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MvUploadActivity.class);
        intent.putExtra("extra_id", "g1");
        final MvUploadActivity upload = Robolectric.buildActivity(MvUploadActivity.class, intent).setup().get();
        final RecyclerView list = upload.findViewById(R.id.recyclerview);
        // Waiting for position 1 makes sure both rows have holders before the first one is tapped.
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        settle(list);
        // the first row's 继续 queues it again
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_upload_type));
        // then both rows are deleted, the first one first
        for (String key : new String[]{"k3", "k4"}) {
            // The list is settled again on each pass because the previous delete changed its rows.
            settle(list);
            // Always position 0: once k3 is gone k4 moves up, so the same position reaches the
            // second row on the second pass.
            hold(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_video_title));
            tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
            tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
            // The key checked is the one expected at position 0 on that pass, k3 first and then
            // k4.
            assertNull(dao.findById(key));
        }
        assertTrue(find(upload.getWindow().getDecorView(), "暂无上传的小视频").isShown());
    }

    /**
     * Signs in with the seeded number and asserts that UserUtil reports a login, so later failures
     * do not come from a missing session.
     */
    private static void logIn() throws Exception {
        logIn("13800000001");
        assertTrue(UserUtil.isLogin());
    }
}
