/*
 * Runs the chat screen for one team session and adds group features on top of the inherited team
 * message activity. onCreate wires the header buttons and registers a broadcast receiver and a bus
 * subscription, then resolves the team from the cache or the network. Once the team is known,
 * initData sets mGroupId and mUserType and starts the profile, live-status, banner, manager-badge
 * and announcement work. Broadcasts and bus events for the same group toggle the live tip and
 * banner, close the screen, reload or append messages, or start the rain animation. The profile
 * bean mCircleBean and mUserType decide which menu entries appear and where their clicks lead, and
 * onDestroy releases the receiver, the subscriptions and the tagged HTTP requests.
 */
package com.teldetor.businesscard.im.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.base.net.HttpClient;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.MD5;
import com.teldetor.base.util.ObjectUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.utils.BaseViewHelper;
import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.common.RequestCode;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.bean.GridBean;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.http.observer.DialogEvent;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.share.OnZMShareListener;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.PermissionUtil;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.TaskUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.bean.RedPacketBean;
import com.teldetor.businesscard.group.consts.GroupEvent;
import com.teldetor.businesscard.group.distrib_v2.ui.DistribHomeActivity;
import com.teldetor.businesscard.group.magic.ui.MagicListActivity;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.presenter.GroupProfilePresenter;
import com.teldetor.businesscard.group.main.presenter.impl.GroupProfilePresenterImpl;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.main.ui.GroupManagerActivity;
import com.teldetor.businesscard.group.main.ui.view.GroupProfileView;
import com.teldetor.businesscard.group.shop.bean.ShopBean;
import com.teldetor.businesscard.group.ui.GroupBannerFragment;
import com.teldetor.businesscard.group.ui.GroupSettingActivity;
import com.teldetor.businesscard.group.ui.LiveAccountManagerActivity;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.utils.MemberAuth;
import com.teldetor.businesscard.group.utils.MemberMuteHelper;
import com.teldetor.businesscard.group.utils.RewardDialog;
import com.teldetor.businesscard.group.widget.GroupSealView;
import com.teldetor.businesscard.im.IMNotification;
import com.teldetor.businesscard.im.attach.ContentAttachment;
import com.teldetor.businesscard.im.attach.TipsAttachment;
import com.teldetor.businesscard.im.recent.RecentMsgHelper;
import com.teldetor.businesscard.im.service.GroupService;
import com.teldetor.businesscard.im.session.module.list.MessageListPanel;
import com.teldetor.businesscard.im.utils.ExtensionParser;
import com.teldetor.businesscard.im.utils.IMBuilder;
import com.teldetor.businesscard.im.utils.MessageHelper;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.bean.LiveStateBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.live.provider.impl.LiveProviderImpl;
import com.teldetor.businesscard.live.ui.LivePreviewDetail;
import com.teldetor.businesscard.live.ui.PushLiveList;
import com.teldetor.businesscard.live.widget.GroupGridViewDialog;
import com.teldetor.businesscard.pay.consts.PayEvent;
import com.teldetor.businesscard.third.qiyu.CustomerServiceHelper;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.RedPacketRanView;
import com.teldetor.mobilecard.R;
import com.teldetor.support.umeng.ModelShare;
import com.teldetor.support.umeng.ShareNewUIUtil;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.emoji.InputPanelStateListener;
import com.netease.nim.uikit.session.helper.TeamNotificationHelper;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.module.list.IncomingMsgPrompt;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子聊天
 */
public class ChatGroup extends TeamMessageActivity implements View.OnClickListener, ShareNewUIUtil.OnShareToZhangMenListener,GroupProfileView {
    /**
     * Broadcast action whose intent is handed unchanged to the message fragment's simpleAitMember.
     */
    public static final String ACTION_AT_MEMBER = "action_at_member";

    /**
     * Tag attached to the live-status and report requests so onDestroy can cancel both with one
     * cancelByTag call.
     */
    private static final String HTTP_TAG = "ChatGroup";
    /**
     * Broadcast action that makes the receiver call reloadMessage.
     */
    public static final String ACTION_MESSAGE_RELOAD = "com.teldetor.im.message_reload";
    /**
     * Broadcast action carrying a serialized IMMessage in "extra_model"; the receiver appends it
     * only when it belongs to this team session.
     */
    public static final String ACTION_ON_SHARE_MESSAGE = "com.teldetor.im.message_share";

    /**
     * Server-side group id, taken from the team extension in initData. It stays null until the
     * team is resolved, so the receiver filters, the click handlers and the bus handlers ignore
     * input before then.
     */
    private String mGroupId;
    private ImageView mImgRedPacket;
    /**
     * Starts at 3 until initData reads the real type from GroupService. onRequestGroupSuccess may
     * replace it with the profile role. Its value gates the manager bar, mute handling and several
     * menu entries.
     */
    private int mUserType = 3;
    public RelativeLayout mLayoutRedPacket;
    /**
     * banner
     */
    private View mLayoutBanner;
    /**
     * Current banner fragment. The close callback sets it to null, so a non-null value means a
     * banner is still attached.
     */
    private GroupBannerFragment mGroupBannerFragment;
    private ShopBean mShopBean;

    /**
     * 直播提示
     */
    private View mIvHoverLivePlaying;
    private TextView mTvHoverWatchLive;

