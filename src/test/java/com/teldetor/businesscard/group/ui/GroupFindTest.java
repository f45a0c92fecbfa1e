/*
 * Drives the group-finding screen through Robolectric as an account that belongs to no group. It
 * joins by secret code through the title bar's menu and dialog, then checks that the joined group
 * heads the my-groups fragment with its logo laid out left of its name. It also checks that a
 * wrong code leaves the dialog up with nothing started, and searches groups by name on a separate
 * screen. Every test starts from the activity that the setup method builds and keeps in a field,
 * which enterCode and myGroups read instead of taking it as a parameter.
 */
package com.teldetor.businesscard.group.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G20: find my groups; join a group by its secret code (暗号); search groups by name.
 */
public class GroupFindTest extends AppTest {

    /**
     * The screen under test, built again before every test and read by enterCode and myGroups.
     */
    private GroupFind mFind;

    @Before
    public void logInAndOpen() throws Exception {
        // an account in no group (13800000001 created the live test group)
        logIn("13800000003");
        // setup() runs the activity through create, start and resume, so its views and fragments
        // exist before a test taps anything.
        mFind = Robolectric.buildActivity(GroupFind.class).setup().get();
    }

    /**
     * Opens the right-hand menu, picks the private-group entry by its string resource, types the
     * code and confirms. It returns the dialog so a test can check whether it closed. The dialog
     * is taken as the latest one shown, so the menu click must open it at once.
     */
    private Dialog enterCode(String code) {
        tap(mFind.findViewById(R.id.right_button));
        PopupWindow menu = shadowOf(mFind.getApplication()).getLatestPopupWindow();
        click(menu.getContentView(), mFind.getString(R.string.jion_private_group));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mEdit)).setText(code);
        tap(dialog.findViewById(R.id.btnQD));
        return dialog;
    }

    @Test
    public void secretCodeJoinsAndOpensTheGroupThenMyGroupsListIt() throws Exception {
        Dialog dialog = enterCode("CY2026");
        // The join goes through the backend asynchronously, so the test polls until some activity
        // has been started; peek leaves the intent in place for the get below.
        await(() -> shadowOf(mFind).peekNextStartedActivity() != null);
        Intent next = shadowOf(mFind).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), next.getComponent().getClassName());
        // A successful join also closes the code dialog.
        assertTrue(!dialog.isShowing());

        // pulling the list down refreshes my groups from the backend
        final MyGroupFragment groups = myGroups();
        // requestData is called directly in place of the pull-down gesture that triggers it.
        groups.requestData();
        await(() -> groups.getData() != null && !groups.getData().isEmpty());
        GroupBean group = groups.getData().get(0);
        // The first listed group must be the one the detail screen was opened for, matched through
        // the id under "extra_id".
        assertEquals(next.getStringExtra("extra_id"), group.id);
        assertEquals("创业者交流社群", group.name);
        assertEquals(2, group.role);
        // its row, laid out, shows the seeded logo at the logo size
        groups.getView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Measuring alone positions no children; laying the view out at 0,0 to 1080 by 1920 gives
        // the list its rows, which the row lookup and window positions below need.
        groups.getView().layout(0, 0, 1080, 1920);
        // The logo loads asynchronously, so the test polls until some view under the fragment
        // shows the seeded picture at its resized address.
        await(() -> showsPicture(groups.getView(),
                "https://gcs.cardapp.example/api/upload/files/seed/group-900001.png_r200x200"));
        // the name beside the logo, on its right
        View name = find(groups.getView(), "创业者交流社群");
        // getLocationInWindow fills an int[2] with x at index 0 and y at index 1.
        int[] at = new int[2];
        int[] logoAt = new int[2];
        name.getLocationInWindow(at);
        // The first data row comes after the list's header views, so its child index equals the
        // header count; the logo is that row's R.id.image.
        View logo = groups.getListView().getChildAt(groups.getListView().getHeaderViewsCount())
                .findViewById(R.id.image);
        logo.getLocationInWindow(logoAt);
        // The name must start at or right of the logo's right edge, and its top must lie above the
        // logo's bottom. For a logo at x 40 and 120 wide, the name's x must be at least 160.
        assertTrue(at[0] >= logoAt[0] + logo.getWidth() && at[1] < logoAt[1] + logo.getHeight());
    }

    @Test
    public void wrongSecretCodeKeepsTheDialogOpen() throws Exception {
        // A wrong code starts nothing to wait for, so the test allows a fixed 1.5 s of real time
        // for the backend's answer. It then idles the main looper so any posted callback runs
        // before the checks.
        Dialog dialog = enterCode("WRONG1");
        Thread.sleep(1500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Nothing was started and the dialog still shows, so the user can correct the code.
        assertNull(shadowOf(mFind).peekNextStartedActivity());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void searchFindsTheGroupByName() throws Exception {
        // as the group list's search box opens it
        final GroupSearchActivity search = Robolectric.buildActivity(GroupSearchActivity.class,
                new Intent().putExtra("extra_type", 1)).setup().get();
        // The search field sits inside the search view's own layout, whose edit id comes from the
        // library module's R class rather than the app's.
        EditText edit = search.findViewById(R.id.view_search)
                .findViewById(com.teldetor.library.zm.R.id.edit);
        edit.setText("创业");
        // Sending IME_ACTION_SEARCH to the field starts the search the way the keyboard's search
        // key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView list = search.findViewById(R.id.list_view);
        // The adapter's count includes header and footer views, so results exist only when the
        // count exceeds both together.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount()
                > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The first result sits at the position just past the headers.
        GroupBean found = (GroupBean) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("创业者交流社群", found.name);
    }

    /**
     * Returns the first MyGroupFragment among the activity's fragments, failing the test with an
     * AssertionError when none is attached.
     */
    private MyGroupFragment myGroups() {
        for (Fragment f : mFind.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyGroupFragment) {
                return (MyGroupFragment) f;
            }
        }
        throw new AssertionError("no MyGroupFragment");
    }

    /** Clicks the view showing text, or its nearest ancestor that listens for clicks. */
    private static void click(View root, String text) {
        View v = find(root, text);
        // Menu entries may put their listener on a row around the label, so parents are climbed
        // until one listens for clicks.
        while (v != null && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        tap(v);
    }
}
