package com.teldetor.businesscard.group.widget;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * L18: a viewer on a live's number list gets into it with the code sent to the number (the
 * player's 验证手机号, SendSmsDialog).
 */
public class SendSmsDialogTest extends LiveTest {

    @Test
    public void rightCodeOpensTheLiveAfterAWrongOne() throws Exception {
        // The group's owner, on another phone, starts a live that only these numbers may watch.
        int liveId = backend("PUT", "api/app/w/live", "bizId=" + GROUP_ID + "&liveTitle=专享分享"
                + "&liveState=1&liveType=1&liveAuth=32&authData=13800000002,13800000003&token="
                + token("13800000001")).getJSONObject("result").getInt("liveId");
        logIn("13800000002");
        LiveDetailActivity.start(RuntimeEnvironment.getApplication(), GROUP_ID, liveId, null, null);
        final LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        await(() -> detail.findViewById(R.id.layout_prompt_mobile) != null
                && detail.findViewById(R.id.layout_prompt_mobile).isShown());
        // The prompt is the player's: 加载中… (only an error hides it) lies under it, not on 验证手机号.
        ViewGroup root = detail.findViewById(R.id.root);
        assertTrue(detail.findViewById(R.id.tv_loading_msg).isShown());
        assertTrue(root.indexOfChild(detail.findViewById(R.id.tv_loading_msg))
                < root.indexOfChild(detail.findViewById(R.id.layout_player)));
        tap(detail.findViewById(R.id.tv_check_mobile));
        final Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_phone_number)).setText("13800000002");
        tap(dialog.findViewById(R.id.tv_send_sms_code));
        await(() -> dialog.findViewById(R.id.tv_time).isShown());
        String code = Store.sentCaptcha("13800000002");

        ((EditText) dialog.findViewById(R.id.et_sms_code)).setText(code.equals("123456") ? "654321" : "123456");
        tap(dialog.findViewById(R.id.tv_check));
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_sms_code)).setText(code);
        tap(dialog.findViewById(R.id.tv_check));
        await(() -> !dialog.isShowing());
        playOnMobileData(detail);
        await(() -> player(detail.findViewById(R.id.layout_player)).isPlaying());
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
