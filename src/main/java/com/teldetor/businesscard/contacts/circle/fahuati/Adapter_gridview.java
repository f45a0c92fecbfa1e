/*
 * Shows a grid with one square image cell for each path in the list, plus one extra cell at the
 * end. Each path cell loads its picture through a FinalBitmap disk cache, sized widthLast by
 * widthLast. The extra last cell shows a fixed drawable and is hidden once the list is full. When
 * islist is set, each path cell also shows a delete button that removes its path from the list
 * passed in and refreshes the grid.
 */
package com.teldetor.businesscard.contacts.circle.fahuati;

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
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Adapter_gridview extends BaseAdapter {
    List<String> list;
    int widthLast;
    ImageView imageView;
    Context context;
    FinalBitmap fb;
    /**
     * Chooses list mode: delete buttons on the path cells, a different drawable in the last cell,
     * and a lower limit for hiding that cell.
     */
    boolean islist=false;


    public Adapter_gridview(List<String> list, Context context,boolean islist, int widthLast) {
        this.list = list;
        this.widthLast=widthLast;
        this.context = context;
        // The same drawable is shown while an image is loading and when it fails to load.
        fb = FinalBitmap.create(context, Constant.path_cache);
        fb.configLoadfailImage(R.drawable.def_load_img_3_2);
        fb.configLoadingImage(R.drawable.def_load_img_3_2);
        this.islist=islist;
    }


    @Override
    public int getCount() {
        // The extra cell comes last, so 3 paths give 4 cells and position 3 is the extra cell.
        return list.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Only positions below list.size() map to a path, so the extra last position has no item
        // here.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not used, so no listener or
        // visibility state carries over from an earlier cell.
        View view = LayoutInflater.from(context).inflate(R.layout.gridview_adapter, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageviewmain);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = widthLast;
        imageView.setLayoutParams(layoutParams);
        // Position equal to list.size() is the extra last cell and goes to the else branch.
        if (list!=null&&position!=list.size()) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            fb.display(imageView, list.get(position),widthLast,widthLast);
            if(islist) {
                Button btn_delete = (Button) view.findViewById(R.id.btn_delete);
                btn_delete.setVisibility(View.VISIBLE);
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // The position was captured when the cell was bound; notifyDataSetChanged
                        // rebinds every cell, so later cells get listeners with their shifted
                        // positions.
                        list.remove(position);
                        notifyDataSetChanged();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The extra cell is hidden at 9 paths, and in list mode already at 7; for example, 7
            // paths in list mode give 8 cells and the eighth is gone.
            if(list.size() == 9){
                imageView.setVisibility(View.GONE);
            }
            if(islist) {
                if(list.size() == 7){
                    imageView.setVisibility(View.GONE);
                }
                imageView.setImageResource(R.drawable.activity_signdetail_ps_bg);
            } else {
                imageView.setImageResource(R.drawable.addphoto);
            }

        }
        return view;
    }

}
