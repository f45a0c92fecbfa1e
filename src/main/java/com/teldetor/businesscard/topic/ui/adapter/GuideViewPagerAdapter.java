package com.teldetor.businesscard.topic.ui.adapter;

import android.content.Context;

import com.teldetor.businesscard.topic.utils.ImageInfo;

import java.util.List;

/**
 * Pages of the picked photos in the preview (Yulan): one full-size image a page, in list order.
 * clear() drops the pages it made when the screen closes.
 */
public class GuideViewPagerAdapter extends GuideViewPagerAdapter_fuben {
    private List<ImageInfo> list;

    public GuideViewPagerAdapter(List<ImageInfo> list, Context context) {
        super(null, context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    String pathAt(int position) {
        return list.get(position).getImagePath();
    }
}
