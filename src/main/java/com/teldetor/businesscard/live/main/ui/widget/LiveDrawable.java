/*
 * Builds rounded, text-labelled badge drawables for live items and picks one from a LiveBean's
 * state. Each public factory creates its badge through create on first use and then returns that
 * same static instance, so every caller shares it. state maps the bean's liveState, liveType and
 * liveSource onto one of these factories.
 */
package com.teldetor.businesscard.live.main.ui.widget;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.widget.BorderDrawable;
import com.teldetor.mobilecard.R;

public class LiveDrawable {

    private static BorderDrawable streamingDrawable;
    private static BorderDrawable eyeOnlineDrawable;
    private static BorderDrawable replayDrawable;
    private static BorderDrawable previewDrawable;
    private static BorderDrawable eyeOfflineDrawable;
    private static BorderDrawable audioDrawable;
    /**
     * Pixel sizes are converted once, when the class initializes, and reused for every badge.
     */
    private static final int TEXT_SIZE = DensityUtil.sp2px(11f);
    private static final int TEXT_PADDING_HORIZONTAL = DensityUtil.dp2px(8f);
    private static final int TEXT_PADDING_VERTICAL = DensityUtil.dp2px(2f);

    /**
     * Later calls return the cached instance, so the color and label resolved on the first call
     * stay fixed.
     */
    public static Drawable streaming() {
        if (streamingDrawable == null) {
            streamingDrawable = create(getResources().getColor(R.color.theme_color_red), R.string.l_live);
        }
        return streamingDrawable;
    }
    public static Drawable replay() {
        if (replayDrawable == null) {
            replayDrawable = create(0xffffb941, R.string.playback);
        }
        return replayDrawable;
    }

    public static Drawable preview() {
        if (previewDrawable == null) {
            previewDrawable = create(0xff4b87ff, R.string.preview);
        }
        return previewDrawable;
    }
    public static Drawable zmeyeOnline() {
        if (eyeOnlineDrawable == null) {
            eyeOnlineDrawable = create(getResources().getColor(R.color.theme_color_red), R.string.eyes_state_online);
        }
        return eyeOnlineDrawable;
    }
    public static Drawable zmeyeOffline() {
        if (eyeOfflineDrawable == null) {
            eyeOfflineDrawable = create(0xffa0a0a0, R.string.eyes_state_offline);
        }
        return eyeOfflineDrawable;
    }
    public static Drawable audio() {
        if (audioDrawable == null) {
            audioDrawable = create(0x99000000, R.string.a_audio);
        }
        return audioDrawable;
    }
    private static Resources getResources() {
        return App.getAppLike().getResources();
    }
    /**
     * Applies the shared style to a new badge: a rounded background in bgColor, a white label from
     * the string resource, 11sp text with 8dp by 2dp padding, and then bounds taken from the
     * drawable's own intrinsic width and height once all text settings are applied.
     */
    private static BorderDrawable create(int bgColor, int drawableBgStringID) {
        BorderDrawable drawable = new BorderDrawable();
        drawable.setRounded(true);
        drawable.setBackgroundColor(bgColor);
        drawable.setText(App.getAppLike().getString(drawableBgStringID));
        drawable.setTextColor(getResources().getColor(com.teldetor.base.R.color.white));
        drawable.setTextSize(TEXT_SIZE);
        drawable.setTextPadding(TEXT_PADDING_HORIZONTAL, TEXT_PADDING_VERTICAL, TEXT_PADDING_HORIZONTAL, TEXT_PADDING_VERTICAL);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }




    /**
     * Playing is checked first, then replay, then preview, and the first match wins. When liveType
     * is 1 and liveSource is 10, the zmeye badges replace the streaming and replay ones. A state
     * matching none of the three returns null, so callers must handle a missing badge.
     */
    public static Drawable state(LiveBean live) {
        if (LiveBean.isPlaying(live.liveState)) {
            if (live.liveType == 1 && live.liveSource == 10) {
                return LiveDrawable.zmeyeOnline();
            } else {
                return LiveDrawable.streaming();
            }
        } else if (LiveBean.isReplay(live.liveState)) {
            if (live.liveType == 1 && live.liveSource == 10) {
                return LiveDrawable.zmeyeOffline();
            } else {

                return LiveDrawable.replay();
            }
        } else if (LiveBean.isPreview(live.liveState)) {
            return LiveDrawable.preview();
        }
        return null;
    }

}
