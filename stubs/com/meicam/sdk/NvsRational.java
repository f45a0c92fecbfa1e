// Stand-in for com.meicam.sdk.NvsRational (Meishe SDK).
package com.meicam.sdk;

public class NvsRational {
    public int num;
    public int den;

    public NvsRational(int num, int den) {
        this.num = num;
        this.den = den;
    }
}
