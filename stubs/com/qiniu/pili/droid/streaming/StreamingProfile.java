// Stand-in for com.qiniu.pili.droid.streaming.StreamingProfile (PLDroidMediaStreaming SDK): holds the encoding and stream settings; the publish URL comes from the stream JSON.
package com.qiniu.pili.droid.streaming;

import android.graphics.Point;

import com.qiniu.android.dns.DnsManager;

import org.json.JSONObject;

/**
 * Keeps each setting in a private field behind setters that return this for chaining. Only the two
 * qualities, the status config, the AV profile and the publish URL can be read back, so the other
 * settings change nothing through this stub, unlike the SDK, whose streaming manager encodes and
 * publishes by them.
 */
public class StreamingProfile {

    public enum ENCODING_ORIENTATION {
        PORT,
        LAND
    }

    public enum EncoderRCModes {
        QUALITY_PRIORITY,
        BITRATE_PRIORITY
    }

    public enum BitrateAdjustMode {
        Auto,
        Manual,
        Disable
    }

    public enum H264Profile {
        BASELINE,
        MAIN,
        HIGH
    }

    public enum YuvFilterMode {
        None,
        Linear,
        Bilinear,
        Box
    }

    /** The stream description the server hands out (id, hub, title, publishKey, hosts.publish). */
    public static class Stream {
        private final JSONObject mJson;

        public Stream(JSONObject json) {
            mJson = json != null ? json : new JSONObject();
        }

        public String getStreamId() {
            return mJson.optString("id");
        }

        public String getHub() {
            return mJson.optString("hub");
        }

        public String getTitle() {
            return mJson.optString("title");
        }

        public String getPublishKey() {
            return mJson.optString("publishKey");
        }

        public String getPublishHost() {
            JSONObject hosts = mJson.optJSONObject("hosts");
            JSONObject publish = hosts != null ? hosts.optJSONObject("publish") : null;
            return publish != null ? publish.optString("rtmp") : "";
        }

        /** rtmp://{publish host}/{hub}/{title}?key={publishKey}, as the server's fields give it. */
        public String getPublishUrl() {
            String url = "rtmp://" + getPublishHost() + "/" + getHub() + "/" + getTitle();
            String key = getPublishKey();
            return key.length() > 0 ? url + "?key=" + key : url;
        }
    }

    public static class VideoProfile {
        public final int reqFps;
        public final int reqBitrate;
        public final int maxKeyFrameInterval;
        public final H264Profile h264Profile;

        public VideoProfile(int reqFps, int reqBitrate, int maxKeyFrameInterval, H264Profile h264Profile) {
            this.reqFps = reqFps;
            this.reqBitrate = reqBitrate;
            this.maxKeyFrameInterval = maxKeyFrameInterval;
            this.h264Profile = h264Profile;
        }

        public VideoProfile(int reqFps, int reqBitrate, int maxKeyFrameInterval) {
            this(reqFps, reqBitrate, maxKeyFrameInterval, H264Profile.BASELINE);
        }
    }

    public static class AudioProfile {
        public final int sampleRate;
        public final int reqBitrate;

        public AudioProfile(int sampleRate, int reqBitrate) {
            this.sampleRate = sampleRate;
            this.reqBitrate = reqBitrate;
        }
    }

    public static class AVProfile {
        public final VideoProfile videoProfile;
        public final AudioProfile audioProfile;

        public AVProfile(VideoProfile videoProfile, AudioProfile audioProfile) {
            this.videoProfile = videoProfile;
            this.audioProfile = audioProfile;
        }
    }

    public static class StreamStatusConfig {
        private final int mIntervalSeconds;

        public StreamStatusConfig(int intervalSeconds) {
            mIntervalSeconds = intervalSeconds;
        }

        public int getIntervalMs() {
            return mIntervalSeconds * 1000;
        }
    }

    public static class SendingBufferProfile {
        public final float lowThreshold;
        public final float highThreshold;
        public final float durationLimit;
        public final long lowThresholdTimeout;

        public SendingBufferProfile(float lowThreshold, float highThreshold, float durationLimit, long lowThresholdTimeout) {
            this.lowThreshold = lowThreshold;
            this.highThreshold = highThreshold;
            this.durationLimit = durationLimit;
            this.lowThresholdTimeout = lowThresholdTimeout;
        }
    }

    /** Figures handed to StreamStatusCallback. */
    public static class StreamStatus {
        public int audioFps;
        public int videoFps;
        public int audioBitrate;
        public int videoBitrate;
        public int totalAVBitrate;
    }

