package com.teldetor.businesscard.contacts.ui;

import android.widget.EditText;

import com.teldetor.base.net.NetCallback;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * K1: browse my contacts (PeopleCollection tab 0, MyContactsFragment).
 */
public class PeopleCollectionTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        await(() -> UserUtil.isLogin());
    }

    @Test
    public void aCollectedCardShowsInMyContacts() throws Exception {
        final boolean[] done = new boolean[1];
        NetHelper.doShouCang(Store.userByName("13800000002").id, "1", "1", new NetCallback() {
            @Override
            public void onGetSucc() {
                done[0] = true;
            }

            @Override
            public void onGetFaild() {
            }

            @Override
            public void onGetError() {
            }

            @Override
            public void onComplete() {
            }
        });
        await(() -> done[0]);

        final PeopleCollection screen = Robolectric.buildActivity(PeopleCollection.class).setup().get();
        final ContactsPeopleFragment people = (ContactsPeopleFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(ContactsPeopleFragment.class.getSimpleName());
        await(() -> people != null && !people.getData().isEmpty());
        // A pinyin header row, then the person
        List<UserBean> data = people.getData();
        assertEquals(2, data.size());
        assertTrue("l".equalsIgnoreCase(data.get(0).getPinyinIndex()));
        assertEquals("李华", data.get(1).getName());
        assertEquals("华信科技", data.get(1).getCompany());
    }
}
