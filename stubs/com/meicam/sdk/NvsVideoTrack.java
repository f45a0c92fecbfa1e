// Stand-in for com.meicam.sdk.NvsVideoTrack (Meishe SDK).
package com.meicam.sdk;

public class NvsVideoTrack extends NvsTrack {

    public NvsVideoClip appendClip(String filePath) {
        long duration = fileDuration(filePath);
        return duration <= 0 ? null : append(new NvsVideoClip(filePath, duration, getDuration()));
    }

    public NvsVideoClip getClipByIndex(int index) {
        return index >= 0 && index < mClips.size() ? (NvsVideoClip) mClips.get(index) : null;
    }
}
