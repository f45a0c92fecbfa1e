/*
 * Trim screen for the chosen videos. It shows a preview and a thumbnail strip with one adjustable
 * span, plays that span, and hands the trimmed range on to the edit screen. Times are in
 * microseconds. trimIn and trimOut start as 0 and the full timeline duration, are moved by the
 * span's two handles, and drive playback, the time label and the length check. The inherited edit
 * view model does the playback and seeking and reports back through the editView callbacks.
 */
package com.teldetor.businesscard.minivideo.make.ui;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.minivideo.make.entity.Rational;
import com.teldetor.businesscard.minivideo.make.ui.edit.MiniEditActivity;
import com.teldetor.businesscard.minivideo.make.ui.edit.timelineeditor.NvsCutTimelineEditor;
import com.teldetor.businesscard.minivideo.make.ui.edit.timelineeditor.NvsCutTimelineTimeSpan;
import com.teldetor.businesscard.minivideo.make.utils.TimeUtils;
import com.teldetor.businesscard.minivideo.make.view.EditView;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;
import com.teldetor.mobilecardProphet.databinding.MinivideoCutActivityBinding;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import java.util.ArrayList;

/**
 * 裁剪Activity
 */

public class MiniCutActivity extends MiniVideoActivity {
    private static final String TAG = "MiniCutActivity";
    private static final int UPDATE_PLAYSTATE = 100;
    private ImageView btnPlay;
    LiveWindow mLiveWindow;
    NvsCutTimelineEditor timelineEditor;
    NvsCutTimelineTimeSpan nvsTimelineTimeSpan;
    NvsMultiThumbnailSequenceView thumbnailSequenceView;
    MinivideoCutActivityBinding vb;
    CommonActionBar commonActionBar;
    long trimIn = 0;
    /**
     * Placeholder until addTimeSpan replaces it with the timeline duration.
     */
    long trimOut = 1000000;
    long duration;
    /**
     * True once playback has reported a position, false again after the thumbnail strip is
     * touched.
     */
    private boolean isPlayOrSeekBarState;
    private long durationResult;


    /**
     * Starts this screen with the video paths and aspect ratio as extras named paths and rational.
     */
    public static void goToCutAct(Activity activity, ArrayList<String> videoPaths, Rational rational) {
        Intent intent = new Intent(activity, MiniCutActivity.class);
        intent.putExtra("paths", videoPaths);
        intent.putExtra("rational", rational);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist first, because getLiveWindow and initView read their views from
        // vb.
        vb = DataBindingUtil.setContentView(this, R.layout.minivideo_cut_activity);
        vb.setEditVM(editViewModel);
        init();
        initView();
    }


    private void initView() {
        timelineEditor = vb.timelineEditor;
        thumbnailSequenceView = timelineEditor.getMultiThumbnailSequenceView();
        btnPlay = vb.ivToggle;
        commonActionBar = vb.commonActionBar;
        editViewModel.initSequenceView(editViewModel.getVideoClips());
        // mLiveWindow is only assigned in getLiveWindow, so that call must have happened before
        // this line.
        mLiveWindow.setFillMode(1);
        // The span is set up before the listeners, and addTimeSpan also sets trimOut to the full
        // duration.
        addTimeSpan();
        addListener();
    }

