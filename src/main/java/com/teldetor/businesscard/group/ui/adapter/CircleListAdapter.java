/*
 * Feeds a list of circles showing a rounded icon, member count, title and intro, and loads the
 * icons through a FinalBitmap instance configured in the constructor. Row views are kept in a map
 * keyed by position and reused only for that position, so convertView is ignored and each position
 * is inflated once for the life of the adapter. isStopLoadImg lets the owner pause and resume
 * image loading.
 */
package com.teldetor.businesscard.group.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.Log;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.widget.RoundCornerImageView;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CircleListAdapter extends BaseAdapter {

    Context mCon;
    List<CircleBean> mData;
    /**
     * Gains one entry for each distinct position shown and never drops any, so a position keeps
     * the same view even after the data changes; only the bound contents are refreshed.
     */
    private HashMap<Integer, View> mViewMap;
    XListView listView;
    FinalBitmap fb;

    public CircleListAdapter(Context con, List<CircleBean> mList, XListView listView) {
        mCon = con;
        mData = mList;
        this.listView = listView;
        mViewMap = new HashMap<Integer, View>();
        // Icons are cached under Constant.path_cache, show def_head_qz both while loading and on
        // failure, are limited to 100 by 100, and appear without animation.
        fb = FinalBitmap.create(mCon, Constant.path_cache);
        fb.configLoadfailImage(R.drawable.def_head_qz);
        fb.configLoadingImage(R.drawable.def_head_qz);
        fb.configBitmapMaxHeight(100);
        fb.configBitmapMaxWidth(100);
        fb.configIsUseAnim(false);
    }

    /**
     * true pauses pending FinalBitmap work and false resumes it; nothing happens if fb is null.
     */
    public void isStopLoadImg(boolean isStop) {
        Log.e("isStopLoad" + isStop);
        if (fb != null) {
            if (isStop) fb.pauseWork(true);
            else fb.pauseWork(false);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View _view;
        ViewHoler holer;
        // Row views are cached per position
        if (!mViewMap.containsKey(position) || mViewMap.get(position) == null) {

            _view = LayoutInflater.from(mCon).inflate(R.layout.discovery_circle_item, null);
            holer = new ViewHoler();
            holer.ico = (RoundCornerImageView) _view.findViewById(R.id.mCircleIco);
            //设置圆角大小
            holer.ico.setCornerRadiusSize(10);
            //设置拉伸方式
            holer.ico.setScaleType(ImageView.ScaleType.FIT_XY);

            holer.count = (TextView) _view.findViewById(R.id.mCircleCount);
            holer.desc = (TextView) _view.findViewById(R.id.mCircleDesc);
            holer.title = (TextView) _view.findViewById(R.id.mCircleTitle);
            mViewMap.put(position, _view);
            _view.setTag(holer);
        } else {
            _view = mViewMap.get(position);
            holer = (ViewHoler) _view.getTag();
        }
        // Binding runs for cached views too, so the icon and texts always reflect the current
        // mData entry at this position.
        fb.display(holer.ico, BitmapUrls.addSuffix(mData.get(position).image,40));
        // Member count followed by the suffix 人, e.g. 12 members gives "12人".
        holer.count.setText(mData.get(position).getMemberNum() + "人");
        holer.title.setText(mData.get(position).getName());
        holer.desc.setText(mData.get(position).getIntro());
        return _view;
    }

    class ViewHoler {
        RoundCornerImageView ico;
        TextView title;
        TextView desc;
        TextView count;
    }
}
