/*
 * Plays one video inside a vertical layout: a black area holding the surface, a center play icon
 * and a loading spinner, then an inflated control bar with a seek bar, a time label and buttons.
 * setPath adds the SurfaceView; once its surface exists, surfaceCreated builds a MediaPlayer and
 * prepares it asynchronously, and onPrepared either starts playback or waits for a tap. While
 * playing, a one-second handler loop updates the remaining time and the seek bar. mHasPrepared,
 * mIsPlaying and mIsSeekByUser are shared by the click, seek and player callbacks.
 * surfaceDestroyed releases the player, and a later surface builds a new one.
 */
package com.teldetor.businesscard.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teldetor.businesscard.live.ui.MediaPlayerActivity;
import com.teldetor.mobilecard.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 视频播放控件
 */
public class VideoPlayer extends LinearLayout implements SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener, View.OnClickListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener {
    /** surface容器 */
    private RelativeLayout mSurfaceContainer;

    /** 状态图标 */
    private ImageView mBtnPlay;
    private SurfaceView mSurface;

    /** 视频播放控制 */
    private MediaPlayer mPlayer;
    /**
     * Read only in surfaceCreated, so setPath must run before the surface exists. It is also
     * passed to the full-screen activity.
     */
    private String mPath;
    /** 缓冲显示 */
    private ProgressBar mProgress;
    /** 播放控制按钮 */
    public View mBtnMediaPlay;

    private TextView mTvTime;
    public View mBtnFullScreen;
    private SeekBar mSeekBar;
    /**
     * Formats millisecond counts as a GMT time of day, so 45000 shows "00:45". Minutes wrap at an
     * hour: 3661000 shows "01:01".
     */
    private SimpleDateFormat mTimeFormat;

    /** 是否已经准备完成 */
    private boolean mHasPrepared = false;
    /** 是否正在播放 */
    private boolean mIsPlaying = false;
    /**
     * Set in onStopTrackingTouch and cleared in onSeekComplete, which uses it to tell a user seek
     * from other seek completions.
     */
    private boolean mIsSeekByUser = false;
    private Context mContext;

