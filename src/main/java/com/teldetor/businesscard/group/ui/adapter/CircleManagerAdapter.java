/*
 * Drives a RecyclerView for a circle's management screen. Position 0 is a header built from a
 * GroupProfileBean, and each later position shows one CircleManagerBean group as a four-column
 * grid through its own ManagerItemAdapter. The header data arrives through setCircleBean, which
 * rebinds every row. The context has to be a LiveAccountManagerActivity, because item binding and
 * the earnings link both cast it to that type.
 */
package com.teldetor.businesscard.group.ui.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.group.bean.CircleManagerBean;
import com.teldetor.businesscard.group.consts.LiveAccountTipsUtil;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.ui.LiveAccountManagerActivity;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子管理adapter
 */
public class CircleManagerAdapter extends RecyclerView.Adapter<CircleManagerAdapter.CircleAdapterVH> {

    private Context mContext;
    private List<CircleManagerBean> managerBeanList;
    /**
     * Null until setCircleBean is called. The header stays unfilled while it is null, and item
     * rows read circleBean.basic.role with no check, so it has to be set before those rows bind.
     */
    private GroupProfileBean circleBean;
    /**
     * Public and replaced on every item-row bind, so it refers to the grid adapter of whichever
     * row was bound last.
     */
    public ManagerItemAdapter mManagerItemAdapter;

    public void setCircleBean(GroupProfileBean circleBean) {
        this.circleBean = circleBean;
        notifyDataSetChanged();
    }

    public CircleManagerAdapter(Context context, List<CircleManagerBean> managerBeanList) {
        this.mContext = context;
        this.managerBeanList = managerBeanList;
    }

