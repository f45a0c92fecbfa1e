package com.teldetor.businesscard.contacts.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import server.ContactsApi;
import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * K5: add a contact by secret code (PeopleCollection menu, 添加人脉): the code's owner becomes my
 * contact and their card opens.
 */
public class PeopleCollectionCodeTest extends AppTest {

    private PeopleCollection screen;

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
        screen = Robolectric.buildActivity(PeopleCollection.class).setup().get();
    }

    @Test
    public void theCodeOfAnotherUserOpensTheirCard() throws Exception {
        Store.User li = Store.userByName("13800000002");
        li.privacyCode = "K5CODE";
        enterCode("k5code");
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(CardDetailsActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(li.id, card.getStringExtra("extra_id"));
        assertTrue(ContactsApi.contacts(Store.userByName("13800000001")).containsKey(li.id));
    }

    @Test
    public void aWrongCodeSaysSoAndOpensNothing() throws Exception {
        enterCode("NOSUCH");
        await(() -> "暗号错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aBlankCodeIsNotSent() throws Exception {
        enterCode("  ");
        assertEquals("请先输入暗号", ShadowToast.getTextOfLatestToast());
    }

    private void enterCode(String code) throws Exception {
        tap(screen.findViewById(R.id.iv_more));
        PopupWindow menu = shadowOf(screen.getApplication()).getLatestPopupWindow();
        click(menu.getContentView(), screen.getString(R.string.invite_contacts));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mEdit)).setText(code);
        tap(dialog.findViewById(R.id.btnQD));
    }

    /**
     * Taps the view showing the text: the touch lands on the words and the view that takes
     * clicks there (the words or a row holding them) performs it.
     */
    public static void click(View root, String text) {
        View view = find(root, text);
        assertTrue(text, view != null);
        // MenuDialog gives an item added without an id the id 0, which AppTest.tap's messages
        // take for a resource to name; such an item is tapped under no id and gets its 0 back
        int id = view.getId();
        if (id == 0) {
            view.setId(View.NO_ID);
        }
        try {
            tap(view);
        } finally {
            view.setId(id);
        }
    }
}
