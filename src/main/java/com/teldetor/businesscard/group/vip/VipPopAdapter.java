/*
 * Supplies rows of text for a popup choice list and marks one position as checked. The checked row
 * is drawn in the selected text colour with a visible check icon; every other row uses the default
 * colour and no icon. A checkedPos of -1 marks no row. setChecked moves the mark and refreshes the
 * list, and getChecked reads it back.
 */
package com.teldetor.businesscard.group.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

import java.util.List;

public class VipPopAdapter extends BaseAdapter
{
    private Context mContext;
    private List<String> mData;
    private LayoutInflater mInflater;

    private int checkedPos = -1;

    public VipPopAdapter(Context context, List<String> mData, int checkedPos)
    {
        this.mContext = context;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
        this.checkedPos = checkedPos;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_vip_popwindow, parent,false);

            holder.textName = (TextView) convertView.findViewById(R.id.text_filter_name);
	        holder.imageCheck = (ImageView) convertView.findViewById(R.id.image_checked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Colour is set on every bind because a recycled row may still carry the checked styling
        // from another position.
        holder.textName.setTextColor(checkedPos == position?mContext.getResources().getColor(R.color.boss_text_selected):mContext.getResources().getColor(R.color.boss_text_default));

        holder.textName.setText(mData.get(position));
	    // GONE rather than INVISIBLE, so unchecked rows take no space for the icon.
	    holder.imageCheck.setVisibility(checkedPos == position ? View.VISIBLE : View.GONE);

        return convertView;
    }

	public int getChecked() {
		return checkedPos;
	}

	static class ViewHolder
    {
        TextView textName;
	    ImageView imageCheck;
    }

	/**
     * 设置选中的项的位置
     *
     * @param pos
     */
    public void setChecked(int pos)
    {
        checkedPos = pos;
        // Redrawing all rows clears the old mark and shows the new one. For example, setChecked(2)
        // after position 0 was checked recolours both rows.
        notifyDataSetChanged();
    }

}
