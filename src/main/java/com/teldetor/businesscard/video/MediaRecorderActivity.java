/*
 * Records one clip with the legacy Camera and MediaRecorder APIs. The camera lives with the
 * preview surface: surfaceCreated opens it and starts the preview, and surfaceDestroyed stops any
 * recording and releases it. startRecord unlocks the camera and hands it to a new MediaRecorder
 * writing an mp4 into Constant.path_cache. stopRecord stops it, relocks the camera through
 * releaseRecorder, and either returns the path or deletes the file. mRecording guards stopRecord,
 * so the button, the close icon, the duration limit and surface teardown can all call it.
 */
package com.teldetor.businesscard.video;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.framework.fragment.SimpleActivity;
import com.teldetor.businesscard.Constant;
import com.teldetor.mobilecard.R;

import java.io.File;
import java.io.IOException;

/**
 * 录制微介绍视频：后置摄像头预览，点按对焦，按钮开始/停止，最长 MAX_DURATION_MS。
 * Finishes with RESULT_OK and the file's "path" when a recording was made.
 */
public class MediaRecorderActivity extends SimpleActivity implements SurfaceHolder.Callback {

    public static final String EXTRA_PATH = "path";
    /**
     * 30 * 1000 = 30000 ms, which is 30 seconds, passed to setMaxDuration; reaching it fires
     * MAX_DURATION_REACHED, which onInfo handles.
     */
    private static final int MAX_DURATION_MS = 30 * 1000;

    private SurfaceView mSurfaceView;
    private TextView mTvRecord;
    private Camera mCamera;
    private MediaRecorder mRecorder;
    /**
     * True only between a successful start() and the next stopRecord; the record button toggles on
     * it.
     */
    private boolean mRecording;
    /**
     * Set before the recorder is built, so stopRecord can delete the file of a failed or discarded
     * recording.
     */
    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_recorder_activity);
        mSurfaceView = findViewById(R.id.surface_view);
        mTvRecord = findViewById(R.id.tv_record);
        mSurfaceView.getHolder().addCallback(this);
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN starts a focus, and only while a camera is open; returning true
                // consumes every touch on the preview.
                if (event.getAction() == MotionEvent.ACTION_DOWN && mCamera != null) {
                    try {
                        mCamera.autoFocus(new MediaRecorderAutoFocusCallback(MediaRecorderActivity.this));
                    } catch (RuntimeException e) {
                        // focusing is not supported by every camera
                    }
                }
                return true;
            }
        });
        mTvRecord.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One button toggles: while recording it stops and keeps the file, otherwise it starts.
        if (v.getId() == R.id.tv_record) {
            if (mRecording) {
                stopRecord(true);
            } else {
                startRecord();
            }
        } else if (v.getId() == R.id.iv_close) {
            // Closing discards a recording in progress, because stopRecord(false) deletes its file
            // before finish.
            stopRecord(false);
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() opens the first back-facing camera and returns null if there is none,
            // which skips the setup below without showing a message.
            mCamera = Camera.open();
            if (mCamera != null) {
                // Turns the preview by 90 degrees, matching setOrientationHint(90) used for the
                // saved file.
                mCamera.setDisplayOrientation(90);
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            }
        } catch (Exception e) {
            // Any failure releases what was opened and changes the button text; startRecord then
            // returns early because mCamera is null.
            releaseCamera();
            mTvRecord.setText(R.string.media_record_no_camera);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Order matters: the recorder must stop and relock the camera before releaseCamera stops
        // the preview and releases it. The file is dropped because the surface is gone.
        stopRecord(false);
        releaseCamera();
    }

    private void startRecord() {
        if (mCamera == null) {
            return;
        }
        // Creates the cache directory when needed; if the output file still cannot be opened,
        // prepare() fails and the catch below handles it.
        File dir = new File(Constant.path_cache);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Each start gets a new name of the form "vcr_<millis>.mp4"; path_cache is joined
        // directly, so it has to end with a separator.
        mPath = Constant.path_cache + "vcr_" + System.currentTimeMillis() + ".mp4";
        try {
            // unlock() lets MediaRecorder take the camera; releaseRecorder calls lock() again so
            // the app keeps control of the preview.
            mCamera.unlock();
            mRecorder = new MediaRecorder();
            mRecorder.setCamera(mCamera);
            // MediaRecorder needs this order: sources first, then the profile (format, encoders,
            // size and bit rates of the 480p profile), then output file and preview surface, then
            // prepare and start.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
            mRecorder.setOrientationHint(90);
            mRecorder.setMaxDuration(MAX_DURATION_MS);
            mRecorder.setOutputFile(mPath);
            mRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
            mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        // Reaching the limit keeps the file and finishes with RESULT_OK, the same
                        // as pressing stop.
                        stopRecord(true);
                    }
                }
            });
            mRecorder.prepare();
            mRecorder.start();
            mRecording = true;
            mTvRecord.setText(R.string.media_record_stop);
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            mTvRecord.setText(R.string.media_record_start);
        }
    }

    /**
     * @param keep true hands the file back to the caller; false drops it.
     */
    private void stopRecord(boolean keep) {
        // Makes repeated calls harmless: surfaceDestroyed after the limit already stopped
        // recording does nothing here.
        if (!mRecording) {
            return;
        }
        mRecording = false;
        boolean ok = true;
        try {
            // stop() throws RuntimeException when no valid data was recorded; ok = false then
            // deletes the file even when keep is true.
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stopped before any frame was written
            ok = false;
        }
        releaseRecorder();
        mTvRecord.setText(R.string.media_record_start);
        if (keep && ok) {
            // Returns the path under EXTRA_PATH, which MicroIntroduceMarketing reads in
            // onActivityResult.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATH, mPath));
            finish();
        } else if (mPath != null) {
            new File(mPath).delete();
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            // reset and release free the native recorder; setting it to null lets a later
            // startRecord build a fresh one.
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            try {
                mCamera.lock();
            } catch (RuntimeException e) {
                // the camera was not unlocked
            }
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The preview is stopped before release; null tells startRecord and the touch handler
            // that no camera is open.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