    /**
     * Live id from the chat-tip request. A value greater than 0 makes the watch-live area open the
     * live room instead of the group detail.
     */
    private int mCurrentLiveId;

    private BaseViewHelper mBaseViewHelper;
    private View mTvHoverManage;
    private LinearLayout mLayoutManager;
    private ImageView mImgPushCentre;

    /**
     * A new dialog is built on every menu open. Menu clicks dismiss this instance.
     */
    private GroupGridViewDialog mMenu;
    /**
     * Group profile delivered by the presenter. It stays null until onRequestGroupSuccess runs,
     * and the menu builder and several click cases read its auth URLs.
     */
    private GroupProfileBean mCircleBean;
    private GroupProfilePresenter mGroupProfilePresenter;

    /**
     * Receives every action added to the filter in onCreate and dispatches on the action string.
     * System notifications take effect only when their JSON circleId matches mGroupId.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (IMBuilder.SYSTEM_NOTIFY.equals(intent.getAction())) {
                // extra_type selects the business event and defaults to 0. A blank extra_json ends
                // handling before any parsing.
                int type = intent.getIntExtra("extra_type", 0);
                String jsonStr = intent.getStringExtra("extra_json");
                if (StringUtil.isBlank(jsonStr)) {
                    return;
                }

                try {
                    JSONObject json = new JSONObject(jsonStr);
                    String groupId = json.optString("circleId");
                    // Notifications for other groups are dropped. Until initData runs mGroupId is
                    // null, so no group matches.
                    if (!StringUtil.equals(groupId, mGroupId)) {
                        return;
                    }
                    if (type == BizTypes.Live.LIVE_START) {
                        showLiveTip();
                    } else if (type == BizTypes.Live.LIVE_STOP) {
                        hideLiveTip();
                    } else if (type == BizTypes.Shop.SHOP_RECOMMEND) {
                        // A recommendation without a productId is ignored. Otherwise the banner is
                        // reloaded for that product through the same getGroupBanner path used at
                        // startup.
                        String product = json.optString("productId");
                        if (StringUtil.isBlank(product)) {
                            return;
                        }
                        getGroupBanner(groupId, product);
                    } else if (type == BizTypes.Shop.SHOP_RECOMMEND_CANCEL) {
                        // Cancelling a recommendation closes the banner only when one is attached
                        // and visible. The fragment's close callback then hides the layout and
                        // clears the field.
                        if (ViewUtil.isVisible(mLayoutBanner) && mGroupBannerFragment != null) {
                            mGroupBannerFragment.close();
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged and otherwise ignored.
                    e.printStackTrace();
                }
            } else if ("intent_filter_delete_circle".equals(intent.getAction()) || "intent_filter_leave_circle".equals(intent.getAction())) {
                // When a delete or leave broadcast carries this group's id, the screen finishes.
                // Blank or foreign ids are ignored.
                String groupId = intent.getStringExtra("id");
                if (StringUtil.isNotBlank(groupId) && groupId.equals(mGroupId)) {
                    ChatGroup.this.finish();
                }
            } else if ("com.teldetor.user.info_updated".equals(intent.getAction())) {
                refreshMessageList();
            } else if (ACTION_MESSAGE_RELOAD.equals(intent.getAction())) {
                reloadMessage();
            } else if (ACTION_AT_MEMBER.equals(intent.getAction())) {
                getMessageFragment().simpleAitMember(intent);
            }else if (ACTION_ON_SHARE_MESSAGE.equals(intent.getAction())) {
                try {
                    // The cast and extra lookup sit inside a try, so a missing or wrong extra is
                    // only logged. The message is passed to onMsgSend only when it is a Team
                    // message whose session id equals this screen's sessionId.
                    IMMessage message = (IMMessage) intent.getSerializableExtra("extra_model");
                    if (message != null && message.getSessionType() == SessionTypeEnum.Team && StringUtil.equals(message.getSessionId(), sessionId)) {
                        getMessageFragment().onMsgSend(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected int getContainerId() {
        return R.id.content;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.chat_group;
    }


    /**
     * Starts this screen for a team account and passes the customization and the class to return
     * to as extras. With SINGLE_TOP, an instance already on top receives onNewIntent instead of a
     * new launch.
     */
    public static void start(Context context, String contactId, SessionCustomization customization, Class<? extends Activity> clazz) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.putExtra("backToClass", clazz);
        intent.setClass(context, ChatGroup.class);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Answers the fragment's send check with the member's mute state from isBanned. That state is
     * false while mGroupId is blank.
     */
    TeamMessageFragment.TeamAllowSendMessageListener teamAllowSendMessageListener = new TeamMessageFragment.TeamAllowSendMessageListener() {

        @Override
        public boolean allowSendMessage() {
            return isBanned();
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        // The superclass sets up the layout from getContentViewId and the message fragment, so the
        // findViewById calls below rely on it running first.
        super.onCreate(icicle);

        findViewById(R.id.left_button).setOnClickListener(this);
        findViewById(R.id.right_button).setOnClickListener(this);
        findViewById(R.id.right_second_button).setOnClickListener(this);
        findViewById(R.id.layout_watch_live).setOnClickListener(this);
        mIvHoverLivePlaying = findViewById(R.id.iv_live_playing);
        mTvHoverWatchLive = (TextView) findViewById(R.id.tv_watch_live);
        mTvHoverManage = findViewById(R.id.tv_group_manage);
        mLayoutManager = (LinearLayout) findViewById(R.id.layout_manager);
        // The manager badge view is looked up here because the bus handler in initData and
        // checkNewMsg both reach it later.
        mImageManagerTips = (ImageView) findViewById(R.id.image_manager_tips);
        mTvHoverManage.setOnClickListener(this);

        //红包
        mLayoutRedPacket = (RelativeLayout) findViewById(R.id.red_packet_layout);
        mImgRedPacket = (ImageView) findViewById(R.id.red_packet);
        mImgPushCentre = (ImageView) findViewById(R.id.img_push_centre);
        mImgRedPacket.setOnClickListener(this);
        mImgPushCentre.setOnClickListener(this);

        // The presenter is bound before any request so onRequestGroupSuccess or
        // onRequestGroupFailure can be delivered to this activity.
        mGroupProfilePresenter = new GroupProfilePresenterImpl();
        mGroupProfilePresenter.bindView(this);

        // Backs the progress, toast and loading-dialog methods of the view interface near the end
        // of the class.
        mBaseViewHelper =  new BaseViewHelper(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(IMBuilder.SYSTEM_NOTIFY);
        filter.addAction("intent_filter_leave_circle");
        filter.addAction("intent_filter_delete_circle");
        filter.addAction("com.teldetor.user.info_updated");
        filter.addAction(ACTION_MESSAGE_RELOAD);
        filter.addAction(ACTION_AT_MEMBER);
        filter.addAction(ACTION_ON_SHARE_MESSAGE);
        filter.addAction("intent_update_join_member");
        // On Android 13 and later the receiver is registered as not exported, so broadcasts sent
        // by other apps are not delivered. Earlier versions have no such flag and use the app's
        // signature permission instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter,
                    com.teldetor.businesscard.common.Constant.Broadcast_PERMISSION, null);
        }
        // Subscribes to reward events now, before mGroupId is known. Events arriving earlier fail
        // the group-id check in the handler and are dropped.
        registerEvent();

        // Resolving the team comes after the receiver and bus registration, because it may run
        // initData synchronously from the cache.
        requestTeamInfo();

        // The seal overlay has its own back button and manage button, both routed through onClick.
        mLayoutGroupSeal = (GroupSealView) findViewById(R.id.layout_group_seal);
        mLayoutGroupSeal.findViewById(R.id.left_button).setOnClickListener(this);
        mLayoutGroupSeal.findViewById(R.id.btn_seal_manage).setOnClickListener(this);
    }

