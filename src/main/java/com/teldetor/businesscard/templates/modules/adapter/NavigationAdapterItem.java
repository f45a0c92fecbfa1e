/*
 * Lays out navigation entries three to a row and shows each entry's icon and name. Each entry is
 * sized to a third of the screen width left after the outer list's margins. A tap is handed to
 * OnModuleClickListener together with the group given through setGroup.
 */
package com.teldetor.businesscard.templates.modules.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;
import com.teldetor.businesscard.templates.listener.OnModuleClickListener;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;

public class NavigationAdapterItem extends CommonAdapter<ModuleItemEntity> {

    /**
     * Must be set before items bind, because each click listener captures the value current at
     * bind time.
     */
    private GroupProfileBean mProfileBean;
    private int itemWidth;

    public NavigationAdapterItem(@Nullable List<ModuleItemEntity> data) {
        super(R.layout.account_navigation_item, data);
    }

    public void setGroup(GroupProfileBean groupProfileBean) {
        mProfileBean = groupProfileBean;
    }

    @Override
    protected void convert(ViewHolder helper, ModuleItemEntity moduleItemEntity) {
        // This cast needs the inner list to sit as an item inside another RecyclerView, whose left
        // and right margins it reads.
        RecyclerView.LayoutParams parentParams = (RecyclerView.LayoutParams) getRecyclerView().
                getLayoutParams();
        int marginLeft = parentParams.leftMargin;
        int marginRight = parentParams.rightMargin;
        // 每行三个
        itemWidth = (ScreenUtil.screenWidth - marginLeft - marginRight) / 3;

        RelativeLayout layout = helper.getView(R.id.layout_navigation_item);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layout.getLayoutParams();
        params.width = itemWidth;

        layout.setLayoutParams(params);

        final TextView tvName = helper.getView(R.id.tv_name);

        final GYImageView imgIcon = helper.getView(R.id.img);
        imgIcon.setImage(moduleItemEntity.getIcon(), mContext);

        tvName.setText(moduleItemEntity.getName());

        layout.setOnClickListener(new OnModuleClickListener(mProfileBean, moduleItemEntity));
    }
}
