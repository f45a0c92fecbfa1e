// Stand-in for com.meicam.sdk.NvsClip (Meishe SDK): a file placed on a track, in microseconds.
package com.meicam.sdk;

public class NvsClip {

    private final String mFilePath;
    long mTrimIn;
    long mTrimOut;
    long mInPoint;

    NvsClip(String filePath, long fileDuration, long inPoint) {
        mFilePath = filePath;
        mTrimIn = 0;
        mTrimOut = fileDuration;
        mInPoint = inPoint;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public long getTrimIn() {
        return mTrimIn;
    }

    public long getTrimOut() {
        return mTrimOut;
    }

    public long getInPoint() {
        return mInPoint;
    }

    public long getOutPoint() {
        // Speed is not kept here: out is in plus trimmed length.
        return mInPoint + (mTrimOut - mTrimIn);
    }
}
