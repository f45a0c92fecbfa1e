// Stand-in for com.meicam.sdk.NvsAudioResolution (Meishe SDK).
package com.meicam.sdk;

public class NvsAudioResolution {
    public int sampleRate;
    public int channelCount;
}
