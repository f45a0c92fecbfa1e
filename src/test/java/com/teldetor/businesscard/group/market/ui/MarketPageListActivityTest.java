/*
 * Publishes, lists and deletes a landing page from the group owner's account, and checks that the
 * add form refuses to send without a share picture. The publish test reaches the list through the
 * steps helper's app grid and opens the add form from the empty list. It feeds a picture through
 * the gallery screens, fills the title and summary through their input dialogs, returns rich text
 * as an activity result, and submits. It then reads the list's private mBeans by reflection, to
 * see the page appear and, after a confirmed delete, disappear. The private click helper taps and
 * then runs the main looper, so queued work happens before the next step.
 */
package com.teldetor.businesscard.group.market.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.common.library.galleryfinal.GalleryFinalActivity;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G32: a group's creator publishes a landing page (share picture, title, summary, rich text),
 * sees it listed, and deletes it. The landing pages open from the seeded group's home (g-live-1,
 * where operators switched landing pages on).
 */
public class MarketPageListActivityTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    private final String mGroupId = LiveTest.GROUP_ID;

    @Before
    public void logInAsCreator() throws Exception {
        mSteps.logIn(GroupSteps.OWNER);
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    /** Picks a picture from the album as the system's picker would return it. */
    private void pickPicture(AddMarketActivity add) throws Exception {
        // Permissions are granted first so the album flow does not stop at a runtime permission
        // request.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A real 40x40 PNG is written to the app's cache so the picker's answer points at a
        // decodable file.
        File png = new File(app.getCacheDir(), "share.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        click(add.findViewById(R.id.tv_upload));
        // The latest dialog is the chooser the upload row opened; tapping the choose_from_album
        // string starts the gallery screen.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.choose_from_album));
        // the gallery screen asks the system's picker for the picture
        GalleryFinalActivity gallery = mSteps.open(GalleryFinalActivity.class,
                shadowOf(app).getNextStartedActivity());
        // The gallery's own started activity is the system picker; answering it with RESULT_OK and
        // the file's URI gives what the picker would return.
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        // Idling the main looper lets the gallery handle the result and start the crop screen that
        // the next line opens.
        shadowOf(Looper.getMainLooper()).idle();
        // then crops it to the share picture's shape
        mSteps.open(GalleryFinalActivity.class, shadowOf(app).getNextStartedActivity());
        // This idle lets the crop screen run its queued work so the picture reaches the add form,
        // whose share image the test then waits to see.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void publishedPageIsListedAndCanBeDeleted() throws Exception {
        // the home's 管理, the management centre's 全部, the app grid's 落地页
        Intent pages = mSteps.openApp(mGroupId, "落地页");
        assertEquals(MarketPageListActivity.class.getName(), pages.getComponent().getClassName());
        final MarketPageListActivity list = mSteps.open(MarketPageListActivity.class, pages);
        // A group with no landing pages yet shows the empty layout, and its add button is used
        // next.
        await(() -> list.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        click(list.findViewById(R.id.layout_add_too));
        Intent form = shadowOf(list).getNextStartedActivity();
        final AddMarketActivity add = mSteps.open(AddMarketActivity.class, form);

        pickPicture(add);
        await(() -> add.findViewById(R.id.iamge_share).getVisibility() == View.VISIBLE);
        // Each tag names the input dialog fragment that the row opens; type looks the fragment up
        // by that tag.
        type(add, R.id.layout_share_title, "AddMarketActivityTitle", "周末读书会报名");
        type(add, R.id.layout_share_abstract, "AddMarketActivityAbstract", "一起读完一本书");
        click(add.findViewById(R.id.layout_market_content));
        // The content row starts an editor, and its result is given directly as HTML in the
        // htmlContent extra.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("htmlContent", "<p>每周六下午两点，城东图书馆</p>"));
        click(add.findViewById(R.id.right_button));
        // the picture goes up first, then the page; the page then opens in the browser
        await(add::isFinishing);
        assertTrue(ShadowToast.showedToast("发布成功"));

        // The field is read once, so the waits below watch this same list object as the screen
        // refills it.
        final List<?> beans = ReflectionHelpers.getField(list, "mBeans");
        await(() -> beans.size() == 1);
        assertEquals("周末读书会报名", ReflectionHelpers.getField(beans.get(0), "title"));

        final RecyclerView rows = list.findViewById(R.id.recyclerview);
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // The first row's delete button is tapped and GroupSteps.confirm is then called, after
        // which the list is awaited to empty.
        click(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete));
        GroupSteps.confirm();
        await(() -> beans.isEmpty());
    }

    @Test
    public void aPageWithoutAPictureIsNotSent() throws Exception {
        // The form is opened directly with the group id and an empty marketId, without going
        // through the list screen.
        AddMarketActivity add = mSteps.open(AddMarketActivity.class,
                new Intent().putExtra("extra_circle_id", mGroupId).putExtra("marketId", ""));
        click(add.findViewById(R.id.right_button));
        assertTrue(ShadowToast.showedToast("上传微信分享图片"));
        assertFalse(add.isFinishing());
    }

    private static void type(AddMarketActivity add, int row, String tag, String text) {
        click(add.findViewById(row));
        // The input fragment may show as a dialog or as an embedded view, so root falls back to
        // getView when there is no dialog.
        DialogFragment input = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag(tag);
        View root = input.getDialog() != null ? input.getDialog().getWindow().getDecorView() : input.getView();
        ((EditText) findFirst(root, EditText.class)).setText(text);
        // The fragment's own right_button confirms the typed text, separate from the form's
        // right_button used to publish.
        click(root.findViewById(R.id.right_button));
    }

    /**
     * Depth-first search that returns the first view in child order that is an instance of type,
     * the root itself included; it returns null when none matches.
     */
    private static View findFirst(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(View view) {
        tap(view);
        // Running the main looper after each tap executes posted work, such as shown dialogs,
        // fragment transactions and started screens, before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapText(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case;
        // the first match is clicked, and an empty result makes get(0) throw.
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        click(views.get(0));
    }
}
