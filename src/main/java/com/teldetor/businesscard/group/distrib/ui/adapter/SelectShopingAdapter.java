/*
 * Lists shop items with picture, price and name, plus a tick image whose taps flip each item's
 * selectable flag and keep selectedList in step. showSelect seeds both the flags and selectedList
 * from a list of ids before display, and getDataList hands back the ids currently ticked. The
 * selection is held in the bean rather than in the view, so recycled rows redraw with the right
 * tick.
 */
package com.teldetor.businesscard.group.distrib.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.group.distrib.bean.SelectShopingBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品选择Adapter
 */

public class SelectShopingAdapter extends BaseAdapter {
    private List<SelectShopingBean> selectShopingMoudles;
    private LayoutInflater mLayoutInflater;
    /**
     * Ids of ticked items in the order they were ticked; getDataList returns this same list
     * object.
     */
    private final List<String> selectedList;

    public SelectShopingAdapter(List<SelectShopingBean> selectShopingMoudles, Context context) {
        this.selectShopingMoudles = selectShopingMoudles;
        mLayoutInflater = LayoutInflater.from(context);
        selectedList = new ArrayList<String>();
    }

    /**
     * Ticks every item whose id is in selecList and records its id. A null list unticks
     * everything. selectedList is rebuilt, so it holds exactly the ticked ids.
     */
    public void showSelect(List<String> selecList) {
        selectedList.clear();
        for (int i = 0; i < selectShopingMoudles.size(); i++) {
            if (selecList != null && selecList.contains(selectShopingMoudles.get(i).id)) {
                selectShopingMoudles.get(i).selectable = true;
                selectedList.add(selectShopingMoudles.get(i).id);
            } else {
                selectShopingMoudles.get(i).selectable = false;
            }
        }
    }

    @Override
    public int getCount() {
        return selectShopingMoudles.size();
    }

    @Override
    public Object getItem(int position) {
        return selectShopingMoudles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the position identifies a row.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.select_shoping_item, parent, false);
            viewHolder.mIamgeShoping = (GYImageView) convertView.findViewById(R.id.gyImage_shoping);
            viewHolder.mTextPrice = (TextView) convertView.findViewById(R.id.tv_shoping_price);
            viewHolder.mTextName = (TextView) convertView.findViewById(R.id.tv_shoping_name);
            viewHolder.mImageSelect = (ImageView) convertView.findViewById(R.id.image_select);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The tick is read from the bean on every bind so a recycled view shows this item's state,
        // not the previous row's.
        final SelectShopingBean modle = selectShopingMoudles.get(position);
        viewHolder.mImageSelect.setSelected(modle.selectable);
        viewHolder.mIamgeShoping.setImage(modle.pic);
        // The price is shown as given after the currency sign, with no number formatting, for
        // example 12.5 shows as ￥12.5.
        viewHolder.mTextPrice.setText("￥"+modle.price);
        viewHolder.mTextName.setText(modle.name);
        final ViewHolder viewHolder1 = viewHolder;
        viewHolder.mImageSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list changes before the flag flips, so an unticked item's id is appended and
                // a ticked item's id is removed.
                if (!modle.selectable) {
                    selectedList.add(modle.id);
                } else {
                    selectedList.remove(modle.id);
                }
                modle.selectable = !modle.selectable;
                viewHolder1.mImageSelect.setSelected(modle.selectable);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        GYImageView mIamgeShoping;
        TextView mTextPrice;
        TextView mTextName;
        ImageView mImageSelect;
    }

    /**
     * Live list, not a copy; the caller sees later ticks without calling again.
     */
    public List<String> getDataList() {
        return selectedList;
    }
}
