// Stand-in for com.meicam.sdk.NvsTimeline (Meishe SDK): tracks, captions and theme of an edit; its duration is the
// longest track's.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsTimeline {

    private final NvsVideoResolution mVideoRes;
    private final NvsRational mVideoFps;
    private final NvsAudioResolution mAudioRes;
    private final List<NvsVideoTrack> mVideoTracks = new ArrayList<>();
    private final List<NvsAudioTrack> mAudioTracks = new ArrayList<>();
    private final List<NvsTimelineCaption> mCaptions = new ArrayList<>();
    private String mThemeId;
    private NvsVolume mThemeMusicVolume = new NvsVolume(1f, 1f);

    NvsTimeline(NvsVideoResolution videoRes, NvsRational videoFps, NvsAudioResolution audioRes) {
        mVideoRes = videoRes;
        mVideoFps = videoFps;
        mAudioRes = audioRes;
    }

    public NvsVideoResolution getVideoRes() {
        return mVideoRes;
    }

    public boolean changeVideoSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        mVideoRes.imageWidth = width;
        mVideoRes.imageHeight = height;
        return true;
    }

    public long getDuration() {
        long duration = 0;
        for (NvsVideoTrack track : mVideoTracks) {
            duration = Math.max(duration, track.getDuration());
        }
        for (NvsAudioTrack track : mAudioTracks) {
            duration = Math.max(duration, track.getDuration());
        }
        return duration;
    }

    public NvsVideoTrack appendVideoTrack() {
        NvsVideoTrack track = new NvsVideoTrack();
        mVideoTracks.add(track);
        return track;
    }

    public NvsAudioTrack appendAudioTrack() {
        NvsAudioTrack track = new NvsAudioTrack();
        mAudioTracks.add(track);
        return track;
    }

    /** The caption runs from inPoint for duration, ordered among the others by in point. */
    public NvsTimelineCaption addCaption(String text, long inPoint, long duration, String captionStylePackageId) {
        if (inPoint < 0 || duration <= 0) {
            return null;
        }
        NvsTimelineCaption caption = new NvsTimelineCaption(this, text, inPoint, inPoint + duration, captionStylePackageId);
        int index = 0;
        while (index < mCaptions.size() && mCaptions.get(index).getInPoint() <= inPoint) {
            index++;
        }
        mCaptions.add(index, caption);
        return caption;
    }

    /** Removes the caption and returns the one after it (null when none). */
    public NvsTimelineCaption removeCaption(NvsTimelineCaption caption) {
        int index = mCaptions.indexOf(caption);
        if (index < 0) {
            return null;
        }
        mCaptions.remove(index);
        return index < mCaptions.size() ? mCaptions.get(index) : null;
    }

    public NvsTimelineCaption getFirstCaption() {
        return mCaptions.isEmpty() ? null : mCaptions.get(0);
    }

    public NvsTimelineCaption getLastCaption() {
        return mCaptions.isEmpty() ? null : mCaptions.get(mCaptions.size() - 1);
    }

    public NvsTimelineCaption getNextCaption(NvsTimelineCaption caption) {
        int index = mCaptions.indexOf(caption);
        return index >= 0 && index + 1 < mCaptions.size() ? mCaptions.get(index + 1) : null;
    }

    public List<NvsTimelineCaption> getCaptionsByTimelinePosition(long position) {
        List<NvsTimelineCaption> captions = new ArrayList<>();
        for (NvsTimelineCaption caption : mCaptions) {
            if (caption.getInPoint() <= position && position < caption.getOutPoint()) {
                captions.add(caption);
            }
        }
        return captions;
    }

    /** Applies an installed theme package; false when the id is not installed. */
    public boolean applyTheme(String themePackageId) {
        if (themePackageId == null || !NvsAssetPackageManager.isInstalled(themePackageId)) {
            return false;
        }
        // Only the id is recorded in this stub, while the SDK's applyTheme also lays the theme's
        // own clips and music onto the timeline.
        mThemeId = themePackageId;
        return true;
    }

    public void removeCurrentTheme() {
        mThemeId = null;
    }

    public void setThemeMusicVolumeGain(float leftVolume, float rightVolume) {
        // The gain is only stored here and nothing reads it back, unlike the SDK, where it sets
        // the level of the applied theme's music.
        mThemeMusicVolume = new NvsVolume(leftVolume, rightVolume);
    }
}
