// Stand-in for com.meicam.sdk.NvsCaptureVideoFx (Meishe SDK): an effect on the capture preview.
package com.meicam.sdk;

public class NvsCaptureVideoFx extends NvsFx {

    private final String mName;

    NvsCaptureVideoFx(String name) {
        mName = name;
    }
}
