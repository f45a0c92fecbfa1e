/*
 * Binds each GroupAppsBean to a TipsView cell that shows the entry's icon and name.
 */
package com.teldetor.businesscard.group.main.ui.adapter;

import android.support.annotation.Nullable;

import com.teldetor.businesscard.group.main.bean.GroupAppsBean;
import com.teldetor.businesscard.widget.TipsView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

/**
 * 圈子分类应用适配器
 *
 */

public class GroupAppsAdapter extends CommonAdapter<GroupAppsBean>
{
    public GroupAppsAdapter(@Nullable final List<GroupAppsBean> data)
    {
        super(R.layout.group_fragment_apps_item, data);
    }

    @Override protected void convert(final ViewHolder holder, final GroupAppsBean data)
    {
        TipsView itemView=(TipsView)holder.itemView;
        // The same resId is reused as the view id, so each cell's id identifies its entry.
        itemView.setId(data.resId);
        itemView.setImage(data.resId);
        itemView.setText(data.name);
    }
}
