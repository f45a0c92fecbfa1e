/*
 * Static helpers around the RTC streaming manager. They start and stop the library, build
 * conference options for video or audio-only sessions, build camera settings, size and place a
 * remote participant's window in the mixed stream, and send a custom message with queue and room
 * ids. getRemoteWindowAMixPosition calls getRemoteWindowMixSize, so a window's corner is computed
 * from the same one-third-of-width size. configRemoteAbsWindow turns relative coordinates into
 * even pixel values against the streaming size held in StreamingUtils.
 */
package com.teldetor.businesscard.live_v2.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.support.annotation.IdRes;
import android.util.Log;

import com.teldetor.businesscard.im.utils.MessageHelper;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceOptions;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动rtc
 */

public class RtcUtils {
    private static final String TAG="RtcUtils";
    public static void rtcInit(Context context){
        // Passes 0 as the second init argument and only logs the returned code at error level; the
        // result is not given back to the caller.
        int init_code = RTCMediaStreamingManager.init(context, 0);
        Log.e(TAG, "rtcInit:返回code= "+init_code );
    }

    public static void  destory(){
        // Counterpart to rtcInit, releasing the library through deinit.
        RTCMediaStreamingManager.deinit();
    }

    /**
     * 踢人
     * @param mMediaStreamingManager
     * @param userId
     */
    public static void kickoutUser(RTCMediaStreamingManager mMediaStreamingManager, @IdRes int userId){
        // Both overloads only forward to the given manager: this one kicks out by numeric id, the
        // other by string user id.
        mMediaStreamingManager.kickoutUser(userId);
    }

    public static void kickoutUser(RTCMediaStreamingManager mMediaStreamingManager, String userId){
        mMediaStreamingManager.kickoutUser(userId);
    }

