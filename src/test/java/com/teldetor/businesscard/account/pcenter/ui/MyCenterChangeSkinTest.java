/*
 * Drives a skin change end to end. It opens my own card page, taps its skin entry, starts the
 * screen that was asked for a result, waits for the skin grid to load, and picks the second skin.
 * It then checks the result code, the returned URL and the value saved on the backend user.
 * Reading the fake backend's store directly shows the pick was saved, not only handed back.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.content.Intent;
import android.widget.GridView;

import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A14: change my card skin from my card's page: the skins listed, one picked, kept on my card at
 * the backend and handed back to the card page.
 */
public class MyCenterChangeSkinTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    @Test
    public void pickedSkinIsKeptOnMyCardAndReturned() throws Exception {
        CardDetailsActivity card = Robolectric.buildActivity(CardDetailsActivity.class,
                new Intent().putExtra("extra_id", UserUtil.getId())).setup().get();
        tap(card.findViewById(R.id.tv_skin));
        ShadowActivity.IntentForResult asked = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(MyCenterChangeSkin.class.getName(), asked.intent.getComponent().getClassName());

        final MyCenterChangeSkin skins = Robolectric.buildActivity(MyCenterChangeSkin.class, asked.intent)
                .setup().get();
        final GridView grid = (GridView) skins.findViewById(R.id.mLayoutGridView);
        // The grid adapter appears only after the skin list arrives, so the test waits for it
        // instead of reading it at once.
        await(() -> grid.getAdapter() != null);
        assertEquals(4, grid.getAdapter().getCount());

        // Row 1 is the second skin, whose URL ends in 2.png.
        tapRow(grid, 1);
        await(skins::isFinishing);
        // 1002 is the result code the skin screen sets, and the same code is fed back to the card
        // page at the end.
        assertEquals(1002, shadowOf(skins).getResultCode());
        Intent result = shadowOf(skins).getResultIntent();
        assertEquals("https://static.example/skin/2.png", result.getStringExtra("skin"));
        assertEquals("https://static.example/skin/2.png",
                Store.userByName("13800000001").card.getString("skin"));
        // Handing the result back to the card page checks that the page takes it without failing.
        shadowOf(card).receiveResult(asked.intent, 1002, result);
    }
}
