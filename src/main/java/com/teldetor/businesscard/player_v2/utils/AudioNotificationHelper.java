/*
 * Builds and refreshes the ongoing notification that an AudioPlayerServiceV2 shows for audio
 * playback, using one custom RemoteViews layout with a cover, a title, a play/pause button and a
 * close button. The constructor creates the notification channel on Android O and later.
 * startEmptyForeground must run before updateState or updateInfo, because it creates the shared
 * mRemoteViews and mBuilder that both later methods edit. Both updates end by rebuilding the
 * notification and re-posting it under NOTIFICATION_ID through startNotify. Button taps go out as
 * broadcasts, and tapping the body opens LiveDetailActivity; release leaves the foreground and
 * drops the service, builder and manager references.
 */
package com.teldetor.businesscard.player_v2.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.imageloader.ImagePipeline;
import com.teldetor.businesscard.common.imageloader.listener.BitmapListener;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.player_v2.service.AudioPlayerServiceV2;
import com.teldetor.mobilecard.R;

public class AudioNotificationHelper {
    // 通知栏显示状态
    public static final int STATE_HIDE = 0; // 播放已经结束，无需显示
    public static final int STATE_PLAYING = 1;// 正在播放
    public static final int STATE_PAUSE = 2; // 显示已暂停状态
    public static final int STATE_SHOW = 3; // 音频文件或收费直播的初始状态，不显示播放状态

    /**
     * Request codes for the three PendingIntents built here; with FLAG_CANCEL_CURRENT, any earlier
     * PendingIntent with the same code and a matching intent is cancelled before the new one is
     * made.
     */
    public static final int REQUEST_CODE_PLAY_OR_PAUSE = 33;
    public static final int REQUEST_CODE_STOP = 34;
    public static final int REQUEST_CODE_LIVE_DETAIL = 35;

    public static final String ACTION_PLAY_OR_PAUSE = "notification_audio_or_pause";
    public static final String ACTION_STOP = "notification_audio_stop";
    /**
     * The same id is passed to startForeground and to notify, so each update replaces the
     * foreground notification instead of adding a second one.
     */
    public static final int NOTIFICATION_ID = 0x110;

    private NotificationCompat.Builder mBuilder;

    private AudioPlayerServiceV2 mAudioPlayerServiceV2;
    private RemoteViews mRemoteViews;
    private NotificationManager mNotificationManager;

    /**
     * Because this starts at STATE_HIDE, a first updateState(STATE_HIDE) returns early and leaves
     * the views untouched.
     */
    private int mNotiPlayerState = STATE_HIDE; // 默认不显示
    /**
     * Guards startEmptyForeground so that repeated calls don't replace the views and lose the
     * cover and title set by updateInfo.
     */
    private boolean mIsInForeground;

    private String mTitle;

    // 用户跳转的直播id
    private int mLiveId;
    private String mGroupId;
    private String mCoverPath;

    /**
     * The same id is used to create the channel and to build every notification, so the two must
     * stay equal.
     */
    private String channelId = "audio_notify";

