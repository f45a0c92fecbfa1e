// Stand-in for com.meicam.sdk.NvsVideoFx (Meishe SDK): an effect on a video clip.
package com.meicam.sdk;

public class NvsVideoFx extends NvsFx {

    private final String mPackageId;

    NvsVideoFx(String packageId) {
        mPackageId = packageId;
    }
}
