// Stand-in for com.meicam.sdk.NvsSize (Meishe SDK).
package com.meicam.sdk;

public class NvsSize {
    public int width;
    public int height;

    public NvsSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
