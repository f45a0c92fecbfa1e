/*
 * Binds each claimed red packet record to a packet_detail_item row: claimer avatar, name,
 * formatted receive time and amount with the yuan unit, plus two optional badges. The group flag
 * given to the constructor decides whether the random-packet badge can appear at all.
 */
package com.teldetor.businesscard.redpacket.ui.adapter;

import android.content.Context;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.redpacket.bean.PacketDetailBean;
import com.teldetor.businesscard.widget.adapter.CommonAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.List;

public class PacketListAdapter extends CommonAdapter<PacketDetailBean> {

    private Context mContext;
    /**
     * Set once in the constructor; when false, the random-type badge stays hidden on every row.
     */
    private boolean showGroup;

    public PacketListAdapter(Context context, List<PacketDetailBean> datas, boolean group) {
        super(context, datas, R.layout.packet_detail_item);
        this.mContext = context;
        this.showGroup = group;
    }

    @Override
    protected void convert(int position, ViewHolder holder, PacketDetailBean detailBean) {
        holder.setImage(R.id.image_head, detailBean.userLogo);
        holder.setText(R.id.tv_name, detailBean.userName);
        holder.setText(R.id.tv_time, TimeUtil.getTimeShowString(detailBean.receiveDate, false));
        holder.setText(R.id.tv_money, detailBean.price + mContext.getString(R.string.money_unit_yuan));

        // The badge needs both conditions: typeCode exactly "random" and a group list. Each branch
        // sets visibility explicitly, so the row shows only this item's state.
        if(StringUtil.equals("random", detailBean.typeCode) && showGroup) {
            holder.show(R.id.image_type_ping);
        } else {
            holder.hide(R.id.image_type_ping);
        }
        if(detailBean.bestFlag) {
            holder.show(R.id.tv_best_luck);
        } else {
            holder.hide(R.id.tv_best_luck);
        }
    }
}
