// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.media.player.AudioPlayer): plays a voice clip. There is
// no speaker in the process: playing takes as long as the clip was recorded (see the stand-in AudioRecorder), with
// onPrepared, onPlaying each 500 ms and onCompletion on the main looper; a missing file gives onError.
package com.netease.nimlib.sdk.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.netease.nimlib.AudioClips;

import java.io.File;

public class AudioPlayer {
    private static final long TICK = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private OnPlayListener listener;
    private boolean playing;
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            long position = getCurrentPosition();
            if (position >= getDuration()) {
                playing = false;
                if (listener != null) {
                    listener.onCompletion();
                }
                return;
            }
            if (listener != null) {
                listener.onPlaying(position);
            }
            handler.postDelayed(this, Math.min(TICK, getDuration() - position));
        }
    };

    public AudioPlayer(Context context, String path, OnPlayListener listener) {
        this.path = path;
        this.listener = listener;
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public void start(int audioStreamType) {
        stop();
        if (path == null || !new File(path).exists()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError("file not found: " + path);
                    }
                }
            });
            return;
        }
        playing = true;
        startTime = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing && listener != null) {
                    listener.onPrepared();
                }
                tick.run();
            }
        });
    }

    /** Stops playback; a clip still playing is reported as interrupted. */
    public void stop() {
        if (!playing) {
            return;
        }
        playing = false;
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.onInterrupt();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** The clip's length in ms. */
    public long getDuration() {
        return AudioClips.get(path);
    }

    public long getCurrentPosition() {
        return playing ? Math.min(SystemClock.elapsedRealtime() - startTime, getDuration()) : 0;
    }
}
