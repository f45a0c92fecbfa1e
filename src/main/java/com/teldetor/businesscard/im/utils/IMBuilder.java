/*
 * Sets up the NetEase IM SDK and its UI kit, then listens for IM events and turns them into app
 * state changes. The constructor stores the context in a static field that the static observers
 * later read, so it must run before init(). init() configures and starts the SDK and, in the main
 * process, starts the UI kit with this instance's user-info and contact providers and registers
 * the observers. Custom notifications are de-duplicated through the static mType/mTime pair and
 * then fanned out to a system broadcast, NotificationDispatcher, shared preferences and
 * group-database updates. Incoming chat messages drive system notifications and an RxBus "message
 * received" event.
 */
package com.teldetor.businesscard.im.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.presenter.UserPresenterClass;
import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.consts.GroupEvent;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.provider.MyGroupDao;
import com.teldetor.businesscard.group.main.provider.impl.MyGroupDaoImpl;
import com.teldetor.businesscard.group.utils.GroupManageMute;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.utils.MemberMuteHelper;
import com.teldetor.businesscard.im.IMNotification;
import com.teldetor.businesscard.im.attach.TipsAttachment;
import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.teldetor.library.logger.Logger;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.ImageLoaderKit;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.FriendDataCache;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.ExceptionReport;
import com.netease.nim.uikit.contact.ContactProvider;
import com.netease.nim.uikit.session.helper.MsgHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IMBuilder {

    /**
     * Action of the broadcast sent for every custom notification that gets past de-duplication;
     * receivers read its "extra_type" and "extra_json" extras.
     */
    public static String SYSTEM_NOTIFY = "com.teldetor.system.notify";
    /**
     * Static so that the static observers can reach it; it holds whatever context the most recent
     * constructor call passed in.
     */
    private static Context mContext;
    private boolean mInMainProcess;
    /**
     * Type and time of the last custom notification handled; -1 as the starting type means the
     * first notification is never treated as a repeat unless its type is -1.
     */
    private static int mType = -1;
    private static long mTime;

    /**
     * Only stores its arguments; nothing is registered with the SDK until init() is called.
     */
    public IMBuilder(Context context, boolean inMainProcess){
        mContext = context;
        mInMainProcess = inMainProcess;

    }

    /**
     * Must run once per process before any other IM call. The UI kit account is set only when
     * saved login info exists, and that same info (possibly null) is passed to NIMClient.init, so
     * the SDK only logs in automatically when the info is there.
     */
    public void init() {
        LoginInfo info = UserUtil.getIMLoginInfo();
        if(info != null){
            NimUIKit.setAccount(info.getAccount());
        }

        // The app key and push certificate come from string resources, so changing IM environments
        // means changing those resources rather than this code.
        SDKOptions options = new SDKOptions();
        options.appKey = mContext.getString(R.string.im_app_key);
        options.asyncInitSDK = true;
        options.checkManifestConfig = false;
        NIMPushClient.registerHWPush(mContext, mContext.getString(R.string.im_push_cert));
        NIMClient.init(mContext, info, options);

        // The UI kit, session helper and observers are set up only in the main process; other
        // processes get only the bare SDK. Observers are registered here only when a stored login
        // exists.
        if (mInMainProcess) {
            NimUIKit.init(mContext, infoProvider, contactProvider, new BuildCacheCompletedObserver());
            SessionHelper.init();
            if(info != null){
                registerObservers();
            }
        }

        //设置上报异常回调
        NimUIKit.setExceptionReport(new ExceptionReport() {
            @Override
            public void report(Throwable throwable) {
                BuglyUtils.postCatchedException(throwable);
            }
        });
    }

    /**
     * Public and static so the observers can also be registered later, outside init(). Every call
     * passes register=true, so calling it twice adds duplicate observers for the ones that take a
     * flag.
     */
    public static void registerObservers() {
        registerCustomNotificationObserver(true); // 注册接收自定义通知监听
        registerTeamDataChangedObserver();
        registerMessageFilter();
        registerIMMessageObserver(true);
        registerOnlineStatusObserver(true);
    }

    //登录状态改变监听
    private static void registerOnlineStatusObserver(boolean register) {
        // Reacts only to the two kick-out codes: it shows a toast and logs the user out through
        // the static context. Every other status change is ignored.
        Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode code) {
                if (code == StatusCode.KICKOUT || code == StatusCode.KICK_BY_OTHER_CLIENT) {
                    ToastUtil.showMessage("您的帐号已在其他地方登录，请重新登录");
                    UserPresenterClass.logout(mContext);
                }
            }
        };
        NIMClient.getService(AuthServiceObserver.class)
                .observeOnlineStatus(userStatusObserver, register);

    }

    // 过滤掉无效的消息
    private static void registerMessageFilter() {
        // Messages the filter rejects (null, or not accepted by MsgHelper.isValidMessage) are
        // dropped by the SDK before any receive observer sees them.
        NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                return message == null || !MsgHelper.isValidMessage(message);
            }
        });
    }

    private static void registerTeamDataChangedObserver() {
        TeamDataCache.getInstance().registerTeamDataChangedObserver(new TeamDataCache.TeamDataChangedObserver() {
            @Override
            public void onUpdateTeams(List<Team> list) {
            }

            @Override
            public void onRemoveTeam(Team team) {
                // When a team is removed, its group id is taken from the team's extension data and
                // that group is removed from the mute helper. Teams whose extension yields no bean
                // or a blank id are skipped.
                GroupBean bean = ExtensionParser.toTeam(team);
                if (bean != null && StringUtil.isNotBlank(bean.id))
                    MemberMuteHelper.get().remove(bean.id);
            }
        });
    }

    /**
     * Parses each custom notification's JSON content into an int "type" and a string "data"
     * payload, then hands them to every consumer in turn. Only JSONException is caught; a
     * malformed payload is logged and the notification is dropped.
     */
    private static void registerCustomNotificationObserver(boolean register) {
        Observer<CustomNotification> notificationObserver = new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification message) {
                try {
                    String json = message.getContent();
                    Logger.i("message.getContent() == " + json + "; time=" + message.getTime());
                    if (StringUtil.isBlank(json)) return;
                    JSONObject object = new JSONObject(json);
                    int type = object.optInt("type");
                    long time = message.getTime();

                    //去掉通知重复标识
                    if (mType == type && mTime == time) {
                        return;
                    }

                    // De-duplication compares against only the single previous notification: a
                    // repeat is dropped only when its type and time both match the one just
                    // handled. For example, the sequence (1003, t1), (1003, t1) is handled once,
                    // but (1003, t1), (1004, t2), (1003, t1) is handled three times.
                    mType = type;
                    mTime = time;
                    String data = object.optString("data");
                    // The consumers are fed in a fixed order: broadcast, dispatcher, preference
                    // flags, then per-type handling. An exception thrown by an earlier consumer
                    // stops the later ones.
                    Intent intent = new Intent(SYSTEM_NOTIFY);
                    intent.putExtra("extra_type", type);
                    intent.putExtra("extra_json", data);
                    App.app.sendBroadcast(intent);
                    NotificationDispatcher.post(type, data);
                    changPreferences(type, data);
                    msgType(type, data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, register);
    }

    /**
     * Only codes 1003 to 1006 change anything: they set or clear the two limit flags in shared
     * preferences. The data payload is not used here.
     */
    private static void changPreferences(int type, String data) {
        switch (type) {
            case 1003:          //禁止发帖
                PreferencesUtils.putBoolean(App.app, "boss_limit_publish", true);
                break;
            case 1004: //取消禁止发帖
                PreferencesUtils.putBoolean(App.app, "boss_limit_publish", false);
                break;
            case 1005:              //禁止评论
                PreferencesUtils.putBoolean(App.app, "boss_limit_comment", true);
                break;
            case 1006:          //取消禁止评论
                PreferencesUtils.putBoolean(App.app, "boss_limit_comment", false);
                break;
            default:
                break;
        }
    }

    //按类型处理系统通知
    private static void msgType(int type, String data) {
        // The payload is parsed again as JSON, and "circleId", "state" and the inner "type" (act)
        // are read up front for every case. Missing keys default to "" and 0, so the ban cases can
        // add or remove an empty id.
        if (StringUtil.isBlank(data)) return;
        try {
            JSONObject object = new JSONObject(data);
            String id = object.optString("circleId");
            int state = object.optInt("state");
            int act = object.optInt("type");
            switch (type) {
                case BizTypes.Group.GROUP_BANNED:
                    MemberMuteHelper.get().add(id);
                    break;
                case BizTypes.Group.GROUP_CANCEL_BANNED:
                    MemberMuteHelper.get().remove(id);
                    break;
                case BizTypes.Live.LIVE_AUTH:
                    // The live-authority case needs a local group row. If the group is unknown
                    // locally, it requests the user's group list instead and does not apply this
                    // change.
                    if (StringUtil.isBlank(id))
                        return;
                    MyGroupDao dao = new MyGroupDaoImpl();
                    GroupBean mMyGroup = dao.findById(id);
                    if (mMyGroup == null) {
                        GroupManager.getMyGroup(null);
                        return;
                    }
                    //直播权限开关
                    if (state == 1) {
                        //直播开启
                        //普通直播
                        if (act == 1) {
                            // liveAuthority is a bit mask in which act 1 maps to bit value 2 and
                            // act 2 to bit value 4. For example, from 0: state 1/act 1 gives 2,
                            // then state 1/act 2 gives 6, then state 0/act 1 gives 4. Other state
                            // or act values leave the mask unchanged but the row is still written
                            // back.
                            mMyGroup.liveAuthority |= 2;
                            //私密直播
                        } else if (act == 2) {
                            mMyGroup.liveAuthority |= 4;
                        }
                    } else if (state == 0) {
                        //直播关闭
                        //普通直播
                        if (act == 1) {
                            mMyGroup.liveAuthority &= (~2);
                            //私密直播
                        } else if (act == 2) {
                            mMyGroup.liveAuthority &= ~4;
                        }
                    }
                    dao.update(mMyGroup);
                    break;
                // Stores the new state for the group in the database first and then posts it on
                // RxBus, so subscribers reading the database afterwards see the updated value.
                case 1207:
                    MyGroupDao dao1 = new MyGroupDaoImpl();
                    dao1.updateAccState(id, state);
                    RxBus.getDefault().post(new GroupEvent.AccStateChanged(id, state));
                    break;
                case BizTypes.RewardRain.RED_PACKET_NORMAL:
                case BizTypes.RewardRain.RED_PACKET_RANDOM:
                case BizTypes.RewardRain.RED_PACKET_ASK:
                    MessageHelper.sendLocMsgRedPacket(data);
                    break;
                case 1701:
                    // Stores 2 when the state is 2 and 0 for any other state.
                    new MyGroupDaoImpl().updateFollower(id, state == 2 ? 2 : 0);
                    break;
                case BizTypes.Customer.P2P_CUSTOMER:     //普通客服消息
                    MessageHelper.sendLocMsgCustomer(data);
                    break;
                case 1401:
                    // Shows a non-chat system notification whose body is the payload's "content"
                    // field; the title and ticker text are fixed strings.
                    IMNotification.IMBundle bundle = new IMNotification.IMBundle();
                    bundle.type = type;
                    bundle.title = "掌门";
                    bundle.tickerText = "掌门:发来一条新消息";
                    bundle.content = object.optString("content");
                    bundle.isChat = false;
                    IMNotification.showNotification(bundle, false, null);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every batch of received messages goes to initIMNotification; messages rejected by the filter
     * registered above never arrive here.
     */
    static void registerIMMessageObserver(boolean register) {
        Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> message) {
                initIMNotification(message);
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
    }

    /**
     * Called by the UI kit once it has built its caches. It initialises group mute handling and
     * broadcasts a session refresh so that open screens reload from the filled caches.
     */
    static class BuildCacheCompletedObserver implements Observer<Void> {
        @Override
        public void onEvent(Void t) {
            Logger.i("BuildCacheCompletedObserver onEvent begin");
            GroupManageMute.getInstance().init();
            App app = App.app;
            Intent intent = new Intent("com.teldetor.session.refresh");
            app.sendBroadcast(intent);
            Logger.i("BuildCacheCompletedObserver onEvent end");
        }
    }

    /**
     * Notifications are shown for the whole batch, but the tip check and the RxBus event use only
     * the last message in the list.
     */
    private static void initIMNotification(List<IMMessage> imMessages) {
        IMNotification.showNotification(imMessages);
        IMMessage message = imMessages.get(imMessages.size() - 1);
        if (message != null && MsgHelper.isValidMessage(message)) {
            if (message.getAttachment() instanceof TipsAttachment) {
                TipsAttachment attachment = (TipsAttachment) message.getAttachment();
                // A join-group tip about the current user adds a local reminder message to that
                // session.
                if (attachment.getContentType() == BizTypes.Tips.JOIN_GROUP && UserUtil.getId().equals(attachment.getId())) {
                    // 添加一条提醒消息
                    MessageHelper.sendLocMsgTeamNickname(message.getSessionId());
                }
            }
            // The group id defaults to "" when the team's extension data yields no bean. If the
            // session is not a cached team (for example a P2P chat), no event is posted at all.
            String groupId = "";
            Team team = TeamDataCache.getInstance().getTeamById(message.getSessionId());
            if (team == null) return;
            GroupBean groupBean = ExtensionParser.toTeam(team);
            if (groupBean != null) groupId = groupBean.id;
            RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.im.message.receive").put("key_group_id", groupId).put("key_message", message));
        }
    }

    /**
     * Instance field initialised before the constructor body runs, so it is ready when init()
     * passes it to NimUIKit.init.
     */
    private UserInfoProvider infoProvider = new UserInfoProvider() {

        @Override
        public UserInfo getUserInfo(String account) {
            if (StringUtil.isBlank(account)) return null;
            // Reads only from the cache. On a miss it starts a remote fetch with no callback and
            // returns null, so the first lookup for an uncached account yields null, and later
            // calls succeed once the fetch has filled the cache.
            NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(account);
            if (user == null) {
                NimUserInfoCache.getInstance().getUserInfoFromRemote(account, null);
            }
            return user;
        }

        @Override
        public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
            // P2P sessions use the user's alias. Team sessions prefer the nickname within the team
            // and fall back to the alias. Any other session type leaves nick null.
            String nick = null;
            if (sessionType == SessionTypeEnum.P2P) {
                nick = NimUserInfoCache.getInstance().getAlias(account);
            } else if (sessionType == SessionTypeEnum.Team) {

                nick = TeamDataCache.getInstance().getTeamNick(sessionId, account);
                if (TextUtils.isEmpty(nick)) {
                    nick = NimUserInfoCache.getInstance().getAlias(account);
                }
            }
            // 返回null，交给sdk处理
            if (TextUtils.isEmpty(nick)) {
                // An empty or missing name is reported as null so that the SDK falls back to its
                // own default name.
                return null;
            }
            return nick;
        }

        @Override
        public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String account) {
            // Uses the cache-only user lookup above and returns a 72x72 bitmap from the image
            // cache. If the user or the cached image is missing, no avatar is returned.
            UserInfo userInfo = getUserInfo(account);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
                return ImageLoaderKit.getBitmapFromCache(userInfo.getAvatar(), 72, 72);
            }
            return null;
        }
    };

    private ContactProvider contactProvider = new ContactProvider() {

        @Override
        public List<UserInfo> getUserInfoOfMyFriends() {
            List<NimUserInfo> nimUsers = NimUserInfoCache.getInstance().getAllUsersOfMyFriend();
            // Copies the cached friends into a new list sized to match, so callers get a list of
            // their own instead of the cache's list.
            List<UserInfo> users = new ArrayList<UserInfo>(nimUsers.size());
            if (!nimUsers.isEmpty()) {
                users.addAll(nimUsers);
            }
            return users;
        }

        @Override
        public int getMyFriendsCount() {
            return FriendDataCache.getInstance().getMyFriendCounts();
        }

        @Override
        public String getUserDisplayName(String account) {
            return NimUserInfoCache.getInstance().getUserDisplayName(account);
        }

        @Override
        public int getDefaultTeamIconResId() {
            // Fallback icon for teams that have no avatar.
            return R.drawable.def_head_qz;
        }
    };
}
