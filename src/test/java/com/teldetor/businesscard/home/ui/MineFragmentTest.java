/*
 * Drives the Mine tab of Home under Robolectric for the seeded account. The setup waits until
 * sign-in has stored the agent-owner flag, opens Home, switches to the fifth tab and keeps the
 * shown fragment's view. Each test clicks rows and reads the intents Home started, so the setup
 * first drains every intent queued while Home opened; otherwise the first read would return an
 * unrelated start. The agent test edits preferences and sends the refresh broadcast, and the last
 * test destroys the screen while an answer is still pending.
 */
package com.teldetor.businesscard.home.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.contacts.ui.PeopleCollection;
import com.teldetor.businesscard.topic.utils.Choose;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H6: the Mine page (Home tab 4): my card, contacts, my boss, feedback and watch record open
 * their screens; the agent entry follows the account extras the sign-in synced (S6).
 */
public class MineFragmentTest extends AppTest {

    /**
     * Kept as the controller and not only the activity so a test can drive the lifecycle itself,
     * as the verification test does with pause, stop and destroy.
     */
    private ActivityController<HomeActivity> screen;
    private HomeActivity home;
    private View mine;

    @Before
    public void openMine() throws Exception {
        // The returned LoginActivity serves here only as the Context for the preference read in
        // the wait below.
        final LoginActivity login = logIn("13800000001");
        // the seeded account is an agent owner
        await(() -> PreferencesUtils.getBoolean(login, "my_center_is_agent_owner"));

        // setup() takes Home through create, start and resume, so the tab bar and its fragments
        // exist before the tab is tapped.
        screen = Robolectric.buildActivity(HomeActivity.class).setup();
        home = screen.get();
        // Child index 4 is the fifth entry of the tab bar, the Mine tab.
        tap(((ViewGroup) home.findViewById(R.id.layout_tabs)).getChildAt(4));
        // Fragment transactions commit later on the main looper, so the test waits until the
        // switch shows MineFragment before reading its view.
        await(() -> shown() instanceof MineFragment);
        mine = shown().getView();
        // Pops started intents until none is left, so click() in each test sees only the start
        // caused by its own tap.
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
    }

    @Test
    public void rowsOpenMyCardContactsBossFeedbackAndWatchRecord() throws Exception {
        // Each click returns the oldest unread start, so every assert pairs a row with the screen
        // that row opened.
        Intent card = click(R.id.layout_user);
        assertEquals(CardDetailsActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(UserUtil.getId(), card.getStringExtra("extra_id"));
        Intent contacts = click(R.id.layout_contacts);
        assertEquals(PeopleCollection.class.getName(), contacts.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of passing as 0.
        assertEquals(0, contacts.getIntExtra("extra_type", -1));
        Intent boss = click(R.id.layout_boss);
        assertEquals(OutWeb.class.getName(), boss.getComponent().getClassName());
        // Here the default is 0, so a missing or different type extra fails against 4.
        assertEquals(4, boss.getIntExtra("type", 0));
        assertEquals(UserUtil.getId(), boss.getStringExtra("userId"));
        Intent feedback = click(R.id.layout_feedback);
        assertEquals(Choose.class.getName(), feedback.getComponent().getClassName());
        assertTrue(feedback.getBooleanExtra("isFeedBack", false));
        assertEquals("https://m.cardapp.example/spa/my-center/#/MyViewRecord",
                click(R.id.layout_play_record).getStringExtra("extra_url"));
    }

    @Test
    public void agentEntryOpensTheAgentPageAndClearsItsBadge() throws Exception {
        View agent = mine.findViewById(R.id.layout_agent);
        assertEquals(View.VISIBLE, agent.getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_container_agent).getVisibility());
        assertEquals("示例代理", ((TextView) agent.findViewById(R.id.text_label)).getText().toString());

        // The badge flag is set to true first, so the false read after the click shows that the
        // click cleared it.
        PreferencesUtils.putBoolean(home, "MYCENTER_AGENT_SHOW_BADGE", true);
        Intent web = click(R.id.layout_agent);
        assertEquals(OutWeb.class.getName(), web.getComponent().getClassName());
        // Compared with whatever URL sign-in stored under my_center_agent_owner_url, not with a
        // fixed address.
        assertEquals(PreferencesUtils.getString(home, "my_center_agent_owner_url"),
                web.getStringExtra("extra_url"));
        assertFalse(PreferencesUtils.getBoolean(home, "MYCENTER_AGENT_SHOW_BADGE"));

        // the programme ends: the refresh broadcast hides the agent entries
        PreferencesUtils.putBoolean(home, "my_center_is_agent_owner", false);
        // The broadcast makes the fragment read the flag again; the idle below runs the receiver
        // on the main looper before the visibility checks.
        home.sendBroadcast(new Intent(MineFragment.ACTION_REFRESH_AGENT));
        shadowOf(Looper.getMainLooper()).idle();
        // agent is the view found before the broadcast, so the check shows the same view was
        // hidden rather than replaced.
        assertEquals(View.GONE, agent.getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.layout_container_agent).getVisibility());
    }

    @Test
    public void verificationLeftBeforeItsAnswerOpensNothing() throws Exception {
        // clicked without a tap's wait, so the page is gone before the answer can come
        mine.findViewById(R.id.text_credit).performClick();
        // The answer can only arrive after destroy; awaitAnswers lets it come, and the null read
        // shows the dead page started nothing from it.
        screen.pause().stop().destroy();
        awaitAnswers();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Taps the row, runs the work the tap posted on the main looper, then pops the next started
     * intent, which is null when the tap started nothing.
     */
    private Intent click(int id) {
        tap(mine.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Returns the first fragment in the R.id.content container that is added and not hidden, or
     * null while none is.
     */
    private Fragment shown() {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.content) {
                return f;
            }
        }
        return null;
    }
}
