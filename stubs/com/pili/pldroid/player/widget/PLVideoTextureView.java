// Stand-in for com.pili.pldroid.player.widget.PLVideoTextureView (PLDroidPlayer SDK, native code): a FrameLayout
// around a stand-in PLMediaPlayer. setVideoPath prepares the player; the cover view shows until rendering starts and
// the buffering indicator while preparing.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PlayerState;

import java.io.IOException;

public class PLVideoTextureView extends FrameLayout {

    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;
    public static final int ASPECT_RATIO_16_9 = 3;
    public static final int ASPECT_RATIO_4_3 = 4;

    /**
     * This view creates no texture or surface and hands none to the player, so no picture is ever
     * drawn, while the SDK view renders the decoded frames.
     */
    private PLMediaPlayer mPlayer;
    private AVOptions mOptions = new AVOptions();
    private String mVideoPath;
    private View mBufferingIndicator;
    private View mCoverView;
    private int mDisplayOrientation;
    private int mDisplayAspectRatio = ASPECT_RATIO_FIT_PARENT;
    private int mPlaySpeed = 0x00010001;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;

    private PLMediaPlayer.OnPreparedListener mOnPreparedListener;
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener;
    private PLMediaPlayer.OnErrorListener mOnErrorListener;
    private PLMediaPlayer.OnInfoListener mOnInfoListener;
    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private PLMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAVOptions(AVOptions options) {
        mOptions = options != null ? options : new AVOptions();
        if (mPlayer != null) {
            mPlayer.setAVOptions(mOptions);
        }
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
        openVideo();
    }

    private void openVideo() {
        releasePlayer();
        if (mVideoPath == null || mVideoPath.length() == 0) {
            return;
        }
        mPlayer = new PLMediaPlayer(getContext(), mOptions);
        mPlayer.setHasVideo(true);
        mPlayer.setPlaySpeed(mPlaySpeed);
        mPlayer.setVolume(mLeftVolume, mRightVolume);
        mPlayer.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer mp, int preparedTime) {
                show(mBufferingIndicator, false);
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp, preparedTime);
                }
            }
        });
        mPlayer.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
                if (what == PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    show(mCoverView, false);
                } else if (what == PLMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    show(mBufferingIndicator, true);
                } else if (what == PLMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    show(mBufferingIndicator, false);
                }
                return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
            }
        });
        mPlayer.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer mp, int errorCode) {
                show(mBufferingIndicator, false);
                return mOnErrorListener != null && mOnErrorListener.onError(mp, errorCode);
            }
        });
        mPlayer.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }
        });
        mPlayer.setOnBufferingUpdateListener(new PLMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(PLMediaPlayer mp, int percent) {
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
                }
            }
        });
        mPlayer.setOnSeekCompleteListener(new PLMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(PLMediaPlayer mp) {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(mp);
                }
            }
        });
        try {
            mPlayer.setDataSource(mVideoPath);
        } catch (IOException | RuntimeException e) {
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mPlayer, PLMediaPlayer.ERROR_CODE_IO_ERROR);
            }
            return;
        }
        show(mCoverView, true);
        show(mBufferingIndicator, true);
        mPlayer.prepareAsync();
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void start() {
        if (mPlayer == null && mVideoPath != null) {
            openVideo();
        }
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void stopPlayback() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
        releasePlayer();
        show(mBufferingIndicator, false);
    }

    public void seekTo(long position) {
        if (mPlayer != null) {
            mPlayer.seekTo(position);
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public long getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : -1;
    }

    public long getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return mPlayer != null ? mPlayer.getBufferPercentage() : 0;
    }

    public PlayerState getPlayerState() {
        return mPlayer != null ? mPlayer.getPlayerState() : PlayerState.IDLE;
    }

    public void setPlaySpeed(int speed) {
        mPlaySpeed = speed;
        if (mPlayer != null) {
            mPlayer.setPlaySpeed(speed);
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
        if (mPlayer != null) {
            mPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /** Rotation of the picture: 0, 90, 180 or 270 degrees. */
    public boolean setDisplayOrientation(int degree) {
        if (degree % 90 != 0) {
            return false;
        }
        mDisplayOrientation = ((degree % 360) + 360) % 360;
        setRotation(mDisplayOrientation);
        return true;
    }

    /**
     * The ratio is only stored: nothing in this stub measures or lays out the video by it, so the
     * layout stays as it was, whereas the SDK scales the picture to the chosen ratio.
     */
    public void setDisplayAspectRatio(int ratio) {
        mDisplayAspectRatio = ratio;
        requestLayout();
    }

    public int getDisplayAspectRatio() {
        return mDisplayAspectRatio;
    }

    public void setBufferingIndicator(View view) {
        mBufferingIndicator = view;
    }

    public void setCoverView(View view) {
        mCoverView = view;
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(PLMediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }
}
