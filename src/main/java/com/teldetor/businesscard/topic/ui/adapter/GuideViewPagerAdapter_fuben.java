package com.teldetor.businesscard.topic.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldetor.businesscard.Constant;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Pages of image paths in the delete-preview (Yulan_fuben): one full-size image a page. clear()
 * drops the pages it made before the screen builds a new adapter or closes.
 */
public class GuideViewPagerAdapter_fuben extends PagerAdapter {
    private List<String> list;
    private Context context;
    private FinalBitmap fb;
    private List<ImageView> views = new ArrayList<ImageView>();

    public GuideViewPagerAdapter_fuben(List<String> list, Context context) {
        this.list = list;
        this.context = context;
        fb = FinalBitmap.create(context, Constant.path_cache);
        fb.configLoadfailImage(R.drawable.def_load_img_3_2);
        fb.configLoadingImage(R.drawable.def_load_img_3_2);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        fb.display(imageView, pathAt(position));
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        views.add(imageView);
        return imageView;
    }

    /**
     * The image shown on the page at position.
     */
    String pathAt(int position) {
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        views.remove(object);
    }

    /**
     * Lets go of the images shown so far.
     */
    public void clear() {
        for (ImageView view : views) {
            view.setImageDrawable(null);
        }
        views.clear();
    }
}
