// Stand-in for the NetEase NIM SDK: MsgService and MsgServiceObserve of the in-process stand-in. A message sent is
// stored, turns to success (or fail when not logged in), shows in the history and in the recent-contact list, and
// the registered observers hear of it on the main looper; a team message goes on to the team's other members
// (NimServer). Received messages come from NimServer.
package com.netease.nimlib;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every call finishes before it returns, with no network and no later callbacks from a server. The
 * SDK completes sends asynchronously and reports their outcome later.
 */
public class MsgServiceImpl implements MsgService, MsgServiceObserve {
    static final Observers<List<IMMessage>> RECEIVE = new Observers<>();
    static final Observers<IMMessage> STATUS = new Observers<>();
    static final Observers<List<RecentContact>> RECENT = new Observers<>();
    static final Observers<RecentContact> RECENT_DELETED = new Observers<>();
    static final Observers<CustomNotification> NOTIFICATION = new Observers<>();

    /** Custom notifications sent, oldest first, for NimServer to hand on. */
    static final List<CustomNotification> SENT_NOTIFICATIONS = new ArrayList<>();

    private static IMMessageFilter sFilter;
    private static MsgAttachmentParser sParser;
    private static String sChattingAccount;
    private static SessionTypeEnum sChattingType = SessionTypeEnum.None;

    static synchronized void clearAll() {
        NimCore.MESSAGES.clear();
        NimCore.RECENTS.clear();
    }

    static MsgAttachmentParser getParser() {
        return sParser;
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (message == null || TextUtils.isEmpty(message.getSessionId())) {
            return NimFuture.failed(ResponseCode.RES_EPARAM);
        }
        message.setDirect(MsgDirectionEnum.Out);
        if (message.getFromAccount() == null) {
            message.setFromAccount(NimCore.getAccount());
        }
        boolean ok = NimCore.isLogined();
        // The status goes straight to success or fail, and the status observers hear only that
        // final state. In the SDK, observers first see sending and then the outcome the server
        // reports.
        message.setStatus(ok ? MsgStatusEnum.success : MsgStatusEnum.fail);
        // The resend flag is never read. store replaces any stored message with the same uuid, so
        // a resent message is not duplicated either way.
        store(message, false);
        STATUS.notify(message);
        if (ok) {
            NimServer.sent(message);
        }
        return ok ? NimFuture.<Void>success(null) : NimFuture.<Void>failed(ResponseCode.RES_ECONNECTION);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        if (message == null || TextUtils.isEmpty(message.getSessionId())) {
            return NimFuture.failed(ResponseCode.RES_EPARAM);
        }
        store(message, false);
        if (notify) {
            RECEIVE.notify(Collections.singletonList(message));
        }
        return NimFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        if (message instanceof IMMessageImpl) {
            ((IMMessageImpl) message).setTime(time);
        }
        return saveMessageToLocal(message, notify);
    }

    /** Called by NimServer: a message from another account reaches this client. */
    static void receive(List<IMMessage> messages) {
        ArrayList<IMMessage> kept = new ArrayList<>();
        for (IMMessage message : messages) {
            if (sFilter != null && sFilter.shouldIgnore(message)) {
                continue;
            }
            message.setDirect(MsgDirectionEnum.In);
            message.setStatus(MsgStatusEnum.unread);
            store(message, true);
            kept.add(message);
        }
        if (!kept.isEmpty()) {
            RECEIVE.notify(kept);
            NimCore.broadcast(".ACTION.RECEIVE_MSG", kept);
        }
    }

    /** Adds the message to its session in time order and updates the session's recent contact. */
    private static void store(IMMessage message, boolean incoming) {
        RecentContactImpl recent;
        synchronized (MsgServiceImpl.class) {
            String key = NimCore.key(message.getSessionId(), message.getSessionType());
            List<IMMessage> list = NimCore.MESSAGES.get(key);
            if (list == null) {
                list = new ArrayList<>();
                NimCore.MESSAGES.put(key, list);
            }
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isTheSame(message)) {
                    list.remove(i);
                    break;
                }
            }
            int at = list.size();
            while (at > 0 && list.get(at - 1).getTime() > message.getTime()) {
                at--;
            }
            list.add(at, message);

