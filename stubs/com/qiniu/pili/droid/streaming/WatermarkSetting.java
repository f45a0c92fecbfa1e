// Stand-in for com.qiniu.pili.droid.streaming.WatermarkSetting (PLDroidMediaStreaming SDK): holds the watermark settings.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

/**
 * Keeps each watermark setting and returns this for chaining, but only the context, resource id
 * and size can be read back. Alpha, location, path, custom position and the decode flag take no
 * effect through this stub, unlike the SDK, which draws the watermark by them.
 */
public class WatermarkSetting {

    public enum WATERMARK_SIZE {
        LARGE,
        MEDIUM,
        SMALL
    }

    public enum WATERMARK_LOCATION {
        NORTH_WEST,
        NORTH_EAST,
        SOUTH_WEST,
        SOUTH_EAST
    }

    private final Context mContext;
    private int mResourceId;
    private String mResourcePath;
    private int mAlpha = 255;
    private WATERMARK_SIZE mSize = WATERMARK_SIZE.MEDIUM;
    private WATERMARK_LOCATION mLocation = WATERMARK_LOCATION.NORTH_EAST;
    private boolean mInJustDecodeBoundsEnabled = true;
    private float mCustomX = -1;
    private float mCustomY = -1;

    public WatermarkSetting(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public WatermarkSetting setResourceId(int resourceId) {
        mResourceId = resourceId;
        mResourcePath = null;
        return this;
    }

    public int getResourceId() {
        return mResourceId;
    }

    public WatermarkSetting setResourcePath(String path) {
        mResourcePath = path;
        mResourceId = 0;
        return this;
    }

    public WatermarkSetting setAlpha(int alpha) {
        mAlpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    public WatermarkSetting setSize(WATERMARK_SIZE size) {
        mSize = size;
        return this;
    }

    public WATERMARK_SIZE getSize() {
        return mSize;
    }

    public WatermarkSetting setLocation(WATERMARK_LOCATION location) {
        mLocation = location;
        return this;
    }

    public WatermarkSetting setInJustDecodeBoundsEnabled(boolean enabled) {
        mInJustDecodeBoundsEnabled = enabled;
        return this;
    }

    public WatermarkSetting setCustomPosition(float x, float y) {
        mCustomX = x;
        mCustomY = y;
        return this;
    }
}
