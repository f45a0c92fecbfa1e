// Stand-in for com.qiniu.pili.droid.rtcstreaming.RTCConferenceOptions (PLDroidRTCStreaming SDK): holds the conference encoding settings.
package com.qiniu.pili.droid.rtcstreaming;

/**
 * Each setter only stores its value, unchecked, and nothing in this stub reads it back, while the
 * SDK applies these settings to the conference video encoder.
 */
public class RTCConferenceOptions {

    public enum VIDEO_ENCODING_SIZE_RATIO {
        RATIO_4_3,
        RATIO_16_9
    }

    public enum VIDEO_ENCODING_ORIENTATION {
        PORT,
        LAND
    }

    private VIDEO_ENCODING_SIZE_RATIO mSizeRatio = VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9;
    private VIDEO_ENCODING_ORIENTATION mOrientation = VIDEO_ENCODING_ORIENTATION.PORT;
    private int mSizeLevel;
    private int mMinBitrate;
    private int mMaxBitrate;
    private int mFps = 20;
    private boolean mHWCodecEnabled = true;

    public RTCConferenceOptions setVideoEncodingSizeRatio(VIDEO_ENCODING_SIZE_RATIO ratio) {
        mSizeRatio = ratio;
        return this;
    }

    public RTCConferenceOptions setVideoEncodingOrientation(VIDEO_ENCODING_ORIENTATION orientation) {
        mOrientation = orientation;
        return this;
    }

    public RTCConferenceOptions setVideoEncodingSizeLevel(int level) {
        mSizeLevel = level;
        return this;
    }

    public RTCConferenceOptions setVideoBitrateRange(int minBitrate, int maxBitrate) {
        mMinBitrate = minBitrate;
        mMaxBitrate = maxBitrate;
        return this;
    }

    public RTCConferenceOptions setVideoEncodingFps(int fps) {
        mFps = fps;
        return this;
    }

    public RTCConferenceOptions setHWCodecEnabled(boolean enabled) {
        mHWCodecEnabled = enabled;
        return this;
    }
}
