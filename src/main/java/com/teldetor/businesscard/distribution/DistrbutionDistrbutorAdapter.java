/*
 * Binds distributor rows into a list, each showing a user's name, avatar, sales amount and
 * commission, read from a DistrbutionDistrbutorModle. getView inflates a row only when none is
 * recycled, and it keeps the child views in a ViewHolder stored as the row's tag. Each bind then
 * sets all four views from the model at that position, so a recycled row shows nothing left over
 * from the row it last held.
 */
package com.teldetor.businesscard.distribution;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.List;

public class DistrbutionDistrbutorAdapter extends BaseAdapter {
    private List<DistrbutionDistrbutorModle> distrbutionDistrbutorModles;
    private Context mCon;
    private LayoutInflater mLayoutInflater;

    /**
     * Holds the looked-up child views so a recycled row skips findViewById.
     */
    public class ViewHolder {
        TextView mTextName;
        GYImageView mImageHead;
        TextView mTextSaleroom,mTextCommission;
    }

    public DistrbutionDistrbutorAdapter(List<DistrbutionDistrbutorModle> distrbutionDistrbutorModles, Context mCon) {
        this.distrbutionDistrbutorModles = distrbutionDistrbutorModles;
        this.mCon = mCon;
        mLayoutInflater = LayoutInflater.from(mCon);
    }

    @Override
    public int getCount() {
        return distrbutionDistrbutorModles.size();
    }

    @Override
    public Object getItem(int position) {
        return distrbutionDistrbutorModles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated without attaching it to the parent, as ListView requires. A
        // recycled row reuses the holder in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.distrbution_distrbutor_fragment_item, parent, false);
            viewHolder.mTextName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.mTextSaleroom = (TextView) convertView.findViewById(R.id.tv_saleroom);
            viewHolder.mTextCommission = (TextView) convertView.findViewById(R.id.tv_commission);
            viewHolder.mImageHead = (GYImageView) convertView.findViewById(R.id.image_head);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();

        DistrbutionDistrbutorModle modle = distrbutionDistrbutorModles.get(position);

        viewHolder.mTextName.setText(modle.userName);
        // The avatar is set on every bind, so a recycled row's image is replaced.
        viewHolder.mImageHead.setImage(modle.userPic);
        // Both amounts are shown after fixed labels, so a saleroom of 120 shows as the sales label
        // followed by 120.
        viewHolder.mTextSaleroom.setText("销售额：" + modle.saleroom);
        viewHolder.mTextCommission.setText("佣金：" + modle.brokerage);

        return convertView;
    }

}
