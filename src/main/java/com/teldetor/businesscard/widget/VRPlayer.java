/*
 * Plays the URL from the intent in a full-screen VideoView on a black background, starting at
 * once. Playback is tied to the activity: it pauses in onPause and stops in onDestroy.
 */
package com.teldetor.businesscard.widget;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * VR直播播放页：全屏播放 extra "extra_url" 的视频流。
 * <p>
 * The panorama renderer is not part of the app; the stream plays as a flat video with the system
 * controls. A missing URL closes the page.
 */
public class VRPlayer extends Activity {

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("extra_url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // Keeps the screen awake while this page is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(this);
        root.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);
        // This is the framework MediaController from the import, not the widget of the same name
        // in this package; a single-type import takes precedence over same-package classes.
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null when onCreate returned early for a missing URL.
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
