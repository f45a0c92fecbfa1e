/*
 * Builds the streaming SDK's configuration objects for video and audio push, camera preview,
 * co-hosting (RTC) sessions, microphone and watermark. It also wraps the HTTP calls and custom IM
 * messages that coordinate co-hosting around a live room. Every method is static, and the only
 * outside state read is the video fragment's streaming flag; each builder returns a fresh object
 * for the caller to hand to the SDK. The video profile takes a DNS manager built here. The
 * watermark helpers work as a pair: saveWatermark renders and caches an image file whose path can
 * then go to buildWatermarkSetting.
 */
package com.teldetor.businesscard.live.streaming;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.Camera;

import com.teldetor.base.common.TextConfig;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.BitmapUtil;
import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.utils.MD5Util;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.im.utils.MessageHelper;
import com.teldetor.businesscard.live.streaming.bean.RtcUserInfo;
import com.teldetor.businesscard.live.streaming.provider.req.ReqUploadRTCState;
import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.teldetor.mobilecard.R;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.http.DnspodFree;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceOptions;
import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.WatermarkSetting;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Deprecated
public class StreamingUtils {
    public static final int STREAMING_STATUS_CALLBACK_INTERVAL = 3;
    public static final int WATERMARK_TYPE_LOGO = 1;
    public static final int WATERMARK_TYPE_CODE = 2;
    public static final int WATERMARK_TYPE_NAME = 3;
    final static Point STREAMING_SIZE = new Point(848, 480);
    /**
     * Bounds for adaptive bitrate, lower in x and upper in y: 500 * 1024 = 512000 and 1000 * 1024
     * = 1024000.
     */
    private final static Point ADAPTIVE_BITRATE_RANGE = new Point(500 * 1024, 1000 * 1024);

