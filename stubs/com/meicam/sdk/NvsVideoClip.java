// Stand-in for com.meicam.sdk.NvsVideoClip (Meishe SDK): a video file on a video track and its effects.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsVideoClip extends NvsClip {

    private final List<NvsVideoFx> mFxs = new ArrayList<>();
    private int mSourceBackgroundMode;

    NvsVideoClip(String filePath, long fileDuration, long inPoint) {
        super(filePath, fileDuration, inPoint);
    }

    public NvsVideoFx appendPackagedFx(String packageId) {
        if (packageId == null || packageId.length() == 0) {
            return null;
        }
        NvsVideoFx fx = new NvsVideoFx(packageId);
        mFxs.add(fx);
        return fx;
    }

    public boolean removeAllFx() {
        mFxs.clear();
        return true;
    }

    public void setSourceBackgroundMode(int mode) {
        // The mode is only stored in this stub, whereas the SDK uses it to fill the frame around a
        // source that does not cover it.
        mSourceBackgroundMode = mode;
    }
}
