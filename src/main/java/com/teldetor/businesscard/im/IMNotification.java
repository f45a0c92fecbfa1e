/*
 * Posts a single system notification for incoming chat messages or other notices, always under one
 * id, so each new post replaces the last and clearNotify removes it. A message list is reduced to
 * an IMBundle holding title, ticker, digest and session, which is then built into a
 * NotificationCompat notification whose tap opens that chat or launches the app. The static
 * stopped flag, set by stopNotification and cleared by resumeNotification, blocks posting for
 * every caller in between. Everything runs on the App.app context and does nothing while it is
 * null.
 */
package com.teldetor.businesscard.im;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.teldetor.businesscard.App;
import com.teldetor.businesscard.im.ui.ChatGroup;
import com.teldetor.businesscard.im.ui.ChatP2P;
import com.teldetor.businesscard.im.utils.MessageHelper;
import com.teldetor.businesscard.im.utils.NotificationUtil;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/**
 * The system notification of new chat messages and of the server's notices (IMReceiver,
 * IMBuilder). A screen that must stay quiet (a live room) stops it and resumes it after.
 */
public class IMNotification {

    private static final String CHANNEL_ID = "im_message";
    /**
     * One fixed id for every post: a message arriving while another is shown replaces it rather
     * than stacking.
     */
    private static final int NOTIFY_ID = 0x1001;

    /**
     * Checked only when posting, so clearNotify still removes a shown notification while posting
     * is stopped.
     */
    private static boolean stopped;

    /** What a notification shows, and for a chat the session it opens. */
    public static class IMBundle {
        /**
         * Used as the PendingIntent request code; bundles built from messages leave it at 0, so
         * they share one PendingIntent whose extras FLAG_UPDATE_CURRENT overwrites with the latest
         * session.
         */
        public int type;
        public String title;
        public String tickerText;
        public String content;
        public boolean isChat;
        public String sessionId;
        public SessionTypeEnum sessionType;
    }

    /** Notifies of the newest of the messages that calls for a notification. */
    public static void showNotification(List<IMMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        IMMessage message = null;
        // Walks from the end so the last qualifying message wins; for [a, b, c] where only a and b
        // qualify, b is shown.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (NotificationUtil.isNotification(messages.get(i))) {
                message = messages.get(i);
                break;
            }
        }
        if (message == null) {
            return;
        }
        IMBundle bundle = new IMBundle();
        bundle.isChat = true;
        bundle.sessionId = message.getSessionId();
        bundle.sessionType = message.getSessionType();
        String name = NimUserInfoCache.getInstance().getUserDisplayName(message.getFromAccount());
        if (message.getSessionType() == SessionTypeEnum.Team) {
            Team team = TeamDataCache.getInstance().getTeamById(message.getSessionId());
            // A team that is not in the cache falls back to the sender's name as the title.
            bundle.title = team != null ? team.getName() : name;
        } else {
            bundle.title = name;
        }
        bundle.content = digest(message);
        // A null sender name becomes empty, so a text message "hi" gives the ticker ":hi".
        bundle.tickerText = (name == null ? "" : name) + ":" + bundle.content;
        showNotification(bundle, true);
    }

    /**
     * Text messages show their content and custom ones the helper's new-message tip; image, audio
     * and video map to the codes 1, 2 and 3, any other type to 100, and the helper builds the tip
     * from that code and the content.
     */
    private static String digest(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.text) {
            return message.getContent();
        }
        if (message.getMsgType() == MsgTypeEnum.custom) {
            return MessageHelper.getNewMsgTip(message);
        }
        int contentType;
        switch (message.getMsgType()) {
            case image:
                contentType = 1;
                break;
            case audio:
                contentType = 2;
                break;
            case video:
                contentType = 3;
                break;
            default:
                contentType = 100;
                break;
        }
        return MessageHelper.getCustomMsgTips(contentType, message.getContent());
    }

    public static void showNotification(IMBundle bundle, boolean sound) {
        showNotification(bundle, sound, null);
    }

    /** intent: what a tap opens; null opens the chat of a chat bundle, else the app. */
    public static void showNotification(IMBundle bundle, boolean sound, Intent intent) {
        Context context = App.app;
        if (stopped || bundle == null || context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // From Android O a notification needs a channel; creating it on every post is harmless
        // because re-creating an existing channel with the same values changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.im_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        if (intent == null) {
            intent = buildIntent(context, bundle);
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M the PendingIntent is also marked immutable, so its intent stays as
            // built here.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, bundle.type, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.im_notification_icon)
                .setContentTitle(bundle.title)
                .setContentText(bundle.content)
                .setTicker(bundle.tickerText)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis());
        if (sound) {
            // Only a sounding post asks for the default sound, vibration and lights.
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        }
        manager.notify(NOTIFY_ID, builder.build());
    }

    private static Intent buildIntent(Context context, IMBundle bundle) {
        Intent intent;
        // A chat with a session opens the group or one-to-one chat screen for that account;
        // anything else launches the app's start screen, or an empty intent if the package has
        // none.
        if (bundle.isChat && bundle.sessionId != null) {
            if (bundle.sessionType == SessionTypeEnum.Team) {
                intent = new Intent(context, ChatGroup.class);
                intent.putExtra("customization", SessionHelper.getTeamCustomization());
            } else {
                intent = new Intent(context, ChatP2P.class);
                intent.putExtra("customization", SessionHelper.getP2pCustomization());
            }
            intent.putExtra("account", bundle.sessionId);
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                intent = new Intent();
            }
        }
        // NEW_TASK is needed to start an activity from the application context; SINGLE_TOP reuses
        // the screen when it is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /** Removes the message notification (a chat was opened). */
    public static void clearNotify() {
        Context context = App.app;
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFY_ID);
        }
    }

    /** No notifications until resumeNotification. */
    public static void stopNotification() {
        stopped = true;
    }

    public static void resumeNotification() {
        stopped = false;
    }
}
