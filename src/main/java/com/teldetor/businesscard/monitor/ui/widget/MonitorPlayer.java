/*
 * Wraps an EZPlayer from the EZOpenSDK in this SurfaceView, so callers drive live and recorded
 * playback through the MonitorPlayerListener methods. A surface callback keeps mSurfaceHolder in
 * step with the surface's lifetime and attaches or detaches it on the current player. setPath
 * builds a new player bound to the stored handler and holder. It must come before any play, seek,
 * pause or OSD call, because each of those dereferences mPlayer directly.
 */
package com.teldetor.businesscard.monitor.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.teldetor.businesscard.monitor.ui.view.MonitorPlayerListener;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;

public class MonitorPlayer extends SurfaceView implements MonitorPlayerListener {

    private EZPlayer mPlayer;
    private Handler mHandler;
    private SurfaceHolder mSurfaceHolder;
    /**
     * If the surface appears after setPath, its holder is attached here; on destruction the player
     * is given null and the stored holder is cleared, so a later setPath starts without a surface
     * until the next surfaceCreated.
     */
    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mPlayer != null) {
                mPlayer.setSurfaceHold(holder);
            }
            mSurfaceHolder = holder;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mPlayer != null) {
                mPlayer.setSurfaceHold(null);
            }
            mSurfaceHolder = null;
        }
    };

    public MonitorPlayer(Context context) {
        super(context);
        initViews();
    }

    public MonitorPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MonitorPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    private void initViews() {
        // The holder is stored up front, so a setPath made before surfaceCreated still hands the
        // player a holder.
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(mSurfaceCallback);
    }

    public void setHandler(Handler handler) {
        // Kept so that a player created later by setPath is bound to the same handler.
        mHandler = handler;
        if (mPlayer != null) {
            mPlayer.setHandler(mHandler);
        }

    }

    public void setPath(String path) {
        // Any previous player is released before it is replaced by the one built for the new URL.
        releasePlayer();
        mPlayer = EZOpenSDK.getInstance().createPlayerWithUrl(path);
        mPlayer.setHandler(mHandler);
        mPlayer.setSurfaceHold(mSurfaceHolder);
    }

    @Override
    public void startPlay() {
        mPlayer.startRealPlay();
    }

    @Override
    public void stopPlay() {
        mPlayer.stopRealPlay();
    }

    @Override
    public void startPlayback(EZDeviceRecordFile recordFile) {
        mPlayer.startPlayback(recordFile);
    }

    @Override
    public void startPlaybackForTime(Calendar begin, Calendar end) {
        mPlayer.startPlayback(begin, end);
    }

    @Override
    public void seekPlayback(Calendar calendar) {
        mPlayer.seekPlayback(calendar);
    }

    @Override
    public void pausePlayback() {
        mPlayer.pausePlayback();
    }

    @Override
    public void resumePlayback() {
        mPlayer.resumePlayback();
    }

    @Override
    public Calendar getOSDTime() {
        return mPlayer.getOSDTime();
    }

    @Override
    public void stopPlayback() {
        mPlayer.stopPlayback();
    }

    @Override
    public void releasePlayer() {
        if (mPlayer!= null) {
            mPlayer.release();
        }
    }

}
