package com.teldetor.businesscard.minivideo.utils;

import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsCaptureVideoFx;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;

import java.io.File;

/**
 * @功能描述 : 小视频辅助类
 */
public class MiniVideoUtil {
    /**
     * Set only by startCapture. changeCamera does nothing until it has run.
     */
    private static NvsRational sNvsRational; //图像显示时显示比例，录制视频时的比例
    /**
     * Device index last chosen by buildVideoConfiguration or changeCamera. It is static, so all callers share it.
     */
    private static int type = 0;

    /**
     * 视频编配置
     * 1.构建一个视频Editing,包括分辨率，帧率，音频采样率，通道数和视频预览控制对象
     * 2.应和录制时分辨率，帧率一致
     *
     * @param env
     */
    public static NvsTimeline buildVideoConfiguration(@NonNull NvsStreamingContext env, NvsLiveWindow liveWindow) {
        // Build a video editing with 1280 * 720 for video resolution, 25 fps, 48000Hz and stereo for audio configuration.
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        // 1280 x 720 with square pixels is 16:9, matching the 16:9 capture ratio in startCapture
        // and the 9/16 height in MiniVideoView.
        videoEditRes.imageWidth = 1280;
        videoEditRes.imageHeight = 720;
        videoEditRes.imagePAR = new NvsRational(1, 1);
        final NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 48000;
        audioEditRes.channelCount = 2; // 1 for MONO, 2 for STEREO


        final NvsTimeline timeline = env.createTimeline(videoEditRes, videoFps, audioEditRes);


        env.connectTimelineWithLiveWindow(timeline, liveWindow);//连接时间线到播放窗口


        // Enable video preview with a live window
        env.connectCapturePreviewWithLiveWindow(liveWindow);//将采集预览与播放窗口关联起来

        // Use BACK facing for camera id by default if available
        int cameraId = 0;
        int deviceCount = env.getCaptureDeviceCount();//返回可用采集设备（摄像头）的数目
        if (deviceCount > 1) {//如果可用采集设备超过一个，默认使用背面摄像头
            if (env.isCaptureDeviceBackFacing(0))
                cameraId = 0;
            else
                cameraId = 1;
        }
        type = cameraId;

        // Start auto focus if the camera supports it
        Rect AFRect = new Rect();
        env.startAutoFocus(new RectF(AFRect));

        startCapture(env);

        return timeline;
    }


    /**
     * 开始预览
     *
     * @param env
     */
    public static void startCapture(@NonNull NvsStreamingContext env) {
        // Start camera capture with BACK facing.
        sNvsRational = new NvsRational(16, 9);
        env.startCapturePreview(type, 2, 4, sNvsRational);//启动预览
        // Beauty is applied every time capture starts. closeBeauty removes all capture effects.
        openBeauty(env);
    }


    //录制开始
    public static void startRecordVideo(@NonNull NvsStreamingContext streamingContext, @NonNull File recordOutputFile) {
        streamingContext.startRecording(recordOutputFile.getAbsolutePath());
    }


    //录制结束
    public static void stopRecorVideo(@NonNull NvsStreamingContext streamingContext) {
        // Stops only while the engine reports state 2 (recording). Calling it in any other state
        // does nothing.
        if (streamingContext.getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTURERECORDING) //录制中
            streamingContext.stopRecording();
    }


    // 获取当前录制的状态
    public static int getStreamingEngineState(@NonNull NvsStreamingContext streamingContext) {
        // Recording maps to 2, preview to 1, and every other engine state to 0.
        if (streamingContext.getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTURERECORDING) { //录制中
            return 2;
        } else if (streamingContext.getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTUREPREVIEW) { //预览中
            return 1;
        }

        return 0;
    }

    //切换摄像头
    public static boolean changeCamera(@NonNull NvsStreamingContext streamingContext) {
        if (sNvsRational != null) {
            // Switches to device 1 if the current device is back facing, otherwise to device 0.
            // Returns whether the device now in use is back facing.
            if (streamingContext.isCaptureDeviceBackFacing(type)) {
                streamingContext.startCapturePreview(1, 2, 4, sNvsRational);//启动预览
                type = 1;
            } else {
                streamingContext.startCapturePreview(0, 2, 4, sNvsRational);//启动预览
                type = 0;
            }
        }
        return streamingContext.isCaptureDeviceBackFacing(type);
    }

    //开启闪光灯
    public static boolean toggleFlash(@NonNull NvsStreamingContext streamingContext) {
        // Flips the flash and reports the state read back afterwards, not the state requested.
        streamingContext.toggleFlash(streamingContext.isFlashOn() ? false : true);
        return streamingContext.isFlashOn() ? true : false;
    }


    //开启美颜
    public static void openBeauty(@NonNull NvsStreamingContext streamingContext) {
        NvsCaptureVideoFx beautyFxs = streamingContext.appendBeautyCaptureVideoFx();
        beautyFxs.setFloatVal("Strength", 0.3); // set beauty strength.美颜强度
        beautyFxs.setFloatVal("Whitening", 0.8); // set whitening strength.美白强度
    }

    //结束美颜
    public static void closeBeauty(@NonNull NvsStreamingContext streamingContext) {
        streamingContext.removeAllCaptureVideoFx();
    }
}
