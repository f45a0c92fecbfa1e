/*
 * Binds each member row: avatar, display name, job fields, verified badge, role icon and label,
 * and permission badges. The name prefers the member's nickname from the messaging team cache,
 * keyed by the team id given at construction and the user id, and otherwise uses the profile name.
 * The wallet badge shows for anyone except the creator (type 0) whose wallet flag is 1. The voice,
 * video, lecture, short-video and VIP badges show only for ordinary members (type 2) whose
 * matching flag is 1.
 */
package com.teldetor.businesscard.group.member.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.cache.TeamDataCache;

import java.util.List;

public class MemberListAdapter extends CommonAdapter<UserCircleRelBean> {

    private final String groupTid; //IM的群组tid

    public MemberListAdapter(@Nullable List<UserCircleRelBean> data, String groupTid) {
        super(R.layout.group_fragment_member_list_item, data);
        this.groupTid = groupTid;
    }

    @Override
    protected void convert(ViewHolder helper, UserCircleRelBean item) {
        GYImageView image = helper.getView(com.teldetor.base.R.id.image);
        image.setImage(item.image);
        // The cache is queried on every bind, and an empty result falls back to item.name.
        String teamMemberNick = TeamDataCache.getInstance().getTeamNick(groupTid, item.userId);
        // 显示成员群备注
        if (StringUtil.isNotEmpty(teamMemberNick)){
            helper.setText(R.id.name, teamMemberNick);
        } else { //显示成员个人名字
            helper.setText(R.id.name, item.name);
        }
        helper.setText(R.id.position, item.position);
        helper.setText(R.id.enterprise, item.enterprise);
        helper.setGone(R.id.iv_verify, item.authState == 3);//authState:  3 认证成功
        //群成员等级与标签显示 start -----
        ImageView ivUserType = helper.getView(R.id.lever_icon);
        TextView tvUserType = helper.getView(R.id.usertype);
        // For a userType other than 0, 1 or 2, no branch runs and the role icon and label keep
        // whatever state they were last bound with.
        if (item.userType == 0) { //0 : 圈主
            ivUserType.setImageResource(R.drawable.icon_qz_quanzhu);
            tvUserType.setText(R.string.user_type_creator);
            ViewUtil.show(ivUserType, tvUserType);
        } else if (item.userType == 1) { // 1 : 管理员
            ivUserType.setImageResource(R.drawable.icon_qz_admin);
            tvUserType.setText(R.string.user_type_admin);
            ViewUtil.show(ivUserType, tvUserType);
        } else if (item.userType == 2) { // 2 : 普通成员
            ViewUtil.hide(ivUserType, tvUserType);
        }
        //群成员等级与标签显示 ---- end

        //成员权限 start ------------
        showAuth(helper, item);
    }

    /**
     * 显示 ， 成员权限
     */
    private void showAuth(ViewHolder helper, UserCircleRelBean item) {
        //钱包
        ViewUtil.show(item.userType != 0 && item.walletAuth == 1, helper.getView(R.id.image_wallet_auth));
        //语音
        ViewUtil.show(item.userType == 2 && item.audioLiveAuth == 1, helper.getView(R.id.image_audio_live_auth));
        //视频
        ViewUtil.show(item.userType == 2 && item.liveAuth == 1, helper.getView(R.id.image_video_live_auth));
        //讲堂视频
        ViewUtil.show(item.userType == 2 && item.docVideoAuth == 1, helper.getView(R.id.image_doc_video_auth));
        //短视频
        ViewUtil.show(item.userType == 2 && item.miniVideoAuth == 1, helper.getView(R.id.image_mini_video_auth));
        //VIP
        ViewUtil.show(item.userType == 2 && item.vip == 1, helper.getView(R.id.image_vip));
    }
}
