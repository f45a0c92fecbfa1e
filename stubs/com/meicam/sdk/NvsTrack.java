// Stand-in for com.meicam.sdk.NvsTrack (Meishe SDK): clips laid end to end, with the track's volume.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsTrack {

    final List<NvsClip> mClips = new ArrayList<>();
    private NvsVolume mVolume = new NvsVolume(1f, 1f);

    /** Adds the file at the track's end; null when the file cannot be read. */
    <T extends NvsClip> T append(T clip) {
        if (clip != null) {
            mClips.add(clip);
        }
        return clip;
    }

    long fileDuration(String filePath) {
        NvsAVFileInfo info = NvsMediaFiles.read(filePath);
        return info != null ? info.getDuration() : -1;
    }

    public long getDuration() {
        return mClips.isEmpty() ? 0 : mClips.get(mClips.size() - 1).getOutPoint();
    }

    public int getClipCount() {
        return mClips.size();
    }

    public boolean removeAllClips() {
        mClips.clear();
        return true;
    }

    /** Cuts [startPos, endPos) out of the track; without keepSpace the clips after it move up. */
    public boolean removeRange(long startPos, long endPos, boolean keepSpace) {
        if (startPos < 0 || endPos <= startPos || startPos >= getDuration()) {
            return false;
        }
        long removed = Math.min(endPos, getDuration()) - startPos;
        List<NvsClip> kept = new ArrayList<>();
        for (NvsClip clip : mClips) {
            long in = clip.getInPoint();
            long out = clip.getOutPoint();
            if (out <= startPos) {
                kept.add(clip);
            } else if (in >= endPos) {
                if (!keepSpace) {
                    clip.mInPoint -= removed;
                }
                kept.add(clip);
            } else if (in >= startPos && out <= endPos) {
                // Wholly inside the range: dropped.
            } else if (in < startPos && out > endPos) {
                // The range is inside this clip: keep its head, then its tail.
                NvsClip tail = copy(clip);
                clip.mTrimOut = clip.mTrimIn + (startPos - in);
                tail.mTrimIn = tail.mTrimIn + (endPos - in);
                tail.mInPoint = keepSpace ? endPos : startPos;
                kept.add(clip);
                kept.add(tail);
            } else if (in < startPos) {
                clip.mTrimOut = clip.mTrimIn + (startPos - in);
                kept.add(clip);
            } else {
                clip.mTrimIn += endPos - in;
                clip.mInPoint = keepSpace ? endPos : startPos;
                kept.add(clip);
            }
        }
        mClips.clear();
        mClips.addAll(kept);
        return true;
    }

    NvsClip copy(NvsClip clip) {
        NvsClip copy = clip instanceof NvsVideoClip
                ? new NvsVideoClip(clip.getFilePath(), 0, clip.mInPoint)
                : new NvsAudioClip(clip.getFilePath(), 0, clip.mInPoint);
        copy.mTrimIn = clip.mTrimIn;
        copy.mTrimOut = clip.mTrimOut;
        return copy;
    }

    public void setVolumeGain(float leftVolume, float rightVolume) {
        mVolume = new NvsVolume(leftVolume, rightVolume);
    }

    public NvsVolume getVolumeGain() {
        return new NvsVolume(mVolume.leftVolume, mVolume.rightVolume);
    }
}
