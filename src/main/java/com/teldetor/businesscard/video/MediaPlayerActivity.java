/*
 * Plays one local file or URL in a VideoView and reports the outcome in a state TextView. A blank
 * "path" extra shows a message and skips all player setup. Otherwise both listeners are attached
 * before setVideoURI and start, so no completion or error is missed. onPause pauses playback and
 * onDestroy stops it.
 */
package com.teldetor.businesscard.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.teldetor.base.framework.fragment.SimpleActivity;
import com.teldetor.base.util.StringUtil;
import com.teldetor.mobilecard.R;

/**
 * 播放一个视频或音频（extra "path"：本地路径或网址），播完或出错时显示提示，关闭按钮退出。
 */
public class MediaPlayerActivity extends SimpleActivity {

    private VideoView mVideoView;
    private TextView mTvState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_player_activity);
        mVideoView = findViewById(R.id.video_view);
        mTvState = findViewById(R.id.tv_state);
        findViewById(R.id.iv_close).setOnClickListener(new MediaPlayerFinishClickListener(this));

        String path = getIntent().getStringExtra("path");
        if (StringUtil.isBlank(path)) {
            mTvState.setText(R.string.media_play_no_path);
            // onPause and onDestroy still run after this early return; isPlaying() is then false,
            // so nothing is paused.
            return;
        }
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mTvState.setText(R.string.media_play_complete);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mTvState.setText(R.string.media_play_error);
                // Returning true marks the error as handled, so VideoView shows no default error
                // dialog and calls no completion listener afterwards.
                return true;
            }
        });
        mVideoView.setVideoURI(Uri.parse(path));
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The isPlaying check skips pausing when playback already finished, failed or never
        // started.
        if (mVideoView != null && mVideoView.isPlaying()) {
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