    @Override
    public CircleAdapterVH onCreateViewHolder(ViewGroup parent, int viewType) {
        CircleAdapterVH vh;
        View view;
        // View type 0 is the header layout; any other type uses the item layout, which holds a
        // title and a nested RecyclerView.
        if (viewType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.circle_manager_top_item, parent, false);
            vh = new CircleAdapterVH(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.circle_manager_item, parent, false);
            vh = new CircleAdapterVH(view);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(CircleAdapterVH holder, int position) {

        if (position == 0) {
            if (circleBean != null) {
                // salesType 1 reveals the constraint layout; inside it the earnings arrow is
                // hidden unless isBill is 1 and billUrl is not blank.
                if (circleBean.auth.salesType == 1) {
                    holder.mConstraintLayout.setVisibility(View.VISIBLE);
                    if (circleBean.auth.isBill != 1 || StringUtil.isBlank(circleBean.auth.billUrl)) {
                        holder.mImageEarnNext.setVisibility(View.GONE);
                    }
                }
                holder.mCircleIcon.setImage(circleBean.basic.logo);
                holder.mTvCircleName.setText(circleBean.basic.name);
                holder.mTvCircleId.setText("ID:" + circleBean.code);
                // The member count is shown only for salesType 2 and hidden for every other value.
                if (circleBean.auth.salesType == 2) {
                    holder.mTvCircleNumber.setText(mContext.getString(R.string.manmaer_members) + ":" + circleBean.basic.memberCount);
                } else {
                    holder.mTvCircleNumber.setVisibility(View.GONE);
                }
                holder.mTvLiveNumber.setText(mContext.getString(R.string.views) + circleBean.getVisitCount());
                // Earnings appear only when billUrl is non-empty; otherwise both the earnings text
                // and its vertical divider are hidden.
                if (StringUtil.isNotEmpty(circleBean.auth.billUrl)) {
                    holder.mTvCircleEarn.setText(mContext.getString(R.string.profit) + "￥" + circleBean.income);
                } else {
                    holder.mTvCircleEarn.setVisibility(View.GONE);
                    holder.mViewVertical.setVisibility(View.GONE);
                }
            }

            // Both earnings views route taps to getEarn, which returns at once while circleBean is
            // null.
            holder.mTvCircleEarn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getEarn();
                }
            });
            holder.mImageEarnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getEarn();
                }
            });


        } else {

            holder.mRecyclerView.setHasFixedSize(true);
            holder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            List<CircleManagerBean.AuthManagerBean> list = new ArrayList<>();
            // A new, empty list and grid adapter are made on each bind, so a recycled row never
            // keeps the previous group's items.
            mManagerItemAdapter = new ManagerItemAdapter(mContext, list);
            holder.mRecyclerView.setAdapter(mManagerItemAdapter);
            // itemOnClick is called on the hosting activity once for every item row bound.
            LiveAccountManagerActivity mContext1 = (LiveAccountManagerActivity) mContext;
            if (null != mContext1) {
                mContext1.itemOnClick();
            }
            // Item positions start at 1, so position 1 shows managerBeanList.get(0).
            CircleManagerBean circleManagerBean = managerBeanList.get(position - 1);
            // Owners (role 0) see every group; admins (role 1) see a group only if at least one of
            // its items is authorised. Otherwise the title is cleared and the grid stays empty.
            holder.mTvTitle.setText("");
            // E.g. role 1 with items whose isAuth values are false and true makes showItem true,
            // so the label and items show; if every isAuth is false, the title and grid stay
            // empty.
            if (ListUtil.isNotEmpty(managerBeanList) && (circleBean.basic.role == 0 || (circleBean.basic.role == 1 && showItem(circleManagerBean.getManagerItems())))) {

                holder.mTvTitle.setText(circleManagerBean.getManagerLabel());
                list.addAll(circleManagerBean.getManagerItems());
                mManagerItemAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * True as soon as one item reports isAuth; false for a null or empty list or when none does.
     */
    private boolean showItem(List<CircleManagerBean.AuthManagerBean> managerItems) {
        if (ListUtil.isNotEmpty(managerItems)) {
            for (int i = 0; i < managerItems.size(); i++) {
                if (managerItems.get(i).isAuth()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * No billUrl with role 0 opens the tips page for auth.id via LiveAccountTipsUtil with the code
     * "19"; a non-blank billUrl opens that URL through the activity; no billUrl with any other
     * role does nothing.
     */
    private void getEarn() {
        if (circleBean == null) {
            return;
        }
        if (StringUtil.isBlank(circleBean.auth.billUrl) && circleBean.basic.role == 0) {
            LiveAccountTipsUtil.startOutWeb(mContext, circleBean.auth.id, "19");
        } else if (StringUtil.isNotBlank(circleBean.auth.billUrl)) {
            ((LiveAccountManagerActivity) mContext).startOutWeb(circleBean.auth.billUrl);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty managerBeanList still gives a count of 1.
        return managerBeanList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return position;
        }
        return 1;
    }

    /**
     * One holder type serves both layouts. findViewById returns null for ids the inflated layout
     * lacks, so header rows use only the header fields and item rows use only mTvTitle and
     * mRecyclerView.
     */
    class CircleAdapterVH extends RecyclerView.ViewHolder {

        private final TextView mTvTitle;
        private final RecyclerView mRecyclerView;
        private final GYImageView mCircleIcon;
        private final TextView mTvCircleName;
        private final TextView mTvCircleId;
        private final TextView mTvCircleNumber;
        private final TextView mTvLiveNumber;
        private final TextView mTvCircleEarn;
        private final ConstraintLayout mConstraintLayout;
        private final ImageView mImageEarnNext;
        private final View mViewVertical;

        public CircleAdapterVH(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerview);
            mCircleIcon = (GYImageView) itemView.findViewById(R.id.circle_icon);
            mTvCircleName = (TextView) itemView.findViewById(R.id.tv_circle_name);
            mTvCircleId = (TextView) itemView.findViewById(R.id.tv_circle_id);
            mTvCircleNumber = (TextView) itemView.findViewById(R.id.tv_circle_number);
            mTvLiveNumber = (TextView) itemView.findViewById(R.id.tv_live_number);
            mTvCircleEarn = (TextView) itemView.findViewById(R.id.tv_circle_earn);
            mConstraintLayout = (ConstraintLayout) itemView.findViewById(R.id.constraintLayout);
            mImageEarnNext = (ImageView) itemView.findViewById(R.id.image_earn_next);
            mViewVertical = itemView.findViewById(R.id.view_vertical);
        }
    }
}