    public static RTCConferenceOptions buildVideoRTCConferenceOptions(boolean isHighQuality, boolean isPortrait) {
        RTCConferenceOptions conferenceOptions = new RTCConferenceOptions();

        // Orientation only picks LAND or PORT encoding. Both quality branches use 16:9. High
        // quality uses size level 1 with a 100 to 300 kbps bitrate range, and the other branch
        // uses level 0 fixed at 300 kbps.
        if (!isPortrait) {
            conferenceOptions.setVideoEncodingOrientation(RTCConferenceOptions.VIDEO_ENCODING_ORIENTATION.LAND);
        }else {
            conferenceOptions.setVideoEncodingOrientation(RTCConferenceOptions.VIDEO_ENCODING_ORIENTATION.PORT);
        }

        if (isHighQuality) {
            conferenceOptions.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9);
            conferenceOptions.setVideoEncodingSizeLevel(1);
            conferenceOptions.setVideoBitrateRange(100 * 1000, 300 * 1000);
        } else {
            conferenceOptions.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9);
            conferenceOptions.setVideoEncodingSizeLevel(0);;
            conferenceOptions.setVideoBitrateRange(300 * 1000, 300 * 1000);
        }

        // Every video session encodes at 20 fps, whatever the quality or orientation.
        conferenceOptions.setVideoEncodingFps(20);

        //硬件编码设置前最好判断下支持情况
        conferenceOptions.setHWCodecEnabled(false);
        return conferenceOptions;
    }

    public static CameraStreamingSetting buildCameraStreamingSetting(boolean isFocus) {
        CameraStreamingSetting settings = new CameraStreamingSetting();
        // Uses camera 0 and a medium 16:9 preview. Continuous focus is on only when isFocus is
        // true, and touch focus resets after 3000 ms. The built-in beauty filter runs with
        // parameters 0.5, 1.0 and 0.5, and the preview is not resized to the encoding size.
        settings.setCameraId(0)
                .setContinuousFocusModeEnabled(isFocus)
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000)
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setBuiltInFaceBeautyEnabled(true)
                .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.5f, 1.0f, 0.5f))
                .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY)
                .setPreviewAdaptToEncodingSize(false);
        return settings;
    }

    public static Point getRemoteWindowMixSize(boolean isPortrait, int parentWidth) {
        Point remoteWindowMixSize = new Point();
        //x:parentWidth/3 y:根据视频的宽高比算出来的
        remoteWindowMixSize.x = (int) (isPortrait ? (parentWidth/3.0f) : (parentWidth/3.0f*9.0f/16.0f));//混流尺寸为画布长占1/3
        // Height is always width * 9/16, truncated: 360 gives 202 and 202 gives 113.
        remoteWindowMixSize.y = (int) (remoteWindowMixSize.x*9.0f/16.0f);
        return remoteWindowMixSize;
    }

    public static Point getRemoteWindowAMixPosition(boolean isPortrait, int parentWidth) {
        Point remoteWindowAMixPosition = new Point();
        Point remoteWindowMixSize = getRemoteWindowMixSize(isPortrait, parentWidth);
        float localMixHeightLandscape = parentWidth *9.0f/16.0f;
        float localMixWidthLandscape = localMixHeightLandscape*9.0f/16.0f;//竖屏的画面，在16:9的画布中的实际宽高
        // Portrait puts the window flush right at parentWidth minus its width. Landscape measures
        // from parentWidth * 9/16 instead. For 1080 landscape, 607.5 - 202 truncates to 405, and
        // portrait gives 720.
        remoteWindowAMixPosition.x = (isPortrait ? parentWidth-remoteWindowMixSize.x: (int)(localMixHeightLandscape-remoteWindowMixSize.x));
        if(isPortrait){
            // Portrait y is fixed at 90 and does not depend on parentWidth.
            remoteWindowAMixPosition.y = 210 - 120;
        }else{
            // Centres the 9/16-scaled inner width and adds 50.625. For 1080: (1080 - 341.71875) /
            // 2 + 50.625 = 419.77, truncated to 419.
            remoteWindowAMixPosition.y = (int)((parentWidth-localMixWidthLandscape)/2.0f + 50.625f);
        }
        return remoteWindowAMixPosition;
    }

    public static RTCConferenceOptions buildAudioRTCConferenceOptions() {
        RTCConferenceOptions conferenceOptions = new RTCConferenceOptions();

        //硬件编码设置前最好判断下支持情况
        conferenceOptions.setHWCodecEnabled(false);
        return conferenceOptions;
    }

    /**
     * 设置混流的节点的相关信息
     * @param remoteMixOverlayWindow
     * @param relativePosition
     * @param relativeSize
     */
    public static void configRemoteWindow(RTCVideoWindow remoteMixOverlayWindow, PointF relativePosition, PointF relativeSize) {
        // Passes the relative rectangle straight through, with none of the scaling or even
        // rounding that configRemoteAbsWindow applies.
        remoteMixOverlayWindow.setRelativeMixOverlayRect(relativePosition.x, relativePosition.y, relativeSize.x, relativeSize.y);
    }

    /**
     * 设置混流的节点的相关信息  坐标已直播流宽高为参照
     * @param remoteWindowAMix
     * @param isPortrait
     * @param position
     * @param size
     */
    public static void configRemoteAbsWindow(RTCVideoWindow remoteWindowAMix, boolean isPortrait, PointF position, PointF size) {
        // In portrait the axes of STREAMING_SIZE are swapped, so its y becomes the width and its x
        // the height.
        int streamingWidth= isPortrait?StreamingUtils.STREAMING_SIZE.y:StreamingUtils.STREAMING_SIZE.x;
        int streamingHeight= isPortrait?StreamingUtils.STREAMING_SIZE.x:StreamingUtils.STREAMING_SIZE.y;
        // Scales and rounds half up. For example, 0.25 with a width of 720 gives floor(180.5) =
        // 180.
        int x = (int) Math.floor(position.x*streamingWidth + 0.5);
        int y = (int) Math.floor(position.y*streamingHeight + 0.5);
        // Odd pixel values are bumped up by one, so position and size stay even: a scaled 100.6
        // rounds to 101 and then becomes 102.
        x = x % 2 == 0 ? x : x+1;
        y = y % 2 == 0 ? y : y+1;
        int width = (int) Math.floor(size.x*streamingWidth + 0.5);
        int height = (int) Math.floor(size.y*streamingHeight + 0.5);
        width = width % 2 == 0 ? width : width+1;
        height = height % 2 == 0 ? height : height+1;
        Log.i("RtcUtils", "configRemoteAbsWindow: x="+x+"y="+y+"width="+width+"height="+height);
        remoteWindowAMix.setAbsoluteMixOverlayRect(x, y, width, height);
    }

    public static void sendRequest(int msgType,String touid, int queueId, int roomId){
        Map<String, Object> map = new HashMap<>();
        map.put("queueId", queueId);
        map.put("roomId", roomId);
        // cTime carries the send time in epoch milliseconds, next to queueId and roomId.
        map.put("cTime",System.currentTimeMillis());
        MessageHelper.sendCustomMsgToOnline(touid,msgType,map);
    }

    public static boolean hasAudioRtcAuth(int interactType) {
        // Type 3 grants both audio and video, and type 2 grants audio only. These equal
        // StreamingLuncher's DOC_VIDEO and AUDIO codes.
        return interactType == 2 || interactType == 3;
    }

    public static boolean hasVideoRtcAuth(int interactType) {
        // Video is allowed for type 1 or type 3.
        return interactType == 1 || interactType == 3;
    }
}
