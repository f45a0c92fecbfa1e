/*
 * Walks identity verification from the instruction page through the upload page to its submission,
 * with the backend kept in Store. pick plays the photo page's part: it taps an image slot, checks
 * that the photo page was requested, and hands back a result carrying a file path made by photo.
 * After submitting, nextStarted discards any photo-page starts still queued and waits for the
 * status page. The test then checks the local user's auth state and the verification stored on the
 * backend.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A11: verify my identity and card (实名认证): from the instructions to the upload page, a card and
 * an ID photo (as the photo page MyCenterVerfityCardView returns them), submitted for review.
 */
public class MyCenterVerInstructionTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    @Test
    public void cardAndIdPhotosSubmittedForReview() throws Exception {
        MyCenterVerInstruction instruction = Robolectric.buildActivity(MyCenterVerInstruction.class)
                .setup().get();
        // bt_verifystart is a plain start, not a start for result, so getNextStartedActivity reads
        // it.
        tap(instruction.findViewById(R.id.bt_verifystart));
        Intent toUpload = shadowOf(instruction).getNextStartedActivity();
        assertEquals(MyCenterUploadVerifyInfo.class.getName(), toUpload.getComponent().getClassName());

        MyCenterUploadVerifyInfo upload = Robolectric.buildActivity(MyCenterUploadVerifyInfo.class,
                toUpload).setup().get();
        pick(upload, R.id.iv_card_pic, photo("card.png"));
        pick(upload, R.id.iv_person_pic, photo("id.png"));
        tap(upload.findViewById(R.id.bt_uploadInfo));

        // Photo-page starts from the two picks may still be queued ahead of the status page, so
        // they are skipped.
        Intent toStatus = nextStarted(upload, MyCenterVerifyStatus.class);
        assertEquals(MyCenterVerifyStatus.class.getName(), toStatus.getComponent().getClassName());
        // An authState of 1 is what the local user holds after the submission; the stored name is
        // the account's seeded one, since none is typed here.
        assertEquals(1, UserUtil.getUser().authState);
        JSONObject verification = Store.userByName("13800000001").verification;
        assertEquals("张明", verification.getString("name"));
        // The link fields only need to be non-empty, because the backend chooses the upload links.
        assertTrue(verification.getString("cardLink").length() > 0);
        assertTrue(verification.getString("idLink").length() > 0);
    }

    @Test
    public void sameImageForCardAndIdIsRefused() throws Exception {
        MyCenterUploadVerifyInfo upload = Robolectric.buildActivity(MyCenterUploadVerifyInfo.class)
                .setup().get();
        // One path is used for both slots, so the page must compare the picks and refuse before
        // uploading, leaving the backend with no verification.
        String path = photo("both.png");
        pick(upload, R.id.iv_card_pic, path);
        pick(upload, R.id.iv_person_pic, path);
        tap(upload.findViewById(R.id.bt_uploadInfo));

        assertTrue(ShadowToast.showedToast("名片和身份证不能是同一张图片"));
        assertNull(Store.userByName("13800000001").verification);
    }

    /**
     * Each tap starts the photo page for result; that start is popped and RESULT_OK with the file
     * path under the extra key path is delivered back.
     */
    private static void pick(Activity upload, int view, String path) {
        tap(upload.findViewById(view));
        ShadowActivity.IntentForResult toPhoto = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(MyCenterVerfityCardView.class.getName(), toPhoto.intent.getComponent().getClassName());
        shadowOf(upload).receiveResult(toPhoto.intent, Activity.RESULT_OK,
                new Intent().putExtra("path", path));
    }

    /** The next activity of that class started, skipping the photo pages started before it. */
    private static Intent nextStarted(Activity from, Class<?> to) throws Exception {
        // Polls the start queue: a queued start of another class is popped and polling goes on,
        // and polling ends once the head is the wanted class. For example, a queue of photo page
        // then status page pops the photo page on the first poll and stops on the second.
        await(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && !to.getName().equals(next.getComponent().getClassName())) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        // The await leaves the matching start at the head of the queue, so this pop returns it.
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Writes an 8 by 8 PNG into the app's cache directory and returns its absolute path; reusing a
     * name overwrites the file.
     */
    private static String photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }
}
