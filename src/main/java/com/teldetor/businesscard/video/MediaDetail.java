/*
 * Shows one introduction video and, while the page is open, the upload progress broadcast under
 * ACTION_PROGRESS. onCreate takes the path from the intent or from the user's saved "uploadPath"
 * preference, shows 0% if VideoUploadService.isUploading is already set, starts playback and
 * registers the receiver. onDestroy unregisters it and stops playback. Each broadcast rewrites the
 * same progress TextView.
 */
package com.teldetor.businesscard.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.teldetor.base.framework.fragment.SimpleActivity;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.mobilecard.R;

/**
 * 微介绍详情：播放一个人的介绍视频（extra "path"，没有时用自己最后上传的），
 * 自己的视频上传中时显示 VideoUploadService 广播的进度（-1 失败，100 完成）。
 */
public class MediaDetail extends SimpleActivity {

    /**
     * Senders must use this exact action and put the value in an int extra named "progress".
     */
    public static final String ACTION_PROGRESS = "update.broadcast.progress.vodio";

    private VideoView mVideoView;
    private TextView mTvProgress;

    private final BroadcastReceiver mProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0 and shows as uploading at 0%.
            int progress = intent.getIntExtra("progress", 0);
            mTvProgress.setVisibility(View.VISIBLE);
            // Negative values such as -1 show failure, 100 or more show done, and anything between
            // is formatted as a percentage.
            if (progress < 0) {
                mTvProgress.setText(R.string.micro_introduce_upload_failed);
            } else if (progress >= 100) {
                mTvProgress.setText(R.string.micro_introduce_upload_done);
            } else {
                mTvProgress.setText(getString(R.string.micro_introduce_uploading, progress));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_detail);
        mVideoView = findViewById(R.id.video_view);
        mTvProgress = findViewById(R.id.tv_progress);
        findViewById(R.id.iv_back).setOnClickListener(this);

        String path = getIntent().getStringExtra("path");
        if (StringUtil.isBlank(path)) {
            // The key is the user's uid followed by "uploadPath", the same key
            // MicroIntroduceMarketing writes after a recording.
            path = PreferencesUtils.getString(this, Constant.getUid() + "uploadPath");
        }
        // Only sets a starting 0%; real values arrive through broadcasts received after
        // registerReceiver below, so values sent before this page opened are not shown.
        if (VideoUploadService.isUploading) {
            mTvProgress.setVisibility(View.VISIBLE);
            mTvProgress.setText(getString(R.string.micro_introduce_uploading, 0));
        }
        // With no path at all the page shows only the progress text and plays nothing.
        if (StringUtil.isNotBlank(path)) {
            mVideoView.setMediaController(new MediaController(this));
            mVideoView.setVideoURI(Uri.parse(path));
            mVideoView.start();
        }
        registerReceiver(mProgressReceiver, new IntentFilter(ACTION_PROGRESS));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; leaving it registered would leak the receiver
        // with this activity.
        unregisterReceiver(mProgressReceiver);
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
