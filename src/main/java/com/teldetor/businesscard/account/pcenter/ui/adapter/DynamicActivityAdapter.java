/*
 * Binds a list of InteractBean activities to rows that show a title, an optional photo, a time
 * text and a place. All rows share one FinalBitmap loader set up in the constructor. getView
 * reuses recycled rows through the package-level ViewHolder kept in each row's tag. The list
 * passed in is kept as is, not copied, so changes to it appear only after the list is told to
 * redraw.
 */
package com.teldetor.businesscard.account.pcenter.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.group.bean.InteractBean;
import com.teldetor.mobilecard.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DynamicActivityAdapter extends BaseAdapter {
    List<InteractBean> mdata;
    Context mCon;
    FinalBitmap fb ;
    public DynamicActivityAdapter(List<InteractBean> ld, Context cxt) {
        mdata = ld;
        mCon = cxt;
        // Photos are cached under Constant.path_cache. The same default drawable stands in while
        // loading and on failure, bitmaps are limited to 100 by 100, and no fade-in is used.
        fb = FinalBitmap.create(mCon, Constant.path_cache);// 初始化FinalBitmap模块
        fb.configLoadfailImage(R.drawable.activity_def);// 设置加载或载入失败的图片
        fb.configLoadingImage(R.drawable.activity_def);
        fb.configBitmapMaxHeight(100);
        fb.configBitmapMaxWidth(100);
        fb.configIsUseAnim(false);
    }

    @Override
    public int getCount() {
        return mdata.size();
    }

    @Override
    public Object getItem(int position) {
        return mdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mCon).inflate(R.layout.dynamic_activity, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.activity_name);
            holder.head = (ImageView) convertView.findViewById(R.id.activity_photo);
            holder.timezhi = (TextView) convertView.findViewById(R.id.time_zhi);
            holder.weizhizhi = (TextView) convertView.findViewById(R.id.weizhi_zhi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may have had its image hidden for an earlier entry without a photo, so
        // visibility and scale are reset before binding.
        holder.head.setVisibility(View.VISIBLE);
        holder.head.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.name.setText(mdata.get(position).getActivity_title());
        if(StringUtil.isBlank(mdata.get(position).getActivity_photo())){
            holder.head.setVisibility(View.GONE);
        }else{
            fb.display(holder.head,mdata.get(position).getActivity_photo());
        }
       
        // A blank time shows the fixed long-term text.
        if(StringUtil.isBlank(mdata.get(position).getActivity_timeshow())){
             holder.timezhi.setText("长期有效"); 
        }else{
            holder.timezhi.setText(mdata.get(position).getActivity_timeshow());
        }
        holder.weizhizhi.setText(mdata.get(position).getActivity_place());
        return convertView;
    }
}