    /**
     * Each message 0 updates the label and the bar, then schedules the next one 1000 ms later.
     */
    @SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Remaining time. For example, a duration of 60000 and a position of 15000 give 45000,
            // shown as "00:45" with progress 25.
            int time = mPlayer.getDuration() - mPlayer.getCurrentPosition();
            // With under one second left, the loop stops rescheduling and shows the end state.
            if (time < 1000) {
                mTvTime.setText("00:00");
                mSeekBar.setProgress(100);
            } else {
                mTvTime.setText(mTimeFormat.format(time));
                mSeekBar.setProgress((mPlayer.getCurrentPosition() * 100) / mPlayer.getDuration());
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    public VideoPlayer(Context context, AttributeSet attr) {
        super(context, attr);
        this.mContext = context;
        init(context);
    }

    /**
     * Read by init and onPrepared. init uses it only if it is set before init runs, which only the
     * three-argument constructor does.
     */
    public boolean isUse;

    public VideoPlayer(Context context, AttributeSet attr, boolean b) {
        super(context, attr);
        isUse = b;
        this.mContext = context;
        init(context);
    }

    /**
     * Each call adds a new SurfaceView at index 0, so it sits beneath the play icon and the
     * spinner. The player is created later, in surfaceCreated.
     */
    public void setPath(String path) {
        mPath = path;

        mSurface = new SurfaceView(mContext);
        mSurface.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSurfaceContainer.addView(mSurface, 0);
        mSurface.getHolder().addCallback(this);
        mSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurface.setKeepScreenOn(true);
        // Tapping the video uses the same play and pause logic as onClick.
        mSurface.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    if (mHasPrepared) {
                        if (mPlayer.isPlaying()) {
                            mHandler.removeMessages(0);
                            mPlayer.pause();
                            mProgress.setVisibility(View.GONE);
                            onVideoPause();
                        } else {
                            mHandler.sendEmptyMessageDelayed(0, 1000);
                            mPlayer.start();
                            onVideoStart();
                        }
                    } else {
                        if (mIsPlaying) {
                            onVideoPause();
                        } else {
                            mProgress.setVisibility(View.VISIBLE);
                            onVideoStart();
                        }
                    }
                }
            }
        });
    }

    private void init(Context context) {
        mTimeFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
        mTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        setOrientation(VERTICAL);

        mSurfaceContainer = new RelativeLayout(context);
        // A height of 0 with weight 1 lets the video area fill all the height left above the
        // control bar.
        LayoutParams lp0 = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        mSurfaceContainer.setBackgroundColor(0xFF000000);
        lp0.weight = 1;
        mSurfaceContainer.setLayoutParams(lp0);
        addView(mSurfaceContainer);

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is the RelativeLayout value for TRUE, so the icon is centered. mProgress reuses lp1
        // and is centered too.
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        mBtnPlay = new ImageView(context);
        mBtnPlay.setLayoutParams(lp1);
        // The id sends icon taps down the same branch in onClick as the play button.
        mBtnPlay.setId(R.id.view_id);
        mBtnPlay.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mBtnPlay.setImageResource(R.drawable.icon_video_play);
        mBtnPlay.setOnClickListener(this);
        mSurfaceContainer.addView(mBtnPlay);

        mProgress = new ProgressBar(context);
        mProgress.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress_medium_holo));
        mProgress.setLayoutParams(lp1);
        mProgress.setVisibility(View.GONE);
        mSurfaceContainer.addView(mProgress);

        View mediaContainer = LayoutInflater.from(context).inflate(R.layout.media_controller, null);
        mSeekBar = (SeekBar) mediaContainer.findViewById(R.id.seek_bar);
        mSeekBar.setOnSeekBarChangeListener(this);
        mBtnMediaPlay = mediaContainer.findViewById(R.id.btn_media_play);
        mBtnMediaPlay.setOnClickListener(this);
        mBtnFullScreen = mediaContainer.findViewById(R.id.btn_media_fullScreen);
        mBtnFullScreen.setOnClickListener(this);
        // Hidden until isShowFullScreenBtn(true) is called.
        mBtnFullScreen.setVisibility(View.GONE);
        mTvTime = (TextView) mediaContainer.findViewById(R.id.tv_time);
        mediaContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mediaContainer);
        // In this mode the view starts in the playing state with the spinner visible, and
        // onPrepared starts playback itself.
        if (isUse) {
            mProgress.setVisibility(View.VISIBLE);
            mIsPlaying = true;
            mBtnMediaPlay.setBackgroundResource(R.drawable.media_pause);
            mBtnPlay.setVisibility(View.GONE);
        }
    }

    /**
     * A new player is built each time a surface is created. The prepareAsync call returns at once,
     * and onPrepared runs once preparing finishes. If setup throws, the error is printed and the
     * player stays unprepared, so taps only switch the icons.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mPlayer = new MediaPlayer();
            mPlayer.reset();
            mPlayer.setDisplay(mSurface.getHolder());
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setLooping(true);
            mPlayer.setDataSource(mPath);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnSeekCompleteListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing false never hides the button again.
     */
    public void isShowFullScreenBtn(boolean b) {
        if (b) {
            mBtnFullScreen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When set after construction, this changes only how onPrepared behaves; the initial playing
     * state that init sets does not apply.
     */
    public void isUse3To4(boolean b) {
        this.isUse = b;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * The loop stops first so the handler never reads a released player. Then the player is
     * released and cleared, and the prepared flag is reset for the next surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mPlayer != null) {
            mHandler.removeMessages(0);
            // 仅在准备完成后才停止播放
            if (mHasPrepared) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
            mHasPrepared = false;
            mSurface.setKeepScreenOn(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.view_id:
        case R.id.btn_media_play:
            // Taps are ignored while no player exists, which is before the first surface or after
            // surfaceDestroyed.
            if (mPlayer != null) {
                if (mHasPrepared) {
                    if (mPlayer.isPlaying()) {
                        mHandler.removeMessages(0);
                        mPlayer.pause();
                        mProgress.setVisibility(View.GONE);
                        onVideoPause();
                    } else {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                        mPlayer.start();
                        onVideoStart();
                    }
                } else {
                    // Before preparing finishes, a tap only switches the icons. The visible
                    // spinner is the signal onPrepared uses to start playback.
                    if (mIsPlaying) {
                        onVideoPause();
                    } else {
                        mProgress.setVisibility(View.VISIBLE);
                        onVideoStart();
                    }
                }
            }
            break;
        case R.id.btn_media_fullScreen:
            mContext.startActivity(new Intent(mContext, MediaPlayerActivity.class).putExtra("path", mPath));
            break;
        default:
            break;
        }
    }

    /**
     * 切换状态为播放中
     */
    private void onVideoStart() {
        mIsPlaying = true;
        mBtnMediaPlay.setBackgroundResource(R.drawable.media_pause);
        mBtnPlay.setVisibility(View.GONE);
    }

    /**
     * 切换状态为待机中
     */
    private void onVideoPause() {
        mIsPlaying = false;
        mBtnMediaPlay.setBackgroundResource(R.drawable.media_play);
        mBtnPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mPlayer != null && mHasPrepared && fromUser) {
            // Remaining time for the dragged position. Progress 40 with a duration of 60000 gives
            // 60000 - 24000 = 36000, shown as "00:36".
            int time = mPlayer.getDuration() - (progress * mPlayer.getDuration()) / 100;
            mTvTime.setText(mTimeFormat.format(time));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mPlayer != null && mHasPrepared) {
            mIsSeekByUser = true;
            // Converts the percent back to milliseconds: 25 of 60000 seeks to 15000.
            // onSeekComplete then resumes playback if it was paused.
            mPlayer.seekTo((seekBar.getProgress() * mPlayer.getDuration()) / 100);
            int time = mPlayer.getDuration() - mPlayer.getCurrentPosition();
            mTvTime.setText(mTimeFormat.format(time));
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (mPlayer != null) {
            mHasPrepared = true;
            mSeekBar.setMax(100);
            int time = mPlayer.getDuration();
            mTvTime.setText(mTimeFormat.format(time));
            // In the normal mode, playback starts only if the spinner is showing, meaning the user
            // tapped play before preparing finished.
            if (!isUse) {
                if (mProgress.getVisibility() == View.VISIBLE) {
                    mProgress.setVisibility(View.GONE);
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                    mPlayer.start();
                }
            }

        }
        if (isUse) {
            int width = player.getVideoWidth();
            int height = player.getVideoHeight();
            // A portrait video smaller than the surface fills the height. For example, 720x1280 on
            // a surface 1600 high becomes 900x1600.
            if (height > width && player.getVideoHeight() < mSurface.getHeight()) {
                // 竖屏视频，高度填满，宽度等比缩放
                width = (int) (((double) (mSurface.getHeight())) / player.getVideoHeight() * player.getVideoWidth());
                height = mSurface.getHeight();
            } else if ((height < width) && (player.getVideoWidth() < mSurface.getWidth())) {
                // 横屏视频，宽度填满，高度等比缩放
                width = mSurface.getWidth();
                // A landscape video fills the width. For example, 1280x720 on a surface 1440 wide
                // becomes 1440x810.
                height = (int) (((double) (mSurface.getWidth())) / player.getVideoWidth() * player.getVideoHeight());
            } else if (height == width) {
                width = mSurface.getWidth();
                height = mSurface.getHeight();
            }
            // Videos that match no branch, such as ones larger than the surface, keep their own
            // pixel size, centered.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mSurface.setLayoutParams(layoutParams);

            mProgress.setVisibility(View.GONE);
            // Goes through onClick. The player is now prepared and not playing, so this starts it
            // and the one-second loop.
            mBtnMediaPlay.performClick();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // A seek the user made resumes playback if paused. Any other seek completion is handled as
        // the end of playback.
        if (mIsSeekByUser) {
            mIsSeekByUser = false;
            if (!mp.isPlaying()) {
                mBtnMediaPlay.performClick();
            }
        } else {
            // 播放完成
            onCompletion(mPlayer);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets to the start state: the bar at 0, the full duration shown, the player paused and
        // the play icon visible.
        if (mHasPrepared) {
            mHandler.removeMessages(0);
            mSeekBar.setProgress(0);
            mTvTime.setText(mTimeFormat.format(mPlayer.getDuration()));
            mPlayer.pause();
            onVideoPause();
        }
    }

}
