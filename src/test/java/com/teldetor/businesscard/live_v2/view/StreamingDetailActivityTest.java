package com.teldetor.businesscard.live_v2.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.ui.LiveSetting;
import com.teldetor.businesscard.live_v2.widget.LiveReplayCreatedDialog;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * L3: end a running stream with a replay.
 */
public class StreamingDetailActivityTest extends LiveTest {

    @Before
    public void setUp() throws Exception {
        logInWithGroup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void endingTheStreamMakesAReplay() throws Exception {
        Intent streaming = startVideoLive();
        LiveBean live = liveOf(streaming);
        final StreamingDetailActivity activity = Robolectric.buildActivity(
                StreamingDetailActivity.class, streaming).setup().get();

        // A camera live shows none of a slide live's controls (文档, the slide window).
        assertTrue(!activity.findViewById(R.id.select_doc).isShown());
        assertTrue(!activity.findViewById(R.id.layout_doc_window).isShown());
        // The way back from a cleared screen shows only once it is cleared (it lay on 分享).
        assertTrue(!activity.findViewById(R.id.iv_clear_info).isShown());
        // The host taps start once the camera is ready.
        tap(activity.findViewById(R.id.streaming_start));
        // The live is on once its stop button shows (a back while connecting ends it at once).
        await(() -> activity.findViewById(R.id.streaming_stop).getVisibility() == View.VISIBLE);
        // On air the host chats: 说点什么… opens the chat input (结束直播 lay on it).
        tap(find(activity.getWindow().getDecorView(), "说点什么…"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.findViewById(R.id.editTextMessage).isShown());
        // The host says two lines: with the input open each reads whole in the chat, below the
        // live's title, time and state.
        for (String line : new String[]{"大家好，欢迎来到直播间", "有问题请在这里留言"}) {
            ((EditText) activity.findViewById(R.id.editTextMessage)).setText(line);
            tap(activity.findViewById(R.id.buttonSendMessage));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ListView chat = activity.findViewById(R.id.messageListView);
        Rect head = new Rect();
        ((View) activity.findViewById(R.id.streaming_title).getParent()).getGlobalVisibleRect(head);
        for (int row = chat.getCount() - 2; row < chat.getCount(); row++) {
            View line = chat.getChildAt(row - chat.getFirstVisiblePosition());
            View text = line.findViewById(R.id.im_msg_simple_text_body);
            Rect shown = new Rect();
            assertTrue(text.getGlobalVisibleRect(shown) && shown.width() == text.getWidth()
                    && shown.height() == text.getHeight() && !Rect.intersects(shown, head));
        }
        // 结束直播 still takes its own tap and asks whether to pause or end; end.
        tap(activity.findViewById(R.id.streaming_stop));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right));

        await(() -> replayDialog(activity) != null);
        List<LiveBean> lives = groupLives();
        assertEquals(live.id, lives.get(0).id);
        assertTrue(LiveBean.isReplay(lives.get(0).liveState));
    }

    @Test
    public void endingAnAudioStreamFromItsStopIconMakesAReplay() throws Exception {
        final LiveSetting setting = Robolectric.buildActivity(LiveSetting.class,
                videoLive().putExtra("liveType", 2)).setup().get();
        tap(setting.findViewById(R.id.text_create));
        await(() -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent streaming = shadowOf(setting).getNextStartedActivity();
        LiveBean live = liveOf(streaming);
        final StreamingDetailActivity activity = Robolectric.buildActivity(
                StreamingDetailActivity.class, streaming).setup().get();

        // The audio host taps 开始直播, then the stop icon that shows while the live is on.
        tap(activity.findViewById(R.id.streaming_start));
        await(() -> activity.findViewById(R.id.streaming_stop).getVisibility() == View.VISIBLE);
        tap(activity.findViewById(R.id.streaming_stop));
        // It asks whether to pause or end; end.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right));

        await(() -> replayDialog(activity) != null);
        assertTrue(LiveBean.isReplay(groupLive(live.id).liveState));
    }

    private static LiveReplayCreatedDialog replayDialog(StreamingDetailActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveReplayCreatedDialog) {
                return (LiveReplayCreatedDialog) fragment;
            }
        }
        return null;
    }
}
