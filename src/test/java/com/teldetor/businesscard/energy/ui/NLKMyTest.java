package com.teldetor.businesscard.energy.ui;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.EnergyApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * P6 (my cards, NLKMy from the card page): the cards I shared are listed; one picked goes back to
 * the card page; deleted ones are gone at the backend.
 */
public class NLKMyTest extends AppTest {

    private NLKMain mMain;
    private String mShared;

    /** Logs in and shares today's card from the card page, so that I have one card. */
    @Before
    public void shareOne() throws Exception {
        logIn("13800000001");

        final NLKMain main = Robolectric.buildActivity(NLKMain.class, new Intent()).setup().get();
        // the pictures cached by an earlier visit come before the fresh ones
        await(() -> main.model != null && main.dataImg.size() >= 3);
        tap(main.findViewById(R.id.mBtnShare));
        await(() -> main.model.id != null && !main.model.id.isEmpty());
        mMain = main;
        mShared = main.model.id;
    }

    private NLKMy openMine() throws Exception {
        tap(mMain.findViewById(R.id.mBtnRight));
        final NLKMy mine = Robolectric.buildActivity(NLKMy.class,
                shadowOf(mMain).getNextStartedActivityForResult().intent).setup().get();
        final GridView grid = (GridView) mine.findViewById(R.id.mGridView);
        // newest first: my card from shareOne is at the top (the cards cached by an earlier test,
        // one with the same words, show before the answer comes)
        await(() -> grid.getAdapter().getCount() >= 1 && mShared.equals(mine.data.get(0).id));
        return mine;
    }

    @Test
    public void pickedCardGoesBackToTheCardPage() throws Exception {
        NLKMy mine = openMine();
        GridView grid = (GridView) mine.findViewById(R.id.mGridView);
        tapRow(grid, 0);
        assertEquals(-1, shadowOf(mine).getResultCode());
        assertEquals("每一个不曾起舞的日子，都是对生命的辜负。", mMain.model.content);
    }

    @Test
    public void deletedCardIsGone() throws Exception {
        final NLKMy mine = openMine();
        final GridView grid = (GridView) mine.findViewById(R.id.mGridView);
        final int before = grid.getAdapter().getCount();
        tap(mine.findViewById(R.id.mBtnEdit));
        tapRow(grid, 0);
        assertEquals("删除(1)", ((TextView) mine.findViewById(R.id.mTxtDel)).getText().toString());
        tap(mine.findViewById(R.id.mLayoutDel2));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnQD));
        await(() -> grid.getAdapter().getCount() == before - 1);
        assertNull(EnergyApi.card(mShared));
    }
}
