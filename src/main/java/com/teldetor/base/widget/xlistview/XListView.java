/*
 * Extends ListView with a pull-down header row and a pull-up footer row, both driven from
 * onTouchEvent. Move events resize the header's container height or the footer's bottom margin by
 * a fraction of the finger movement. The release decides whether to refresh or load more, then
 * animates the row back. One Scroller drives both animations, and mScrollBack tells computeScroll
 * which row gets each value. Callers end the busy states with stopRefresh and stopLoadMore.
 */
package com.teldetor.base.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.teldetor.base.R;

/**
 * ListView with pull-to-refresh and load-more. Pulling the list down at its top opens the header
 * (IXListViewListener.onPullRefreshTime is asked for the refresh time as the pull begins);
 * releasing it past the header's height refreshes (onRefresh) until stopRefresh. Pulling up at
 * the end, tapping the footer or startLoadMore loads more (onLoadMore) until stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Values for mScrollBack, telling computeScroll whether the running Scroller animates the
     * header's visible height or the footer's bottom margin.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    /**
     * Length of each Scroller animation in milliseconds.
     */
    private static final int SCROLL_DURATION = 400;
    /** Pull distance past the end that starts loading more. */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /** Finger movement is divided by this, so the header opens slower than the finger. */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Raw screen Y of the last touch event; -1 means no gesture is tracked, and it is reset to -1
     * on every release.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private int mScrollBack;
    /**
     * The caller's scroll listener; the list registers itself with super and forwards each
     * callback here.
     */
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private XListViewHeader mHeaderView;
    /**
     * Full height of the header content, the threshold a pull must pass to refresh; 0 until a
     * layout or headerHeight() supplies it.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private XListViewFooter mFooterView;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;
    /**
     * Item count from the last onScroll, which includes the header and footer rows, so a last
     * visible position of mTotalItemCount - 1 means the footer row shows.
     */
    private int mTotalItemCount;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Must go to super, because the overridden setOnScrollListener only stores the caller's
        // listener; without it onScroll would never update mTotalItemCount.
        super.setOnScrollListener(this);

        mHeaderView = new XListViewHeader(context);
        // Added in the constructor, so the header is row 0 and getFirstVisiblePosition() == 0
        // means it is at the top.
        addHeaderView(mHeaderView);
        mFooterView = new XListViewFooter(context);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Load more is off (and the footer hidden) until setPullLoadEnable turns it on.
        mFooterView.hide();

        // Stays registered, so every layout with a real height refreshes the refresh threshold.
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A zero height (for example while nothing is laid out) is ignored, so an earlier
                // value or the measured fallback is kept.
                if (mHeaderView.mContent.getHeight() > 0) {
                    mHeaderViewHeight = mHeaderView.mContent.getHeight();
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, after any header views of the caller, and not selectable: it
        // never reaches an item click listener as a row (a tap that loads more is its own click).
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE rather than GONE, so the content keeps its measured height for headerHeight().
        mHeaderView.mContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /** Turns load more on (footer shown) or off (footer hidden). */
    public void setPullLoadEnable(boolean enable) {
        setPullLoadEnable(enable, false);
    }

    /**
     * Turns load more on or off. Off with showNoMore keeps the footer, telling that there is no
     * more data; off without it hides the footer.
     */
    public void setPullLoadEnable(boolean enable, boolean showNoMore) {
        mEnablePullLoad = enable;
        // Any running load is dropped here, so a later stopLoadMore does nothing.
        mPullLoading = false;
        if (enable) {
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            mFooterView.setClickable(true);
        } else if (showNoMore) {
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NO_MORE);
            mFooterView.setClickable(false);
        } else {
            mFooterView.hide();
            mFooterView.setClickable(false);
        }
    }

    /** Text of the footer while more can be loaded. */
    public void setFooterNormalText(String text) {
        mFooterView.setNormalText(text);
    }

    /**
     * The flag is cleared before resetHeaderHeight, which otherwise keeps a refreshing header open
     * at full height instead of animating it to 0.
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeaderHeight();
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(mEnablePullLoad ? XListViewFooter.STATE_NORMAL : XListViewFooter.STATE_NO_MORE);
        }
    }

    /** The time shown under the header text. */
    public void setRefreshTime(String time) {
        mHeaderView.setTime(time);
    }

    /** Opens the header in its refreshing state without calling onRefresh. */
    public void showRefresh() {
        // Opens the header at once, with no animation, and setSelection(0) scrolls the header row
        // into view.
        if (!mEnablePullRefresh) {
            return;
        }
        mPullRefreshing = true;
        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
        int height = headerHeight();
        mHeaderView.setVisibleHeight(height);
        setSelection(0);
    }

    /** Opens the header and refreshes (onRefresh). */
    public void startRefresh() {
        // Blocks a second onRefresh while a refresh is still running.
        if (!mEnablePullRefresh || mPullRefreshing) {
            return;
        }
        showRefresh();
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    /** Loads more (onLoadMore) when load more is on and no load runs. */
    public void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    /**
     * Falls back to measuring the content with no size limits when no layout has given a height
     * yet, and caches the result for later calls.
     */
    private int headerHeight() {
        if (mHeaderViewHeight <= 0) {
            mHeaderView.mContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mHeaderViewHeight = mHeaderView.mContent.getMeasuredHeight();
        }
        return mHeaderViewHeight;
    }

    /**
     * delta may be negative when the finger pushes back up; setVisibleHeight clamps at 0, so a
     * header open 30 px with delta -50 closes to 0.
     */
    private void updateHeaderHeight(float delta) {
        // Visible height 0 with a positive delta is the first move of a pull; no time request is
        // made during a running refresh.
        if (mHeaderView.getVisibleHeight() == 0 && delta > 0 && mListViewListener != null && !mPullRefreshing) {
            // A pull starts: the caller sets the refresh time shown in the header.
            mListViewListener.onPullRefreshTime();
        }
        mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // Ready once the header is taller than its content. For example, with a 60 px content,
            // 61 px visible gives READY and 60 gives NORMAL.
            mHeaderView.setState(mHeaderView.getVisibleHeight() > headerHeight()
                    ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
        }
        // Keeps the list at row 0 while the header grows, so the rows do not scroll away under the
        // finger.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisibleHeight();
        if (height == 0) {
            return;
        }
        // While refreshing and only partly open, the header stays as it is.
        if (mPullRefreshing && height <= headerHeight()) {
            return;
        }
        int finalHeight = mPullRefreshing ? headerHeight() : 0;
        mScrollBack = SCROLL_BACK_HEADER;
        // The Scroller's y value stands for the header height; computeScroll copies getCurrY into
        // setVisibleHeight each frame.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    /**
     * delta is positive when the finger moves up. Example: margin 40 plus delta 15 gives 55, above
     * 50, so the footer shows READY.
     */
    private void updateFooterHeight(float delta) {
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            mFooterView.setState(height > PULL_LOAD_MORE_DELTA ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
        }
        mFooterView.setBottomMargin(height);
    }

    /**
     * Animates the footer's bottom margin back to 0; a margin of 0 needs no animation.
     */
    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Sets a baseline when ACTION_DOWN did not reach this method, so the first move gives a
        // delta of 0 rather than a jump.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down the screen.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch wins whenever the first row shows and the header is open or
                // the finger moves down; the footer is checked only otherwise.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    // Example: an 18 px finger move grows the header by 10 px, since 18 / 1.8 =
                    // 10.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // Negated so that an upward finger move, which is a negative delta, grows the
                    // footer margin.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Up, cancel and any other action end the gesture.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A release with the header taller than its content starts a refresh, but not
                    // while one already runs.
                    if (mEnablePullRefresh && !mPullRefreshing && mHeaderView.getVisibleHeight() > headerHeight()) {
                        mPullRefreshing = true;
                        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    // Called after the state change, so a new refresh animates to full height
                    // rather than to 0.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // Margin beyond 50 px loads more; startLoadMore still ignores the request if a
                    // load is running.
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The list still scrolls normally with the same events.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame applies its current value to the row picked by
        // mScrollBack, and postInvalidate asks for the next frame.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                mHeaderView.setVisibleHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Does not call super, so the list stays its own scroll listener and forwards to l.
        mScrollListener = l;
    }

    /** The scroll listener set by the caller (XListView keeps its own and forwards to this). */
    public OnScrollListener getOnScrollListener() {
        return mScrollListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Recorded before forwarding, for the end-of-list checks in onTouchEvent.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * onRefresh comes from a release past the header height or from startRefresh; onLoadMore comes
     * from startLoadMore, a footer pull or a footer tap.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();

        /** A pull-down begins; the listener sets the refresh time (setRefreshTime). */
        void onPullRefreshTime();
    }

    /** The pull-down header: a text, the last refresh time and a progress wheel. */
    static class XListViewHeader extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_REFRESHING = 2;

        final LinearLayout mContent;
        /** Shows the content's bottom at the visible height (a list sizes a 0-high row to its content). */
        private final LinearLayout mContainer;
        private final ProgressBar mProgressBar;
        private final TextView mHintTextView;
        private final TextView mTimeTextView;
        /**
         * -1 makes the constructor's setState(STATE_NORMAL) pass the unchanged-state check.
         */
        private int mState = -1;

        XListViewHeader(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.BOTTOM);
            // 10 dp in pixels; for example, at density 2 this gives 20 px.
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            mContent = new LinearLayout(context);
            mContent.setOrientation(HORIZONTAL);
            mContent.setGravity(Gravity.CENTER);
            mContent.setPadding(0, pad, 0, pad);
            mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mContent.addView(mProgressBar);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER);
            texts.setPadding(pad, 0, 0, 0);
            mHintTextView = new TextView(context);
            mTimeTextView = new TextView(context);
            mTimeTextView.setTextSize(12);
            mTimeTextView.setVisibility(GONE);
            texts.addView(mHintTextView);
            texts.addView(mTimeTextView);
            mContent.addView(texts);
            mContainer = new LinearLayout(context);
            mContainer.setOrientation(VERTICAL);
            mContainer.setGravity(Gravity.BOTTOM);
            mContainer.addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Closed until pulled or refreshing.
            addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            // Gives the row the layout params type a list uses for its children.
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setState(STATE_NORMAL);
        }

        /**
         * A repeated state returns early; the progress wheel shows only while refreshing.
         */
        void setState(int state) {
            if (state == mState) {
                return;
            }
            mProgressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
            switch (state) {
                case STATE_READY:
                    mHintTextView.setText(R.string.xlistview_header_hint_ready);
                    break;
                case STATE_REFRESHING:
                    mHintTextView.setText(R.string.xlistview_header_hint_loading);
                    break;
                default:
                    mHintTextView.setText(R.string.xlistview_header_hint_normal);
                    break;
            }
            mState = state;
        }

        /**
         * A null time is shown as empty text; the time line stays hidden until the first call.
         */
        void setTime(String time) {
            mTimeTextView.setText(getContext().getString(R.string.xlistview_header_last_time, time == null ? "" : time));
            mTimeTextView.setVisibility(VISIBLE);
        }

        /**
         * Negative heights clamp to 0; setting the params again makes the new height take effect.
         */
        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
            lp.height = height < 0 ? 0 : height;
            mContainer.setLayoutParams(lp);
        }

        /**
         * Reads the container's height param, which the constructor sets to 0.
         */
        int getVisibleHeight() {
            return mContainer.getLayoutParams().height;
        }
    }

    /** The load-more footer: a text and a progress wheel; pulled up, its bottom margin grows. */
    static class XListViewFooter extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_LOADING = 2;
        static final int STATE_NO_MORE = 3;

        private final LinearLayout mContent;
        private final ProgressBar mProgressBar;
        private final TextView mHintView;
        /**
         * Text for the NORMAL state, taken from a string resource until setNormalText replaces it.
         */
        private String mNormalText;
        private int mState = STATE_NORMAL;

        XListViewFooter(Context context) {
            super(context);
            setOrientation(VERTICAL);
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            mContent = new LinearLayout(context);
            mContent.setOrientation(HORIZONTAL);
            mContent.setGravity(Gravity.CENTER);
            mContent.setPadding(0, pad, 0, pad);
            mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mProgressBar.setVisibility(GONE);
            mContent.addView(mProgressBar);
            mHintView = new TextView(context);
            mHintView.setPadding(pad, 0, 0, 0);
            mContent.addView(mHintView);
            addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mNormalText = context.getString(R.string.xlistview_footer_hint_normal);
            setState(STATE_NORMAL);
        }

        /**
         * The text shows at once only in NORMAL; in other states it appears when the state returns
         * to NORMAL.
         */
        void setNormalText(String text) {
            mNormalText = text;
            if (mState == STATE_NORMAL) {
                mHintView.setText(text);
            }
        }

        /**
         * Unlike the header, a repeated state is applied again, which also resets the text.
         */
        void setState(int state) {
            mState = state;
            mProgressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
            switch (state) {
                case STATE_READY:
                    mHintView.setText(R.string.xlistview_footer_hint_ready);
                    break;
                case STATE_LOADING:
                    mHintView.setText(R.string.xlistview_footer_hint_loading);
                    break;
                case STATE_NO_MORE:
                    mHintView.setText(R.string.xlistview_footer_hint_no_more);
                    break;
                default:
                    mHintView.setText(mNormalText);
                    break;
            }
        }

        /**
         * The margin under the content is what makes the footer row taller; negative values clamp
         * to 0.
         */
        void setBottomMargin(int height) {
            LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
            lp.bottomMargin = height < 0 ? 0 : height;
            mContent.setLayoutParams(lp);
        }

        int getBottomMargin() {
            return ((LayoutParams) mContent.getLayoutParams()).bottomMargin;
        }

        /**
         * With its content GONE, the footer row takes no height.
         */
        void hide() {
            mContent.setVisibility(GONE);
        }

        void show() {
            mContent.setVisibility(VISIBLE);
        }
    }
}
