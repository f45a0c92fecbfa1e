/*
 * Drives the PPT editor of a scheduled live under Robolectric to check that a save the backend
 * refuses leaves the editor open with its pages as they were, so that a second save removes only
 * the page deleted then. setUp logs in, gives the group document rights, schedules a live for
 * tomorrow and waits until its preview has loaded. The test uploads three pages through the
 * gallery picker, opens DocsEditActivity from the preview's result intent, and has the backend
 * delete the third page behind the editor. Each asynchronous call is awaited through a one-element
 * flag array that its observer sets in onFinish.
 */
package com.teldetor.businesscard.live.doc.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.library.galleryfinal.GalleryFinalActivity;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.DocumentBean;
import com.teldetor.businesscard.live.doc.provider.impl.DocEditProviderImpl;
import com.teldetor.businesscard.live.doc.provider.impl.DocumentProviderImpl;
import com.teldetor.businesscard.live.ui.LivePreviewDetail;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * L7: a save of the PPT pages that fails shows the pages again as they were, and a later save
 * deletes only what is deleted then.
 */
public class DocsEditFailedSaveTest extends LiveTest {

    private LivePreviewDetail preview;
    /**
     * Id of the scheduled live, read from the preview intent's extra_id (0 when absent). Both
     * pages() and the backend delete address the live by this id.
     */
    private int liveId;

    @Before
    public void setUp() throws Exception {
        logInWithGroup();
        GroupDaoImpl groups = new GroupDaoImpl();
        GroupProfileBean group = groups.findGroupById(GROUP_ID);
        // Saved before the preview is built, so the stored group already carries docAuth 1 when
        // the preview opens.
        group.auth.docAuth = 1;
        groups.saveOrUpdate(group);
        // Granted before any screen opens, so the permission checks made during picking find these
        // permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        bindDocService();
        // A start one day ahead makes the live a scheduled one, and a scheduled live opens
        // LivePreviewDetail.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Intent open = scheduleLive(tomorrow);
        liveId = open.getIntExtra("extra_id", 0);
        preview = Robolectric.buildActivity(LivePreviewDetail.class, open).setup().get();
        final View loading = preview.findViewById(R.id.layout_loading);
        // setup() returns before the live's details arrive. Waiting until the loading layout is no
        // longer VISIBLE (GONE or INVISIBLE) makes the buttons tapped next usable.
        await(() -> loading.getVisibility() != View.VISIBLE);
    }

    @Test
    public void pagesRestoredAfterAFailedSaveAreNotDeleted() throws Exception {
        tap(preview.findViewById(R.id.btn_ppt));
        // The PPT button asks for confirmation first. Its right button accepts and starts the
        // gallery that pick() takes over.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right));
        // Three pages give a first, a middle and a last page, so each of the two saves can delete
        // a different one.
        pick(slide("p1.png"), slide("p2.png"), slide("p3.png"));
        await(() -> pages().size() == 3);
        await(() -> preview.findViewById(R.id.tv_doc_edit).getVisibility() == View.VISIBLE);
        tap(preview.findViewById(R.id.tv_doc_edit));
        // The preview starts the editor for a result. Its intent is used to build the editor
        // directly, as the system would.
        ShadowActivity.IntentForResult toEdit = shadowOf(preview).getNextStartedActivityForResult();
        final DocsEditActivity edit = Robolectric.buildActivity(DocsEditActivity.class,
                toEdit.intent).setup().get();
        List<ImageBean> before = pages();
        String first = String.valueOf(before.get(0).imgId);
        String second = String.valueOf(before.get(1).imgId);
        String third = String.valueOf(before.get(2).imgId);
        // Meanwhile the third page is deleted elsewhere, so the first save fails.
        final boolean[] done = {false};
        // Arguments are the group, the live, the id to delete and the comma-joined ids to keep.
        // Here third is deleted and "first,second" kept, while the editor still lists all three.
        new DocEditProviderImpl().getDocEdit(GROUP_ID, String.valueOf(liveId), third,
                first + "," + second).bindThread().subscribe(new ResponseObserver<Result>() {
                    @Override
                    public void onFinish() {
                        done[0] = true;
                    }
                });
        // The test only waits for this call to finish; its outcome is not checked here.
        await(() -> done[0]);
        RecyclerView list = edit.findViewById(R.id.rv_docs);
        // As wide as the window, so that the third page of the row is shown too.
        int width = list.getRootView().getWidth();
        // The list is measured and laid out to the window width by 1920 pixels so that its rows
        // exist as children for getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, width, 1920);
        // The first save deletes page one from the editor's list, which still holds three pages.
        tap(list.getChildAt(0).findViewById(R.id.img_delete));
        tap(edit.findViewById(R.id.right_button));
        awaitAnswers();
        // After the backend's answer, the refused save must leave the editor open.
        assertFalse(edit.isFinishing());

        // The pages are shown again as they were; the user deletes only the third and saves.
        list.measure(0, 0);
        // Laid out again so that the rows match the pages the editor shows after the failure.
        list.layout(0, 0, width, 1920);
        // Child 2 is the third page. If page one had stayed marked as deleted, this save would
        // remove it as well and leave one page instead of two.
        tap(list.getChildAt(2).findViewById(R.id.img_delete));
        tap(edit.findViewById(R.id.right_button));
        awaitAnswers();
        assertTrue(edit.isFinishing());
        List<ImageBean> after = pages();
        // Two pages, with ids first and second, show that the second save deleted only the third
        // page.
        assertEquals(2, after.size());
        assertEquals(first, String.valueOf(after.get(0).imgId));
        assertEquals(second, String.valueOf(after.get(1).imgId));
    }

    /** The live's pages as the backend has them, read as the preview page reads them. */
    private List<ImageBean> pages() throws Exception {
        final List<ImageBean> pages = new ArrayList<>();
        final boolean[] done = {false};
        new DocumentProviderImpl().getDocUrls(GROUP_ID, String.valueOf(liveId))
                .subscribe(new ResponseObserver<Result<List<DocumentBean>>>() {
                    @Override
                    public void onSuccess(Result<List<DocumentBean>> result) {
                        // Flattens each DocumentBean's documents into one list in the order the
                        // backend returns them. Only onSuccess adds pages, so an error leaves the
                        // list empty.
                        for (DocumentBean doc : result.data) {
                            pages.addAll(doc.documents);
                        }
                    }

                    @Override
                    public void onFinish() {
                        done[0] = true;
                    }
                });
        // The array lets the anonymous observer set a flag that await polls.
        await(() -> done[0]);
        return pages;
    }

    private void pick(File... files) {
        // Takes the gallery screen started after the PPT confirmation and builds it. Its own
        // request to the system picker is then answered with the files.
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GalleryFinalActivity picker = Robolectric.buildActivity(GalleryFinalActivity.class, gallery)
                .setup().get();
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The first file seeds the ClipData with an empty label, and each further file is added as
        // an item. Calling with no files throws on files[0].
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, picked);
        // Idling the main looper runs the picker's result handling before the caller starts
        // waiting for pages.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File slide(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // Four bytes are enough here: the file only needs to exist in the cache directory so that
        // its URI can be picked.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        return file;
    }
}
