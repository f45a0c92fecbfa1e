package com.teldetor.businesscard.topic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldetor.businesscard.Constant;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Photo grid of a square (BOSS) post: the picked paths as square cells, then the add tile, which
 * hides at the cap of 9 (7 with islist, whose cells also get a delete button). Same cells as the
 * group dynamic's Adapter_gridview; clear() lets go of the images when the screen closes.
 */
public class Adapter_gridviewForBoss extends BaseAdapter {
    List<String> list;
    int widthLast;
    Context context;
    FinalBitmap fb;
    boolean islist = false;
    private List<ImageView> mImageViews = new ArrayList<ImageView>();

    public Adapter_gridviewForBoss(List<String> list, Context context, boolean islist, int widthLast) {
        this.list = list;
        this.widthLast = widthLast;
        this.context = context;
        fb = FinalBitmap.create(context, Constant.path_cache);
        fb.configLoadfailImage(R.drawable.def_load_img_3_2);
        fb.configLoadingImage(R.drawable.def_load_img_3_2);
        this.islist = islist;
    }

    @Override
    public int getCount() {
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.gridview_adapter, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageviewmain);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = widthLast;
        imageView.setLayoutParams(layoutParams);
        mImageViews.add(imageView);
        if (position != list.size()) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            fb.display(imageView, list.get(position), widthLast, widthLast);
            if (islist) {
                Button btn_delete = (Button) view.findViewById(R.id.btn_delete);
                btn_delete.setVisibility(View.VISIBLE);
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (list.size() == 9 || (islist && list.size() == 7)) {
                imageView.setVisibility(View.GONE);
            }
            imageView.setImageResource(islist ? R.drawable.activity_signdetail_ps_bg : R.drawable.addphoto);
        }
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
