/*
 * Wraps ViewPager so that a BannerAdapter's looping pages behave as an endless carousel.
 * setAdapter moves to page 1, the first real item, and whenever a scroll settles on either copy
 * page, jumpToRealPage swaps to the matching real page without animation. Auto play is a
 * self-rescheduling Runnable on a main-thread Handler that advances one page per interval while
 * mAutoPlay is set. Touching the banner or detaching it cancels the pending step, and lifting the
 * finger restarts the full interval.
 */
package com.teldetor.businesscard.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：循环翻页，可自动播放。
 * <p>
 * Listeners get the page position, which for looping banners is one more than the item index.
 * Touching the banner pauses auto play until the finger is lifted.
 */
public class BannerView extends ViewPager {

    public interface onPageSelectedListener {
        void onPageSelected(int position);
    }

    /**
     * Milliseconds between automatic page turns, also used as the delay after a finger is lifted.
     */
    private static final long AUTO_PLAY_INTERVAL = 4000;

    private BannerAdapter<?> mBannerAdapter;
    private final List<onPageSelectedListener> mPageSelectedListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mAutoPlay = false;

    /**
     * Reposts itself after each step, so only one chain should be pending at a time. startAutoPlay
     * and the touch handler remove any queued copy before posting. The chain ends as soon as
     * mAutoPlay is cleared or the adapter has fewer than two items.
     */
    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mAutoPlay && mBannerAdapter != null && mBannerAdapter.isLooping()) {
                setCurrentItem(getCurrentItem() + 1, true);
                mHandler.postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (onPageSelectedListener listener : mPageSelectedListeners) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    // Waiting for the idle state lets the animated slide onto a copy page finish
                    // before the silent jump.
                    jumpToRealPage();
                }
            }
        });
    }

    /**
     * 到达首尾的假页时无动画跳到对应的真实页
     */
    private void jumpToRealPage() {
        if (mBannerAdapter == null || !mBannerAdapter.isLooping()) {
            return;
        }
        int count = mBannerAdapter.getRealCount();
        int current = getCurrentItem();
        // With 3 items the pages are 0..4: settling on 0 jumps to 3 (the last item), and settling
        // on 4 jumps to 1 (the first item).
        if (current == 0) {
            setCurrentItem(count, false);
        } else if (current == count + 1) {
            setCurrentItem(1, false);
        }
    }

    public void addPageSelectedListener(onPageSelectedListener listener) {
        mPageSelectedListeners.add(listener);
    }

    /**
     * Overloads ViewPager's setAdapter. The looping checks in this class read mBannerAdapter, so
     * an adapter passed through the PagerAdapter overload is not seen by them.
     */
    public void setAdapter(BannerAdapter<?> adapter) {
        mBannerAdapter = adapter;
        super.setAdapter(adapter);
        if (adapter != null && adapter.isLooping()) {
            // Starting on page 1 leaves the copy page 0 to the left, so the user can swipe
            // backwards at once.
            setCurrentItem(1, false);
        }
    }

    public void startAutoPlay() {
        mAutoPlay = true;
        mHandler.removeCallbacks(mAutoPlayTask);
        mHandler.postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
    }

    public void stopAutoPlay() {
        mAutoPlay = false;
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAutoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mHandler.removeCallbacks(mAutoPlayTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Removing before posting keeps a second pending step from doubling the pace.
                mHandler.removeCallbacks(mAutoPlayTask);
                mHandler.postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }
}
