/*
 * Lists red packets the user has sent. It picks the icon and title by packet type and shows a
 * status line with counts, the total amount and the creation time.
 */
package com.teldetor.businesscard.redpacket.ui.adapter;

import android.content.Context;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.redpacket.bean.PacketDetailBean;
import com.teldetor.businesscard.redpacket.consts.PacketConsts;
import com.teldetor.businesscard.widget.adapter.CommonAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.List;

public class SentPacketListAdapter extends CommonAdapter<PacketDetailBean> {

    private Context mContext;

    public SentPacketListAdapter(Context context, List<PacketDetailBean> datas) {
        super(context, datas, R.layout.packet_detail_item);
        this.mContext = context;
    }

    @Override
    protected void convert(int position, ViewHolder holder, PacketDetailBean detailBean) {
        // Only the exact string "ordinary" picks the ordinary icon and title; null or any other
        // code falls to the group branch.
        if(StringUtil.equals("ordinary", detailBean.typeCode)) {
            holder.setImageResId(R.id.image_head, R.drawable.icon_ordinary_packet);
            holder.setText(R.id.tv_name, mContext.getString(R.string.comment_redpacket));
        } else {
            holder.setImageResId(R.id.image_head,  R.drawable.icon_random_packet);
            holder.setText(R.id.tv_name, mContext.getString(R.string.group_redpacket));
        }

        // The status view is always shown, so an unknown status leaves it visible with empty text.
        holder.show(R.id.tv_packet_status);
        holder.setText(R.id.tv_packet_status, getPacketStatus(detailBean.status, detailBean.receiveCount, detailBean.totalCount));

        holder.setText(R.id.tv_time, "" + detailBean.receiveDate);
        holder.setText(R.id.tv_money, detailBean.totalPrice + mContext.getString(R.string.money_unit_yuan));

        // This is the last write to tv_time, so the row shows the creation time rather than the
        // receive date set above.
        holder.setText(R.id.tv_time, TimeUtil.getTimeShowString(detailBean.createTime, false));
    }

    /**
     * Builds a label for receiving, all claimed or expired, followed by totalCount, a slash and
     * receiveCount; e.g. PACKET_SPEND with 5 and 5 gives the all-claimed label plus "5/5". Any
     * other status returns the empty string.
     */
    private String getPacketStatus(int status, int receiveCount, int totalCount) {
        String result = "";
        switch (status) {
            case PacketConsts.PACKET_RECEIVING:
                result = "领取中" + totalCount + "/" + receiveCount;
                break;
            case PacketConsts.PACKET_SPEND:
                result = "已领完" + totalCount + "/" + receiveCount;
                break;
            case PacketConsts.PACKET_OUT_TIME:
                result = "已过期" + totalCount + "/" + receiveCount;
                break;
            default:
                break;
        }
        return result;
    }
}
