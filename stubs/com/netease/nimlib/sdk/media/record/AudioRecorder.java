// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.media.record.AudioRecorder): records a voice clip. There
// is no microphone in the process: the clip is an empty file in the app's cache folder whose length is the time
// between startRecord and completeRecord. Callbacks come on the main looper in the SDK's order.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.netease.nimlib.AudioClips;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private File file;
    private long startTime;
    private boolean recording;

    private final Runnable maxTimeReached = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                callback.onRecordReachedMaxTime(maxDuration);
            }
        }
    };

    /** maxDuration is in seconds. */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    public void startRecord() {
        if (recording) {
            return;
        }
        callback.onRecordReady();
        File dir = new File(context.getCacheDir(), "nim_audio");
        file = new File(dir, System.currentTimeMillis() + recordType.getFileSuffix());
        try {
            if (!dir.isDirectory() && !dir.mkdirs() || !file.createNewFile()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRecordFail();
                    }
                });
                return;
            }
        } catch (IOException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onRecordFail();
                }
            });
            return;
        }
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        final File started = file;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onRecordStart(started, recordType);
            }
        });
        handler.postDelayed(maxTimeReached, maxDuration * 1000L);
    }

    /** Ends the recording: cancel deletes the clip, otherwise it is handed over with its length in ms. */
    public void completeRecord(boolean cancel) {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(maxTimeReached);
        final File done = file;
        if (cancel) {
            done.delete();
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onRecordCancel();
                }
            });
            return;
        }
        final long length = Math.min(SystemClock.elapsedRealtime() - startTime, maxDuration * 1000L);
        AudioClips.put(done.getAbsolutePath(), length);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onRecordSuccess(done, length, recordType);
            }
        });
    }

    public boolean isRecording() {
        return recording;
    }

    private void post(Runnable task) {
        handler.post(task);
    }
}
