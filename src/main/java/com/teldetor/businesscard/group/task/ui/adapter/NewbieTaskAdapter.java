/*
 * Fills each newbie_task_item row from a TaskBean. The row shows its layout position as the
 * number, the title and content text, and a finish marker when status is 1. The bottom divider is
 * hidden when the position equals the data size.
 */
package com.teldetor.businesscard.group.task.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.group.task.bean.TaskBean;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

/**新手任务Adapter
 */

public class NewbieTaskAdapter extends CommonAdapter<TaskBean> {

    public NewbieTaskAdapter(@Nullable List<TaskBean> data) {
        super(R.layout.newbie_task_item, data);
    }

    @Override
    protected void convert(ViewHolder holder, TaskBean item) {
        // The number shown is the holder's layout position, not an index into mData, so any offset
        // in layout positions shows up in the displayed number.
        int position = holder.getLayoutPosition();
        TextView tvIndex = (TextView) holder.getView(R.id.tv_index);
        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        TextView tvInfo = (TextView) holder.getView(R.id.tv_info);
        TextView tvFinish = (TextView) holder.getView(R.id.tv_finish);
        View lineBottom = holder.getView(R.id.line_bottom);
        tvIndex.setText(String.valueOf(position));
        tvContent.setText(item.getTitle());
        tvInfo.setText(item.getContent());
        // Only status 1 shows the marker; any other value uses INVISIBLE rather than GONE, so the
        // row keeps the marker's space.
        if (item.getStatus() == 1) {
            tvFinish.setVisibility(View.VISIBLE);
        } else {
            tvFinish.setVisibility(View.INVISIBLE);
        }
        // The divider is hidden only when the layout position equals mData.size(); with 3 tasks
        // that is position 3.
        if (holder.getLayoutPosition() == mData.size()) {
            lineBottom.setVisibility(View.INVISIBLE);
        } else {
            lineBottom.setVisibility(View.VISIBLE);
        }
    }
}
