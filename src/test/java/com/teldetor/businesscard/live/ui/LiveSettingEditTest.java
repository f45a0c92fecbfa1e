/*
 * Schedules a live, then calls LiveManager.editLive from a bare host Activity. It passes the
 * group's stored profile, its role and live auth, and the live's source. The test waits for the
 * host to start LiveSetting and builds the form from that intent. It then changes the title
 * through the fragment tagged LiveCreateTitle and submits. The saved live must keep its id and
 * time and carry the new title, and the form must finish after starting LivePreviewDetail.
 */
package com.teldetor.businesscard.live.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.teldetor.businesscard.common.ui.TextInputFragment;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.widget.validator.LimitClearEditTextArea;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * L8: edit a scheduled live's title from the manager's edit entry (LiveManager.editLive).
 */
public class LiveSettingEditTest extends LiveTest {

    @Before
    public void setUp() throws Exception {
        logInWithGroup();
    }

    @Test
    public void editTitleIsSavedAndListed() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        int liveId = scheduleLive(tomorrow).getIntExtra("extra_id", 0);
        // The first listed live is taken as the one just scheduled. Its time is kept to show later
        // that editing the title does not move it.
        LiveBean live = groupLives().get(0);

        // A plain Activity stands in as the caller, so what editLive starts can be read from its
        // shadow.
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupProfileBean group = new GroupDaoImpl().findGroupById(GROUP_ID);
        LiveManager.editLive(group, host, live, GROUP_ID, liveId, group.basic.role,
                group.auth.liveAuth, live.liveSource);
        // peekNextStartedActivity does not consume the entry, so the wait can look at it
        // repeatedly. getNextStartedActivity then takes it.
        await(() -> shadowOf(host).peekNextStartedActivity() != null
                && shadowOf(host).peekNextStartedActivity().getComponent().getClassName()
                .equals(LiveSetting.class.getName()));
        Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveSetting.class.getName(), edit.getComponent().getClassName());

        final LiveSetting setting = Robolectric.buildActivity(LiveSetting.class, edit)
                .setup().get();
        tap(setting.findViewById(R.id.layout_live_title));
        // Idle lets the title fragment's transaction commit, so findFragmentByTag finds it.
        shadowOf(Looper.getMainLooper()).idle();
        TextInputFragment input = (TextInputFragment) setting.getSupportFragmentManager()
                .findFragmentByTag("LiveCreateTitle");
        ((LimitClearEditTextArea) input.getView().findViewById(com.teldetor.library.zm.R.id.edit))
                .setText("周五产品发布会");
        // right_button confirms the new title in the input fragment, and text_create then submits
        // the whole form.
        tap(input.getView().findViewById(R.id.right_button));
        tap(setting.findViewById(R.id.text_create));

        // A saved preview reopens its preview page and the form closes.
        await(setting::isFinishing);
        assertEquals(LivePreviewDetail.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        LiveBean saved = groupLives().get(0);
        assertEquals(liveId, saved.id);
        assertEquals("周五产品发布会", saved.title);
        assertEquals(live.time, saved.time);
    }
}
