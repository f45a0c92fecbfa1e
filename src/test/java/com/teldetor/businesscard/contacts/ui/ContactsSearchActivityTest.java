/*
 * Robolectric test of the server-side people search: it logs in as a seeded account, types one
 * character into the search screen's box and fires the IME search action. It then waits until the
 * result list holds a real row and checks the name on the first one. The result list's header and
 * footer views are not counted as data rows.
 */
package com.teldetor.businesscard.contacts.ui;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * K4: search people on the server by name (找人脉).
 */
public class ContactsSearchActivityTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
        // The check runs before each test so that a failed login is reported here, not as a
        // missing result later.
        assertTrue(UserUtil.isLogin());
    }

    @Test
    public void aNameFindsThatPerson() throws Exception {
        final AddMemberToGroup.ContactsSearchActivity search =
                Robolectric.buildActivity(AddMemberToGroup.ContactsSearchActivity.class).setup().get();
        EditText edit = (EditText) search.findViewById(R.id.view_search)
                .findViewById(com.teldetor.library.zm.R.id.edit);
        edit.setText("王");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView list = (ListView) search.findViewById(R.id.list_view);
        // The adapter stays null until the first answer arrives, and its count includes header and
        // footer views. The wait therefore passes only once at least one data row exists beyond
        // them.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                + list.getFooterViewsCount());
        // Header views come first in the adapter, so the index equal to the header count is the
        // first data row.
        UserBean found = (UserBean) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("王芳", found.getName());
    }
}
