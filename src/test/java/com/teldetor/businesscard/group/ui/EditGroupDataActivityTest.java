/*
 * Each test logs in, creates a group and opens its home page so that the profile is stored
 * locally. It then drives EditGroupDataActivity and its child screens, Edit_circle_name and
 * Edit_circle_ziliao. Child screens are built by hand from the intent the parent started. Their
 * result intent is handed back with receiveResult, because Robolectric records started activities
 * but does not run them or route their results. Later checks reopen the home page or read
 * GroupDaoImpl to see what the backend kept.
 */
package com.teldetor.businesscard.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.common.library.galleryfinal.GalleryFinalActivity;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G10: edit the group's logo, name and intro.
 */
public class EditGroupDataActivityTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    private String mId;

    @Before
    public void logInAndCreateAGroup() throws Exception {
        logIn("13800000001");

        mId = mSteps.createGroup("资料测试社群");
        // the group's home page stores its profile, which the edit screens read
        mSteps.openHome(mId);
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    @Test
    public void creatorRenamesTheGroupAndWritesItsIntro() throws Exception {
        EditGroupDataActivity edit = mSteps.open(EditGroupDataActivity.class,
                new Intent().putExtra("extra_id", mId));

        tap(edit.findViewById(R.id.name));
        // getNextStartedActivity takes the intent off the started list, so it can both build the
        // child screen and serve as the request key for receiveResult.
        Intent toName = shadowOf(edit).getNextStartedActivity();
        final Edit_circle_name name = mSteps.open(Edit_circle_name.class, toName);
        ((EditText) name.findViewById(R.id.circle_name)).setText("新资料社群");
        tap(name.findViewById(R.id.save));
        await(name::isFinishing);
        // Delivers the child's result to the parent as a RESULT_OK return, which updates the
        // parent's name label asserted next.
        shadowOf(edit).receiveResult(toName, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        assertEquals("新资料社群",
                ((TextView) edit.findViewById(R.id.circle_name_shuru)).getText().toString());

        tap(edit.findViewById(R.id.circle_jieshao_shuru));
        Intent toIntro = shadowOf(edit).getNextStartedActivity();
        final Edit_circle_ziliao intro = mSteps.open(Edit_circle_ziliao.class, toIntro);
        ((EditText) intro.findViewById(R.id.circle_name)).setText("每周三晚上线上分享");
        tap(intro.findViewById(R.id.save));
        await(intro::isFinishing);
        shadowOf(edit).receiveResult(toIntro, Activity.RESULT_OK, shadowOf(intro).getResultIntent());
        assertEquals("每周三晚上线上分享",
                ((TextView) edit.findViewById(R.id.circle_jieshao_shuru)).getText().toString());

        // the backend keeps both: the group's home page shows the new name
        final GroupDetailActivity home = mSteps.openHome(mId);
        await(() -> "新资料社群".contentEquals(
                ((TextView) home.findViewById(R.id.tv_action_bar_title)).getText()));
    }

    /**
     * G10 then G1: the picked logo is uploaded and saved; the group's home shows it to its creator
     * at the logo size (_r200x200, assets/image_size/server_size.properties).
     */
    @Test
    public void creatorSetsALogoThatTheHomeShowsSized() throws Exception {
        // The photo file that the picker's result below hands back as a file URI.
        File photo = picture("logo.png", 60, 40);

        EditGroupDataActivity edit = mSteps.open(EditGroupDataActivity.class,
                new Intent().putExtra("extra_id", mId));
        tap(edit.findViewById(R.id.uplod));
        // The logo button shows a dialog; this option leads to the picker, whose start is read
        // from the application's shadow.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mTxt2));
        // the picker stand-in asks the system picker, which gives the photo, then crops it
        GalleryFinalActivity picker = mSteps.open(GalleryFinalActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Answers the picker's pending request for a result with the photo's URI, as if the system
        // picker had returned it.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The crop step is started as a second GalleryFinalActivity; the logo change awaited below
        // depends on opening it.
        mSteps.open(GalleryFinalActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Waits until the locally stored profile's logo is a remote https address, which shows the
        // upload finished and the profile was saved.
        await(() -> new GroupDaoImpl().findGroupById(mId).basic.logo.startsWith("https://"));
        // The home page asks for the logo with the size suffix appended; a logo address X becomes
        // X_r200x200.
        final String sized = new GroupDaoImpl().findGroupById(mId).basic.logo + "_r200x200";

        final GroupDetailActivity home = mSteps.openHome(mId);
        // Waits until some view on the home page shows the sized address.
        await(() -> showsPicture(home.getWindow().getDecorView(), sized));
    }

    @Test
    public void blankOrOneCharacterNamesAreRefused() throws Exception {
        Edit_circle_name name = mSteps.open(Edit_circle_name.class,
                new Intent().putExtra("extra_id", mId));
        EditText input = (EditText) name.findViewById(R.id.circle_name);
        // A whitespace-only name gets the empty-name toast, and a one-character name then gets the
        // too-short toast; the screen stays open after both.
        input.setText("  ");
        tap(name.findViewById(R.id.save));
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("群");
        tap(name.findViewById(R.id.save));
        assertEquals("不能少于两个字", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
    }

    @Test
    public void anUnchangedNameClosesWithoutSaving() throws Exception {
        Edit_circle_name name = mSteps.open(Edit_circle_name.class,
                new Intent().putExtra("extra_id", mId));
        tap(name.findViewById(R.id.save));
        assertTrue(name.isFinishing());
        // Saving without an edit finishes the screen but sets no result intent, so a parent would
        // see no change.
        assertEquals(null, shadowOf(name).getResultIntent());
    }
}
