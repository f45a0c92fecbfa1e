/*
 * Plays one video full screen from the "path" extra and closes at once with a message when the
 * path is blank. A path starting with "/" is opened as a file, and anything else is parsed as a
 * URI. onPause records the position and pauses, onResume seeks back and starts again, and
 * onDestroy stops playback. Each of these checks mVideoView, which stays null when onCreate
 * returned early.
 */
package com.teldetor.businesscard.live.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.mobilecard.R;

/**
 * 全屏播放视频，地址由 path 传入（本地文件或网络地址）
 */
public class MediaPlayerActivity extends SimpleActivity {

    private VideoView mVideoView;
    /**
     * Holds the position in milliseconds from getCurrentPosition. It stays 0 until the first
     * pause, so the first onResume neither seeks nor restarts; onCreate has already started
     * playback.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_media_player);

        String path = getIntent().getStringExtra("path");
        if (StringUtil.isBlank(path)) {
            ToastUtil.showMessage(R.string.video_path_empty);
            finish();
            return;
        }
        mVideoView = (VideoView) findViewById(R.id.video_view);
        findViewById(R.id.left_button).setOnClickListener(this);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtil.showMessage(R.string.video_play_error);
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the completion listener is not called.
                return true;
            }
        });
        if (path.startsWith("/")) {
            mVideoView.setVideoPath(path);
        } else {
            mVideoView.setVideoURI(Uri.parse(path));
        }
        mVideoView.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_button) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null && mPosition > 0) {
            mVideoView.seekTo(mPosition);
            mVideoView.start();
        }
    }

    @Override
    public void onDestroy() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
