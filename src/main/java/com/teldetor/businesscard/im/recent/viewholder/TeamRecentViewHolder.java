/*
 * Builds the one-line preview for a team conversation in the recent list. A non-blank saved draft
 * wins over the last message. Otherwise the message digest gets the sender's nickname and, while
 * unread, an alert string from AitHelper.
 */
package com.teldetor.businesscard.im.recent.viewholder;

import android.text.TextUtils;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.bean.DraftBean;
import com.teldetor.businesscard.im.recent.AitHelper;
import com.teldetor.businesscard.im.recent.RecentMsgHelper;
import com.teldetor.businesscard.im.session.SessionListFragment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;

public class TeamRecentViewHolder extends CommonRecentViewHolder {

    @Override
    protected String getContent() {
        // Drafts are kept by contact id in the fragment's shared map. A draft that is blank falls
        // through to the message preview.
        DraftBean bean = (DraftBean) SessionListFragment.getDraftMapBean().get(recent.getContactId());
        if (bean != null && StringUtil.isNotBlank(bean.content))
            return "[草稿]" + bean.content;
        else {
            String message = descOfMsg();
            // A missing callback counts as permission to show the nickname. Notification
            // attachments never get the nickname prefix.
            if (getCallback() == null || getCallback().displayNickname(recent.getAttachment())) {
                if (!TextUtils.isEmpty(recent.getFromAccount())
                        && !(recent.getAttachment() instanceof NotificationAttachment)) {
                    message = RecentMsgHelper.addNickToDigest(recent, message);
                    if (AitHelper.hasAitExtention(recent)) {
                        if (recent.getUnreadCount() == 0) { // 读过消息清空
                            AitHelper.clearRecentContactAited(recent);
                        } else {
                            // The Ait-all check comes first, so a recent with that extension gets
                            // the all-alert text instead of the plain one.
                            if (AitHelper.hasAitAllExtention(recent)) {
                                message = AitHelper.getAitAllAlertString(message);
                            } else {
                                message = AitHelper.getAitAlertString(message);
                            }
                        }
                    }
                }
            }
            return message;
        }
    }
}
