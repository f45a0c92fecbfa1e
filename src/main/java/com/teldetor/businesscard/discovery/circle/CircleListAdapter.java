/*
 * Adapter for the circle list that shows each circle's icon, member count, name and intro. Instead
 * of recycling convertView, it keeps one inflated row per position in mViewMap and rebinds that
 * row's data on every getView call. Icons load through a FinalBitmap instance set up in the
 * constructor, and isStopLoadImg lets the owner pause and resume that loading.
 */
package com.teldetor.businesscard.discovery.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.Log;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.widget.RoundCornerImageView;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CircleListAdapter extends BaseAdapter {

    Context mCon;
    List<ModelCircle> mData;
    XListView listView;
    /**
     * Rows are cached by position and entries are never removed, so every row that has been shown
     * stays in memory as long as the adapter does.
     */
    private HashMap<Integer,View> mViewMap;

    FinalBitmap fb;

    public CircleListAdapter(Context mCon, List<ModelCircle> mData, XListView listView) {
        this.mCon = mCon;
        this.mData = mData;
        this.listView = listView;
        mViewMap = new HashMap<Integer, View>();
        // Icons are capped at 100 by 100, cached under Constant.path_cache, and shown without
        // animation; the same default circle head is used both while loading and on failure.
        fb = FinalBitmap.create(mCon, Constant.path_cache);
        fb.configLoadfailImage(R.drawable.def_head_qz);
        fb.configLoadingImage(R.drawable.def_head_qz);
        fb.configBitmapMaxHeight(100);
        fb.configBitmapMaxWidth(100);
        fb.configIsUseAnim(false);
    }

    /**
     * 暂停或恢复列表中图片的加载
     */
    public void isStopLoadImg(boolean isStopLoad) {
        Log.e("isStopLoad" + isStopLoad);
        if(fb != null){
            if (isStopLoad) {
                fb.pauseWork(true);
            } else {
                fb.pauseWork(false);
            }
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the ModelCircle, so callers must look the model up in mData
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHoler holder = null;
        // convertView is ignored: a position seen before gets back its own cached view, and a new
        // position inflates a fresh row.
        if(mViewMap.containsKey(position) && mViewMap.get(position) != null){
            view = mViewMap.get(position);
            holder =(ViewHoler) view.getTag();
        }else{
            view = LayoutInflater.from(mCon).inflate(R.layout.discovery_circle_item, null);
            holder = new ViewHoler();
            holder.ico = (RoundCornerImageView) view.findViewById(R.id.mCircleIco);
            holder.ico.setCornerRadiusSize(10);
            holder.ico.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.count = (TextView) view.findViewById(R.id.mCircleCount);
            holder.desc = (TextView) view.findViewById(R.id.mCircleDesc);
            holder.title = (TextView) view.findViewById(R.id.mCircleTitle);

            mViewMap.put(position, view);
            view.setTag(holder);
        }

        // Data is rebound on every call, so changes in mData still show for a position whose view
        // is already cached.
        fb.display(holder.ico, mData.get(position).image);
        holder.count.setText(mData.get(position).getMemberNum() + "人");
        holder.title.setText(mData.get(position).getName());
        holder.desc.setText(mData.get(position).getIntro());

        return view;
    }

    class ViewHoler {
        RoundCornerImageView ico;
        TextView title;
        TextView count;
        TextView desc;
    }
}
