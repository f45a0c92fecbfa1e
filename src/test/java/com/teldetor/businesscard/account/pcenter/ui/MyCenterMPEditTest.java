/*
 * Drives the card editor MyCenterMPEdit and its sub-editors under Robolectric, with the backend
 * data kept in Store and the seeded account logged in before each test. Each sub-editor is started
 * for result by a tap. The test builds it from the captured intent, fills it in, confirms it, and
 * feeds its result code and intent back to the parent with receiveResult, because Robolectric does
 * not pass results between activities by itself. Saving is checked both on screen and in the
 * backend's stored card. The demand editor and the name editor are also opened alone, to check
 * that a back tap with a tick, or a blank name, does not end with a result.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A10: edit my business card: a field through its editor page, then save to the backend; the job
 * title and supply editors return what is typed.
 */
public class MyCenterMPEditTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        // Signs in through AppTest before every test, so each page runs as the seeded account.
        logIn("13800000001");
    }

    @Test
    public void editedNameIsSaved() throws Exception {
        MyCenterMPEdit edit = Robolectric.buildActivity(MyCenterMPEdit.class).setup().get();
        TextView name = (TextView) edit.findViewById(R.id.mTvName);
        // The card arrives asynchronously after setup; waiting for the seeded name makes sure the
        // first load has landed before anything is edited.
        await(() -> "张明".equals(name.getText().toString()));

        tap(edit.findViewById(R.id.mLayoutName));
        // getNextStartedActivityForResult pops the recorded start, so this is the intent the name
        // row launched; it is reused below to match the pending request.
        ShadowActivity.IntentForResult toName = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MyCenterMpEditName.class.getName(), toName.intent.getComponent().getClassName());
        MyCenterMpEditName editName = Robolectric.buildActivity(MyCenterMpEditName.class, toName.intent)
                .setup().get();
        ((EditText) editName.findViewById(R.id.mEtName)).setText("张明远");
        tap(editName.findViewById(R.id.mBtnRight));
        assertTrue(editName.isFinishing());
        // Passing the same intent lets the shadow match the pending request, so the parent's
        // result handling runs with the editor's code and data and updates mTvName.
        shadowOf(edit).receiveResult(toName.intent, shadowOf(editName).getResultCode(),
                shadowOf(editName).getResultIntent());
        assertEquals("张明远", name.getText().toString());

        // The title bar's right button saves the whole card; the page finishes only after that
        // completes, hence the await instead of an immediate check.
        tap(edit.findViewById(R.id.right_button));
        await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Reads the backend's stored card rather than the screen, so the new name must have gone
        // out in the save request.
        assertEquals("张明远", Store.userByName("13800000001").card.optString("name"));
    }

    @Test
    public void jobTitleAndSupplyKeywordsComeBackFromTheirEditors() throws Exception {
        MyCenterMPEdit edit = Robolectric.buildActivity(MyCenterMPEdit.class).setup().get();
        TextView name = (TextView) edit.findViewById(R.id.mTvName);
        // Any non-empty name shows the card has loaded; this test does not depend on its value.
        await(() -> name.length() > 0);

        tap(edit.findViewById(R.id.mLayoutZhiWei));
        ShadowActivity.IntentForResult toJob = shadowOf(edit).getNextStartedActivityForResult();
        MyCenterMpEditZhiWei job = Robolectric.buildActivity(MyCenterMpEditZhiWei.class, toJob.intent)
                .setup().get();
        EditText jobTitle = (EditText) job.findViewById(R.id.mEtZhiWei);
        jobTitle.setText("产品");
        // the clear icon beside the field empties it
        tap(job.findViewById(R.id.mImgClear));
        assertEquals("", jobTitle.getText().toString());
        // Typing again after clearing checks that the field still takes input and that only this
        // second value is returned.
        jobTitle.setText("产品经理");
        tap(job.findViewById(R.id.mBtnRight));
        // Same hand-off as for the name: the job editor's result is delivered to the parent under
        // the original request intent.
        shadowOf(edit).receiveResult(toJob.intent, shadowOf(job).getResultCode(),
                shadowOf(job).getResultIntent());
        assertEquals("产品经理", ((TextView) edit.findViewById(R.id.mTvZhiWei)).getText().toString());

        // the supply editor's one keyword box is its list's header
        tap(edit.findViewById(R.id.mLayoutTGZY));
        ShadowActivity.IntentForResult toSupply = shadowOf(edit).getNextStartedActivityForResult();
        // Only the result intent is checked, not the parent screen: the keyword comes back under
        // the extra key content_tian.
        MyCenterMpEditGYZY supply = Robolectric.buildActivity(MyCenterMpEditGYZY.class, toSupply.intent)
                .setup().get();
        ((EditText) supply.findViewById(R.id.mEtGYZY)).setText("软件外包");
        tap(supply.findViewById(R.id.mBtnRight));
        assertTrue(supply.isFinishing());
        assertEquals("软件外包", shadowOf(supply).getResultIntent().getStringExtra("content_tian"));
    }

    @Test
    public void aTickedDemandWithNoTextIsNotDroppedByTheBackButton() throws Exception {
        // An empty oldName extra opens the demand editor with no previous text, so the tick made
        // below is its only content.
        MyCenterMpEditXYZY demand = Robolectric.buildActivity(MyCenterMpEditXYZY.class,
                new Intent().putExtra("oldName", "")).setup().get();
        // dataGroup is filled asynchronously; tapping rows before it has entries would hit an
        // empty list.
        await(() -> demand.dataGroup != null && demand.dataGroup.size() > 0);
        ExpandableListView categories = (ExpandableListView) demand.findViewById(R.id.mListEx);
        // the header is row 0, the first category row 1 and, once opened, its first need row 2
        tapRow(categories, 1);
        // Row 2 exists only after the tap on row 1 expanded the first category; the assertion
        // confirms the first need of that category is now ticked.
        tapRow(categories, 2);
        assertTrue(demand.dataGroup.get(0).data.get(0).isCheck);

        // mBtnLeft is the back button; with a ticked need and no text, the page must ask before
        // leaving instead of finishing.
        tap(demand.findViewById(R.id.mBtnLeft));

        assertFalse(demand.isFinishing());
        // getLatestDialog returns the most recently created dialog, so a showing dialog here is
        // the one the back tap raised.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void blankNameIsNotReturned() throws Exception {
        // The name editor is opened directly with an old name and no parent, so only its own input
        // check is tested.
        Intent toName = new Intent().putExtra("oldName", "张明");
        MyCenterMpEditName editName = Robolectric.buildActivity(MyCenterMpEditName.class, toName)
                .setup().get();
        ((EditText) editName.findViewById(R.id.mEtName)).setText(" ");
        // A single space must count as blank, so the input is trimmed before the emptiness check.
        tap(editName.findViewById(R.id.mBtnRight));

        assertTrue(ShadowToast.showedToast("请填写姓名"));
        // A null result intent means no data was set, so nothing would reach a parent.
        assertNull(shadowOf(editName).getResultIntent());
    }
}
