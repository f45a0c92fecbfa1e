/*
 * Checks the card trends screen: how many viewed, liked, collected or asked to exchange with the
 * viewer's card, the lists behind those counts, and accepting an exchange. Setup clears any
 * dynamics aimed at the logged-in user and records a fixed set of actions on the fake server. It
 * then builds TrendsMP, so the tests can expect exact counts. Each counter opens its own list
 * activity, which the tests build from the started intent and poll until rows arrive.
 */
package com.teldetor.businesscard.contacts.trends.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import server.ContactsApi;
import server.PeopleApi;
import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * K13: see who viewed, liked, collected my card (TrendsMP, joined through the manifest), and
 * accept an exchange.
 */
public class TrendsMPTest extends AppTest {

    private Store.User me;
    private Store.User li;
    private TrendsMP trends;

    @Before
    public void othersActedOnMyCard() throws Exception {
        logIn("13800000001");
        me = Store.userByName("13800000001");
        li = Store.userByName("13800000002");
        Store.User wang = Store.userByName("13800000003");
        // Clearing every dynamic aimed at this user, and the contact link to the user 13800000002,
        // makes the counts below exact. It also makes the exchange row start out pending.
        PeopleApi.DYNAMICS.removeIf(d -> me.id.equals(d.optString("to")));
        ContactsApi.contacts(me).remove(li.id);
        // what their own requests would have recorded
        PeopleApi.log(PeopleApi.VIEWED, li, me);
        PeopleApi.log(PeopleApi.VIEWED, wang, me);
        PeopleApi.log(PeopleApi.LIKED, li, me);
        PeopleApi.log(PeopleApi.COLLECTED, wang, me);
        PeopleApi.log(PeopleApi.EXCHANGE, li, me);
        // Two views, plus one like, one collect and one exchange, should show as "2", "1", "1",
        // "1" on the counters.
        trends = Robolectric.buildActivity(TrendsMP.class).setup().get();
    }

    @Test
    public void theCountsShowAndAnExchangeIsAccepted() throws Exception {
        final TextView views = (TextView) trends.findViewById(R.id.mTxtCaoZuoCountLL);
        await(() -> "2".equals(views.getText().toString()));
        assertEquals("1", text(R.id.mTxtCaoZuoCountJH));
        assertEquals("1", text(R.id.mTxtCaoZuoCountSC));
        assertEquals("1", text(R.id.mTxtCaoZuoCountZan));

        tap(trends.findViewById(R.id.mLayoutCaoZuoCountJH));
        Intent intent = shadowOf(trends).getNextStartedActivity();
        assertEquals(ExchangeCard.class.getName(), intent.getComponent().getClassName());
        ExchangeCard exchange = Robolectric.buildActivity(ExchangeCard.class, intent).setup().get();
        final ListView list = (ListView) exchange.findViewById(R.id.lv_content);
        // Waits until the adapter has at least one data row beyond its header and footer views.
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The first data row sits right after the header views, so the header count is its
        // position.
        View row = shownRow(list, list.getHeaderViewsCount());
        assertEquals("李华", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // a finger on the pending row opens her card; 收藏 on it still collects
        tap(row);
        Intent card = shadowOf(exchange).getNextStartedActivity();
        assertEquals(CardDetailsActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(li.id, card.getStringExtra("extra_id"));
        // The row's state button accepts the exchange by collecting. The contact must then appear
        // on both sides, for the viewer and for the requester.
        tap(row.findViewById(R.id.img_state));
        await(() -> ContactsApi.contacts(me).containsKey(li.id));
        assertTrue(ContactsApi.contacts(li).containsKey(me.id));
    }

    @Test
    public void whoViewedAndLikedMyCardIsListed() throws Exception {
        tap(trends.findViewById(R.id.mLayoutCaoZuoCountLL));
        BrowseMe browse = Robolectric.buildActivity(BrowseMe.class,
                shadowOf(trends).getNextStartedActivity()).setup().get();
        final ListView viewed = (ListView) browse.findViewById(R.id.lv_content);
        // Counts only data rows (adapter items minus headers and footers), which must be the two
        // recorded views.
        await(() -> viewed.getAdapter().getCount() - viewed.getHeaderViewsCount()
                - viewed.getFooterViewsCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = shownRow(viewed, viewed.getHeaderViewsCount() + i);
            String time = ((TextView) row.findViewById(R.id.tv_time)).getText().toString();
            // Each row's time is checked to have the form yyyy-MM-dd HH:mm.
            assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        }

        tap(trends.findViewById(R.id.mLayoutCaoZuoCountZan));
        LaudMe laud = Robolectric.buildActivity(LaudMe.class,
                shadowOf(trends).getNextStartedActivity()).setup().get();
        final ListView liked = (ListView) laud.findViewById(R.id.lv_content);
        // Exactly one data row, for the single like recorded in setup.
        await(() -> liked.getAdapter().getCount() - liked.getHeaderViewsCount()
                - liked.getFooterViewsCount() == 1);
    }

    private String text(int id) {
        return ((TextView) trends.findViewById(id)).getText().toString();
    }
}
