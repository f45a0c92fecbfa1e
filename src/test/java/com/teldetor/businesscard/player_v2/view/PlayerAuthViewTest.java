package com.teldetor.businesscard.player_v2.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * L18: a member gets into a password live with its password (the player's PlayerAuthView).
 */
public class PlayerAuthViewTest extends LiveTest {

    private LiveDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        // The group's owner, on another phone, starts a live watched with the password 8888.
        int liveId = backend("PUT", "api/app/w/live", "bizId=" + GROUP_ID + "&liveTitle=闭门分享"
                + "&liveState=1&liveType=1&liveAuth=8&authData=8888&token=" + token("13800000001"))
                .getJSONObject("result").getInt("liveId");
        // A member of the group opens it from the group's live list.
        logIn("13800000002");
        backend("PUT", "api/zm/w/circle/member", "circleId=" + GROUP_ID + "&type=13&token="
                + Store.userByName("13800000002").token);
        Context context = RuntimeEnvironment.getApplication();
        LiveDetailActivity.start(context, GROUP_ID, liveId, null, null);
        detail = Robolectric.buildActivity(LiveDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        await(() -> detail.findViewById(R.id.bt_play) != null);
        // The player asks for the password as it opens (onPlayerInit shows the prompt and hides
        // 播放), so there is no play button to tap first.
        await(() -> detail.findViewById(R.id.layout_prompt_pwd) != null
                && detail.findViewById(R.id.layout_prompt_pwd).isShown());
    }

    @Test
    public void rightPasswordPlaysTheLive() throws Exception {
        ((EditText) detail.findViewById(R.id.et_pwd)).setText("8888");
        tap(detail.findViewById(R.id.btn_ok));

        // On mobile data the player asks first: 继续观看.
        await(() -> "验证成功".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> dataDialog() != null);
        tap(dataDialog().findViewById(R.id.confirm_dialog_right));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        await(() -> player(detail.findViewById(R.id.layout_player)).isPlaying());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        ((EditText) detail.findViewById(R.id.et_pwd)).setText("1234");
        tap(detail.findViewById(R.id.btn_ok));

        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_prompt_pwd).getVisibility());
        assertFalse(player(detail.findViewById(R.id.layout_player)).isPlaying());
    }

    /** The player's mobile-data question, when it shows. */
    private static Dialog dataDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.confirm_dialog_title);
            if (dialog.isShowing() && title != null
                    && title.getText().toString().startsWith("你现在使用的是手机流量")) {
                return dialog;
            }
        }
        return null;
    }

    /** The video view in the player area. */
    private static PLVideoTextureView player(View view) {
        if (view instanceof PLVideoTextureView) {
            return (PLVideoTextureView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PLVideoTextureView found = player(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
