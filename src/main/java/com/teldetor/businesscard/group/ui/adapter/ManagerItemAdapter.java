/*
 * Shows a list of circle management entries, each row an icon and a name taken from an
 * AuthManagerBean. onCreateViewHolder inflates manager_adpter_item, and the holder looks up its
 * two views once. onBindViewHolder fills them and attaches a click that hands the row's bean to
 * the registered ItemOnClickListener. The list passed to the constructor is kept by reference, and
 * its size is the item count.
 */
package com.teldetor.businesscard.group.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.group.bean.CircleManagerBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.List;

public class ManagerItemAdapter extends RecyclerView.Adapter<ManagerItemAdapter.ManagerItemAdapterVH> {
    private Context mContext;
    /**
     * Read on every bind and count; edits to this list show on screen only after a notify call on
     * this adapter.
     */
    private List<CircleManagerBean.AuthManagerBean> managerItems;
    /**
     * May be null or set at any time; the click handler reads it when the click happens, so a
     * listener set after binding still receives clicks.
     */
    private ItemOnClickListener mItemOnClickListener;

    public void setItemOnClickListener(ManagerItemAdapter.ItemOnClickListener itemOnClickListener) {
        mItemOnClickListener = itemOnClickListener;
    }

    public interface ItemOnClickListener {
        void setItemOnClikListenter(CircleManagerBean.AuthManagerBean managerBean);
    }

    public ManagerItemAdapter(Context context, List<CircleManagerBean.AuthManagerBean> managerItems) {
        mContext = context;
        this.managerItems = managerItems;
    }

    @Override
    public ManagerItemAdapterVH onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.manager_adpter_item, parent, false);
        return new ManagerItemAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(ManagerItemAdapterVH holder, int position) {

        // The bean is captured as final so the click handler reports the bean bound to this row at
        // bind time.
        if (ListUtil.getSize(managerItems) > 0) {
            final CircleManagerBean.AuthManagerBean authManagerBean = managerItems.get(position);
            // getIcon() has to be a drawable resource id, since it goes straight to
            // setImageResource.
            holder.mImageManagerIcon.setImageResource(authManagerBean.getIcon());
            holder.mTvManagerName.setText(authManagerBean.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemOnClickListener != null) {
                        mItemOnClickListener.setItemOnClikListenter(authManagerBean);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return managerItems.size();
    }

    class ManagerItemAdapterVH extends RecyclerView.ViewHolder {
        private final GYImageView mImageManagerIcon;
        private final TextView mTvManagerName;

        public ManagerItemAdapterVH(View itemView) {
            super(itemView);
            mImageManagerIcon = (GYImageView) itemView.findViewById(R.id.image_manager_icon);
            mTvManagerName = (TextView) itemView.findViewById(R.id.tv_manager_name);
        }
    }
}
