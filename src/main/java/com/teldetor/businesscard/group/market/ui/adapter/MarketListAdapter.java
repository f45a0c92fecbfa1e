/*
 * Binds each MarketBean to a market_list_item row, showing its share image and content, and wires
 * three row actions. Delete asks for confirmation and then calls the hosting
 * MarketPageListActivity's presenter with the bean's id. Edit opens AddMarketActivity for that
 * bean and group, and more opens the bean's marketing URL through OutWeb. On delete the context is
 * cast to both Activity and MarketPageListActivity, so the adapter must be created with a
 * MarketPageListActivity.
 */
package com.teldetor.businesscard.group.market.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.group.market.bean.MarketBean;
import com.teldetor.businesscard.group.market.ui.AddMarketActivity;
import com.teldetor.businesscard.group.market.ui.MarketPageListActivity;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class MarketListAdapter extends CommonAdapter<MarketBean> {
    private Context context;
    /**
     * Passed unchanged to AddMarketActivity.startToEdit, so an edited page stays in the same
     * group.
     */
    private String groupId;

    public MarketListAdapter(Context context, @Nullable List<MarketBean> data, String groupId) {
        super(R.layout.market_list_item, data);
        this.context = context;
        this.groupId = groupId;
    }

    @Override
    protected void convert(final ViewHolder holder, final MarketBean marketBean) {
        GYImageView ivCover = (GYImageView) holder.getView(R.id.image_cover);
        ivCover.setImage(marketBean.getShareImage());
        holder.setText(R.id.tv_content, marketBean.getShareContent());
        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException if the adapter was built with a context that
                // is not an Activity.
                ConfirmDialog dialog = new ConfirmDialog((Activity) context);
                dialog.setTitle("确定删除此营销页？")
                        .setTwoButtonListener("取消", null, "确定", new ConfirmDialog.OnConfirmDialogClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog, View v) {
                                ((MarketPageListActivity) context).mPresenter.deleteMarketData(marketBean.getId());
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
        holder.getView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddMarketActivity.startToEdit(context, groupId, marketBean);

            }
        });
        holder.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OutWeb.start(context, marketBean.getMarketingUrl(), true);
            }
        });
    }
}
