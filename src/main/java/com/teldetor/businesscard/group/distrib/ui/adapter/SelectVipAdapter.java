/*
 * Lists members by name with a tick image, using SelectShopingBean for each row. The selection is
 * held both in each bean's selectable flag and in selectedList: showSelect seeds both from a list
 * of ids, a tap on the tick flips both, and getDataList hands the id list to the caller.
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
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 选择会员Adapter
 */
public class SelectVipAdapter extends BaseAdapter {
    private List<SelectShopingBean> mSelectVipBeen;
    private LayoutInflater mLayoutInflater;
    private String ruleId;
    /**
     * Ids of ticked members in tick order; getDataList returns this same list object.
     */
    private final List<String> selectedList;

    public SelectVipAdapter(List<SelectShopingBean> mSelectVipBeen, Context context) {
        this.mSelectVipBeen = mSelectVipBeen;
        mLayoutInflater = LayoutInflater.from(context);
        selectedList=new ArrayList<String>();

    }

    /**
     * Marks each member found in selecList as ticked and records its id. Members not found, or all
     * of them when the list is null, are unticked; selectedList is rebuilt to match.
     */
    public void showSelect(List<String> selecList) {
        selectedList.clear();
        for (int i = 0; i < mSelectVipBeen.size(); i++) {
            if (selecList != null && selecList.contains(mSelectVipBeen.get(i).id)) {
                mSelectVipBeen.get(i).selectable = true;
                selectedList.add(mSelectVipBeen.get(i).id);
            } else {
                mSelectVipBeen.get(i).selectable = false;
            }
        }
    }

    @Override
    public int getCount() {
        return mSelectVipBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return mSelectVipBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the position identifies a row.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.select_vip_item, parent, false);
            viewHolder.mTextName = (TextView) convertView.findViewById(R.id.name);
            viewHolder.mImageSelect = (ImageView) convertView.findViewById(R.id.image_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SelectShopingBean modle = mSelectVipBeen.get(position);
        viewHolder.mTextName.setText(modle.name);
        // The tick is read from the bean on every bind so a recycled view shows this member's
        // state.
        viewHolder.mImageSelect.setSelected(modle.selectable);
        final ViewHolder viewHolder1=viewHolder;
        viewHolder.mImageSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles the member: an unticked id is appended, a ticked id is removed,
                // and then the flag and the image follow.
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
        TextView mTextName;
        ImageView mImageSelect;
    }

    /**
     * Returns the same list object on every call, not a copy.
     */
    public List<String> getDataList() {
        return selectedList;
    }

}
