/*
 * Builds the selection panel in code. Each allowed action becomes a TextView with its icon above
 * its label; the first three go on one page and the rest on a second. With three or fewer actions
 * the first page goes straight into the container; otherwise both pages go into a ViewPager with a
 * two-dot indicator. This variant offers audio, video, mini video, eyes and article only, with no
 * doc video, topic or quiz.
 */
package com.teldetor.businesscard.live.ui.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.businesscard.common.listener.OnPageChangeAdapter;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.widget.ScrollPoint;
import com.teldetor.businesscard.widget.adapter.ViewPagerAdapter;
import com.teldetor.mobilecard.R;

/**
 * 使用ViewPager的直播选择项
 */

public class LiveSelectPagerFragment extends BaseLiveSelectFragment {

    private ViewPager mLayoutPager;
    private ScrollPoint mLayoutPoints;
    private ViewGroup mLayoutPage1;
    private ViewGroup mLayoutPage2;
    /**
     * Number of actions placed so far. It decides which page the next one joins and whether a
     * pager is needed.
     */
    private int mActionCount;

    public static LiveSelectPagerFragment newInstance(int userType, int liveAuthority, int article) {
        LiveSelectPagerFragment fragment = new LiveSelectPagerFragment();
        // The quiz flag is passed as 0; quiz is never offered here.
        Bundle args = createBundle(userType, liveAuthority, article, 0);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initContainer(LinearLayout container) {
        initActions();
        // For example, with audio, video and article allowed the count is 3, so a single row is
        // shown with no pager or dots.
        if (mActionCount <= 3) {
            container.addView(mLayoutPage1);
            return;
        }
        // With attachToRoot true, inflate returns the container itself, so the lookups below
        // search the whole container.
        View pagerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_select_pager, container, true);
        mLayoutPager = (ViewPager) pagerView.findViewById(R.id.layout_pager);
        // Always two pages. At most five actions are checked, so the second page holds one or two.
        mLayoutPager.setAdapter(new ViewPagerAdapter(new View[]{mLayoutPage1, mLayoutPage2}));
        mLayoutPager.addOnPageChangeListener(new OnPageChangeAdapter() {
            @Override
            public void onPageSelected(int position) {
                mLayoutPoints.setSelectedIndex(position);
            }
        });
        mLayoutPoints = (ScrollPoint) pagerView.findViewById(R.id.layout_points);
        // One dot per page; the page listener above moves the selection as the user swipes.
        mLayoutPoints.setSize(2);
    }

    private void initActions() {
        // The order of these checks sets placement. If all five are allowed, audio, video and mini
        // video fill page one, and eyes and article go to page two.
        if (hasAudioAuth()) {
            View audioAction = createAction(R.drawable.live_audio, R.string.live_podcast);
            setAudioClick(audioAction);
            addActionToLayout(audioAction);
        }
        if (hasVideoAuth()) {
            View videoAction = createAction(R.drawable.live_video, R.string.live_videocast);
            setVideoClick(videoAction);
            addActionToLayout(videoAction);
        }
        if (hasMiniVideoAuth()) {
            View videoAction = createAction(R.drawable.mini_video, R.string.short_video);
            setMiniVideoClick(videoAction);
            addActionToLayout(videoAction);
        }
        if (hasZmEyesAuth()) {
            View eyeAction = createAction(R.drawable.icon_zm_eyes, R.string.post_eye);
            setZmEyesClick(eyeAction);
            addActionToLayout(eyeAction);
        }
        if (hasArticleAuth()) {
            View articleAction = createAction(R.drawable.icon_article, R.string.post_article);
            setArticleClick(articleAction);
            addActionToLayout(articleAction);
        }
    }

    private void addActionToLayout(View action) {
        // The count is checked before it is incremented, so actions 0 to 2 go to page one and the
        // rest to page two. Each page is created on first use.
        if (mActionCount < 3) {
            mLayoutPage1 = mLayoutPage1 == null ? createActionParent() : mLayoutPage1;
            mLayoutPage1.addView(action);
        } else {
            mLayoutPage2 = mLayoutPage2 == null ? createActionParent() : mLayoutPage2;
            mLayoutPage2.addView(action);
        }
        mActionCount++;
    }

    private ViewGroup createActionParent() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The weight sum of 3, with weight 1 and zero width per action, gives each action a third
        // of the row. A page with two actions leaves the last third empty.
        layout.setWeightSum(3f);
        // Keeps the actions at the bottom of the page.
        layout.setGravity(Gravity.BOTTOM);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return layout;
    }

    private View createAction(@DrawableRes int icon, @StringRes int title) {
        TextView tvAction = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DensityUtil.dp2px(100f));
        params.weight = 1f;
        tvAction.setLayoutParams(params);
        tvAction.setCompoundDrawablePadding(DensityUtil.dp2px(10f));
        Drawable drawable = ContextCompat.getDrawable(getContext(), icon);
        // setCompoundDrawables draws nothing useful without bounds, so the drawable's intrinsic
        // size is applied first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvAction.setCompoundDrawables(null, drawable, null, null);
        tvAction.setGravity(Gravity.CENTER);
        // Opaque grey, given as ARGB.
        tvAction.setTextColor(0xff787878);
        // A plain setTextSize value is taken in scaled pixels.
        tvAction.setTextSize(12f);
        tvAction.setText(title);
        return tvAction;
    }
}
