/*
 * Sets the activity's requested orientation and, while following is on, switches it based on the
 * orientation sensor. The constructor applies the starting orientation at once and builds the
 * listener. postOnStart enables the listener and postOnStop disables it. disableSensorOrientation
 * turns following off for good, because nothing sets mSensorEnabled back to true. The activity is
 * held weakly, so once it is gone, portrait and landscape only update mIsPortrait.
 */
package com.teldetor.businesscard.live_v2.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

/**
 * 推流预览时的横竖屏：开始时按给定方向，预览中跟随手机转动（传感器），
 * disableSensorOrientation 之后只由 portrait / landscape 改变。
 * Sensor following runs between postOnStart and postOnStop.
 */
public class ScreenOrientationHelper {

    private WeakReference<Activity> mActivity;
    private OrientationEventListener mOrientationListener;
    private boolean mSensorEnabled = true;
    /**
     * Records the orientation last requested here, so the listener calls setRequestedOrientation
     * only when the orientation actually changes.
     */
    private boolean mIsPortrait;

    public ScreenOrientationHelper(Activity activity, boolean isPortrait) {
        mActivity = new WeakReference<>(activity);
        mIsPortrait = isPortrait;
        if (isPortrait) {
            portrait();
        } else {
            landscape();
        }
        mOrientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (!mSensorEnabled || orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Upright (±30°) is portrait, lying on either side (90° or 270° ±30°) is landscape.
                if (orientation <= 30 || orientation >= 330) {
                    if (!mIsPortrait) {
                        portrait();
                    }
                } else if ((orientation >= 60 && orientation <= 120) || (orientation >= 240 && orientation <= 300)) {
                    if (mIsPortrait) {
                        landscape();
                    }
                }
            }
        };
    }

    public void portrait() {
        mIsPortrait = true;
        Activity activity = mActivity.get();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void landscape() {
        mIsPortrait = false;
        Activity activity = mActivity.get();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 不再跟随传感器转屏。
     */
    public void disableSensorOrientation() {
        mSensorEnabled = false;
        mOrientationListener.disable();
    }

    public void postOnStart() {
        // Enabling is skipped when the device cannot report orientation or following was turned
        // off, so the screen keeps the last requested orientation.
        if (mSensorEnabled && mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
    }

    public void postOnStop() {
        mOrientationListener.disable();
    }
}
