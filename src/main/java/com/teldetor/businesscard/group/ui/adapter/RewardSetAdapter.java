/*
 * Edits a list of reward amounts with one default among them. Each row shows its tip in an
 * editable field next to a default marker. Tapping the text or the marker runs changeData, which
 * sets that row's defaultTip to 1 and all others to 0. It then passes the whole list to the
 * hosting RewardSetingActivity and redraws.
 */
package com.teldetor.businesscard.group.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldetor.businesscard.group.bean.RewardBean;
import com.teldetor.businesscard.group.ui.RewardSetingActivity;
import com.teldetor.businesscard.group.utils.PayEidtUtil;
import com.teldetor.mobilecard.R;

import java.util.List;

public class RewardSetAdapter extends RecyclerView.Adapter<RewardSetAdapter.RewardSetVH> {
    private final Context mContext;
    /**
     * Public and shared by reference with the caller, which also receives it through getData after
     * each change.
     */
    public List<RewardBean> beanList;

    public RewardSetAdapter(Context context, List<RewardBean> beanList) {
        mContext = context;
        this.beanList = beanList;
    }

    @Override
    public RewardSetVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.reward_seting_item, parent, false);
        return new RewardSetVH(view);
    }

    @Override
    public void onBindViewHolder(RewardSetVH holder, final int position) {
        holder.mTvPrice.setText(beanList.get(position).tip + "");
        // defaultTip 1 marks the default amount; any other value shows the set-as-default prompt.
        if (beanList.get(position).defaultTip == 1) {
            holder.mTvSetDefault.setText("默认金额");
            holder.mImageSetDef.setImageResource(R.drawable.icon_checkd);
        } else {
            holder.mTvSetDefault.setText("设为默认");
            holder.mImageSetDef.setImageResource(R.drawable.icon_check_default);
        }
        holder.mTvSetDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text and the marker both trigger the same change for the position bound
                // here.
                changeData(position);
            }
        });
        holder.mImageSetDef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeData(position);
            }
        });
        // The input rules for the price field come from PayEidtUtil.setPricePoint and are
        // reapplied on every bind.
        PayEidtUtil.setPricePoint(holder.mTvPrice, 4);
    }

    /**
     * Example: with three rows and position 1, the defaults become 0, 1, 0. mContext has to be a
     * RewardSetingActivity or the cast throws ClassCastException; the activity gets the list
     * before notifyDataSetChanged redraws the markers.
     */
    private void changeData(int position) {
        for (int i = 0; i < beanList.size(); i++) {
            if (i == position) {
                beanList.get(position).defaultTip = 1;
            } else {
                beanList.get(i).defaultTip = 0;
            }
        }
        ((RewardSetingActivity) mContext).getData(beanList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    class RewardSetVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_price)
        EditText mTvPrice;
        @BindView(R.id.tv_set_default)
        TextView mTvSetDefault;
        @BindView(R.id.image_set_def)
        ImageView mImageSetDef;

        public RewardSetVH(View itemView) {
            super(itemView);
            // Fills the three @BindView fields from itemView, and fails if any id is missing.
            ButterKnife.bind(this, itemView);
        }
    }
}
