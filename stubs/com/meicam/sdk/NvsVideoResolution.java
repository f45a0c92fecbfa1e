// Stand-in for com.meicam.sdk.NvsVideoResolution (Meishe SDK).
package com.meicam.sdk;

public class NvsVideoResolution {
    public int imageWidth;
    public int imageHeight;
    public NvsRational imagePAR;
}
