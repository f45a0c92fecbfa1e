/*
 * Binds GroupBean items into RecyclerView tiles and chooses one of three bindings per row. The
 * choices are a monitor tile, a create tile at position 0, or a normal group tile that opens the
 * group's detail screen. convert first sets the row's padding from its position, then picks the
 * binding, and the monitor check takes priority over the create slot. setHasCreate decides whether
 * position 0 is reserved for the create tile, so a change applies to rows bound afterwards.
 */
package com.teldetor.businesscard.live.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.ui.GroupTypeActivity;
import com.teldetor.businesscard.home.kindergarten.utils.KindergartenManager;
import com.teldetor.businesscard.monitor.ui.MonitorActivity;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class GroupAdapter extends CommonAdapter<GroupBean> {

    /**
     * When true, the item at position 0 is drawn as the create tile whatever its own data, unless
     * it counts as a monitor account.
     */
    private boolean mHasCreate = true;

    public GroupAdapter(@Nullable List<GroupBean> data) {
        super(R.layout.live_account_group_item, data);
    }

    public void setHasCreate(boolean hasCreate) {
        mHasCreate = hasCreate;
    }

    @Override
    protected void convert(ViewHolder helper, GroupBean item) {
        int position = helper.getAdapterPosition();
        View layout = helper.getView(R.id.layout);
        TextView tvTitle = helper.getView(R.id.tv_title);
        GYImageView photoView = helper.getView(R.id.img);

        tvTitle.setText(item.name);

        // Edge padding: with hasCreate on and three items, position 0 gets 7dp on the left,
        // position 2 gets 7dp on the right and position 1 gets none. A single item with hasCreate
        // on gets only the left padding, because the first branch wins; with hasCreate off, that
        // same item is the last one and gets the right padding.
        if (mHasCreate && position == 0) {
            layout.setPadding(DensityUtil.dp2px(7f), DensityUtil.dp2px(5f), 0, DensityUtil.dp2px(5f));
        } else if (position == getData().size() - 1) {
            layout.setPadding(0, DensityUtil.dp2px(5f), DensityUtil.dp2px(7f), DensityUtil.dp2px(5f));
        } else {
            layout.setPadding(0, 0, 0, 0);
        }

        // A row counts as a monitor tile only when KindergartenManager reports the user as master
        // and this group as the monitor account.
        if (isMonitor(item)) {
            bindMonitor(photoView, tvTitle, layout, item);
        } else if (mHasCreate && position == 0) {
            bindCreate(photoView, layout);
        } else {
            bindGroup(photoView, layout, item);
        }
    }

    private void bindCreate(ImageView imagePhoto, View layoutGroup) {
        imagePhoto.setImageResource(R.drawable.icon_create);
        layoutGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupTypeActivity.startAccountType(mContext);
            }
        });
    }

    private void bindGroup(GYImageView imagePhoto, View layoutGroup, final GroupBean item) {
        imagePhoto.setImage(item.logo,mContext);
        layoutGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is concatenated with an empty string so it is passed as a String.
                GroupDetailActivity.start(mContext, "" + item.id);
            }
        });
    }

    private void bindMonitor(ImageView imagePhoto, TextView tvTitle, View layoutGroup, final GroupBean item) {
        imagePhoto.setImageResource(R.drawable.icon_monitor);
        // Replaces the group name set in convert with the fixed monitor label.
        tvTitle.setText(R.string.group_common_type_monitor);
        layoutGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonitorActivity.start(mContext,item.id);
            }
        });
    }

    private boolean isMonitor(GroupBean model){
        return KindergartenManager.isMaster() && KindergartenManager.isMonitorAccount(model);
    }

}
