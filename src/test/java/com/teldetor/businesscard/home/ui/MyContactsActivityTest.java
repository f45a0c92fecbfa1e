/*
 * Opens MyContactsActivity the way the app does, through its static start helper on the
 * LoginActivity, and builds the screen from the intent that call queued. enterCode walks the menu
 * path every test shares: the right button opens a popup, the chosen item opens a code dialog, the
 * code is typed and confirmed. The tests then wait for the asynchronous answer: a started group or
 * card screen, or a toast with the dialog still open.
 */
package com.teldetor.businesscard.home.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.contacts.ui.PeopleCollectionCodeTest;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ContactsApi;
import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * K6: my groups and contacts (MyContactsActivity); join a group or add a contact by code.
 */
public class MyContactsActivityTest extends AppTest {

    /**
     * Built in the setup and used by enterCode and by every test to read started intents.
     */
    private MyContactsActivity screen;

    @Before
    public void logIn() throws Exception {
        final LoginActivity login = logIn("13800000001");
        // start only queues an intent on the login shadow; building from that intent gives the
        // screen the same extras start set.
        MyContactsActivity.start(login);
        screen = Robolectric.buildActivity(MyContactsActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @Test
    public void bothTabsShowAndAGroupCodeOpensTheGroup() throws Exception {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        // Two pages, one for groups and one for contacts.
        assertEquals(2, pager.getAdapter().getCount());
        enterCode(R.string.group_menu_account_code, "CY2026");
        // peek leaves the intent queued, so the get below returns the same one.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent group = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("900001", group.getStringExtra("extra_id"));
    }

    @Test
    public void aWrongGroupCodeKeepsTheDialog() throws Exception {
        enterCode(R.string.group_menu_account_code, "NOSUCH");
        await(() -> "暗号错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the error toast the dialog is still the latest one and still showing, so the user
        // can type again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aContactCodeOpensTheirCard() throws Exception {
        Store.User wang = Store.userByName("13800000003");
        // The code is set on the store's user before it is entered, so the lookup by code finds
        // this user.
        wang.privacyCode = "K6CODE";
        enterCode(R.string.group_menu_account_contact, "K6CODE");
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(CardDetailsActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(wang.id, card.getStringExtra("extra_id"));
        // Beyond opening the card, the code also adds the user to the signed-in account's contacts
        // on the server side.
        assertTrue(ContactsApi.contacts(Store.userByName("13800000001")).containsKey(wang.id));
    }

    /**
     * item is a string resource id; its text picks the popup entry. The code dialog is then taken
     * as the latest dialog, so the entry's click must show it at once.
     */
    private void enterCode(int item, String code) {
        tap(screen.findViewById(R.id.right_button));
        PeopleCollectionCodeTest.click(shadowOf(screen.getApplication()).getLatestPopupWindow()
                .getContentView(), screen.getString(item));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mEdit)).setText(code);
        tap(dialog.findViewById(R.id.btnQD));
    }
}
