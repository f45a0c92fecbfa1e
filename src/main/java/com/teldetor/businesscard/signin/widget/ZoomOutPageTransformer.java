package com.teldetor.businesscard.signin.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 设置pagerView item的缩放动画
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    /**
     * Equals MIN_SCALE, so a page crossing position ±1 already has the size it had off-screen and
     * does not jump.
     */
    private static float defaultScale = 0.9f;
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.5f;


    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setScaleX(defaultScale);
            view.setScaleY(defaultScale);
        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // Scale is clamped to MIN_SCALE, so it only rises above 0.9 when |position| < 0.1. For
            // example, position 0.05 gives 0.95, and a 1000px-wide page then gets horzMargin 25.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                // Shifts each side page back toward the centre by the width it lost when
                // shrinking. Alpha below runs from 0.5 at scale 0.9 up to 1 at scale 1.
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }
            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Fade the page relative to its size.
            view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setScaleX(defaultScale);
            view.setScaleY(defaultScale);
        }
    }

}