    private void addListener() {
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int engineState = editViewModel.getCurrentEngineState();
                NvsStreamingContext streamingContext = editViewModel.getNvsStreamContext();
                // Any engine state other than playback starts playing the current span; during
                // playback the same button stops it.
                if (engineState != NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
                    editViewModel.playVideo(trimIn, trimOut);
                } else {
                    editViewModel.stopVideo();
                }
            }
        });

        thumbnailSequenceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                isPlayOrSeekBarState = false;
                // Returning false lets the strip handle the touch as usual.
                return false;
            }
        });


        commonActionBar.setOnClickListener(R.id.left_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        commonActionBar.setOnClickListener(R.id.right_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of 0 opens the editor with the span and closes this screen; -1 and 1
                // show the too-short and too-long messages.
                int i = checkDuration();
                if (i == 0)
                {
                    MiniEditActivity.goToEdit(MiniCutActivity.this, videoPaths, rational,trimIn,trimOut);
                    finish();
                }else
                {
                    if (i == -1)
                    {
                        ToastUtil.showMessage("视频时长不能小于6s");
                    }else
                    {
                        ToastUtil.showMessage("视频时长不能大于18分钟");
                    }
                }
            }
        });


    }

    /**
     *
     * @return 0：可以进行下一步   -1：低于6s 1：高于18分钟
     */
    private int checkDuration() {
        // 6,000,000 µs is 6 s and 1,080,000,000 µs is 18 min, matching the messages. Both limits
        // themselves pass. A span from 0 to 5,000,000 returns -1, and 0 to 20,000,000 returns 0.
        durationResult = trimOut - trimIn;
        if (durationResult<6000000) {
            return -1;
        }
        if (durationResult>1080000000)
        {
            return 1;
        }
        return 0;
    }

    private void addTimeSpan() {
        trimIn = 0;
        // Starts with the whole timeline selected, so the label first shows the total length.
        trimOut = editViewModel.getDuration();
        updateTvTime(trimOut);
        nvsTimelineTimeSpan = timelineEditor.addTimeSpan(trimIn, trimOut);
        // If the editor creates no span, the handles get no listeners and trimIn and trimOut keep
        // these full-range values.
        if (nvsTimelineTimeSpan == null) {
            return;
        }
        nvsTimelineTimeSpan.setOnChangeListener(new NvsCutTimelineTimeSpan.OnTrimInChangeListener() {
            @Override
            public void onChange(long position, boolean isDragging) {
                // The label and play range follow every move; the preview seeks to the new in
                // point only once isDragging is false.
                updateTrimDuration(position, trimOut);
                trimIn = position;
                if (isDragging) {
                    scrollToPosition(trimIn);
                } else {
                    editViewModel.seekTimeline(position, NvsStreamingContext.SEEK_FLAG_SHOW_CAPTION_POSTER);
                }
            }
        });
        nvsTimelineTimeSpan.setOnChangeListener(new NvsCutTimelineTimeSpan.OnTrimOutChangeListener() {
            @Override
            public void onChange(long position, boolean isDragging) {
                updateTrimDuration(trimIn, position);
                trimOut = position;
                if (isDragging) {
                    scrollToPosition(trimOut);
                } else {
                    // Seeks one microsecond before the out point, a position still inside the
                    // span.
                    editViewModel.seekTimeline(trimOut - 1, NvsStreamingContext.SEEK_FLAG_SHOW_CAPTION_POSTER);
                }
            }
        });
    }

    private void scrollToPosition(long trimIn) {
    }

    private boolean updateTrimDuration(long trimIn, long trimOut) {
        // Shows the span length and hands the same range to the view model as the play clip.
        durationResult = trimOut - trimIn;
        updateTvTime(durationResult);
        editViewModel.setPlayClip(trimIn, trimOut);
        return true;
    }

    private void updateTvTime(long durationResult) {
        vb.tvTime.setText(TimeUtils.formatTimeStrWithUs(durationResult));
    }

    private void hidePlayBtn() {
        // Visibility is only set when it differs, since playback position updates call this
        // repeatedly.
        if (btnPlay.getVisibility() != View.GONE) {
            btnPlay.setVisibility(View.GONE);
        }
    }

    private void showPlayBtn() {
        if (btnPlay.getVisibility() != View.VISIBLE) {
            btnPlay.setVisibility(View.VISIBLE);
        }
    }


    EditView editView = new EditView() {
        @Override
        public boolean togglePlay() {
            return true;
        }

        @Override
        public void initTimelineEditor(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descArray, long duration) {
            timelineEditor.initTimelineEditor(descArray, duration);
        }

        @Override
        public void onTotalTimeChanged() {

        }

        @Override
        public void onPlaybackStopped(NvsTimeline nvsTimeline) {
            showPlayBtn();
        }

        @Override
        public void onPlaybackEOF(NvsTimeline nvsTimeline) {
            // 滑动到裁剪的起始位置
            Thread playBackEndThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = UPDATE_PLAYSTATE;
                            mHandler.sendMessage(message);
                        }
                    });
                }
            });
            playBackEndThread.start();
        }

        @Override
        public void onPlaybackTimelinePosition(NvsTimeline nvsTimeline, long l) {
            hidePlayBtn();
            if (thumbnailSequenceView != null) {
                isPlayOrSeekBarState = true;
                scrollToPosition(l);
            }
            // The label shows time elapsed within the span: at position 5,000,000 with trimIn
            // 2,000,000 it reads 3,000,000 µs.
            updateTvTime(l - trimIn);
        }

        @Override
        public void onStreamingEngineStateChanged(int state) {

        }


    };

    /**
     * Created without a Looper while the activity is constructed, so it runs on the main thread's
     * looper. Messages other than UPDATE_PLAYSTATE are ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            //更新UI
            if (msg.what == UPDATE_PLAYSTATE) {
                scrollToPosition(trimIn);
                editViewModel.seekTimeline(trimIn, NvsStreamingContext.SEEK_FLAG_SHOW_CAPTION_POSTER);
            }
        }
    };

    @Override
    protected EditView getEditView() {
        return editView;
    }

    @Override
    protected LiveWindow getLiveWindow() {
        // Also stores the window in mLiveWindow, which initView relies on; vb must already be set.
        mLiveWindow = vb.liveWindow;
        return mLiveWindow;
    }
}
