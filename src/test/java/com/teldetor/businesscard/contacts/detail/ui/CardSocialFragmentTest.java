/*
 * Checks a card's 人脉圈 tab, whose contact and group counters lead to that person's contacts and
 * groups. Setup logs in, collects one contact and joins the seeded group by code, and it waits for
 * both requests to complete before any test runs. On the viewer's own card the counters open the
 * full lists (DynamicPeople, DynamicCircle). On someone else's card, the contacts counter opens
 * ContactsMarketing with only a count. Counters are tapped through a retrying helper, because the
 * page accepts one click per looper turn.
 */
package com.teldetor.businesscard.contacts.detail.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.net.NetCallback;
import com.teldetor.businesscard.account.pcenter.ui.DynamicCircle;
import com.teldetor.businesscard.account.pcenter.ui.DynamicPeople;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.contacts.ui.ContactsMarketing;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import server.ContactsApi;
import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * K12: a card's social tab (CardSocialFragment): its counters open the person's contacts and
 * groups.
 */
public class CardSocialFragmentTest extends AppTest {

    private LoginActivity login;
    private Store.User me;

    @Before
    public void logInWithAContactAndAGroup() throws Exception {
        login = logIn("13800000001");
        me = Store.userByName("13800000001");
        // One completion flag per request; the final await waits for both, in whichever order they
        // finish.
        final boolean[] done = new boolean[2];
        // Collects the user 13800000002 so the contacts counter has a name to show. Only
        // completion matters here, so the result callbacks are left empty.
        NetHelper.doShouCang(Store.userByName("13800000002").id, "1", "1", new NetCallback() {
            @Override
            public void onGetSucc() {
            }

            @Override
            public void onGetFaild() {
            }

            @Override
            public void onGetError() {
            }

            @Override
            public void onComplete() {
                done[0] = true;
            }
        });
        // the seeded group's secret code, as 输入群号 sends it (a second join only says so)
        NetHelper.codeJionCircle("CY2026", new NetCallbackAdapter() {
            @Override
            public void onComplete() {
                done[1] = true;
            }
        }, new ReqCommon<Object>() {
            // The join's reply is not needed; only its completion is waited for.
            @Override
            protected void parseResult(JSONObject result) {
            }
        });
        // Both requests must be done before a test opens a card, or the counters could load before
        // the contact and group exist.
        await(() -> done[0] && done[1]);
    }

    @After
    public void idle() {
        // Runs what is queued on the main looper, so a click left disabled by one test does not
        // block the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myCountersOpenMyContactsAndGroups() throws Exception {
        final CardDetailsActivity card = open(me);
        tap(card.findViewById(R.id.tv_social));
        // the pager scrolls over to the 人脉圈 page
        settle(card.findViewById(R.id.viewpager));
        final TextView contact = (TextView) card.findViewById(R.id.tv_connects_name);
        // the counters and the card itself have both come in
        await(() -> "李华".equals(contact.getText().toString()) && me.id.equals(card.model.id));
        assertEquals("创业者交流社群", ((TextView) card.findViewById(R.id.tv_circle_name)).getText().toString());

        tap(card, R.id.layout_connects);
        Intent people = shadowOf(card).getNextStartedActivity();
        assertEquals(DynamicPeople.class.getName(), people.getComponent().getClassName());
        final DynamicPeople list = Robolectric.buildActivity(DynamicPeople.class, people).setup().get();
        // Waits for more than two adapter items. rowName then skips any item that is not a
        // ContactsWebBean, so only a contact row can supply the name.
        await(() -> ((ListView) list.findViewById(R.id.mList)).getAdapter().getCount() > 2);
        assertEquals("李华", rowName((ListView) list.findViewById(R.id.mList)));
        // Runs the main looper so the card page takes the next counter tap.
        shadowOf(Looper.getMainLooper()).idle();

        tap(card, R.id.layout_circle);
        Intent circles = shadowOf(card).getNextStartedActivity();
        assertEquals(DynamicCircle.class.getName(), circles.getComponent().getClassName());
        // The group list is opened with the card owner's id, which the list uses to load that
        // person's groups.
        assertEquals(me.id, circles.getStringExtra("extra_id"));
        DynamicCircle groups = Robolectric.buildActivity(DynamicCircle.class, circles).setup().get();
        // The group list is the first fragment the activity added, and its data is polled because
        // it loads asynchronously.
        final ListFragment<?> fragment = (ListFragment<?>) groups.getSupportFragmentManager().getFragments().get(0);
        await(() -> fragment.getData() != null && !fragment.getData().isEmpty());
        assertEquals("创业者交流社群", ((com.teldetor.businesscard.group.main.bean.GroupBean) fragment.getData().get(0)).name);
    }

    @Test
    public void anotherPersonsContactsShowOnlyTheirCount() throws Exception {
        final Store.User wang = Store.userByName("13800000003");
        // 王芳 has collected 李华
        ContactsApi.contacts(wang).put(Store.userByName("13800000002").id, "1");
        final CardDetailsActivity card = open(wang);
        tap(card.findViewById(R.id.tv_social));
        // the pager scrolls over to the 人脉圈 page
        settle(card.findViewById(R.id.viewpager));
        final TextView contact = (TextView) card.findViewById(R.id.tv_connects_name);
        await(() -> "李华".equals(contact.getText().toString()) && wang.id.equals(card.model.id));
        tap(card, R.id.layout_connects);
        Intent marketing = shadowOf(card).getNextStartedActivity();
        assertEquals(ContactsMarketing.class.getName(), marketing.getComponent().getClassName());
        // For someone else's card, only the contact count travels in the intent, and it must equal
        // the server's count for that person. The default of -1 fails the assertion if the extra
        // is missing.
        assertEquals(ContactsApi.contacts(wang).size(), marketing.getIntExtra("contactsNum", -1));
    }

    /** Taps the counter until it opens its list (ButterKnife takes one tap per looper turn). */
    private static void tap(final CardDetailsActivity card, final int id) throws Exception {
        // Keeps tapping until an activity starts. peekNextStartedActivity does not consume the
        // intent, so the caller's getNextStartedActivity still receives it.
        await(() -> {
            tap(card.findViewById(id));
            return shadowOf(card).peekNextStartedActivity() != null;
        });
    }

    private CardDetailsActivity open(Store.User owner) {
        CardDetailsActivity.intoCardDetail(login, owner.id, null);
        return Robolectric.buildActivity(CardDetailsActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private static String rowName(ListView list) {
        // Returns the name of the first ContactsWebBean item in the adapter, or null if no such
        // item is present.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.teldetor.businesscard.contacts.bean.ContactsWebBean) {
                return ((com.teldetor.businesscard.contacts.bean.ContactsWebBean) item).name;
            }
        }
        return null;
    }
}
