// Stand-in for com.meicam.sdk.NvsAudioTrack (Meishe SDK).
package com.meicam.sdk;

public class NvsAudioTrack extends NvsTrack {

    public NvsAudioClip appendClip(String filePath) {
        long duration = fileDuration(filePath);
        return duration <= 0 ? null : append(new NvsAudioClip(filePath, duration, getDuration()));
    }

    public NvsAudioClip getClipByIndex(int index) {
        return index >= 0 && index < mClips.size() ? (NvsAudioClip) mClips.get(index) : null;
    }
}
