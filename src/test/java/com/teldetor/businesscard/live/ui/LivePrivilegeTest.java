/*
 * Opens LiveSetting for a video live, finds its create form of type 1 and taps its privilege row.
 * It then builds LivePrivilege from the exact intent the form started for a result. setUp keeps
 * that intent because Robolectric does not pass results between activities built separately. The
 * test itself hands LivePrivilege's code and intent back to LiveSetting with receiveResult. One
 * test creates a password live and reads it back the way the detail page loads it. The other
 * leaves the password empty.
 */
package com.teldetor.businesscard.live.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.provider.impl.LiveProviderImpl;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * L9: set who may watch a new live (LiveSetting's 观看权限 → LivePrivilege, result 10007).
 */
public class LivePrivilegeTest extends LiveTest {

    private LiveSetting setting;
    /**
     * Holds the intent and request code LiveSetting started LivePrivilege with. receiveResult
     * needs them to route the result back.
     */
    private ShadowActivity.IntentForResult toPrivilege;
    private LivePrivilege privilege;

    @Before
    public void setUp() throws Exception {
        logInWithGroup();
        setting = Robolectric.buildActivity(LiveSetting.class, videoLive()).setup().get();
        LiveCreate form = null;
        for (Fragment fragment : setting.getSupportFragmentManager().getFragments()) {
            // More than one LiveCreate may be attached, so only the one whose getType is 1 is
            // used, and the last such match wins. If none is found, form is null and the tap
            // throws.
            if (fragment instanceof LiveCreate && ((LiveCreate) fragment).getType() == 1) {
                form = (LiveCreate) fragment;
            }
        }
        tap(form.getView().findViewById(R.id.layout_live_privilege));
        // This consumes the started-for-result entry, so it is read only once, here.
        toPrivilege = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(LivePrivilege.class.getName(), toPrivilege.intent.getComponent().getClassName());
        privilege = Robolectric.buildActivity(LivePrivilege.class, toPrivilege.intent).setup().get();
    }

    @Test
    public void passwordLiveIsCreatedWithItsPassword() throws Exception {
        tap(privilege.findViewById(R.id.layout_permission_pwd));
        ((EditText) privilege.findViewById(R.id.et_pwd)).setText("8888");
        tap(privilege.findViewById(R.id.right_button));

        assertTrue(privilege.isFinishing());
        assertEquals(LiveCreate.RESULT_CODE_SET_PRIVILEGE, shadowOf(privilege).getResultCode());
        // The result is passed back by hand, and the idle that follows lets LiveSetting apply it
        // before the create tap.
        shadowOf(setting).receiveResult(toPrivilege.intent, shadowOf(privilege).getResultCode(),
                shadowOf(privilege).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        tap(setting.findViewById(R.id.text_create));
        // LivePrivilege's start is still on Robolectric's list: wait for the live at the backend
        await(() -> !groupLives().isEmpty());

        LiveBean live = detail(groupLives().get(0).id);
        assertEquals(8, live.liveAuth);
        assertEquals("8888", live.authData);
    }

    /** The live as its detail page loads it. */
    private static LiveBean detail(int liveId) throws Exception {
        // The single-element array lets the anonymous observer store the result. Only onSuccess is
        // overridden, so a failed call leaves it null and the await keeps waiting.
        final LiveBean[] live = {null};
        // The live is read through the provider's detail call rather than the list.
        new LiveProviderImpl().getLiveDetail(GROUP_ID, liveId).bindThread()
                .subscribe(new ResponseObserver<Result<LiveBean>>() {
                    @Override
                    public void onSuccess(Result<LiveBean> result) {
                        live[0] = result.data;
                    }
                });
        await(() -> live[0] != null);
        return live[0];
    }

    @Test
    public void passwordIsRequired() throws Exception {
        tap(privilege.findViewById(R.id.layout_permission_pwd));
        // With the password option picked but nothing typed, saving must keep the page open and
        // show the no_password toast instead of returning a result.
        tap(privilege.findViewById(R.id.right_button));

        assertFalse(privilege.isFinishing());
        assertEquals(privilege.getString(R.string.no_password), ShadowToast.getTextOfLatestToast());
    }
}