    public AudioNotificationHelper(AudioPlayerServiceV2 audioPlayerServiceV2) {
        mAudioPlayerServiceV2 = audioPlayerServiceV2;
        // The field has no initializer, so at construction this branch always runs and the channel
        // is created once per helper.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) audioPlayerServiceV2.getSystemService
                    (Context.NOTIFICATION_SERVICE);
            createChatChannel();
        }
    }

    /**
     * 为了防止前台服务被回收
     */
    public void startEmptyForeground() {
        // Already in the foreground: keep the existing views and builder as they are.
        if(mIsInForeground){
            return;
        }
        // 更新状态或者直播内容
        mRemoteViews = new RemoteViews(mAudioPlayerServiceV2.getPackageName(), R.layout.notification_audio_service);

        // 默认不显示播放暂停按钮
        mRemoteViews.setViewVisibility(R.id.iv_pause_or_play, View.GONE);

        // These intents carry only an action and are sent as broadcasts, so a receiver registered
        // for these actions must handle the taps.
        Intent clickPlayOrPause = new Intent(ACTION_PLAY_OR_PAUSE);// 广播
        Intent clickStop = new Intent(ACTION_STOP);

        PendingIntent playOrPause = PendingIntent.getBroadcast(mAudioPlayerServiceV2, REQUEST_CODE_PLAY_OR_PAUSE,
                clickPlayOrPause, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent stop = PendingIntent.getBroadcast(mAudioPlayerServiceV2, REQUEST_CODE_STOP, clickStop,
                PendingIntent.FLAG_CANCEL_CURRENT);

        // 监听播放按钮事件
        mRemoteViews.setOnClickPendingIntent(R.id.iv_pause_or_play, playOrPause);
        mRemoteViews.setOnClickPendingIntent(R.id.iv_cross, stop);

        // On Android O and later the channel must already exist; the constructor creates it.
        mBuilder = new NotificationCompat.Builder(mAudioPlayerServiceV2.getApplicationContext(), channelId);
        mBuilder.setContent(mRemoteViews);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setSmallIcon(R.drawable.icon_notification);
        mBuilder.setAutoCancel(false);
        mBuilder.setPriority(Notification.PRIORITY_HIGH);

        Notification notification = mBuilder.build();
        // The expanded form gets the same RemoteViews, so expanded and collapsed show one layout.
        notification.bigContentView = mRemoteViews;
        // Sound and vibration are cleared so re-posting on every state change stays silent.
        notification.sound = null;
        notification.vibrate = null;

        mAudioPlayerServiceV2.startForeground(NOTIFICATION_ID, notification);
        // 用布尔值来判断是否已经切入前台
        mIsInForeground = true;
    }

    /**
     * 切出前台服务
     */
    public void stopForeground() {
        if (mAudioPlayerServiceV2 == null) {
            return;
        }
        mAudioPlayerServiceV2.stopForeground(true);
        mIsInForeground = false;
    }

    /**
     * 释放资源
     */
    public void release() {
        // stopForeground needs mAudioPlayerServiceV2, so it runs before the reference is cleared;
        // startNotify reads mBuilder and mNotificationManager, so no update may follow release.
        stopForeground();
        mAudioPlayerServiceV2 = null;
        mBuilder = null;
        mNotificationManager = null;
    }

    /**
     * 更新播放状态
     */
    public void updateState(int state) {
        // Skips a repeated state, for example a second updateState(STATE_PLAYING), so the
        // notification isn't re-posted for nothing.
        if (mNotiPlayerState == state) {
            return;
        }

        mNotiPlayerState = state;

        // 播放器没有播放内容
        if (state == STATE_HIDE) {
            // Hiding only removes the button; the notification itself is still re-posted and stays
            // shown.
            mRemoteViews.setViewVisibility(R.id.iv_pause_or_play, View.GONE);
        } else if (state == STATE_SHOW) {
            // The button becomes visible with whatever icon it last had, or the layout's own icon
            // if none was set.
            mRemoteViews.setViewVisibility(R.id.iv_pause_or_play, View.VISIBLE);
        } else {
            // STATE_PLAYING shows noti_pause, and every other value, STATE_PAUSE included, shows
            // noti_play.
            mRemoteViews.setViewVisibility(R.id.iv_pause_or_play, View.VISIBLE);
            mRemoteViews.setImageViewResource(R.id.iv_pause_or_play,
                    state == STATE_PLAYING ? R.drawable.noti_pause : R.drawable.noti_play);
        }
        startNotify();

    }

    public void updateInfo(String groupId, int liveId, String title, final String coverPath) {
        // Only the live id is compared, so a new title or cover for the same live is ignored;
        // since mLiveId starts at 0, a first call with liveId 0 also returns here.
        if (liveId == mLiveId) {
            return;
        }
        mGroupId = groupId;
        mLiveId = liveId;
        mTitle = title;
        mCoverPath = coverPath;
        // A blank result here skips the cache lookup and falls to the default thumbnail below.
        String imageUrl = BitmapUrls.addSuffix(coverPath, 11);

        if (StringUtil.isNotBlank(imageUrl)) {
            ImagePipeline.fetchFromCache(imageUrl, new BitmapListener() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        mRemoteViews.setImageViewBitmap(R.id.iv_cover, bitmap);
                        mRemoteViews.setTextViewText(R.id.tv_title, mTitle);
                    } else {
                        // A cache miss (null bitmap) shows the default thumbnail, and the title is
                        // left to notifyInfo.
                        mRemoteViews.setImageViewResource(R.id.iv_cover, R.drawable.def_audio_live_thumb);
                    }
                    // Both the cache branch and the blank-URL branch end in notifyInfo, which
                    // applies the title and re-posts.
                    notifyInfo();

                }
            });
        } else {
            mRemoteViews.setImageViewResource(R.id.iv_cover, R.drawable.def_audio_live_thumb);
            notifyInfo();
        }
    }

    /**
     * Packs the current group and live ids into the detail intent; FLAG_CANCEL_CURRENT replaces
     * the previous PendingIntent, so the tap opens the latest live.
     */
    private PendingIntent buildContentIntent() {
        // 点击通知，跳转到直播详情
        Intent intentLive = new Intent(mAudioPlayerServiceV2, LiveDetailActivity.class)
                .putExtra("extra_circle_id", mGroupId)
                .putExtra("extra_id", mLiveId)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return PendingIntent.getActivity(mAudioPlayerServiceV2, REQUEST_CODE_LIVE_DETAIL, intentLive,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    // 跟新提示信息
    private void notifyInfo() {
        // 设置标题
        if (StringUtil.isNotBlank(mTitle)) {
            mRemoteViews.setViewVisibility(R.id.tv_title, View.VISIBLE);
            mRemoteViews.setTextViewText(R.id.tv_title, mTitle);
        } else {
            // A blank title hides the text view instead of showing an empty line.
            mRemoteViews.setViewVisibility(R.id.tv_title, View.GONE);
        }

        // 点击通知，跳转到直播详情，只有有直播id和群id的时候才跳转
        if (mLiveId != 0 && StringUtil.isNotBlank(mGroupId)) {
            // When either id is missing, no new content intent is set, and the builder keeps
            // whatever intent it had before.
            mBuilder.setContentIntent(buildContentIntent());
        }

        mRemoteViews.setViewVisibility(R.id.iv_cross, View.VISIBLE);

        startNotify();
    }

    // 显示通知
    private void startNotify() {
        // 告诉NotificationManager来管理通知的展示
        mRemoteViews.setViewVisibility(R.id.iv_cross, View.VISIBLE);
        // Rebuilds from the same mutated RemoteViews, so every earlier setViewVisibility or
        // setImage call is carried into this post.
        Notification notification = mBuilder.setContent(mRemoteViews).build();
        notification.bigContentView = mRemoteViews;
        // Any exception from notify is printed and swallowed, so a failed update doesn't reach the
        // service's caller.
        try {
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建音频通知的渠道
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createChatChannel() {
        // Channels exist only from Android O; on older versions the builder's channel id is not
        // used for a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationManager != null) {
                NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel(channelId);
                // Creates the channel only when it is not yet registered, with high importance so
                // the notification ranks near the top.
                if (notificationChannel == null) {
                    String name = "audio_notify";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                    mNotificationManager.createNotificationChannel(mChannel);
                }
            }
        }
    }
}
