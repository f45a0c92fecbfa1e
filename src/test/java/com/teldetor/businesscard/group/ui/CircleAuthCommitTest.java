/*
 * Tests the group certification form CircleAuthCommit. Setup logs in, creates a group, opens the
 * form for it, and waits until the user's name is filled in. pick() imitates the photo picker: it
 * taps a picture row, takes the intent that started the picker, writes a small PNG into the cache
 * directory, and hands its path back as the picker's result. The tests cover a submission that
 * opens CircleAuthStateActivity and is then reported as under review, and reuse of an ID card
 * already on file for a second group. They also cover the rules that a use text and an ID card are
 * required and that the licence and the ID card must be different pictures.
 */
package com.teldetor.businesscard.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * G15: get the group certified.
 */
public class CircleAuthCommitTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    private String mId;
    /**
     * Holds the form that pick() drives; the test for a card on file swaps in a form opened under
     * another account.
     */
    private CircleAuthCommit mCommit;

    @Before
    public void logInAndOpenTheForm() throws Exception {
        logIn("13800000001");

        mId = mSteps.createGroup("认证测试社群");

        mCommit = mSteps.open(CircleAuthCommit.class, new Intent().putExtra("circleId", mId));
        // the user's name comes with the person's data
        final TextView name = (TextView) mCommit.findViewById(R.id.tv_name);
        // Waiting for the name means the person's data has loaded before any test taps on the
        // form.
        await(() -> name.length() > 0);
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    /** A photo picked for a picture row (the picker hands back its path). */
    private void pick(int row, String file) throws Exception {
        tap(mCommit.findViewById(row));
        // The picker's intent is consumed here and passed back to receiveResult below, so the form
        // can match the result to its request.
        Intent toPicker = shadowOf(mCommit).getNextStartedActivity();
        File photo = new File(mCommit.getCacheDir(), file);
        FileOutputStream out = new FileOutputStream(photo);
        // Writes a real 8x8 PNG file, so the returned path points to an existing image. PNG is
        // lossless, so the quality of 100 has no effect.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(mCommit).receiveResult(toPicker, Activity.RESULT_OK,
                new Intent().putExtra("path", photo.getPath()));
    }

    @Test
    public void creatorSubmitsTheIdCardAndTheGroupIsUnderReview() throws Exception {
        pick(R.id.iv_idcard_pic, "idcard.png");
        ((EditText) mCommit.findViewById(R.id.et_using_desc)).setText("公司员工内部交流");
        tap(mCommit.findViewById(R.id.bt_uploadInfo));
        // peekNextStartedActivity leaves the intent in place, and the next line then takes it out.
        await(() -> shadowOf(mCommit).peekNextStartedActivity() != null);
        Intent toState = shadowOf(mCommit).getNextStartedActivity();
        assertEquals(CircleAuthStateActivity.class.getName(), toState.getComponent().getClassName());
        CircleAuthStateActivity submitted = mSteps.open(CircleAuthStateActivity.class, toState);
        assertEquals("提交成功，等待审核",
                ((TextView) submitted.findViewById(R.id.tv_auth_title)).getText().toString());

        // the backend has it under review
        final CircleAuthStateActivity state = mSteps.open(CircleAuthStateActivity.class,
                new Intent().putExtra("circleId", mId));
        await(() -> "等待认证审核".contentEquals(
                ((TextView) state.findViewById(R.id.tv_auth_title)).getText()));
    }

    @Test
    public void anIdCardOnFileIsSentWithoutPickingAnotherOne() throws Exception {
        // an account of its own, as the ID card it sends stays on file
        logIn("13800001902");
        mCommit = mSteps.open(CircleAuthCommit.class,
                new Intent().putExtra("circleId", mSteps.createGroup("第一个认证社群")));
        await(() -> ((TextView) mCommit.findViewById(R.id.tv_name)).length() > 0);
        pick(R.id.iv_idcard_pic, "idcard.png");
        ((EditText) mCommit.findViewById(R.id.et_using_desc)).setText("公司员工内部交流");
        tap(mCommit.findViewById(R.id.bt_uploadInfo));
        await(() -> shadowOf(mCommit).peekNextStartedActivity() != null);
        // Takes the state screen's intent off the queue. The test's remaining checks use the
        // second form.
        shadowOf(mCommit).getNextStartedActivity();

        // a second group: that ID card is on file, so no picture is picked
        final CircleAuthCommit again = mSteps.open(CircleAuthCommit.class,
                new Intent().putExtra("circleId", mSteps.createGroup("第二个认证社群")));
        // The button becomes enabled with no picture picked, which shows that the form found the
        // ID card on file.
        await(() -> again.findViewById(R.id.bt_uploadInfo).isEnabled());
        ((EditText) again.findViewById(R.id.et_using_desc)).setText("客户交流");
        tap(again.findViewById(R.id.bt_uploadInfo));
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(CircleAuthStateActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theUseAndTheIdCardAreRequired() throws Exception {
        // with no ID card picked the submit button stays disabled: a tap sends nothing
        assertFalse(mCommit.findViewById(R.id.bt_uploadInfo).isEnabled());
        // With an ID card picked but no use text, submitting is refused with a toast and the form
        // stays open.
        pick(R.id.iv_idcard_pic, "card.png");
        tap(mCommit.findViewById(R.id.bt_uploadInfo));
        await(() -> "请填写掌门号的用途".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mCommit.isFinishing());
    }

    @Test
    public void theIdCardAndTheLicenceMustDiffer() throws Exception {
        // Both picks write the same bitmap to the same cache path, so the ID card and the licence
        // are identical pictures.
        pick(R.id.iv_idcard_pic, "same.png");
        pick(R.id.iv_license_pic, "same.png");
        ((EditText) mCommit.findViewById(R.id.et_using_desc)).setText("公司员工内部交流");
        tap(mCommit.findViewById(R.id.bt_uploadInfo));
        await(() -> "群组织资质证件和身份证不能是同一张图片".equals(ShadowToast.getTextOfLatestToast()));
    }
}
