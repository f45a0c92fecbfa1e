/*
 * Shows selectable vip entries by name with a check image and collects the ids of those checked.
 * showSelect sets each SelectVipModle's selectable flag from a saved id list and refills
 * selectedList. A tap on the check image then toggles both the flag and whether the id is in
 * selectedList. getDataList returns that same list object, not a copy.
 */
package com.teldetor.businesscard.distribution;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示所有可选择vip的adapter
 */
public class SelectVipAdapter extends BaseAdapter {

    private List<SelectVipModle> selectVipModles;
    private List<String> mDataList;
    private Context mCom;
    private LayoutInflater mLaInflater;
    /**
     * Mirrors which models have selectable true; each tap keeps the two in step.
     */
    private final List<String> selectedList;
    private String ruleId;

    public SelectVipAdapter(List<SelectVipModle> selectShopingMoudles,
            Context context) {
        this.selectVipModles = selectShopingMoudles;
        this.mCom = context;
        this.mLaInflater = LayoutInflater.from(context);
        selectedList = new ArrayList<String>();
    }

    /**
     * 本地化下 展示之前保存的数据
     */
    public void showSelect(List<String> dataList) {
        this.mDataList = dataList;
        // Rebuilt from scratch, so ids in dataList that match no model are dropped; e.g. saved ids
        // a and z with only model a present yield [a].
        selectedList.clear();
        for (int i = 0; i < selectVipModles.size(); i++) {
            if (dataList != null && dataList.contains(selectVipModles.get(i).id)) {
                selectVipModles.get(i).selectable = true;
                selectedList.add(selectVipModles.get(i).id);
            } else {
                selectVipModles.get(i).selectable = false;
            }
        }
    }

    @Override
    public int getCount() {
        return selectVipModles.size();
    }

    @Override
    public Object getItem(int position) {
        return selectVipModles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and cached only for new rows; recycled rows take the ViewHolder from
        // their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLaInflater.inflate(R.layout.select_vip_item, parent, false);
            holder.mTextName = (TextView)convertView.findViewById(R.id.name);
            holder.mImageSelect = (ImageView)convertView.findViewById(R.id.image_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        final SelectVipModle modle = selectVipModles.get(position);
        holder.mTextName.setText(modle.name);
        holder.mImageSelect.setSelected(modle.selectable);
        final ViewHolder holder2 = holder;
        // Capturing the final modle and holder2 ties each click to the row's current binding,
        // since the listener is reset on every getView call.
        holder.mImageSelect.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
             NBSEventTraceEngine.onClickEventEnter(v, this);
             if (!modle.selectable) {
                 selectedList.add(modle.id);
             }else {
                 // remove(Object) drops one occurrence of the id, matching the single add made
                 // when it was checked.
                 selectedList.remove(modle.id);
            }
             modle.selectable = !modle.selectable;
             holder2.mImageSelect.setSelected(modle.selectable);
             NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }
    public class ViewHolder {
        ImageView mImageSelect;// 是否选择当前的vip
        TextView mTextName;// vip的名字

    }
    /**
     * 获取选择的数据
     */
    public List<String> getDataList() {
        return selectedList;
    }
}
