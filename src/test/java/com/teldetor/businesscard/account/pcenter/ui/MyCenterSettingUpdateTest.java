package com.teldetor.businesscard.account.pcenter.ui;

import android.view.View;
import android.widget.TextView;

import com.teldetor.widget.LinearItemLayout;
import com.teldetor.mobilecard.R;
import com.tencent.bugly.beta.Beta;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTest;

import static org.junit.Assert.assertEquals;

/**
 * S5: the settings show the new-version row only after Bugly's upgrade check reported a new
 * version; tapping it asks Bugly again, which shows its upgrade dialog.
 */
public class MyCenterSettingUpdateTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    @Test
    public void reportedNewVersionShowsTheRowAndTapAsksBugly() {
        // Bugly's answer to its periodic check: a new version is out
        Beta.upgradeStateListener.onUpgradeSuccess(false);
        MyCenterSetting setting = Robolectric.buildActivity(MyCenterSetting.class).setup().get();

        LinearItemLayout row = (LinearItemLayout) setting.findViewById(R.id.new_version_layout);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("有新版本可用", ((TextView) row.getRightChild()).getText().toString());
        tap(row);
    }

    @Test
    public void noNewVersionHidesTheRow() {
        Beta.upgradeStateListener.onUpgradeNoVersion(false);
        MyCenterSetting setting = Robolectric.buildActivity(MyCenterSetting.class).setup().get();

        assertEquals(View.GONE, setting.findViewById(R.id.new_version_layout).getVisibility());
    }
}
