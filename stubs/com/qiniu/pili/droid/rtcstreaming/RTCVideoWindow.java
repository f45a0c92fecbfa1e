// Stand-in for com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow (PLDroidRTCStreaming SDK): a remote user's window (its layout and surface) and its place in the mixed stream.
package com.qiniu.pili.droid.rtcstreaming;

import android.view.View;

public class RTCVideoWindow {

    private final View mRootView;
    private final RTCSurfaceView mSurfaceView;
    private String mUserId;
    private float mRelativeX;
    private float mRelativeY;
    private float mRelativeWidth;
    private float mRelativeHeight;
    private int[] mAbsoluteRect;

    public RTCVideoWindow(View rootView, RTCSurfaceView surfaceView) {
        mRootView = rootView;
        mSurfaceView = surfaceView;
    }

    public RTCVideoWindow(RTCSurfaceView surfaceView) {
        this(surfaceView, surfaceView);
    }

    public View getRootView() {
        return mRootView;
    }

    public RTCSurfaceView getRTCSurfaceView() {
        return mSurfaceView;
    }

    public String getUserId() {
        return mUserId;
    }

    /** Position and size as fractions of the mixed picture. */
    public void setRelativeMixOverlayRect(float x, float y, float width, float height) {
        mRelativeX = x;
        mRelativeY = y;
        mRelativeWidth = width;
        mRelativeHeight = height;
    }

    /** Position and size in pixels of the mixed picture. */
    public void setAbsoluteMixOverlayRect(int x, int y, int width, int height) {
        mAbsoluteRect = new int[]{x, y, width, height};
    }

    void attach(String userId) {
        mUserId = userId;
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    void detach() {
        mUserId = null;
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
    }
}
