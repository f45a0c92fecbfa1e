/*
 * Binds the UserCircleRelBean members of one team into rows showing name, avatar, position,
 * company, a verification mark, a creator or admin badge and a set of authorisation icons. The
 * display name prefers the team nickname that TeamDataCache holds for groupTid. convertHolder is
 * public so other adapters can reuse the same binding on their own holders.
 */
package com.teldetor.businesscard.group.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;
import com.teldetor.businesscard.widget.adapter.CommonViewAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.cache.TeamDataCache;

import java.util.List;

public class GroupMemberAdapter extends CommonViewAdapter<UserCircleRelBean> {

    /**
     * Team id used to look up nicknames in TeamDataCache.
     */
    private String groupTid;

    public GroupMemberAdapter(Context context, List<UserCircleRelBean> datas, String groupTid) {
        super(context, datas, R.layout.fragment_group_member_item);
        this.groupTid = groupTid;
    }

    @Override
    protected void convert(int position, ViewHolder holder, UserCircleRelBean model) {
        convertHolder(position, holder, model);
    }

    public void convertHolder(int position, ViewHolder holder, UserCircleRelBean model) {
        // A non-empty team nickname wins; a null or empty one falls back to the member's own name.
        String nick = TeamDataCache.getInstance().getTeamNick(groupTid, model.userId);
        if (StringUtil.isNotEmpty(nick)) {
            holder.setText(R.id.name, nick);
        } else {
            holder.setText(R.id.name, model.name);
        }
        holder.setImage(com.teldetor.base.R.id.image, model.image);
        holder.setText(R.id.position, model.position);
        holder.setText(R.id.enterprise, model.enterprise);

        // The verify mark is shown only when authState is exactly 3.
        holder.show(R.id.iv_verify, model.authState == 3);


        ImageView leverIcon = (ImageView) holder.get(R.id.lever_icon);
        TextView user_type = (TextView) holder.get(R.id.usertype);
        // userType 0 is the creator and 1 an admin, both shown with icon and label; 2 hides them,
        // and any other value leaves both views as they are.
        if (model.userType == 0) {
            leverIcon.setImageResource(R.drawable.icon_qz_quanzhu);
            user_type.setText(R.string.user_type_creator);
            ViewUtil.show(leverIcon, user_type);

        } else if (model.userType == 1) {
            leverIcon.setImageResource(R.drawable.icon_qz_admin);
            user_type.setText(R.string.user_type_admin);
            ViewUtil.show(leverIcon, user_type);

        } else if (model.userType == 2) {
            ViewUtil.hide(leverIcon, user_type);
        }

        showAuth(holder, model);
    }

    /**
     * The wallet icon shows for anyone but the creator, while each other icon needs userType 2
     * plus its own flag equal to 1; e.g. an admin with walletAuth 1 and vip 1 shows only the
     * wallet icon.
     */
    private void showAuth(ViewHolder holder, UserCircleRelBean model) {
        //钱包认证
        ViewUtil.show(model.userType != 0 && model.walletAuth == 1, holder.get(R.id.image_wallet_auth));
        //语音直播
        ViewUtil.show(model.userType == 2 && model.audioLiveAuth == 1, holder.get(R.id.image_audio_live_auth));
        //视频直播
        ViewUtil.show(model.userType == 2 && model.liveAuth == 1, holder.get(R.id.image_video_live_auth));
        //文档视频
        ViewUtil.show(model.userType == 2 && model.docVideoAuth == 1, holder.get(R.id.image_doc_video_auth));
        //小视频
        ViewUtil.show(model.userType == 2 && model.miniVideoAuth == 1, holder.get(R.id.image_mini_video_auth));
        //VIP
        ViewUtil.show(model.userType == 2 && model.vip == 1, holder.get(R.id.image_vip));
    }
}
