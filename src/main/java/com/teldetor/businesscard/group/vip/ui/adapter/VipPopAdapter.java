/*
 * Backs a popup list of VIP filter options in which at most one row is marked as checked. Each row
 * shows a label, and the checked row gets the selected text color and a visible check icon.
 * Callers read or change the choice through getChecked and setChecked. Changing the choice
 * refreshes every row.
 */
package com.teldetor.businesscard.group.vip.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

import java.util.List;

/**
 *  VIP 筛选项 adapter
 */

public class VipPopAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mData;
    private LayoutInflater mInflater;
    /**
     * Index of the highlighted row; -1 or any index outside the list highlights nothing.
     */
    private int checkedPos = -1;

    public VipPopAdapter(Context context, List<String> data, int checked) {
        this.mContext = context;
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
        // The initial selection comes from the caller, so a popup can reopen with its earlier
        // choice still shown.
        checkedPos = checked;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and caches the child views only for new rows, and reuses the tagged holder for
        // recycled rows.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=mInflater.inflate(R.layout.item_vip_popwindow, parent, false);

            viewHolder.textName=convertView.findViewById(R.id.text_filter_name);
            viewHolder.imageCheck=convertView.findViewById(R.id.image_checked);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Color and icon are set on every bind, in both directions, so a recycled row never keeps
        // the highlight of its previous position.
        viewHolder.textName.setTextColor(checkedPos == position?mContext.getResources().getColor(R.color.boss_text_selected):mContext.getResources().getColor(R.color.boss_text_default));
        viewHolder.textName.setText(mData.get(position));
        viewHolder.imageCheck.setVisibility(checkedPos == position?View.VISIBLE:View.GONE);
        return convertView;
    }

    public int getChecked(){
        return checkedPos;
    }
    /**
     * Does not check the range, so an index past the end just leaves every row unchecked.
     */
    public void setChecked(int position){
        checkedPos = position;
        notifyDataSetChanged();
    }

    /**
     * Caches the two child views per row, so findViewById does not run on each bind.
     */
    static class ViewHolder{
        TextView  textName;
        ImageView imageCheck;
    }
}
