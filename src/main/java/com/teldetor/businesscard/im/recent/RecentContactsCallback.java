package com.teldetor.businesscard.im.recent;

import android.view.View;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * Callbacks for the recent contacts list. It reports clicks, new messages, loading and unread
 * changes, and asks for digest text, a header view, the top count and contact validity.
 */
public interface RecentContactsCallback {
    /**
     * 点击事件
     * @param recentContact 最近联系人
     */
    void onItemClick(RecentContact recentContact);

    /**
     * 收到消息
     * @param recentContact 收到消息的最近联系人
     */
    void onReceiveMsg(RecentContact recentContact);

    /**
     * 数据加载完毕
     * @param recentContacts 最近联系人
     */
    void onRecentContactsLoaded(List<RecentContact> recentContacts);

    /**
     * 未读消息数量变化回调
     * @param unreadCount 未读消息数量
     */
    void onUnreadCountChange(int unreadCount);

    /**
     * 自定消息
     */
    boolean displayNickname(MsgAttachment item);

    /**
     * 列头消息显示
     * @param item 最近联系人
     */
    String getDigestOfTipMsg(RecentContact item);

    /**
     * 通知显示
     * @param msgAttachment 消息体
     */
    String getDigestOfAttachment(MsgAttachment msgAttachment);

    /**
     * 获取联系人列头
     */
    View getHeaderView();

    /**
     * 顶部联系人个数
     */
    int getTopPosition();

    /**
     * 是不是有效联系人
     */
    boolean isValidContact(RecentContact recentContact);

}
