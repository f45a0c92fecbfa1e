package com.teldetor.library.tablayout.indicator;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;

import com.teldetor.library.tablayout.CommonTabLayout;

/**
 * <pre>
 *  Indicator used to indicate the selection state of tabs in a {@link CommonTabLayout}.
 * </pre>
 */
public abstract class TabIndicator {

    protected abstract boolean onScrolled(int left, float fraction, CommonTabLayout parent);

    public abstract void onDraw(final Canvas canvas);

    /**
     * A redraw is posted for the next animation frame only when onScrolled reports that something
     * changed.
     */
    public void scroll(int left, float fraction, CommonTabLayout parent) {
        if (onScrolled(left, fraction, parent)) {
            ViewCompat.postInvalidateOnAnimation(parent);
        }
    }
}