            recent = NimCore.RECENTS.get(key);
            if (recent == null) {
                recent = new RecentContactImpl(message.getSessionId(), message.getSessionType());
                NimCore.RECENTS.put(key, recent);
            }
            if (recent.getLastMessage() == null || recent.getLastMessage().getTime() <= message.getTime()) {
                recent.setLastMessage(message);
            }
            CustomMessageConfig config = message.getConfig();
            boolean countUnread = config == null || config.enableUnreadCount;
            if (incoming && countUnread && !isChatting(message.getSessionId(), message.getSessionType())) {
                recent.setUnreadCount(recent.getUnreadCount() + 1);
            }
        }
        RECENT.notify(Collections.<RecentContact>singletonList(recent));
    }

    private static boolean isChatting(String sessionId, SessionTypeEnum type) {
        if (MSG_CHATTING_ACCOUNT_ALL.equals(sChattingAccount)) {
            return true;
        }
        return sChattingAccount != null && sChattingAccount.equals(sessionId) && sChattingType == type;
    }

    @Override
    public void updateIMMessage(IMMessage message) {
        if (message == null) {
            return;
        }
        synchronized (MsgServiceImpl.class) {
            List<IMMessage> list = NimCore.MESSAGES.get(NimCore.key(message.getSessionId(), message.getSessionType()));
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isTheSame(message)) {
                    list.set(i, message);
                    return;
                }
            }
        }
    }

    @Override
    public void updateIMMessageStatus(IMMessage message) {
        updateIMMessage(message);
        RecentContactImpl recent;
        synchronized (MsgServiceImpl.class) {
            recent = NimCore.RECENTS.get(NimCore.key(message.getSessionId(), message.getSessionType()));
            if (recent != null && message.isTheSame(recent.getLastMessage())) {
                recent.setLastMessage(message);
            }
        }
        STATUS.notify(message);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        if (anchor == null) {
            return NimFuture.failed(ResponseCode.RES_EPARAM);
        }
        List<IMMessage> result = new ArrayList<>();
        synchronized (MsgServiceImpl.class) {
            List<IMMessage> list = NimCore.MESSAGES.get(NimCore.key(anchor.getSessionId(), anchor.getSessionType()));
            if (list != null) {
                long time = anchor.getTime();
                if (direction == QueryDirectionEnum.QUERY_OLD) {
                    // An anchor at time 0 stands for "now": the newest messages.
                    for (int i = list.size() - 1; i >= 0 && result.size() < limit; i--) {
                        IMMessage m = list.get(i);
                        if (!m.isTheSame(anchor) && (time == 0 || m.getTime() <= time)) {
                            result.add(m);
                        }
                    }
                    Collections.reverse(result);
                } else {
                    for (int i = 0; i < list.size() && result.size() < limit; i++) {
                        IMMessage m = list.get(i);
                        if (!m.isTheSame(anchor) && m.getTime() >= time) {
                            result.add(m);
                        }
                    }
                }
            }
        }
        if (!asc) {
            Collections.reverse(result);
        }
        return NimFuture.success(result);
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> result;
        synchronized (MsgServiceImpl.class) {
            result = new ArrayList<RecentContact>(NimCore.RECENTS.values());
        }
        Collections.sort(result, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return NimFuture.success(result);
    }

    @Override
    public void deleteRecentContact(RecentContact recent) {
        if (recent != null) {
            deleteRecentContact2(recent.getContactId(), recent.getSessionType());
        }
    }

    @Override
    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        RecentContactImpl removed;
        synchronized (MsgServiceImpl.class) {
            removed = NimCore.RECENTS.remove(NimCore.key(account, sessionType));
        }
        if (removed != null) {
            RECENT_DELETED.notify(removed);
        }
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        RecentContactImpl recent;
        synchronized (MsgServiceImpl.class) {
            recent = NimCore.RECENTS.get(NimCore.key(account, sessionType));
            if (recent == null || recent.getUnreadCount() == 0) {
                return;
            }
            recent.setUnreadCount(0);
        }
        RECENT.notify(Collections.<RecentContact>singletonList(recent));
    }

    @Override
    public int getTotalUnreadCount() {
        int total = 0;
        synchronized (MsgServiceImpl.class) {
            for (RecentContactImpl recent : NimCore.RECENTS.values()) {
                total += recent.getUnreadCount();
            }
        }
        return total;
    }

    /** Removes the message from its session; the recent contact then shows the message before it. */
    @Override
    public void deleteChattingHistory(IMMessage message) {
        if (message == null) {
            return;
        }
        synchronized (MsgServiceImpl.class) {
            String key = NimCore.key(message.getSessionId(), message.getSessionType());
            List<IMMessage> list = NimCore.MESSAGES.get(key);
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isTheSame(message)) {
                    list.remove(i);
                    break;
                }
            }
            RecentContactImpl recent = NimCore.RECENTS.get(key);
            if (recent != null && message.isTheSame(recent.getLastMessage()) && !list.isEmpty()) {
                recent.setLastMessage(list.get(list.size() - 1));
            }
        }
    }

    @Override
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        synchronized (MsgServiceImpl.class) {
            NimCore.MESSAGES.remove(NimCore.key(account, sessionType));
        }
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        sChattingAccount = account;
        sChattingType = sessionType;
        if (account != null && !MSG_CHATTING_ACCOUNT_ALL.equals(account)) {
            clearUnreadCount(account, sessionType);
        }
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        if (notification == null || TextUtils.isEmpty(notification.getSessionId())) {
            return NimFuture.failed(ResponseCode.RES_EPARAM);
        }
        if (!NimCore.isLogined()) {
            return NimFuture.failed(ResponseCode.RES_ECONNECTION);
        }
        notification.setFromAccount(NimCore.getAccount());
        notification.setTime(System.currentTimeMillis());
        synchronized (MsgServiceImpl.class) {
            SENT_NOTIFICATIONS.add(notification);
        }
        return NimFuture.success(null);
    }

    @Override
    public void registerIMMessageFilter(IMMessageFilter filter) {
        sFilter = filter;
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        sParser = parser;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        RECEIVE.register(observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        STATUS.register(observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        RECENT.register(observer, register);
    }

    @Override
    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        RECENT_DELETED.register(observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        NOTIFICATION.register(observer, register);
    }
}
