/*
 * Binds GroupBean items into group_list_item rows showing a logo or monitor icon, a name, an intro
 * and, if enabled, the user's role in the group, and opens a detail screen on tap. Two flags, set
 * through chainable setters, change the rendering: showUserRole adds an owner or admin badge, and
 * showMonitor lets monitor-account groups appear with a fixed icon and label and open
 * MonitorActivity instead of GroupDetailActivity.
 */
package com.teldetor.businesscard.group.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.home.kindergarten.utils.KindergartenManager;
import com.teldetor.businesscard.monitor.ui.MonitorActivity;
import com.teldetor.businesscard.widget.adapter.CommonAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class GroupListAdapter extends CommonAdapter<GroupBean> {
    private boolean mShowRole;
    private boolean mShowMonitor;

    public GroupListAdapter(Context context, List<GroupBean> data) {
        super(context, data, R.layout.group_list_item);
    }

    /**
     * Returns this so it can be chained with showMonitor right after construction; the flag is
     * read again on every convert.
     */
    public GroupListAdapter showUserRole(boolean isShow) {
        mShowRole = isShow;
        return this;
    }

    public GroupListAdapter showMonitor(boolean isShow) {
        mShowMonitor = isShow;
        return this;
    }

    @Override
    protected void convert(int position, ViewHolder holder, GroupBean model) {
        // A group takes the monitor look only when the flag is on and isMonitor holds; otherwise
        // its logo URL goes through BitmapUrls.addSuffix with 40.
        if (mShowMonitor && isMonitor(model)) {
            ((ImageView) holder.get(com.teldetor.base.R.id.image)).setImageResource(R.drawable.icon_monitor);
            holder.setText(R.id.text_name, getContext().getString(R.string.group_common_type_monitor));
        } else {
            holder.setImage(com.teldetor.base.R.id.image, BitmapUrls.addSuffix(model.logo, 40));
            holder.setText(R.id.text_name, model.name);
        }
        holder.setText(R.id.text_desc, model.intro);

        // With the flag off, the permission views are not touched here.
        if (mShowRole) {
            TextView textPermission = (TextView) holder.get(R.id.text_permission);
            ImageView imagePermission = (ImageView) holder.get(R.id.image_permission);
            // Role 0 gets the owner label and icon and role 1 the admin ones; any other value
            // hides both views.
            if (model.role == 0) {
                textPermission.setVisibility(View.VISIBLE);
                imagePermission.setVisibility(View.VISIBLE);
                textPermission.setText("群主");
                imagePermission.setBackgroundResource(R.drawable.icon_qz_quanzhu);
            } else if (model.role == 1) {
                textPermission.setVisibility(View.VISIBLE);
                imagePermission.setVisibility(View.VISIBLE);
                textPermission.setText("管理员");
                imagePermission.setBackgroundResource(R.drawable.icon_qz_admin);
            } else {
                textPermission.setVisibility(View.GONE);
                imagePermission.setVisibility(View.GONE);
            }
        }

        // Set on every bind, so a recycled row's listener is replaced by one tied to the current
        // model, and the monitor check is repeated when the row is tapped.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShowMonitor && isMonitor(model)) {
                    MonitorActivity.start(getContext(), model.id);
                } else {
                    GroupDetailActivity.start(getContext(), model.id);
                }
            }
        });
    }

    /**
     * Both conditions come from KindergartenManager: the current user must be master and the group
     * a monitor account.
     */
    private boolean isMonitor(GroupBean bean) {
        return KindergartenManager.isMaster() && KindergartenManager.isMonitorAccount(bean);
    }
}
