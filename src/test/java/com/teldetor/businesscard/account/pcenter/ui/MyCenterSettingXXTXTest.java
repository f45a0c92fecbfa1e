/*
 * Checks the message-notification page MyCenterSettingXXTX and two of its sub-pages against values
 * kept in shared preferences under MyCenterSettingXXTX.sp_name. The payment-voice test goes
 * through the backend: a SaveAppInfo wake-up copies the server's switch into prefs, the page flips
 * it, and a second wake-up shows the server kept the change. The alert-way and do-not-disturb
 * tests change a value on a sub-page and then cycle the parent from pause back to resume, so the
 * parent shows the value it reads again.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.teldetor.businesscard.common.SaveAppInfo;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A13: set message notifications from the settings: the payment voice (sent to the backend and
 * read back at the next wake-up), the alert way (sound, vibration) and do-not-disturb (in my prefs).
 */
public class MyCenterSettingXXTXTest extends AppTest {

    /**
     * Application context used to read prefs and resource strings directly.
     */
    private final Context mApp = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    /**
     * Reaches the page through its settings row, so the page receives the intent that settings
     * builds.
     */
    private MyCenterSettingXXTX openFromSettings() {
        MyCenterSetting setting = Robolectric.buildActivity(MyCenterSetting.class).setup().get();
        tap(setting.findViewById(R.id.mLayoutXXSZ));
        Intent next = shadowOf(setting).getNextStartedActivity();
        return Robolectric.buildActivity(MyCenterSettingXXTX.class, next).setup().get();
    }

    @Test
    public void paymentVoiceOffIsSentAndReadBack() throws Exception {
        // a wake-up stores the payment voice switch the backend holds (seeded on)
        new SaveAppInfo().wakeUp();
        // In these prefs 1 means on and 2 means off, as the toggle below shows; waiting for 1
        // confirms the wake-up wrote the seeded server value.
        await(() -> PreferencesUtils.getInt(MyCenterSettingXXTX.sp_name, mApp, MyCenterSettingXXTX.sp_pay_sound) == 1);
        final MyCenterSettingXXTX screen = openFromSettings();
        assertTrue(screen.findViewById(R.id.msg_income_on_off).isSelected());

        // Tapping the row flips the switch; the await allows the change to land asynchronously
        // before prefs are read.
        tap(screen.findViewById(R.id.layout_sound));
        await(() -> !screen.findViewById(R.id.msg_income_on_off).isSelected());
        assertEquals(2, PreferencesUtils.getInt(MyCenterSettingXXTX.sp_name, mApp, MyCenterSettingXXTX.sp_pay_sound));

        // the next wake-up brings back what the backend kept
        PreferencesUtils.putInt(MyCenterSettingXXTX.sp_name, mApp, MyCenterSettingXXTX.sp_pay_sound, 0);
        // Prefs were reset to 0 just before this, so only a fresh read from the backend can bring
        // them back to 2.
        new SaveAppInfo().wakeUp();
        await(() -> PreferencesUtils.getInt(MyCenterSettingXXTX.sp_name, mApp, MyCenterSettingXXTX.sp_pay_sound) == 2);
    }

    @Test
    public void soundOffLeavesVibrationShown() {
        ActivityController<MyCenterSettingXXTX> screen =
                Robolectric.buildActivity(MyCenterSettingXXTX.class).setup();
        TextView way = (TextView) screen.get().findViewById(R.id.mTxtTXFS);
        // With no stored choice the page shows sound and vibration together.
        assertEquals(mApp.getString(R.string.sound_and_vibrate), way.getText().toString());

        tap(screen.get().findViewById(R.id.mLayoutTXFS));
        MyCenterSettingXXTXType type = Robolectric.buildActivity(MyCenterSettingXXTXType.class,
                shadowOf(screen.get()).getNextStartedActivity()).setup().get();
        // getBoolean defaults to true here, so a missing key would read as on; reading false
        // proves the sound switch-off was written.
        tap(type.findViewById(R.id.mLayoutSY));
        assertFalse(PreferencesUtils.getBoolean(MyCenterSettingXXTX.sp_name, mApp, MyCenterSettingXXTX.sp_txfs_sy, true));

        // Cycling the lifecycle makes the parent refresh its label, which must now name vibration
        // only.
        screen.pause().stop().restart().start().resume();
        assertEquals(mApp.getString(R.string.vibrate), way.getText().toString());
    }

    @Test
    public void nightDoNotDisturbIsStoredAndShown() {
        ActivityController<MyCenterSettingXXTX> screen =
                Robolectric.buildActivity(MyCenterSettingXXTX.class).setup();
        tap(screen.get().findViewById(R.id.mLayoutMDRSJ));
        MyCenterSettingXXTXTime time = Robolectric.buildActivity(MyCenterSettingXXTXTime.class,
                shadowOf(screen.get()).getNextStartedActivity()).setup().get();
        // mLayoutYJKQ picks the night option, and its button shows as selected immediately,
        // without waiting.
        tap(time.findViewById(R.id.mLayoutYJKQ));
        assertTrue(time.findViewById(R.id.mBtnYJKQ).isSelected());

        // The same lifecycle cycle shows that the parent's label picks up the stored night choice.
        screen.pause().stop().restart().start().resume();
        assertEquals(mApp.getString(R.string.night_mode),
                ((TextView) screen.get().findViewById(R.id.mTxtMDRSJ)).getText().toString());
    }
}
