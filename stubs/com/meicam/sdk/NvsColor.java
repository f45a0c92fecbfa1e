// Stand-in for com.meicam.sdk.NvsColor (Meishe SDK): red, green, blue and alpha from 0 to 1.
package com.meicam.sdk;

public class NvsColor {
    public float r;
    public float g;
    public float b;
    public float a;

    public NvsColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