    /**
     * The stream is built from the JSON passed in, and the rest is fixed: bitrate-priority rate
     * control, adaptive bitrate between the bounds above, fps control, a status callback with
     * interval 3, and portrait encoding orientation.
     */
    public static StreamingProfile buildVideoStreamingProfile(JSONObject obj) {
        StreamingProfile profile = new StreamingProfile();
        StreamingProfile.Stream stream = new StreamingProfile.Stream(obj);
        profile.setVideoQuality(11)
                .setAudioQuality(1)
                .setEncoderRCMode(StreamingProfile.EncoderRCModes.BITRATE_PRIORITY)
                .setAdaptiveBitrateEnable(true)
                .setAdaptiveBitrateAdjustThreshold(ADAPTIVE_BITRATE_RANGE.x, ADAPTIVE_BITRATE_RANGE.y)
                .setFpsControllerEnable(true)
                .setStream(stream)
                .setDnsManager(getDnsManager())
                .setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(STREAMING_STATUS_CALLBACK_INTERVAL))
                .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000))
                .setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT);
        return profile;
    }

    /**
     * Sets only the stream and audio quality 20, so adaptive bitrate, DNS and buffer settings stay
     * at the SDK defaults.
     */
    public static StreamingProfile buildAudioStreamingProfile(JSONObject obj) {
        StreamingProfile.Stream stream = new StreamingProfile.Stream(obj);
        StreamingProfile streamingProfile = new StreamingProfile();
        streamingProfile.setStream(stream).setAudioQuality(20);
        return streamingProfile;
    }

    //设置预览的参数
    public static CameraStreamingSetting buildCameraStreamingSetting(boolean continuousFocusEnabled) {
        CameraStreamingSetting setting = new CameraStreamingSetting();
        setting.setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setContinuousFocusModeEnabled(continuousFocusEnabled)
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000)
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setBuiltInFaceBeautyEnabled(true)//设置美颜
                .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.5f, 1.0f, 0.5f))//美颜的参数
                .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY)//滤镜的效果
                .setPreviewAdaptToEncodingSize(false)//预览尺寸不自动匹配编码尺寸
        ;
        return setting;
    }

    //创建RTCConferenceOptions
    public static RTCConferenceOptions buildVideoRTCConferenceOptions(boolean isAnchor) {
        RTCConferenceOptions options = new RTCConferenceOptions();
        if (isAnchor) {
            options.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9);
            options.setVideoEncodingSizeLevel(1);
            options.setVideoBitrateRange(100 * 1000, 300 * 1000);
        } else {
            options.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9);
            options.setVideoEncodingSizeLevel(0);
            options.setVideoBitrateRange(300 * 1000, 800 * 1000);
        }

        // The frame rate and software encoding apply to both roles, because they are set after the
        // branch.
        options.setVideoEncodingFps(20);
        options.setHWCodecEnabled(false);//是否是硬编码
        return options;
    }

    public static void configRemoteWindow(RTCVideoWindow window, Point mixSize, Point position) {
    }

    /**
     * Width 1080 in portrait gives x = 360 and y = (int) 202.5 = 202; in landscape, x = (int) (360
     * * 9 / 16) = 202 and y = (int) 113.625 = 113. The height is always 9/16 of the width.
     */
    public static Point getRemoteWindowMixSize(boolean isPortrait, int width) {
        Point mixSize = new Point();
        if (isPortrait) {
            mixSize.x = (int) (width / 3f);
        } else {
            mixSize.x = (int) (width / 3f * 9 / 16);
        }
        mixSize.y = (int) (mixSize.x * 9f / 16f);
        return mixSize;
    }

    /**
     * Forwards size then position, in that order, to setRelativeMixOverlayRect.
     */
    public static void configRemoteWindow(RTCVideoWindow window, PointF size, PointF position) {
        window.setRelativeMixOverlayRect(size.x, size.y, position.x, position.y);
    }

    /**
     * The result depends on getRemoteWindowMixSize for the same arguments, so the window's right
     * edge lines up with the reference width.
     */
    public static Point getRemoteWindowAMixPosition(boolean isPortrait, int width) {
        Point position = new Point();
        Point mixSize = getRemoteWindowMixSize(isPortrait, width);
        float height = width * 9f / 16f;

        if (isPortrait) {
            // Width 1080 in portrait gives x = 1080 - 360 = 720 and a fixed y of 90.
            position.x = width - mixSize.x;
            position.y = 90;
        } else {
            // Width 1080 in landscape: height = 607.5 and height1 = 341.71875, so x = (int) (607.5
            // - 202) = 405 and y = (int) (369.140625 + 50.625) = 419.
            float height1 = height * 9f / 16f;
            position.x = (int) (height - mixSize.x);
            position.y = (int) ((width - height1) / 2f + 50.625f);
        }
        return position;
    }

    //创建创建RTCConferenceOptions
    public static RTCConferenceOptions buildAudioRTCConferenceOptions() {
        RTCConferenceOptions options = new RTCConferenceOptions();
        options.setHWCodecEnabled(false);//是否是硬编码
        return options;
    }


    public static MicrophoneStreamingSetting buildMicrophoneStreamingSetting() {
        MicrophoneStreamingSetting microphoneStreamingSetting = new MicrophoneStreamingSetting();
        // Bluetooth SCO is turned off, so the microphone setting does not route audio over a
        // Bluetooth headset.
        microphoneStreamingSetting.setBluetoothSCOEnabled(false);//蓝牙的开关
        return microphoneStreamingSetting;
    }

    /**
     * Resolvers go to the manager in this order: the HTTP-based one, then the system resolver,
     * then one at a fixed server.
     */
    private static DnsManager getDnsManager() {
        IResolver d0 = new DnspodFree();
        IResolver d1 = AndroidDnsServer.defaultResolver();
        IResolver d2 = null;
        try {
            // If resolving the literal address throws, d2 stays null and the array is still built
            // with three entries.
            d2 = new Resolver(InetAddress.getByName("119.29.29.29"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new DnsManager(NetworkInfo.normal, new IResolver[]{d0, d1, d2});
    }

    /**
     * 设置互动的代理类
     * <p>
     * ReqUploadRTCState 上传给服务器的请求
     */
    public interface OnRequestListener {
        void onRequestConferenceSucc(ReqUploadRTCState reqUploadRTCState);

        void onCancelConferenceSucc(ReqUploadRTCState reqUploadRTCState);
    }

    /**
     * 设置互动的代理类
     * <p>
     * RtcUserInfo 连线用户的信息
     */
    public interface OnAnchorActionListener {
        void onException(int stateError);

        void onAgree(RtcUserInfo rtcUserInfo);

        void onRefuse(RtcUserInfo rtcUserInfo);

        void onStopRTC();
    }

    //判断是否正在直播
    public static boolean isStreaming() {
        // Reads a static flag on the video fragment. When it is set, a toast is shown as a side
        // effect before true is returned, so callers can use this as a guard without showing their
        // own message.
        if (VideoStreamingFragment.IS_VIDEO_STREAMING) {
            ToastUtil.showMessage(App.getAppLike().getString(R.string.dialog_live_cannot_operate_when_streaming
            ));
            return true;
        }
        return false;
    }

    //获取相机预览尺寸
    public static Camera.Size getPreviewSize(List<Camera.Size> sizes,int w,int h) {
        // An exact match on both width and height wins at once.
        for (Camera.Size size : sizes) {
            if (size.width == w && size.height == h) {
                return size;
            }
        }
        Camera.Size targetSize = null;
        //没有找到完全匹配的尺寸，那么选择一个高度大于480的16:9尺寸
        for (Camera.Size s : sizes) {
            if (s.height > 480 && s.width * 9 == s.height * 16) {
                targetSize = s;
            }
        }
        return targetSize;
    }

    /**
     * 主播获取房间信息
     */
    public static void getAnchorRoomData(String circleId, int roomId, NetCallbackWrapper callbackWrapper) {
        Map<String, String> params = new HashMap<>();
        params.put("circleId", circleId);
        // The roomId argument is sent under the liveId key; there is no roomId key here.
        params.put("liveId", roomId + "");
        NetAsynTask.connectByPost("https://m.livecard.example/api/w/rtc/live-room", params, callbackWrapper, callbackWrapper.getReq());
    }

    /**
     * 副主播或者观众定时器获取房间信息
     */
    public static void getViceRoomData(String circleId, int roomId, NetCallbackWrapper callbackWrapper,String liveId) {
        Map<String, String> params = new HashMap<>();
        params.put("circleId", circleId);
        params.put("liveId", roomId + "");
        // The liveId argument is not put in params; it is passed to connectByGet on its own, while
        // the liveId key carries roomId.
        NetAsynTask.connectByGet("https://m.livecard.example/api/rtc/live-room", params, callbackWrapper, callbackWrapper.getReq(),liveId);
    }

    //上传 副主播状态
    public static void uploadRTCState(String circleId, int roomId, int queueId, String targetUserId, int handleStatus, NetCallbackWrapper callbackWrapper) {
        Map<String, String> params = new HashMap<>();
        params.put("circleId", circleId);
        // The queueId goes under liveId, and handleStatus under oper; userId is always the current
        // user from UserUtil.
        params.put("liveId", queueId + "");
        params.put("roomId", roomId + "");
        params.put("oper", handleStatus + "");
        params.put("userId", UserUtil.getId());
        // targetUserId is left out of the request entirely when it is blank.
        if (StringUtil.isNotBlank(targetUserId)) {
            params.put("targetUserId", targetUserId);
        }
        NetAsynTask.connectByPost("https://m.livecard.example/api/w/rtc/live-room/workflow", params, callbackWrapper, callbackWrapper.getReq());
    }

    //查询申请连麦队列的用户列表
    public static void getRoomQueue(String circleId, int liveId, int roomId, NetCallbackWrapper callbackWrapper) {
        Map<String, String> params = new HashMap<>();
        params.put("circleId", circleId);
        // Unlike the room-data calls, liveId and roomId are sent as separate values here.
        params.put("liveId", liveId + "");
        params.put("roomId", roomId + "");
        NetAsynTask.connectByGet("https://m.livecard.example/api/rtc/live-room/user-queue", params, callbackWrapper, callbackWrapper.getReq());
    }

    public static void sendRequest(int handleStatus, String targetId, int queueId, int roomId) {
        Map<String, Object> map = new HashMap();
        map.put("queueId", queueId);
        map.put("roomId", roomId);
        // The timestamp is in milliseconds at send time; the map goes out with handleStatus to the
        // target user through MessageHelper.
        map.put("cTime", System.currentTimeMillis());
        MessageHelper.sendCustomMsgToOnline(targetId, handleStatus, map);
    }

    public static WatermarkSetting buildWatermarkSetting(Context context, String resourcePath) {
        WatermarkSetting mWatermarkSetting = new WatermarkSetting(context);
        // A blank path is reported to crash reporting and falls back to the bundled default
        // drawable, so the caller always gets a usable setting.
        if (StringUtil.isBlank(resourcePath)) {
            BuglyUtils.postCatchedException(new Throwable("Watermark path is null"));
            mWatermarkSetting.setResourceId(R.drawable.watermark_logo_default);
        } else {
            mWatermarkSetting.setResourcePath(resourcePath);
        }
        mWatermarkSetting.setAlpha(255)
                .setSize(WatermarkSetting.WATERMARK_SIZE.MEDIUM)
                .setInJustDecodeBoundsEnabled(false)
                .setCustomPosition(0.02f, 0.02f);
        return mWatermarkSetting;
    }

    public static String saveWatermark(Resources resources, int type, String text, String id) {
        String md5;
        String name;
        // The cache key is a fixed string for the logo, the id for the code type, and the text for
        // any other type, including the name type. The label is null for the logo, "@ID:" plus the
        // id for the code type, and "@" plus the text otherwise, shortened through substringASCII
        // when the text has more than 10 ASCII characters.
        if (type == WATERMARK_TYPE_LOGO) {
            name = null;
            md5 = "zm_logo";
        } else if (type == WATERMARK_TYPE_CODE) {
            name = "@ID:" + id;
            md5 = id;
        } else {
            if (StringUtil.getASCIICount(text) > 10) {
                name = "@" + StringUtil.substringASCII(text, 0, 20);
            } else {
                name = "@" + text;
            }
            md5 = text;
        }
        // Hashing the key gives a stable file name, so the same id or text always maps to the same
        // cached PNG.
        md5 = MD5Util.toMd5(md5);
        String path = Constant.path_cache_watermark + "/" + md5 + ".png";
        File dirFile = new File(Constant.path_cache_watermark);
        // The cache directory is created first so the bitmap save has somewhere to write.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            dirFile.mkdirs();
        }
        // An existing file is reused as it is; the bitmap is rendered only on the first request
        // for a key.
        if (!FileUtil.isFileExists(path)) {
            TextConfig config = new TextConfig();
            config.text = name;
            config.textAlpha = 200;
            config.textColor = Color.WHITE;
            config.textSize = 38;
            config.textShadow = new TextConfig.TextShadow(2, 0, 0, Color.parseColor("#A5000000"));
            // Draws the label in white, alpha 200, size 38 with a shadow, over the logo drawable
            // at 500x150, then replaces path with whatever the save returns.
            path = BitmapUtil.createBitmapAndSave(resources, R.drawable.watermark_logo, config, -3, 0, 500, 150, path);
        }
        return path;
    }

}
