// Stand-in for com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting (PLDroidMediaStreaming SDK): holds the audio capture settings.
package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {

    private boolean mBluetoothSCOEnabled;
    private int mSampleRate = 44100;
    private int mChannelConfig = 16;
    private boolean mAECEnabled;

    public MicrophoneStreamingSetting setBluetoothSCOEnabled(boolean enabled) {
        mBluetoothSCOEnabled = enabled;
        return this;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public MicrophoneStreamingSetting setAECEnabled(boolean enabled) {
        mAECEnabled = enabled;
        return this;
    }
}
