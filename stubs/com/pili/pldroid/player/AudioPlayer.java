// Stand-in for com.pili.pldroid.player.AudioPlayer (PLDroidPlayer 1.x, native code): plays through a stand-in
// PLMediaPlayer and reports to the ijkplayer-style listeners in the same order (prepared, info, completion, error).
package com.pili.pldroid.player;

import android.content.Context;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class AudioPlayer implements IMediaController.MediaPlayerControl {

    private final Context mContext;
    /**
     * Listeners get this empty IMediaPlayer in place of the player that raised the event, so they
     * cannot query or drive playback through their argument as ijkplayer-style callbacks allow.
     */
    private final IMediaPlayer mMediaPlayer = new IMediaPlayer() {
    };
    private PLMediaPlayer mPlayer;
    private AVOptions mOptions = new AVOptions();
    private IMediaController mMediaController;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;

    public AudioPlayer(Context context) {
        mContext = context;
    }

    public void setAVOptions(AVOptions options) {
        mOptions = options != null ? options : new AVOptions();
    }

    public void setAudioPath(String path) {
        release();
        mPlayer = new PLMediaPlayer(mContext, mOptions);
        mPlayer.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer mp, int preparedTime) {
                if (mMediaController != null) {
                    mMediaController.setEnabled(true);
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mMediaPlayer);
                }
            }
        });
        mPlayer.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
                return mOnInfoListener != null && mOnInfoListener.onInfo(mMediaPlayer, what, extra);
            }
        });
        mPlayer.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mMediaPlayer);
                }
            }
        });
        mPlayer.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer mp, int errorCode) {
                return mOnErrorListener != null
                        && mOnErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, errorCode);
            }
        });
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, PLMediaPlayer.ERROR_CODE_IO_ERROR);
            }
        }
    }

    public void setMediaController(IMediaController controller) {
        mMediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setEnabled(mPlayer != null && mPlayer.getPlayerState() != PlayerState.IDLE
                    && mPlayer.getPlayerState() != PlayerState.PREPARING);
        }
    }

    @Override
    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void stopPlayback() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
        release();
    }

    @Override
    public long getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : -1;
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long position) {
        if (mPlayer != null) {
            mPlayer.seekTo(position);
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mPlayer != null ? mPlayer.getBufferPercentage() : 0;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mMediaController != null) {
            mMediaController.setEnabled(false);
        }
    }
}