    private int mVideoQuality;
    private int mAudioQuality;
    private int mEncodingWidth;
    private int mEncodingHeight;
    private int mCropWidth;
    private int mCropHeight;
    private Point mCropPosition;
    private YuvFilterMode mYuvFilterMode = YuvFilterMode.None;
    private EncoderRCModes mEncoderRCMode = EncoderRCModes.QUALITY_PRIORITY;
    private BitrateAdjustMode mBitrateAdjustMode = BitrateAdjustMode.Disable;
    private int mMinBitrate;
    private int mMaxBitrate;
    private boolean mFpsControllerEnable;
    private boolean mQuicEnable;
    private boolean mAdaptiveBitrateEnable;
    private Stream mStream;
    private DnsManager mDnsManager;
    private StreamStatusConfig mStreamStatusConfig = new StreamStatusConfig(3);
    private SendingBufferProfile mSendingBufferProfile;
    private ENCODING_ORIENTATION mEncodingOrientation = ENCODING_ORIENTATION.PORT;
    private AVProfile mAVProfile;

    public StreamingProfile setVideoQuality(int quality) {
        mVideoQuality = quality;
        return this;
    }

    public int getVideoQuality() {
        return mVideoQuality;
    }

    public StreamingProfile setAudioQuality(int quality) {
        mAudioQuality = quality;
        return this;
    }

    public int getAudioQuality() {
        return mAudioQuality;
    }

    public StreamingProfile setPreferredVideoEncodingSize(int width, int height) {
        mEncodingWidth = width;
        mEncodingHeight = height;
        return this;
    }

    /**
     * Crops a width x height picture at cropPosition out of the camera picture, then scales it to
     * outputWidth x outputHeight for encoding.
     */
    public StreamingProfile setPreferredVideoEncodingSize(int width, int height, Point cropPosition, int outputWidth, int outputHeight) {
        mCropWidth = width;
        mCropHeight = height;
        mCropPosition = cropPosition != null ? new Point(cropPosition) : new Point();
        return setPreferredVideoEncodingSize(outputWidth, outputHeight);
    }

    public StreamingProfile setYuvFilterMode(YuvFilterMode mode) {
        mYuvFilterMode = mode;
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        mEncoderRCMode = mode;
        return this;
    }

    public StreamingProfile setBitrateAdjustMode(BitrateAdjustMode mode) {
        mBitrateAdjustMode = mode;
        return this;
    }

    public StreamingProfile setVideoAdaptiveBitrateRange(int minBitrate, int maxBitrate) {
        mMinBitrate = minBitrate;
        mMaxBitrate = maxBitrate;
        return this;
    }

    public StreamingProfile setAdaptiveBitrateEnable(boolean enable) {
        mAdaptiveBitrateEnable = enable;
        mBitrateAdjustMode = enable ? BitrateAdjustMode.Auto : BitrateAdjustMode.Disable;
        return this;
    }

    public StreamingProfile setAdaptiveBitrateAdjustThreshold(int minBitrate, int maxBitrate) {
        return setVideoAdaptiveBitrateRange(minBitrate, maxBitrate);
    }

    public StreamingProfile setFpsControllerEnable(boolean enable) {
        mFpsControllerEnable = enable;
        return this;
    }

    /**
     * The flag is never read, so no stream goes over QUIC here, unlike the SDK, which publishes
     * over QUIC when it is set.
     */
    public StreamingProfile setQuicEnable(boolean enable) {
        mQuicEnable = enable;
        return this;
    }

    public StreamingProfile setStream(Stream stream) {
        mStream = stream;
        return this;
    }

    public String getPublishUrl() {
        return mStream != null ? mStream.getPublishUrl() : null;
    }

    /**
     * The manager is kept but never read, so no host name is resolved through it here, unlike the
     * SDK, which resolves the stream's hosts with it.
     */
    public StreamingProfile setDnsManager(DnsManager dnsManager) {
        mDnsManager = dnsManager;
        return this;
    }

    public StreamingProfile setStreamStatusConfig(StreamStatusConfig config) {
        mStreamStatusConfig = config;
        return this;
    }

    public StreamStatusConfig getStreamStatusConfig() {
        return mStreamStatusConfig;
    }

    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) {
        mSendingBufferProfile = profile;
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        mEncodingOrientation = orientation;
        return this;
    }

    public StreamingProfile setAVProfile(AVProfile profile) {
        mAVProfile = profile;
        return this;
    }

    public AVProfile getAVProfile() {
        return mAVProfile;
    }
}
