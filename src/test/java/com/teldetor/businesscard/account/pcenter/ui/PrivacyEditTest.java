/*
 * Drives the privacy page PrivacyEdit against the backend user in Store, logging in and opening
 * the page fresh before each test. Setup waits until the page has set its click listeners and its
 * outstanding requests have been answered, so taps and switch changes start from a settled page.
 * Choices are saved on leaving by the back button. The secret-code switch gets a code from the
 * backend or drops it, and opening the page with a stored code keeps that code.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.widget.TextView;
import android.widget.ToggleButton;

import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A12: set who sees my number and details or may chat, find and share, and my secret code (暗号).
 */
public class PrivacyEditTest extends AppTest {

    private PrivacyEdit mPrivacy;

    @Before
    public void logInAndOpen() throws Exception {
        logIn("13800000001");
        mPrivacy = Robolectric.buildActivity(PrivacyEdit.class).setup().get();
        // A tap on a view with no listener does nothing, so this wait must come before any tap.
        await(() -> mPrivacy.findViewById(R.id.mLayoutAll).hasOnClickListeners());
        // the page's own read of the code (getPrivacyCode, sent after initView) is answered too
        awaitAnswers();
    }

    @Test
    public void choicesAreSavedOnBack() throws Exception {
        // These rows and the find switch lead to the stored codes checked below: mobile 2, detail
        // 3, chat 2 and find 2, with share at 1.
        tap(mPrivacy.findViewById(R.id.mLayoutTogether));
        tap(mPrivacy.findViewById(R.id.mLayout1MeCollection));
        tap(mPrivacy.findViewById(R.id.mLayout2Together));
        ((ToggleButton) mPrivacy.findViewById(R.id.mFindSwitch)).setChecked(true);
        // The back tap finishes the page at once, while the save reaches the backend later, so
        // chat and find are awaited before the others are read.
        tap(mPrivacy.findViewById(R.id.mBtnLeft));

        assertTrue(mPrivacy.isFinishing());
        Store.User user = Store.userByName("13800000001");
        await(() -> user.privacy.optInt("chat") == 2 && user.privacy.optInt("find") == 2);
        assertEquals(2, user.privacy.optInt("mobile"));
        assertEquals(3, user.privacy.optInt("detail"));
        assertEquals(1, user.privacy.optInt("share"));
    }

    @Test
    public void secretCodeOnAndOff() throws Exception {
        Store.User user = Store.userByName("13800000001");
        ToggleButton code = (ToggleButton) mPrivacy.findViewById(R.id.mAnhaoSwitch);
        TextView content = (TextView) mPrivacy.findViewById(R.id.anhaoContent);
        code.setChecked(true);
        // The code is random, so the displayed text is compared against whatever code the backend
        // stored.
        await(() -> user.privacyCode != null
                && content.getText().toString().endsWith(user.privacyCode));

        code.setChecked(false);
        // the backend drops the code before its answer reaches the page
        await(() -> user.privacyCode == null && "开启后，系统将会随机给你一个暗号，别人可通过暗号快速收藏你"
                .equals(content.getText().toString()));
    }

    @Test
    public void openingKeepsTheExistingCode() throws Exception {
        Store.User user = Store.userByName("13800000001");
        user.privacyCode = "K7Q2M9";
        // A second page opened after a code was stored must show the switch on and leave the code
        // as it is rather than get a new one.
        PrivacyEdit again = Robolectric.buildActivity(PrivacyEdit.class).setup().get();
        await(() -> again.findViewById(R.id.mLayoutAll).hasOnClickListeners());
        awaitAnswers();

        assertTrue(((ToggleButton) again.findViewById(R.id.mAnhaoSwitch)).isChecked());
        assertEquals("K7Q2M9", user.privacyCode);
        TextView content = (TextView) again.findViewById(R.id.anhaoContent);
        assertTrue(content.getText().toString().endsWith("K7Q2M9"));
    }
}
