// Stand-in for com.meicam.sdk.NvsAVFileInfo (Meishe SDK): what NvsStreamingContext.getAVFileInfo read from a file.
package com.meicam.sdk;

public class NvsAVFileInfo {

    private final long mDuration;
    private final int mWidth;
    private final int mHeight;
    private final int mRotation;

    NvsAVFileInfo(long duration, int width, int height, int rotation) {
        mDuration = duration;
        mWidth = width;
        mHeight = height;
        mRotation = rotation;
    }

    /** Duration in microseconds. */
    public long getDuration() {
        return mDuration;
    }

    public NvsSize getVideoStreamDimension(int streamIndex) {
        return streamIndex == 0 ? new NvsSize(mWidth, mHeight) : new NvsSize(0, 0);
    }

    /** 0, 1, 2 or 3 quarter turns. */
    public int getVideoStreamRotation(int streamIndex) {
        return streamIndex == 0 ? mRotation : 0;
    }

    public NvsRational getVideoStreamPixelAspectRatio(int streamIndex) {
        // Always 1:1 in this stub; Meishe reports the file's own ratio.
        return new NvsRational(1, 1);
    }
}
