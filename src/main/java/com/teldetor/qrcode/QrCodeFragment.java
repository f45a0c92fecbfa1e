/*
 * Scans QR codes from the back camera and builds its screen in code: a full-size preview, a square
 * guide frame and a tip text. Each onResume starts a decode thread and opens the camera if
 * permission is held. Preview starts once both the camera and the surface exist, whichever comes
 * first. requestFrame asks for one preview frame, decodes it on the decode thread and hands the
 * result back on the main thread. A miss asks for the next frame, while a hit calls the listener
 * and ends the loop until preview starts again. onPause releases the camera and ends the thread.
 */
package com.teldetor.qrcode;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.teldetor.qrcode.listener.OnQrCodeListener;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫二维码：后置相机预览，逐帧在后台线程识别，识别到后回调OnQrCodeListener并暂停，
 * 回到前台（onResume）时重新开始。没有相机权限时请求权限并提示。
 */
public class QrCodeFragment extends Fragment implements SurfaceHolder.Callback {

    /**
     * The request code that onRequestPermissionsResult checks for.
     */
    private static final int REQUEST_CAMERA = 0x51;

    private OnQrCodeListener mOnQrCodeListener;
    private SurfaceView mSurfaceView;
    private TextView mTvTips;
    private Camera mCamera;
    /**
     * Set and cleared by the surface callbacks, so openCamera and surfaceCreated can start preview
     * in either order.
     */
    private boolean mSurfaceReady;
    /**
     * Stops each onResume from asking for the permission again; it is reset in onStop.
     */
    private boolean mPermissionRequested;
    /**
     * True while one frame is being decoded. It is written from the camera callback and the main
     * thread, and it makes requestFrame do nothing.
     */
    private volatile boolean mDecoding;
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;
    /**
     * Decode results are delivered here, so views and the camera are only touched on the main
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * One reader is reused for every frame and reset after each decode.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();

    public static QrCodeFragment newInstance() {
        return new QrCodeFragment();
    }

    public void setOnQrCodeListener(OnQrCodeListener listener) {
        mOnQrCodeListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The hints limit decoding to QR codes read as UTF-8. They are set here, before any frame
        // can be decoded.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mReader.setHints(hints);

        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        mSurfaceView = new SurfaceView(inflater.getContext());
        root.addView(mSurfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The guide frame is 220dp square, for example 660px at density 3.
        int frameSize = Math.round(220 * getResources().getDisplayMetrics().density);
        View frame = new View(inflater.getContext());
        GradientDrawable border = new GradientDrawable();
        border.setStroke(Math.round(2 * getResources().getDisplayMetrics().density), 0xFF33AA66);
        frame.setBackground(border);
        root.addView(frame, new FrameLayout.LayoutParams(frameSize, frameSize, Gravity.CENTER));

        mTvTips = new TextView(inflater.getContext());
        mTvTips.setTextColor(Color.WHITE);
        mTvTips.setGravity(Gravity.CENTER);
        mTvTips.setText("将二维码放入框内，即可自动扫描");
        FrameLayout.LayoutParams tipsParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Moves the centered tip down by half the frame plus 32dp, for example 330 + 96 = 426px at
        // density 3, so it sits below the frame.
        tipsParams.topMargin = frameSize / 2 + Math.round(32 * getResources().getDisplayMetrics().density);
        root.addView(mTvTips, tipsParams);

        mSurfaceView.getHolder().addCallback(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new thread is started on each resume, because onPause quits the previous one.
        mDecodeThread = new HandlerThread("QrCodeDecode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
        if (!hasCameraPermission()) {
            mTvTips.setText("需要相机权限才能扫描二维码");
            // Runtime requests exist only from Android M on; older devices just keep the tip text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mPermissionRequested) {
                mPermissionRequested = true;
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
            // The camera is opened later, from onRequestPermissionsResult.
            return;
        }
        openCamera();
    }

    @Override
    public void onPause() {
        // Releasing the camera stops new frames and clears mDecoding before the decode thread is
        // quit.
        closeCamera();
        if (mDecodeThread != null) {
            mDecodeThread.quit();
            mDecodeThread = null;
            mDecodeHandler = null;
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        // 权限对话框只让页面暂停；离开后再回到扫描页时重新请求权限
        mPermissionRequested = false;
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera is opened only while the fragment is resumed; otherwise the next onResume
        // opens it.
        if (requestCode == REQUEST_CAMERA && hasCameraPermission() && isResumed()) {
            mTvTips.setText("将二维码放入框内，即可自动扫描");
            openCamera();
        }
    }

    private boolean hasCameraPermission() {
        return getContext() != null && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void openCamera() {
        // A second call, from onResume and again from the permission result, changes nothing.
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open returns null when there is no back-facing camera and throws when the
            // camera cannot be opened, so both cases end at the check below.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            mTvTips.setText("无法打开相机");
            return;
        }
        // The displayed preview is turned 90 degrees; the frame data passed to decode is not
        // turned.
        mCamera.setDisplayOrientation(90);
        // If the surface does not exist yet, surfaceCreated starts the preview later.
        if (mSurfaceReady) {
            startPreview(mSurfaceView.getHolder());
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is removed before stopPreview and release, so no frame is delivered for
            // a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        // Cleared so the next preview can ask for frames even if a decode was still running.
        mDecoding = false;
    }

    private void startPreview(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            // Starts the frame loop once preview is running.
            requestFrame();
        } catch (IOException | RuntimeException e) {
            mTvTips.setText("无法打开相机");
        }
    }

    /**
     * 取下一帧识别
     */
    private void requestFrame() {
        // While a decode is pending, no new frame is asked for, so at most one frame is decoded at
        // a time.
        if (mCamera == null || mDecoding) {
            return;
        }
        mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera camera) {
                // mDecodeHandler is null after onPause, so a late frame is dropped.
                if (data == null || mDecodeHandler == null || camera == null) {
                    return;
                }
                final Camera.Size size = camera.getParameters().getPreviewSize();
                // Set before posting the work, so requestFrame cannot queue a second frame in the
                // meantime.
                mDecoding = true;
                mDecodeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final String text = decode(data, size.width, size.height);
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A null text asks for the next frame. A decoded text goes to the
                                // listener and ends the loop; with no listener the loop also ends.
                                mDecoding = false;
                                if (text == null) {
                                    requestFrame();
                                } else if (mOnQrCodeListener != null) {
                                    mOnQrCodeListener.onHandleResult(text);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 在一帧YUV预览数据中识别二维码
     *
     * @return 二维码文本，没有识别到时为null
     */
    String decode(byte[] yuv, int width, int height) {
        try {
            // The whole frame, unturned, is the luminance source; no crop to the on-screen guide
            // frame is applied.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
            // decodeWithState uses the hints that onCreateView set.
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            // Any failure, including a frame with no code, counts as a miss and gives null.
            return null;
        } finally {
            // The reader is reset in finally so that state from one frame never carries over to
            // the next.
            mReader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts preview at once if the camera is already open; startPreview does nothing
        // otherwise.
        mSurfaceReady = true;
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; the camera stays open until onPause.
        mSurfaceReady = false;
    }
}
