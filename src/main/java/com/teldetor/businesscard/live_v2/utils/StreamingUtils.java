/*
 * Static helpers for live streaming with the Qiniu Pili SDK: they build stream, camera, microphone
 * and watermark settings, pick a camera preview size, check camera and microphone permissions, and
 * broadcast start and stop events. buildVideoStreamingProfile and buildAudioStreamingProfile both
 * take a stream JSONObject, which getStreamingJson can parse from text, and the video profile also
 * installs the resolver chain from getDnsManager. An isPic flag swaps the width and height of
 * STREAMING_SIZE in getVideoSize, in the encoding size and in the encoding orientation.
 * saveWatermark renders watermark images into a cache directory and reuses them, and
 * getWatermarkOrUpdate reads group watermark settings from the local WatermarkDao before asking
 * the server.
 */
package com.teldetor.businesscard.live_v2.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;

import com.teldetor.base.common.TextConfig;
import com.teldetor.base.http.bean.MapResult;
import com.teldetor.base.util.BitmapUtil;
import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.common.utils.MD5Util;
import com.teldetor.businesscard.common.utils.PermissionUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.WatermarkBean;
import com.teldetor.businesscard.group.main.provider.WatermarkDao;
import com.teldetor.businesscard.group.provider.GroupProvider;
import com.teldetor.businesscard.live_v2.consts.StreamingConsts;
import com.teldetor.businesscard.live_v2.view.impl.AudioStreamingFragment;
import com.teldetor.businesscard.live_v2.view.impl.VideoStreamingFragment;
import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.teldetor.mobilecard.R;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.http.DnspodFree;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.WatermarkSetting;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamingUtils {

    public static final Point STREAMING_SIZE = new Point(960, 540); //直播产生的视频宽高
    /**
     * Lower and upper bounds passed to setVideoAdaptiveBitrateRange: 800*1024 = 819200 and
     * 1400*1024 = 1433600.
     */
    public static final Point ADAPTIVE_BITRATE_RANGE = new Point(800 * 1024, 1400 * 1024);
    /**
     * Passed to StreamStatusConfig as the interval between stream status callbacks.
     */
    public static final int STREAMING_STATUS_CALLBACK_INTERVAL = 3;

    /**
     * Watermark kinds handled by saveWatermark; any other value is rendered the same way as
     * WATERMARK_TYPE_LOGO.
     */
    public static final int WATERMARK_TYPE_LOGO = 1;
    public static final int WATERMARK_TYPE_CODE = 2;
    public static final int WATERMARK_TYPE_NAME = 3;

    static String tempPath = "rtmp://203.0.113.10/example-hub/STREAM_ID?key=STREAM_KEY_PLACEHOLDER&domain=publish.example";

    /**
     * Returns true only for a landscape size with positive width strictly greater than height, so
     * "960,540" gives true and "540,960" gives false; a null or empty string also gives true
     * because getVideoSize returns null for it.
     */
    public static boolean parseVideoSize(String size) {
        double[] doubles = getVideoSize(size);
        if (doubles != null) {
            double width = doubles[0];
            double height = doubles[1];
            return width > 0 && height > 0 && width > height ;
        }
        return true;
    }

    /**
     * Splits on commas and parses every part with Double.valueOf, so a non-numeric part throws
     * NumberFormatException; the array has one entry per part, and a null or empty string returns
     * null.
     */
    public static double[] getVideoSize(String size) {
        double[] doubles = null;
        if (StringUtil.isNotEmpty(size)) {
            String[] split = size.split(",");
            doubles = new double[split.length];
            for (int i = 0; i < split.length; i++) {
                doubles[i] = Double.valueOf(split[i]);
            }
        }
        return doubles;
    }

    /**
     * Produces the text form that getVideoSize(String) reads back: "540,960" when isPic is true,
     * "960,540" otherwise.
     */
    public static String getVideoSize(boolean isPic) {
        if (isPic) {
            return STREAMING_SIZE.y + "," + STREAMING_SIZE.x;
        }
        return STREAMING_SIZE.x + "," + STREAMING_SIZE.y;
    }

    /**
     * isPic selects a 540x960 encoding size with portrait orientation, otherwise 960x540 in
     * landscape; the bitrate adjusts automatically inside ADAPTIVE_BITRATE_RANGE and status
     * callbacks come every STREAMING_STATUS_CALLBACK_INTERVAL.
     */
    public static StreamingProfile buildVideoStreamingProfile(JSONObject streamJSONObject, boolean isPic) {
        StreamingProfile mProfile = new StreamingProfile();
        StreamingProfile.Stream stream = new StreamingProfile.Stream(streamJSONObject);

        StreamingProfile.VideoProfile videoProfile = new StreamingProfile.VideoProfile(24, 800 * 1280, 72, StreamingProfile.H264Profile.HIGH);
        StreamingProfile.AudioProfile audioProfile = new StreamingProfile.AudioProfile(44100, 96 * 512);
        StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(videoProfile, audioProfile);
        // An exception from any setter in the chain is printed and swallowed, so the setters after
        // it are not applied but the profile is still returned.
        try {
            mProfile.setVideoQuality(12)
                    .setAudioQuality(1)
                    .setPreferredVideoEncodingSize(isPic ? STREAMING_SIZE.y : STREAMING_SIZE.x, isPic ? STREAMING_SIZE.x : STREAMING_SIZE.y)
                    .setYuvFilterMode(StreamingProfile.YuvFilterMode.None)
                    .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                    .setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Auto)
                    .setVideoAdaptiveBitrateRange(ADAPTIVE_BITRATE_RANGE.x, ADAPTIVE_BITRATE_RANGE.y)

                    .setFpsControllerEnable(true)
                    .setQuicEnable(true)
                    .setStream(stream)
                    .setDnsManager(getDnsManager())
                    .setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(STREAMING_STATUS_CALLBACK_INTERVAL))
                    .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000))
                    .setEncodingOrientation(isPic ? StreamingProfile.ENCODING_ORIENTATION.PORT : StreamingProfile.ENCODING_ORIENTATION.LAND);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Set outside the try block, so the explicit audio/video profile is applied even when the
        // chain above stopped early.
        mProfile.setAVProfile(avProfile);
        return mProfile;
    }

    /**
     * Defaults to the landscape profile.
     */
    public static StreamingProfile buildVideoStreamingProfile(JSONObject streamJSONObject) {
        return buildVideoStreamingProfile(streamJSONObject, false);
    }

    /**
     * Audio-only profile: it sets only the stream and the audio quality, with no encoding size,
     * DNS manager or sending buffer settings.
     */
    public static StreamingProfile buildAudioStreamingProfile(JSONObject streamJSONObject) {

        StreamingProfile.Stream stream = new StreamingProfile.Stream(streamJSONObject);

        StreamingProfile mProfile = new StreamingProfile();
        mProfile.setStream(stream)
                .setAudioQuality(20);
        return mProfile;
    }

    /**
     * Always selects the back camera with a medium 16:9 preview and built-in beauty filtering; it
     * uses continuous-video focus when continuous focus is enabled and auto focus otherwise.
     */
    public static CameraStreamingSetting buildCameraStreamingSetting(boolean isContinuousFocusModeEnabled, boolean debug) {
        CameraStreamingSetting cameraStreamingSetting = new CameraStreamingSetting();
        cameraStreamingSetting.setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setContinuousFocusModeEnabled(isContinuousFocusModeEnabled)
                .setFocusMode(isContinuousFocusModeEnabled ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO : Camera.Parameters.FOCUS_MODE_AUTO)
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000)
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setBuiltInFaceBeautyEnabled(true)
                .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.5f, 1.0f, 0.5f))
                .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY)
                .setPreviewAdaptToEncodingSize(false);
        return cameraStreamingSetting;
    }
    public static CameraStreamingSetting buildCameraStreamingSetting(boolean isContinuousFocusModeEnabled) {
       return buildCameraStreamingSetting(isContinuousFocusModeEnabled, false);
    }

    /**
     * Tries a fixed order: the back camera if present, then the front camera, then the third
     * camera id.
     */
    public static CameraStreamingSetting.CAMERA_FACING_ID getDefaultCameraFacingId() {
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        } else if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        }
    }

    /**
     * Turns on acoustic echo cancellation and keeps Bluetooth SCO audio off.
     */
    public static MicrophoneStreamingSetting buildMicrophoneStreamingSetting() {
        MicrophoneStreamingSetting microphoneStreamingSetting = new MicrophoneStreamingSetting();
        microphoneStreamingSetting.setAECEnabled(true);
        microphoneStreamingSetting.setBluetoothSCOEnabled(false);
        return microphoneStreamingSetting;
    }

    /**
     * Returns the first size that exactly matches targetWidth x targetHeight. Otherwise it scans
     * the whole list and keeps the last 16:9 entry taller than 480 for landscape, or the last 9:16
     * entry narrower than 480 for portrait, and returns null if none qualifies.
     */
    public static Camera.Size getPreviewSize(boolean isPic, List<Camera.Size> previewSizeList, int targetWidth, int targetHeight) {
        for (Camera.Size size : previewSizeList) {
            if (size.width == targetWidth && size.height == targetHeight) {
                return size;
            }
        }
        int h = 480;
        int w = 480;
        Camera.Size ret = null;
        for (Camera.Size size : previewSizeList) {
            if (!isPic) {
                if (size.height <= h)
                    continue;
                // Cross-multiplying integers avoids division; 1280x720 passes because 1280*9 and
                // 720*16 both equal 11520.
                if (size.width * 9 == size.height * 16) {
                    ret = size;
                }
            } else {
                if (size.width >= w)
                    continue;
                if (size.width * 16 == size.height * 9) {
                    ret = size;
                }
            }
        }
        return ret;
    }

    /**
     * True while either the video or the audio streaming fragment has set its static streaming
     * flag.
     */
    public static boolean isStreaming(){
        return VideoStreamingFragment.IS_VIDEO_STREAMING||AudioStreamingFragment.IS_AUDIO_STREAMING;
    }

    /**
     * The DnsManager receives the resolvers in this order: DnspodFree over HTTP, then the system
     * resolver, then a resolver bound to a fixed address.
     */
    private static DnsManager getDnsManager() {
        IResolver https = new DnspodFree();
        IResolver local = AndroidDnsServer.defaultResolver();
        Resolver aliDns = null;
        try {
            aliDns = new Resolver(InetAddress.getByName("119.29.29.29"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new DnsManager(NetworkInfo.normal, new IResolver[]{https, local, aliDns});
    }

    /*
    水印
     */
    public static WatermarkSetting buildWatermarkSetting(Context context, String watermarkPath) {
        WatermarkSetting watermarkSetting = new WatermarkSetting(context);

        // A blank path is reported to Bugly as a caught exception, and the bundled default logo
        // drawable is used instead.
        if (StringUtil.isBlank(watermarkPath)) {
            BuglyUtils.postCatchedException(new Throwable("Watermark path is null"));
            watermarkSetting.setResourceId(R.drawable.watermark_logo_default);
        } else {
            watermarkSetting.setResourcePath(watermarkPath);

        }
        // In both branches the watermark is drawn fully opaque at medium size at the same custom
        // position.
        watermarkSetting.setAlpha(255) // alpha [0, 255], 0 is invisible
                .setSize(WatermarkSetting.WATERMARK_SIZE.MEDIUM)
                .setInJustDecodeBoundsEnabled(false)
                .setCustomPosition(0.02f, 0.03f);
        return watermarkSetting;
    }

    /**
     * Renders each watermark once and caches it as <md5>.png under Constant.path_cache_watermark;
     * later calls with the same key return the cached path without drawing again.
     */
    public static String saveWatermark(Resources resources, int watermarkType, String nickName, String encodedId) {

        String text = null;
        String md5_fileName = null;

        // The cache key and caption depend on the type: logo and unknown types use the fixed
        // "zm_logo" key and no text, the code type uses "@ID:" plus encodedId, and the name type
        // uses "@" plus nickName.
        if (watermarkType == WATERMARK_TYPE_LOGO) {
            md5_fileName = MD5Util.toMd5("zm_logo");
        } else if (watermarkType == WATERMARK_TYPE_CODE) {
            text = "@ID:" + encodedId;
            md5_fileName = MD5Util.toMd5(encodedId);
        } else if (watermarkType == WATERMARK_TYPE_NAME) {
            // When the ASCII count of a nickname is above 10, it is cut with substringASCII(0, 20)
            // before captioning, but the cache key still hashes the full nickname.
            if (StringUtil.getASCIICount(nickName) > 10) {
                text = "@" + StringUtil.substringASCII(nickName, 0, 20);
            } else {
                text = "@" + nickName;
            }
            md5_fileName = MD5Util.toMd5(nickName);
        } else {
            md5_fileName = MD5Util.toMd5("zm_logo");
        }

        String fileName = md5_fileName + ".png";
        String path = Constant.path_cache_watermark + "/" + fileName;
        File file = new File(Constant.path_cache_watermark);
        // Creates the cache directory if it is missing so the bitmap can be written into it.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        if (!FileUtil.isFileExists(path)) {
            TextConfig textToBitmapConfig = new TextConfig();
            textToBitmapConfig.text = text;
            textToBitmapConfig.textAlpha = 200;
            textToBitmapConfig.textColor = Color.WHITE;
            textToBitmapConfig.textSize = 38;
            textToBitmapConfig.textShadow = new TextConfig.TextShadow(2, 0, 0, Color.parseColor("#A5000000"));
            // path is replaced by the value createBitmapAndSave returns, so the caller gets
            // whatever path that helper reports.
            path = BitmapUtil.createBitmapAndSave(resources, R.drawable.watermark_logo, textToBitmapConfig, -3, 0, 500, 10 * (10 + 5), path);
        }

        return path;

    }

    /**
     * The argument is parsed as JSON text. Invalid JSON returns null.
     */
    public static JSONObject getStreamingJson(String streamJson) {
        JSONObject streamingJsonObject = null;
        try {
            streamingJsonObject = new JSONObject(streamJson);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return streamingJsonObject;
    }

    /**
     * Posts an edit-tagged event on the shared RxBus carrying action 3, the live id and the group
     * id, so subscribers to that tag can react to a successful start.
     */
    public static void sendEventOnStartSucc(int liveId, String group_id) {
        Event event = new Event<>("com.teldetor.businesscard.live.edit");
        event.put("key_action", 3);
        event.put("key_live_id", liveId);
        event.put("key_group_id", group_id);
        RxBus.getDefault().post(event);
    }

    /**
     * Posts a control-tagged event carrying state 4 and the live id after a successful stop.
     */
    public static void sendEventOnStopSucc(int liveId) {
        Event event = new Event<>("com.teldetor.businesscard.live.control");
        event.put("key_live_id", liveId);
        event.put("key_state", 4);
        RxBus.getDefault().post(event);
    }

    /**
     * 授权检查
     *
     * @param activity
     * @param startCode 发起权限请求的请求码
     * @return 返回false，表示没有权限
     */
    public static boolean checkAVPermission(Activity activity, int startCode) {
        boolean result = true;
        String[] permissions;
        // Video codes request camera and microphone, audio codes request only the microphone; any
        // other startCode requests nothing and returns true.
        if (startCode == StreamingConsts.PERMISSION_VIDEO_STREAMING
                || startCode == StreamingConsts.PERMISSION_VIDEO_RTC) {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            };
            result = PermissionUtil.check(activity, permissions, startCode);
        } else if (startCode == StreamingConsts.PERMISSION_AUDIO_STREAMING
                || startCode == StreamingConsts.PERMISSION_AUDIO_RTC) {
            permissions = new String[]{
                    Manifest.permission.RECORD_AUDIO,
            };
            result = PermissionUtil.check(activity, permissions, startCode);
        }
        return result;
    }

    /**
     * Uses the local WatermarkDao entry if one exists. Otherwise it fetches from GroupProvider
     * bound to mBaseView, copies contentType and position into a new WatermarkBean, saves it, and
     * only then passes it to callback.
     */
    public static void getWatermarkOrUpdate(WatermarkDao mWatermarkDao, GroupProvider mGroupProvider, BaseView mBaseView, String group_id, Callback<WatermarkBean> callback) {
        WatermarkBean group_watermark = mWatermarkDao.findById(group_id);
        if (group_watermark == null) {
            mGroupProvider.getWatermarkInfo(group_id)
                    .bind(mBaseView)
                    .subscribe(new DialogObserver<MapResult>(mBaseView) {

                        @Override
                        public void onSuccess(MapResult result) {
                            WatermarkBean watermarkBean = new WatermarkBean();
                            watermarkBean.groupId = group_id;
                            // Both values are cast to int, so the result map must hold integers
                            // under these keys.
                            int contentType = (int) result.get("contentType");

                            int positionId = (int) result.get("position");
                            watermarkBean.type = contentType;
                            watermarkBean.position = positionId;
                            mWatermarkDao.saveOrUpdate(watermarkBean);
                            callback.execute(watermarkBean);
                        }
                    });
        } else {
            callback.execute(group_watermark);
        }
    }

}
