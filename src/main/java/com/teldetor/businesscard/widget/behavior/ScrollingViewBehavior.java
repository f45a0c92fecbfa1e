/*
 * Extends the app bar's scrolling-view behavior so that whenever the app bar moves, the scrolling
 * child's bottom padding is reset to the distance the app bar can still collapse. The parent class
 * positions the child first, and then the padding is adjusted to match. Padding is only changed,
 * and a layout only requested, when the computed value differs from the current one.
 */
package com.teldetor.businesscard.widget.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 解决滚动型View(recyclerView, scrollView)在appbarlayout中下拉出现的padding问题
 */
public class ScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {

    /**
     * Holds the first dependency seen. It is reused on later calls, so the behavior tracks a
     * single app bar.
     */
    private AppBarLayout appBarLayout;

    public ScrollingViewBehavior() {
    }

    public ScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (appBarLayout == null) {
            // The cast relies on the parent behavior depending only on AppBarLayout views.
            appBarLayout = (AppBarLayout) dependency;
        }

        boolean changed = super.onDependentViewChanged(parent, child, dependency);

        int bottomPadding = calculateBottomPadding(appBarLayout);
        boolean paddingChanged = bottomPadding != child.getPaddingBottom();
        if (paddingChanged) {
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), bottomPadding);
            // The new padding only takes effect on the next layout pass.
            child.requestLayout();
        }

        // Returns true if either the position or the padding changed, so the layout treats the
        // child as changed.
        return paddingChanged || changed;
    }


    private int calculateBottomPadding(AppBarLayout appBarLayout) {
        // Scroll range plus top, which is the remaining collapse distance; for example, a range of
        // 200 with top 0 gives 200, and a fully collapsed bar with top -200 gives 0.
        return appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
    }
}
