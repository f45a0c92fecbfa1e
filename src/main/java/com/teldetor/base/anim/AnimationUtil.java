package com.teldetor.base.anim;

import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Interpolators shared by the app's view animations.
 */
public class AnimationUtil {

    /** Goes slightly past the end value and settles back. */
    public static Interpolator overshootInterpolator() {
        return new OvershootInterpolator();
    }
}
