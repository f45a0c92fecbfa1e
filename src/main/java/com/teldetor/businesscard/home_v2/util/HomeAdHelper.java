/*
 * Drives a home-page ad carousel: the pager and dot views are looked up in a parent the first time
 * bindData gets a non-empty list, an adapter shows each ad's image and opens its url in a web page
 * on click, and a timer moves the pager one page forward per tick, wrapping to the start. The
 * timer exists only after that first init, so onResume and onPause do nothing before it. The host
 * passes its pause and resume events here to stop and restart the auto-scrolling.
 */
package com.teldetor.businesscard.home_v2.util;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.ad.entity.AdEntity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.ScrollPoint;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.library.recycler.widget.PagerRecyclerView;
import com.teldetor.mobilecard.R;
import com.teldetor.utils.ViewUtil;
import com.teldetor.utils.basic.ListUtil;
import com.teldetor.utils.timer.Timer;

import java.util.List;

/**
 * 首页广告
 */
public class HomeAdHelper {

    private PagerRecyclerView mLayoutPager;
    private ScrollPoint mLayoutPoints;
    private Timer mTimer;
    private CommonAdapter<AdEntity> mAdapter;

    /**
     * Runs once from bindData; the parent must contain both layout_banner and layout_points,
     * because the dot view is used right away.
     */
    private void init(ViewGroup parent) {
        mLayoutPager = parent.findViewById(R.id.layout_banner);
        mLayoutPoints = parent.findViewById(R.id.layout_points);
        mLayoutPoints.setPointRes(R.drawable.new_version_point);
        // Keeps the highlighted dot equal to the page the pager reports as selected.
        mLayoutPager.setOnPageChangeListener(new PagerRecyclerView.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mLayoutPoints.setSelectedIndex(position);
            }
        });
        // The adapter starts empty; bindData fills it through replaceData.
        mAdapter = new AdAdapter(null);
        mLayoutPager.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<AdEntity>() {
            @Override
            public void onItemClick(View view, @NonNull AdEntity adEntity, int position) {
                // Ads with a blank url do nothing on click.
                if (StringUtil.isNotBlank(adEntity.url)) {
                    OutWeb.start(view.getContext(), adEntity.url);
                }
            }
        });

        // The timer gets 3 * 1000L, which is 3000 milliseconds.
        mTimer = new Timer(3 * 1000L) {
            @Override
            protected void onTick(long millisUntilFinished) {
                if (mLayoutPager == null || mLayoutPager.getAdapter() == null) {
                    return;
                }
                int targetIndex = mLayoutPager.getCurrentItem() + 1;
                int adCount = mLayoutPager.getAdapter().getItemCount();
                // Wraps after the last page; with 3 ads and the current item 2, the target 3 is
                // not below 3, so it becomes 0.
                if (targetIndex >= adCount) {
                    targetIndex = 0;
                }
                mLayoutPager.setCurrentItem(targetIndex);
            }
        };
    }

    public void bindData(ViewGroup parent, List<AdEntity> entities) {
        // Init is lazy: a first call with an empty list returns without touching the views, and
        // mTimer stays null.
        if (mLayoutPager == null || mLayoutPoints == null) {
            if (ListUtil.isEmpty(entities)) {
                return;
            }
            init(parent);
        }
        // The timer is paused on each call and restarted only when there are ads, so an empty list
        // leaves the carousel stopped and hidden.
        mTimer.pause();
        if (ListUtil.isEmpty(entities)) {
            ViewUtil.hide(mLayoutPager, mLayoutPoints);
        } else {
            mAdapter.replaceData(entities);
            mLayoutPoints.setSize(entities.size());
            // Dots appear only for more than one ad; a single ad shows the pager alone.
            ViewUtil.show(entities.size() > 1, mLayoutPoints);
            // Each new list starts on its first ad.
            mLayoutPager.setCurrentItem(0);
            mLayoutPager.setVisibility(View.VISIBLE);
            mTimer.start();
        }
    }

    /**
     * Pausing before starting restarts the timer.
     */
    public void onResume() {
        if (mTimer != null) {
            mTimer.pause();
            mTimer.start();
        }
    }

    public void onPause() {
        if (mTimer != null) {
            mTimer.pause();
        }
    }

    /**
     * The item layout's root view must be a GYImageView, because convert casts holder.itemView to
     * it.
     */
    private static class AdAdapter extends CommonAdapter<AdEntity> {

        AdAdapter(List<AdEntity> data) {
            super(R.layout.home_attention_item_ad, data);
        }

        @Override
        protected void convert(ViewHolder holder, AdEntity entity) {
            GYImageView img = (GYImageView) holder.itemView;
            img.setImage(BitmapUrls.addSuffix(entity.pic, 50));
        }
    }
}
