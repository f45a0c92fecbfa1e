/*
 * Hosts an MnScaleBar inside a NoFlingScrollView and turns horizontal scrolling into playback
 * progress. Each scroll change records the x offset, and when scrolling goes idle the listener
 * gets that offset divided by the ruler's tick length. While the user drags or flings, the
 * listener gets onTouchScroll instead. setPlayBackScroll works the other way, turning a second
 * count into a pixel offset at the ruler's 30-seconds-per-pixel scale, and the remaining setters
 * pass styling and clip data to the ruler.
 */
package com.teldetor.businesscard.monitor.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.teldetor.businesscard.common.widgets.NoFlingScrollView;
import com.teldetor.mobilecard.R;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.List;

public class PlayBackScaleBar extends FrameLayout {
    /**
     * Scratch offset for setPlayBackScroll; it is reset to 0 after each scroll, so it is 0
     * whenever that method starts.
     */
    private int scrollX = 0;
    /**
     * Latest horizontal scroll offset, overwritten on every scroll change and read when scrolling
     * goes idle.
     */
    private int mScrollX;
    private MnScaleBar mMnScaleBar;

    public PlayBackScaleBar(Context context) {
        this(context, null);
    }

    public PlayBackScaleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayBackScaleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.play_back_scale_bar, this);
        mScrollView = (NoFlingScrollView) findViewById(R.id.scroll_view);
        mMnScaleBar = (MnScaleBar) findViewById(R.id.mn_scalebar);

        // Read once at setup; 2880 px by default, so an idle offset of 1440 reports progress 0.5.
        int mMax = mMnScaleBar.getScaleMarginLenght();
        mScrollView.setScrollTypeListenter(new NoFlingScrollView.ScrollTypeListener() {
            @Override
            public void onScrollChanged(NoFlingScrollView.ScrollType scrollType) {
                switch (scrollType) {
                    case IDLE:
                        if (null != mScrollProgressListener) {
                            mScrollProgressListener.onScrollChanged((float) mScrollX / (float) mMax);
                        }
                        break;
                    case TOUCH_SCROLL:
                        if (null != mScrollProgressListener) {
                            mScrollProgressListener.onTouchScroll();
                        }
                        break;
                    // A fling is reported with the same onTouchScroll call as a drag.
                    case FLING:
                        if (null != mScrollProgressListener) {
                            mScrollProgressListener.onTouchScroll();
                        }
                        break;
                }
            }
        });

        mScrollView.setScrollViewListenner(new NoFlingScrollView.ScrollViewListenner() {
            @Override
            public void onScrollChanged(NoFlingScrollView scrollView, int x, int y, int oldx, int oldy) {
                mScrollX = x;
            }
        });
    }

    public void setPlayBackFragment(List<EZDeviceRecordFile> timeFiles) {
        // The ruler ignores null or empty lists, leaving earlier bars in place.
        mMnScaleBar.setTopBg(timeFiles);
    }

    public void setScaleBarHeight(int height) {
        mMnScaleBar.setScaleBarHeight(height);
    }

    public void setScaleBarMarginLeft(int marginLeft) {
        mMnScaleBar.setScaleBarMarginLeft(marginLeft);
    }

    public void setScaleColor(int color) {
        mMnScaleBar.setScaleColor(color);
    }

    public void setBackgroud(int colors) {
        mMnScaleBar.setBackgroud(colors);
    }

    private ScrollProgressListener mScrollProgressListener;

    public void setScrollProgressListener(ScrollProgressListener scrollProgressListener) {
        mScrollProgressListener = scrollProgressListener;
    }

    /**
     * onScrollChanged gets the idle scroll offset as a fraction of the ruler's tick length;
     * onTouchScroll is called for drags and flings.
     */
    public interface ScrollProgressListener {
        void onScrollChanged(float progress);
        void onTouchScroll();
    }
    public void setPlayBackScroll(int recordRate) {
        // Zero jumps back to the start of the scroll range, where 00:00 sits at the ruler's left
        // offset.
        if(recordRate == 0){
            mScrollView.scrollTo(recordRate,0);
        }
        // Because scrollX is 0 here, this holds only when recordRate / 30 is positive, that is
        // recordRate >= 30; values from 1 to 29 and negatives leave the position unchanged. For
        // example, recordRate = 3600 scrolls to x = 120, the distance of the 01:00 tick from
        // 00:00.
        if (scrollX < scrollX + (recordRate / 30)) {
            scrollX += recordRate / 30;
            mScrollView.scrollTo(scrollX, 0);
            scrollX = 0;
        }
    }

    private NoFlingScrollView mScrollView;

}
