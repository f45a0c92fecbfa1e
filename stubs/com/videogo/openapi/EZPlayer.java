// Stand-in for com.videogo.openapi.EZPlayer (EZVIZ Open SDK, native code): decodes nothing. Play requests are
// answered on the set Handler with the SDK's message codes: 102/103 for live play, 205/206 for playback (201 when
// the playback reaches its end, 221 when stopped). A request fails with ErrorInfo 400902 without an access token
// and 110001 for a URL that is not ezopen:// or a bad time range. The OSD time follows the playback clock.
package com.videogo.openapi;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;

public class EZPlayer {

    private final EZOpenSDK mSdk;
    private final String mUrl;
    private Handler mHandler;
    private SurfaceHolder mSurfaceHolder;
    private boolean mRealPlaying;
    private Calendar mPlaybackStart;
    private Calendar mPlaybackEnd;
    private long mPlaybackOffsetMs;
    private long mPlaybackClock = -1;
    private int mSession;

    EZPlayer(EZOpenSDK sdk, String url) {
        mSdk = sdk;
        mUrl = url;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Only kept, then dropped on release: this stub draws nothing on the surface, whereas the
     * SDK's player renders the decoded video onto it.
     */
    public void setSurfaceHold(SurfaceHolder holder) {
        mSurfaceHolder = holder;
    }

    private int check() {
        if (!mSdk.hasAccessToken()) {
            return EZOpenSDK.ERROR_ACCESS_TOKEN;
        }
        if (mUrl == null || !mUrl.startsWith("ezopen://")) {
            return EZOpenSDK.ERROR_PARAMETER;
        }
        return 0;
    }

    private void send(int what, Object obj) {
        Handler handler = mHandler;
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, obj));
        }
    }

    public synchronized boolean startRealPlay() {
        int error = check();
        if (error != 0) {
            send(EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL, new ErrorInfo(error, "real play failed"));
            return false;
        }
        mRealPlaying = true;
        send(EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS, null);
        return true;
    }

    public synchronized boolean stopRealPlay() {
        boolean was = mRealPlaying;
        mRealPlaying = false;
        return was;
    }

    public boolean startPlayback(EZDeviceRecordFile recordFile) {
        return recordFile != null && startPlayback(recordFile.getStartTime(), recordFile.getStopTime());
    }

    public synchronized boolean startPlayback(Calendar startTime, Calendar stopTime) {
        int error = check();
        if (error == 0 && (startTime == null || stopTime == null || !startTime.before(stopTime))) {
            error = EZOpenSDK.ERROR_PARAMETER;
        }
        if (error != 0) {
            send(EZConstants.EZPlaybackConstants.MSG_REMOTEPLAYBACK_PLAY_FAIL, new ErrorInfo(error, "playback failed"));
            return false;
        }
        mPlaybackStart = (Calendar) startTime.clone();
        mPlaybackEnd = (Calendar) stopTime.clone();
        mPlaybackOffsetMs = 0;
        mPlaybackClock = SystemClock.uptimeMillis();
        send(EZConstants.EZPlaybackConstants.MSG_REMOTEPLAYBACK_PLAY_SUCCESS, null);
        scheduleFinish();
        return true;
    }

    public synchronized boolean seekPlayback(Calendar time) {
        if (mPlaybackStart == null || time == null || time.before(mPlaybackStart) || !time.before(mPlaybackEnd)) {
            return false;
        }
        mPlaybackOffsetMs = time.getTimeInMillis() - mPlaybackStart.getTimeInMillis();
        if (mPlaybackClock >= 0) {
            mPlaybackClock = SystemClock.uptimeMillis();
        }
        scheduleFinish();
        return true;
    }

    public synchronized boolean pausePlayback() {
        if (mPlaybackStart == null || mPlaybackClock < 0) {
            return false;
        }
        mPlaybackOffsetMs = playedMs();
        mPlaybackClock = -1;
        mSession++;
        return true;
    }

    public synchronized boolean resumePlayback() {
        if (mPlaybackStart == null || mPlaybackClock >= 0) {
            return false;
        }
        mPlaybackClock = SystemClock.uptimeMillis();
        scheduleFinish();
        return true;
    }

    public synchronized boolean stopPlayback() {
        if (mPlaybackStart == null) {
            return false;
        }
        mPlaybackStart = null;
        mPlaybackEnd = null;
        mPlaybackClock = -1;
        mSession++;
        send(EZConstants.EZPlaybackConstants.MSG_REMOTEPLAYBACK_STOP_SUCCESS, null);
        return true;
    }

    /** The time of the picture now shown in playback; null when nothing plays back. */
    public synchronized Calendar getOSDTime() {
        if (mPlaybackStart == null) {
            return null;
        }
        Calendar osd = (Calendar) mPlaybackStart.clone();
        osd.setTimeInMillis(mPlaybackStart.getTimeInMillis() + playedMs());
        return osd;
    }

    public synchronized void release() {
        mRealPlaying = false;
        mPlaybackStart = null;
        mPlaybackClock = -1;
        mSession++;
        mHandler = null;
        mSurfaceHolder = null;
    }

    private long playedMs() {
        long total = mPlaybackEnd.getTimeInMillis() - mPlaybackStart.getTimeInMillis();
        long played = mPlaybackOffsetMs + (mPlaybackClock >= 0 ? SystemClock.uptimeMillis() - mPlaybackClock : 0);
        return Math.min(played, total);
    }

    private void scheduleFinish() {
        final Handler handler = mHandler;
        if (handler == null || mPlaybackClock < 0) {
            return;
        }
        final int session = ++mSession;
        long left = mPlaybackEnd.getTimeInMillis() - mPlaybackStart.getTimeInMillis() - playedMs();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (EZPlayer.this) {
                    if (session != mSession || mPlaybackStart == null) {
                        return;
                    }
                    mPlaybackOffsetMs = playedMs();
                    mPlaybackClock = -1;
                }
                send(EZConstants.EZPlaybackConstants.MSG_REMOTEPLAYBACK_PLAY_FINISH, null);
            }
        }, Math.max(0, left));
    }
}
