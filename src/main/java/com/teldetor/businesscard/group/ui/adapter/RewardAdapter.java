/*
 * Binds each RewardBean to a reward_item row that shows its tip with a 元 suffix. The public price
 * field is set in two ways: binding the default entry writes its amount, and a tap writes the
 * tapped amount. The tap is then passed to the optional listener as the adapter position.
 */
package com.teldetor.businesscard.group.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetor.businesscard.group.bean.RewardBean;
import com.teldetor.mobilecard.R;

import java.util.List;

/**
 * The preset tip amounts of the reward dialog, three to a row. The entry with defaultTip 1 shows
 * selected and its amount is {@link #price}, the amount paid when no custom amount is entered.
 */
public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.RewardVH> {

    private Context mContext;
    private List<RewardBean> beanList;
    private OnItemClickeListener mListener;
    /** 当前选中的金额 */
    public String price;

    public RewardAdapter(Context context, List<RewardBean> beanList) {
        mContext = context;
        this.beanList = beanList;
    }

    public void setItemClickeListener(OnItemClickeListener listener) {
        mListener = listener;
    }

    @Override
    public RewardVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.reward_item, parent, false);
        return new RewardVH(view);
    }

    @Override
    public void onBindViewHolder(RewardVH holder, int position) {
        final RewardBean bean = beanList.get(position);
        holder.mTvPrice.setText(bean.tip + "元");
        boolean selected = bean.defaultTip == 1;
        // The highlight comes only from defaultTip; a tap changes price but not which row is drawn
        // as selected.
        holder.mTvPrice.setSelected(selected);
        // Binding the default row again, for example after a scroll or a data refresh, sets price
        // back to the default amount.
        if (selected) {
            price = bean.tip;
        }
        // The position is copied to a final local so the anonymous click listener can capture it.
        final int index = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // price is updated before the listener runs, so the listener can already read the
                // new amount from the adapter.
                price = bean.tip;
                if (mListener != null) {
                    mListener.ItemClickeListener(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return beanList == null ? 0 : beanList.size();
    }

    public interface OnItemClickeListener {
        void ItemClickeListener(int position);
    }

    static class RewardVH extends RecyclerView.ViewHolder {
        TextView mTvPrice;

        RewardVH(View itemView) {
            super(itemView);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
