package com.teldetor.businesscard.topic.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldetor.businesscard.contacts.circle.fahuati.Adapter_gridview;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid of a square (BOSS) post: the group dynamic's Adapter_gridview (the picked paths as
 * square cells, then the add tile); clear() lets go of the images when the screen closes.
 */
public class Adapter_gridviewForBoss extends Adapter_gridview {
    private List<ImageView> mImageViews = new ArrayList<ImageView>();

    public Adapter_gridviewForBoss(List<String> list, Context context, boolean islist, int widthLast) {
        super(list, context, islist, widthLast);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        mImageViews.add((ImageView) view.findViewById(R.id.imageviewmain));
        return view;
    }

    /**
     * Lets go of the images shown so far; the picked paths stay.
     */
    public void clear() {
        for (ImageView imageView : mImageViews) {
            imageView.setImageDrawable(null);
        }
        mImageViews.clear();
    }
}
