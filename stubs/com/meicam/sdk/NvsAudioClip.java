// Stand-in for com.meicam.sdk.NvsAudioClip (Meishe SDK): an audio file on an audio track.
package com.meicam.sdk;

public class NvsAudioClip extends NvsClip {

    NvsAudioClip(String filePath, long fileDuration, long inPoint) {
        super(filePath, fileDuration, inPoint);
    }
}