    /**
     * Uses the cached team when present and otherwise fetches it. initData runs only once a team
     * object exists, and a failed fetch shows a toast and leaves the group features uninitialised.
     */
    private void requestTeamInfo() {
        Team team = TeamDataCache.getInstance().getTeamById(sessionId);
        if(team != null){
            initData(team);
        }else{
            TeamDataCache.getInstance().fetchTeamById(sessionId, new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, Team team) {
                    if(success && team != null){
                        initData(team);
                    }else{
                        ToastUtil.showMessage("获取信息失败，请稍候重试");
                    }

                }
            });
        }
    }

    private void initData(Team team){
        // The group id comes from the team's extension data, not from sessionId. Both ids appear
        // below: sessionId for IM calls and mGroupId for the group services.
        mGroupId = ExtensionParser.toTeam(team).id;
        // The user type must be set before showHoverManage, getGroupBanner and the menu use it
        // further down.
        mUserType = GroupService.getUserType(sessionId, UserUtil.getId());
        mGroupProfilePresenter.requestData(mGroupId);

        requestGroupLive();
        // The red packet entry is shown only when the "mycenter_wallet" preference is true.
        showLayoutRedPacket();


        MessageFragment messageFragment = getMessageFragment();
        if (messageFragment != null) {
            // While the input panel's picker is open the red packet layout is hidden. When the
            // picker closes, visibility is recalculated from the wallet preference rather than
            // simply restored.
            messageFragment.setInputPanelState(new InputPanelStateListener() {
                @Override
                public void pickerViewState(boolean isShow) {
                    if (mLayoutRedPacket == null) {
                        return;
                    }
                    if (isShow) {
                        mLayoutRedPacket.setVisibility(View.GONE);
                    } else {
                        showLayoutRedPacket();
                    }
                }
            });
        }

        setNewMsgTipListener();
        if (StringUtil.isNotBlank(mGroupId)) {
            getGroupBanner(mGroupId, null);
        }
        IMNotification.clearNotify();
        // Clears the shared MemberAuth cache each time a group chat is initialised, so it is
        // rebuilt for this group.
        MemberAuth.CACHE.clear();
        showHoverManage();
        // Handles the manager-tips event: data equal to 2 hides the badge that checkNewMsg may
        // have shown. The subscription is kept in mDisposable for onDestroy.
        mDisposable = RxBus.getDefault().toEvent().getActual().subscribe(new Consumer<com.teldetor.businesscard.common.utils.rxbus.Event>() {
            @Override
            public void accept(com.teldetor.businesscard.common.utils.rxbus.Event event) throws Exception {
                if (GroupEvent.LIVE_ACCOUNT_MANAGER_TIPS.equals(event.code)) {
                    if (mImageManagerTips != null&&ObjectUtil.toInt(event.data) == 2) {
                        mImageManagerTips.setVisibility(View.GONE);
                    }
                }
            }
        });

        // checkAnnouncement returns false while mCircleBean is still null, so this popup needs the
        // profile to be loaded already. When it is shown, the notice's hash is also recorded.
        if (checkAnnouncement()) {
            showAnnouncement();
        }
    }

    @Override
    public void onRequestGroupSuccess(GroupProfileBean bean, boolean showView) {
        if (bean == null) {
            return;
        }
        mCircleBean = bean;
        if (!showView) {
            mUserType = mCircleBean.basic.role;
        }
        if (StringUtil.isNotBlank(mCircleBean.auth.sfUrl)) {
            mImgPushCentre.setVisibility(View.VISIBLE);
        } else {
            mImgPushCentre.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestGroupFailure(int errorCode, String msg, GroupProfileBean bean) {
        if(errorCode == 16102){
            String title = "";
            boolean isCreator = false;
            if(bean != null && bean.basic != null){
                title = bean.basic.getName();
                isCreator = GroupManager.isCreator(bean.basic.role);
            }
            mLayoutGroupSeal.setTitle(title).setSealMsg(msg).setShowBtn(isCreator).show();

        }
    }

    @Override
    protected void onRequestTeamInfoSuccess() {
        super.onRequestTeamInfoSuccess();
        // Once the superclass has the team, the whole-team mute flag is applied to the input panel
        // through showTeamMute.
        showTeamMute(team.isAllMute());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks this team session as the one being chatted in while the screen is started. onPause
        // clears that mark.
        SessionHelper.setChattingAccount(sessionId, SessionHelper.TYPE_TEAM);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SessionHelper.setChatFinish();
    }


    @Override
    public void setTitle(CharSequence title) {
        // Sends titles to the custom action bar instead of the platform title.
        CommonActionBar ab = (CommonActionBar) findViewById(com.teldetor.base.R.id.action_bar);
        ab.setTitle(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.red_packet:
                // 领取红包
                if (StringUtil.isNotBlank(mGroupId)) {
                    // The red packet dialog gets the circle id, the current user and the team's
                    // name and logo. The name is read from the cached Team and the logo from its
                    // parsed extension.
                    Team team = TeamDataCache.getInstance().getTeamById(this.sessionId);
                    GroupBean groupBean = ExtensionParser.toTeam(team);
                    RedPacketBean bean = new RedPacketBean();
                    bean.toActivity = RewardDialog.TO_GROUPDETAIL;
                    bean.circleId = mGroupId;
                    bean.userId = UserUtil.getId();
                    bean.groupName = team.getName();
                    bean.groupLogo = groupBean.getLogo();
                    RewardDialog dialog = new RewardDialog(this, bean);
                    dialog.show();
                }
                break;
            case R.id.img_push_centre:
                // Stops when the profile or its basic block is missing. Admins open the
                // distribution home, and other roles open sfUrl in the web screen with sharing
                // turned on.
                if(mCircleBean == null||mCircleBean.basic==null){
                    return;
                }
                if(GroupManager.isAdmin(mCircleBean.basic.role)){
                    DistribHomeActivity.start(this, mCircleBean.id);
                }else{
                    startActivity(new Intent(this,OutWeb.class).putExtra("extra_url", mCircleBean.auth.sfUrl).putExtra("isshowshare",true));
                }
                break;
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.right_second_button:
                showAnnouncement();
                break;
            case R.id.right_button:
                showMoreMenu(v);
                break;
            case R.id.layout_banner:
                if (mShopBean != null && StringUtil.isNotBlank(mShopBean.detailUrl)) {
                    OutWeb.start(this, mShopBean.detailUrl);
                }
                break;
            case R.id.layout_watch_live:
                // With a known live id, the live state is fetched with a dialog event attached.
                // Preview states open the preview screen, other states open the live room with the
                // video size, and a failure opens the live room with null extras. The inner break
                // skips the group-detail fallback below.
                if(mCurrentLiveId > 0){
                    new LiveProviderImpl().getStatus(mGroupId, mCurrentLiveId)
                            .bind(this).subscribe(new ToastObserver<Result<LiveStateBean>>() {
                        {
                            if (ChatGroup.this instanceof BaseView) {
                                addEvent(new DialogEvent<>(ChatGroup.this, null));
                            }
                        }

                        @Override
                        public void onSuccess(Result<LiveStateBean> val) {
                            if(LiveBean.isPreview(val.data.getState())){
                                LivePreviewDetail.start(ChatGroup.this, mGroupId, mCurrentLiveId, "");
                            }else {
                                LiveDetailActivity.start(ChatGroup.this, mGroupId, mCurrentLiveId, "", val.data.getVideoSize());
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            LiveDetailActivity.start(ChatGroup.this, mGroupId, mCurrentLiveId, null,null);
                        }
                    });
                    break;
                }
                // Reached when no live is known (mCurrentLiveId is 0 or less), so the watch-live
                // area falls back to the group detail.
                GroupDetailActivity.start(this, mGroupId);
                break;
            case R.id.tv_group_manage:
                if(StringUtil.isNotBlank(mGroupId)){
                    GroupManagerActivity.start(this,mGroupId);
                }
                break;
            // The menu entries from iniMenuData use drawable ids as their view ids. The dialog's
            // listener is this activity, so those clicks land in these cases, and each case
            // dismisses mMenu after acting.
            case R.drawable.icon_account_set:
                if (null == mCircleBean) {
                    showTipDialog();
                } else {
                    GroupSettingActivity.start(this, mGroupId);
                }
                mMenu.dismiss();
                break;
            case R.drawable.icon_diftrib_manager_default:
                // A user type of 0 gets the tip dialog instead of the sfUrl page.
                if(mUserType == 0){
                    showTipDialog();
                }else {
                    OutWeb.start(this, mCircleBean.auth.sfUrl);
                }
                mMenu.dismiss();
                break;
            case R.drawable.icon_live_manager:
                PushLiveList.startPushLiveList(this, mGroupId, null);
                mMenu.dismiss();
                break;
            case R.drawable.icon_shop_default:
                OutWeb.start(this, mCircleBean.auth.mallUrl);
                mMenu.dismiss();
                break;
            case R.drawable.icon_group_share:
                ShareUtil.shareGroup(this, mCircleBean, "").show();
                mMenu.dismiss();
                break;
            case R.drawable.icon_group_wallet:
                OutWeb.start(this, mCircleBean.auth.billUrl, false);
                mMenu.dismiss();
                break;
            case R.drawable.icon_manager_magic:
                // Opens the native magic list only when bit 0 of unionAuth is set and unionState
                // is 1. For example, unionAuth 3 gives 3 & 1 = 1 and qualifies, while 2 gives 0
                // and falls through to magicUrl when that is non-blank.
                if (((mCircleBean.auth.unionAuth & 1)) == 1 && mCircleBean.auth.unionState == 1) {
                    MagicListActivity.startMagicList(this, mGroupId);
                } else if (StringUtil.isNotBlank(mCircleBean.auth.magicUrl)) {
                    OutWeb.start(this,mCircleBean.auth.magicUrl, false);
                }
                mMenu.dismiss();
                break;
            case R.drawable.icon_vip_manager_default:
                // User types 1 and 0 get the tip dialog, and other types open vipUrl.
                if (mUserType == 1 || mUserType == 0) {
                    showTipDialog();
                } else {
                    OutWeb.start(this, mCircleBean.auth.vipUrl);
                }
                mMenu.dismiss();
                break;
            case R.drawable.icon_group_detail:
                GroupDetailActivity.start(this, mGroupId);
                mMenu.dismiss();
                break;
            case R.drawable.icon_bang_normal:
                OutWeb.start(this, mCircleBean.auth.rankingUrl);
                mMenu.dismiss();
                break;
            case R.drawable.icon_group_live_code:
                if (null == mCircleBean) {
                    showTipDialog();
                } else {
                    // The two positional placeholders are filled with the group id and the
                    // profile's code before the page opens without a share option.
                    OutWeb.start(this, Urls.parse("https://ma.example/apply/?source=2&circleId=%1$s&circleCode=%2$s", mGroupId,mCircleBean.code), false);
                }
                mMenu.dismiss();
                break;
            case R.id.btn_seal_manage:
                // Opens customer service from the seal overlay's manage button.
                CustomerServiceHelper.startCustomerService(this,0L,null);
                break;
        }
    }

    @Override
    protected List<MessageListPanel.LongClickItemEvent> getLongClickItemEvents() {
        return getMessageLongClickItemEvents();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The forward target picked in ChatMember comes back here, and the message stored by the
        // long-click action is passed along with it.
        ChatP2P.onMessageForwardActivityResult(requestCode, resultCode, data, mForwardMessage);
    }

    /**
     * 消息转发
     */
    private IMMessage mForwardMessage;
    private boolean mCheckedBadge = false;
    private Disposable mDisposable;
    private Disposable mEventDisposable;
    private ImageView mImageManagerTips;
    private GroupSealView mLayoutGroupSeal;
    private AlertDialog mDialogAnnouncement;

    private List<MessageListPanel.LongClickItemEvent> getMessageLongClickItemEvents() {
        // Adds a forward item only for text, image and custom messages. Custom messages must carry
        // a ContentAttachment, and a TipsAttachment is turned away explicitly. Other types get no
        // extra item.
        MessageListPanel.LongClickItemEvent longClickItemEvent = new MessageListPanel.LongClickItemEvent() {

            @Override
            public void onEvent(Container container, final IMMessage selectedItem, CustomAlertDialog alertDialog, MsgTypeEnum type) {
                // 1.判断消息类型
                if (type != MsgTypeEnum.text && type != MsgTypeEnum.custom && type != MsgTypeEnum.image) {
                    return;
                } else {
                    if (type == MsgTypeEnum.custom) {
                        // 1.1 判断自定义消息中的自定义消息类型: TipsAttachment,ContentAttachment
                        MsgAttachment msgAttachment = selectedItem.getAttachment();
                        if (msgAttachment instanceof TipsAttachment) {
                            return;
                        } else if (!(msgAttachment instanceof ContentAttachment)) {
                            return;
                        }
                    }
                }
                alertDialog.addItem("转 发", new CustomAlertDialog.onSeparateItemClickListener() {
                    @Override
                    public void onClick() {
                        // The selected message must be stored before the picker starts, because
                        // onActivityResult reads mForwardMessage when the result arrives.
                        mForwardMessage = selectedItem;
                        Intent intent = new Intent(getApplicationContext(), ChatMember.class);
                        startActivityForResult(intent, RequestCode.IM.MESSAGE_FORWARD);
                    }
                });

            }
        };

        List<MessageListPanel.LongClickItemEvent> longClickItemEvents = new ArrayList<>(1);
        longClickItemEvents.add(longClickItemEvent);
        return longClickItemEvents;
    }


    /**
     * Without a live, the hover text asks the user to watch and the playing indicator is hidden.
     * showLiveTip below does the reverse.
     */
    private void hideLiveTip() {
        mIvHoverLivePlaying.setVisibility(View.GONE);
        mTvHoverWatchLive.setText(R.string.chat_group_hover_watch_live);
    }

    private void showLiveTip() {
        mIvHoverLivePlaying.setVisibility(View.VISIBLE);
        mTvHoverWatchLive.setText(R.string.chat_group_hover_live_playing);
    }

    private void showHoverManage() {
        // Managers see the manager bar, and the badge check runs once. Other user types have the
        // bar hidden.
        if (GroupManager.isManager(mUserType)) {//管理员
            mLayoutManager.setVisibility(View.VISIBLE);
            checkNewMsg();
        } else {
            mLayoutManager.setVisibility(View.GONE);
        }

    }

    /**
     * Managers are never muted by the team flag. For other users the flag reaches the input panel
     * only when the team, the fragment and its panel all exist.
     */
    private void showTeamMute(boolean isMute) {
        if (GroupManager.isManager(mUserType)) {//管理员
            return;
        } else {
            if (team != null && getMessageFragment() !=null) {
                if(getMessageFragment().inputPanel != null){
                    getMessageFragment().inputPanel.setMute(isMute);
                }
            }
        }
    }

    @Override
    protected TeamMessageFragment.TeamAllowSendMessageListener getTeamAllowSendMessageListener() {
        return teamAllowSendMessageListener;
    }

    @Override
    protected void onDestroy() {
        // Cleanup order: the superclass first, then the HTTP requests tagged with HTTP_TAG, the
        // receiver registered in onCreate, and both bus subscriptions. mDisposable is null when
        // initData never ran.
        super.onDestroy();
        HttpClient.cancelByTag(HTTP_TAG);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }

        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mEventDisposable!=null) {
            mEventDisposable.dispose();
        }

    }

    /**
     * 判断群成员禁言
     */
    private boolean isBanned() {
        // Returns false while the group id is blank, and otherwise the mute state cached by
        // MemberMuteHelper for this group.
        return StringUtil.isNotBlank(mGroupId) ? MemberMuteHelper.get().isMute(mGroupId) : false;
    }


    /**
     * 直播间详情
     */
    private void requestGroupLive() {
        if(StringUtil.isBlank(mGroupId)){
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("circleId", mGroupId);
        ReqResult req = new ReqResult();
        // A response code of 0 reads result.liveId and shows or hides the tip from it. If the
        // result object is missing, mCurrentLiveId keeps its earlier value. Any other code hides
        // the tip.
        NetAsynTask.connectByGet("https://m.example/api/app/circle/chat-tip/", params, new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc() {
                if (req.code == 0) {
                    if (req.jsonObject != null) {
                        JSONObject result = req.jsonObject.optJSONObject("result");
                        if (result != null) {
                            mCurrentLiveId = result.optInt("liveId");
                        }
                    }
                    if (mCurrentLiveId > 0) {
                        showLiveTip();
                    } else {
                        hideLiveTip();
                    }
                } else {
                    hideLiveTip();
                }
            }
        }, req, HTTP_TAG);
        // The report is sent right after the live request is issued, without waiting for it, and
        // carries the same circleId and tag.
        report();
    }


    /**
     * 上报数据
     */
    private void report() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("circleId", mGroupId);
        NetAsynTask.connectByPost("https://m.example/api/app/w/circle/chat-member", params, null, null, HTTP_TAG);
    }

    private void showLayoutRedPacket() {
        // The same preference gates the wallet entry in the more menu.
        if (PreferencesUtils.getBoolean(this, "mycenter_wallet", false)) {
            mLayoutRedPacket.setVisibility(View.VISIBLE);
        } else {
            mLayoutRedPacket.setVisibility(View.GONE);
        }
    }

    private void startRain() {
        // Runs the rain animation on the screen's rain view. It is triggered from the reward bus
        // handler.
        RedPacketRanView rainView = (RedPacketRanView) findViewById(R.id.ImgRain);
        rainView.startAnim();
    }

    /**
     * 设置新消息提醒格式
     */
    private void setNewMsgTipListener() {
        MessageFragment messageFragment = getMessageFragment();
        if (messageFragment != null) {
            messageFragment.setNewMessageTip(new IncomingMsgPrompt.NewMessageTipListener() {
                @Override
                public String getNewMssageTip(IMMessage message) {
                    // Text for the new-message tip comes from MessageHelper first and falls back
                    // to the team notification text when blank. It is then passed to
                    // addNickToDigest with the attachment, session and sender.
                    String msgShowText = MessageHelper.getNewMsgTip(message);
                    if (StringUtil.isBlank(msgShowText)) {
                        msgShowText = TeamNotificationHelper.getMsgShowText(message);
                    }
                    MsgAttachment attachment = message.getAttachment();
                    String fromAccount = message.getFromAccount();
                    return RecentMsgHelper.addNickToDigest(attachment, message.getSessionId(), fromAccount, msgShowText);
                }
            });
        }
    }

    /**
     * 显示公告广告内容
     */
    public void getGroupBanner(final String groupId, String productId) {
        // The banner container is looked up once, and its click opens the shop detail URL in
        // onClick.
        if(mLayoutBanner == null){
            mLayoutBanner = findViewById(R.id.layout_banner);
            mLayoutBanner.setOnClickListener(this);
        }
        GroupBannerFragment.getData(groupId, productId, new com.teldetor.businesscard.common.callback.Callback<ShopBean>() {
            @Override
            public void execute(ShopBean bean) {
                try {
                    mShopBean = bean;

                    // A fresh fragment replaces any previous one each time data arrives. Its close
                    // callback hides the container and clears mGroupBannerFragment.
                    mGroupBannerFragment = GroupBannerFragment.newInstance(2, bean, groupId, mUserType);
                    mGroupBannerFragment.setOnCloseCallback(new com.teldetor.businesscard.common.callback.Callback<Void>() {
                        @Override
                        public void execute(Void aVoid) {
                            mLayoutBanner.setVisibility(View.GONE);
                            mGroupBannerFragment = null;
                        }
                    });

                    // Stops before the fragment transaction when the activity is finishing.
                    // Exceptions in this callback are logged and leave the banner unchanged.
                    if (isFinishing()) {
                        return;
                    }
                    TaskUtil.replaceFragment(getSupportFragmentManager(), mGroupBannerFragment, R.id.layout_banner);
                    mLayoutBanner.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示更多
     */
    private void showMoreMenu(View view) {
        // The menu needs the group id, so it does nothing until the team has been resolved.
        if (StringUtil.isBlank(mGroupId)) {
            return;
        }

        mMenu = new GroupGridViewDialog(this);
        mMenu.addData(iniMenuData());
        mMenu.setListener(this);
        mMenu.showAsDropDown(view);
    }

    /**
     * Builds the menu in a fixed order. For example, with applicationAuth 1, a blank magicUrl, no
     * shareUrl, the wallet preference off and a user type other than 0, the result is settings,
     * detail, live, vip, tui ke, ranking, shop: seven entries.
     */
    private List<GridBean> iniMenuData() {
        List<GridBean> datas = new ArrayList<GridBean>();
        String settings = getString(R.string.chat_group_set);
        datas.add(new GridBean().setViewId(R.drawable.icon_account_set).setText(settings));

        if (mCircleBean != null && StringUtil.isNotBlank(mCircleBean.shareUrl)) {
            String share = getString(R.string.chat_group_share);
            datas.add(new GridBean().setViewId(R.drawable.icon_group_share).setText(share));
        }

        String detail = getString(R.string.chat_group_detail);
        datas.add(new GridBean().setViewId(R.drawable.icon_group_detail).setText(detail));

        // The live, vip, magic or tui ke, ranking, shop and wallet entries all require a loaded
        // profile whose applicationAuth is 1.
        if (mCircleBean != null && mCircleBean.auth.applicationAuth == 1) {
            String live = getString(R.string.chat_group_live);
            datas.add(new GridBean().setViewId(R.drawable.icon_live_manager).setText(live));

            String vip = getString(R.string.chat_group_vip);
            datas.add(new GridBean().setViewId(R.drawable.icon_vip_manager_default).setText(vip));

            if (StringUtil.isNotBlank(mCircleBean.auth.magicUrl)) {
                String magic = getString(R.string.chat_group_magic);
                datas.add(new GridBean().setViewId(R.drawable.icon_manager_magic).setText(magic));
            } else {
                String tui_ke = getString(R.string.chat_group_tui_ke);
                datas.add(new GridBean().setViewId(R.drawable.icon_diftrib_manager_default).setText(tui_ke));
            }
            String ranking_list = getString(R.string.chat_group_ranking_list);
            datas.add(new GridBean().setViewId(R.drawable.icon_bang_normal).setText(ranking_list));

            String shop = getString(R.string.chat_group_store);
            datas.add(new GridBean().setViewId(R.drawable.icon_shop_default).setText(shop));
            if (PreferencesUtils.getBoolean(this, "mycenter_wallet", false)) {
                if (StringUtil.isNotBlank(mCircleBean.auth.billUrl)) {
                    String accounts = getString(R.string.chat_group_accounts);
                    datas.add(new GridBean().setViewId(R.drawable.icon_group_wallet).setText(accounts));
                }
            }
        }
        // The live-account entry depends only on mUserType being 0, whether or not the profile has
        // loaded.
        if (mUserType == 0) {
            String webcast = getString(R.string.chat_group_live_webcast_account);
            datas.add(new GridBean().setViewId(R.drawable.icon_group_live_code).setText(webcast));
        }
        return datas;
    }

    /**
     * 显示弹框
     */
    private void showTipDialog() {
        // Offers cancel or a jump to the group's detail page, using the current mGroupId.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("请去群主页查看");
        dialog.setTwoButtonListener("取消", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View view) {
                dialog.dismiss();
            }
        }, "去群主页", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View view) {
                dialog.dismiss();
                GroupDetailActivity.start(ChatGroup.this, mGroupId);
            }
        });
        dialog.show();
    }

    //============================公告============================


    private boolean checkAnnouncement() {
        // Returns true only for a non-blank notice whose MD5 differs from the one stored under
        // "group_announcement_" plus the group id. It stores the new hash before returning, so
        // each distinct notice pops up once per group.
        if(mCircleBean == null){
            return false;
        }
        String notice = mCircleBean.notice;
        if (StringUtil.isBlank(notice)) {
            return false;
        }
        String md5 = MD5.md5Lower(notice);
        if (md5 == null) {
            return false;
        }
        String value = PreferencesUtils.getString(this, "group_announcement_" + mGroupId);
        if (md5.equals(value)) {
            return false;
        }
        PreferencesUtils.putString(this, "group_announcement_" + mGroupId, md5);
        return true;
    }

    /**
     * 公告
     */
    private void showAnnouncement() {
        // The dialog is built once and cached, so its text is fixed at the first call. It shows
        // the notice, or a "no announcement" string when the profile or notice is missing.
        if (mDialogAnnouncement == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.im_dialog_group_announcement, null);
            String content;
            if(mCircleBean != null && StringUtil.isNotBlank(mCircleBean.notice)){
                content = mCircleBean.notice;
            }else{
                content = getString(R.string.chat_group_dialog_announcement_no_data);
            }

            ((TextView) view.findViewById(R.id.tv_content)).setText(content);
            view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogAnnouncement.dismiss();
                }
            });
            mDialogAnnouncement = new AlertDialog.Builder(this, R.style.dialog_transparent)
                    .setView(view)
                    .create();
        }

        mDialogAnnouncement.show();
        WindowManager.LayoutParams layoutParams = mDialogAnnouncement.getWindow().getAttributes();
        // The width is applied after show() and set to six sevenths of the screen. For example, a
        // 1080-pixel screen gives 1080 * 6 / 7 = 925 with integer division.
        layoutParams.width = Mobile.SCREEN_WIDTH * 6 / 7;
        mDialogAnnouncement.getWindow().setAttributes(layoutParams);

    }

    //============================权限============================
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 is handled. If any permission was denied, the tips for the requested
        // permissions are shown.
        if (requestCode == 1) {
            if (!PermissionUtil.verifyPermissions(grantResults)) {
                PermissionUtil.showTips(this, permissions);
            }
        }
    }

    //============================分享============================
    private OnZMShareListener mOnZMShareListener;

    @Override
    public void getTag(int wayTag, ModelShare shareObj, Activity activity) {
        // The share listener is created lazily by whichever share callback runs first, and the
        // same instance is reused afterwards.
        if (mOnZMShareListener == null) {
            mOnZMShareListener = new OnZMShareListener();
        }
        mOnZMShareListener.getTag(wayTag, shareObj, activity);
    }

    @Override
    public WbShareHandler getWbShareHandler(Activity context) {
        if (mOnZMShareListener == null) {
            mOnZMShareListener = new OnZMShareListener();
        }
        return mOnZMShareListener.getWbShareHandler(context);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents reach the share listener only after a share has created it.
        if (mOnZMShareListener != null) {
            mOnZMShareListener.onNewIntent(intent);
        }
    }


    /**
     * 检查是否有新消息
     */
    private void checkNewMsg() {
        // The flag makes the badge lookup run at most once per activity, even if showHoverManage
        // runs again.
        if (mCheckedBadge) {
            return;
        }
        mCheckedBadge = true;
        LiveAccountManagerActivity.showTips(this, mGroupId, mUserType, new com.teldetor.businesscard.common.callback.Callback<Integer>() {
            @Override
            public void execute(Integer val) {
                // Any positive count from the lookup shows the manager badge. The bus event
                // handled in initData can hide it again.
                if (val>0) {
                    mImageManagerTips.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void registerEvent() {
        mEventDisposable = RxBus.getDefault().toEvent().getActual().subscribe(new Consumer<com.teldetor.businesscard.common.utils.rxbus.Event>() {
            @Override
            public void accept(com.teldetor.businesscard.common.utils.rxbus.Event event) throws Exception {
                // Reacts only to the reward code for this group. A rain reward starts the
                // animation, and null data or another group's bizId is ignored.
                if("com.teldetor.businesscard.pay.reward".equals(event.code)){
                    PayEvent.Reward data = (PayEvent.Reward) event.data;
                    if (data != null) {
                        if(mGroupId==null || !mGroupId.equals(data.bizId)) return;
                        if(data.type==BizTypes.RewardRain.RAIN){
                            startRain();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void showProgress() {
        // The progress and message methods of the profile view all delegate to the helper created
        // in onCreate.
        mBaseViewHelper.showProgress();
    }

    @Override
    public void showProgress(String msg) {
        mBaseViewHelper.showProgress(msg);
    }

    @Override
    public void hideProgress() {
        mBaseViewHelper.dismissProgress();
    }

    @Override
    public void showMsg(String msg) {
        mBaseViewHelper.toast(msg);
    }

    protected LoadingDialog getLoadingDialog() {
        return mBaseViewHelper.getLoadingDialog();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return null;
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return null;
    }
}
