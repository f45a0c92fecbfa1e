/*
 * Holds one shared interpolator constant, so animators can reuse a single linear instance instead
 * of each creating its own.
 */
package com.teldetor.library.tablayout.utils;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class AnimationUtils {

    /**
     * ValueAnimator的线性插值器
     */
    public static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
}
