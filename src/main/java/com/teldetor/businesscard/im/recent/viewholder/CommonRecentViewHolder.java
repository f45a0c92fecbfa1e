package com.teldetor.businesscard.im.recent.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.bean.DraftBean;
import com.teldetor.businesscard.im.recent.RecentContactAdapter;
import com.teldetor.businesscard.im.recent.RecentContactsCallback;
import com.teldetor.businesscard.im.session.SessionListFragment;
import com.teldetor.businesscard.im.utils.MessageHelper;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import net.tsz.afinal.FinalBitmap;

/**
 * One row of the session list: avatar, name, the digest of the last message (or the draft),
 * its time and the unread count.
 */
public class CommonRecentViewHolder extends TViewHolder {

    protected RecentContact recent;

    private ImageView imgHead;
    private TextView tvNickname;
    private TextView tvMessage;
    private TextView tvDateTime;
    private TextView tvUnread;

    @Override
    protected int getResId() {
        return R.layout.im_recent_contact_item;
    }

    @Override
    protected void inflate() {
        imgHead = findView(R.id.img_head);
        tvNickname = findView(R.id.tv_nickname);
        tvMessage = findView(R.id.tv_message);
        tvDateTime = findView(R.id.tv_date_time);
        tvUnread = findView(R.id.unread_number_tip);
    }

    @Override
    protected void refresh(Object item) {
        recent = (RecentContact) item;
        String avatar = null;
        if (recent.getSessionType() == SessionTypeEnum.Team) {
            Team team = TeamDataCache.getInstance().getTeamById(recent.getContactId());
            tvNickname.setText(team != null ? team.getName() : recent.getContactId());
            avatar = team != null ? team.getIcon() : null;
        } else {
            tvNickname.setText(NimUserInfoCache.getInstance().getUserDisplayName(recent.getContactId()));
            NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(recent.getContactId());
            avatar = user != null ? user.getAvatar() : null;
        }
        imgHead.setImageResource(R.drawable.nim_avatar_default);
        if (!TextUtils.isEmpty(avatar)) {
            FinalBitmap.create(context, Constant.path_cache).display(imgHead, avatar);
        }
        tvMessage.setText(getContent());
        tvDateTime.setText(recent.getTime() > 0 ? TimeUtil.getTimeShowString(recent.getTime(), true) : "");
        int unread = recent.getUnreadCount();
        tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        tvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }

    /** The text under the name: the draft when there is one, else the last message's digest. */
    protected String getContent() {
        DraftBean bean = (DraftBean) SessionListFragment.getDraftMapBean().get(recent.getContactId());
        if (bean != null && !TextUtils.isEmpty(bean.content)) {
            return "[草稿]" + bean.content;
        }
        return descOfMsg();
    }

    /** The digest of the last message, as the callback or the message kind gives it. */
    protected String descOfMsg() {
        RecentContactsCallback callback = getCallback();
        if (recent.getMsgType() == MsgTypeEnum.text) {
            return recent.getContent();
        }
        if (recent.getMsgType() == MsgTypeEnum.tip) {
            String digest = callback != null ? callback.getDigestOfTipMsg(recent) : null;
            return digest != null ? digest : recent.getContent();
        }
        if (recent.getAttachment() != null) {
            String digest = callback != null ? callback.getDigestOfAttachment(recent.getAttachment()) : null;
            if (digest == null) {
                digest = MessageHelper.getCustomMsgTip(recent.getAttachment());
            }
            if (!TextUtils.isEmpty(digest)) {
                return digest;
            }
        }
        switch (recent.getMsgType()) {
            case image:
                return "[图片]";
            case video:
                return "[视频]";
            case audio:
                return "[语音]";
            default:
                return recent.getContent() == null ? "" : recent.getContent();
        }
    }

    protected RecentContactsCallback getCallback() {
        return getAdapter() instanceof RecentContactAdapter ? ((RecentContactAdapter) getAdapter()).getCallback() : null;
    }
}
