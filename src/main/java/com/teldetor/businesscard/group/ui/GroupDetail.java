package com.teldetor.businesscard.group.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.database.DatabaseUtils;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.teldetor.base.HtmlUtil;
import com.teldetor.base.http.bean.MapResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.net.HttpClient;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.net.NetworkUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.http.observer.DialogEvent;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.ChatInfoUtil;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.PermissionUtil;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.TaskUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.contacts.bean.QZBean;
import com.teldetor.businesscard.contacts.utils.ContactsBriefHelper;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.GroupChatFragmentV2;
import com.teldetor.businesscard.group.GroupMore;
import com.teldetor.businesscard.group.bean.RedPacketBean;
import com.teldetor.businesscard.group.main.ui.GroupManagerActivity;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.provider.impl.GroupProviderImpl;
import com.teldetor.businesscard.group.provider.req.ReqCircleAuth;
import com.teldetor.businesscard.group.provider.req.ReqCircleDetail;
import com.teldetor.businesscard.group.shop.bean.ShopBean;
import com.teldetor.businesscard.group.shop.ui.ShopBbannerFragment;
import com.teldetor.businesscard.group.ui.player.PlayerAuthView;
import com.teldetor.businesscard.group.utils.GroupEventUtil;
import com.teldetor.businesscard.group.utils.GroupJoinHelper;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.utils.MemberMuteHelper;
import com.teldetor.businesscard.group.utils.RewardDialog;
import com.teldetor.businesscard.group.widget.GroupHeaderView;
import com.teldetor.businesscard.group.widget.SendSmsDialog;
import com.teldetor.businesscard.im.utils.IMBuilder;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.bean.PlayerRecordBean;
import com.teldetor.businesscard.live.bean.TrialBean;
import com.teldetor.businesscard.live.doc.presenter.impl.DocUploadPresenterImpl;
import com.teldetor.businesscard.live.doc.utils.OnDocChangeListener;
import com.teldetor.businesscard.live.doc.view.PPTView;
import com.teldetor.businesscard.live.player.IZMMediaPlayer;
import com.teldetor.businesscard.live.player.ZMVideoPlayer;
import com.teldetor.businesscard.live.player.callback.PlayerCallback;
import com.teldetor.businesscard.live.player.consts.PlayerState;
import com.teldetor.businesscard.live.player.player.IMediaController;
import com.teldetor.businesscard.live.player.player.IMediaPlayer;
import com.teldetor.businesscard.live.player.player.playerimpl.ZMMediaController;
import com.teldetor.businesscard.live.player.service.AudioPlayerService;
import com.teldetor.businesscard.live.provider.LiveProvider;
import com.teldetor.businesscard.live.provider.impl.LiveProviderImpl;
import com.teldetor.businesscard.live.provider.impl.LiveTrialDaoImpl;
import com.teldetor.businesscard.live.provider.impl.PlayerRecordDaoImpl;
import com.teldetor.businesscard.live.provider.req.ReqLiveAuth;
import com.teldetor.businesscard.live.provider.req.ReqLiveDetail;
import com.teldetor.businesscard.live.streaming.AudioStreamingFragment;
import com.teldetor.businesscard.live.streaming.StreamingFragment;
import com.teldetor.businesscard.live.streaming.StreamingUtils;
import com.teldetor.businesscard.live.streaming.VideoStreamingFragment;
import com.teldetor.businesscard.live.streaming.bean.RtcMsgBean;
import com.teldetor.businesscard.live.streaming.bean.RtcUserInfo;
import com.teldetor.businesscard.live.streaming.provider.req.ReqUploadRTCState;
import com.teldetor.businesscard.live.streaming.provider.req.ReqViceRoom;
import com.teldetor.businesscard.live.streaming.ui.AudioViceFragment;
import com.teldetor.businesscard.live.streaming.ui.ViceConferenceDialog;
import com.teldetor.businesscard.live.streaming.ui.VideoViceActivity;
import com.teldetor.businesscard.live.streaming.ui.widget.RTCAudioHeaderView;
import com.teldetor.businesscard.live.type.provider.req.ReqLiveTypes;
import com.teldetor.businesscard.live.ui.GroupFragment;
import com.teldetor.businesscard.live.ui.LiveList;
import com.teldetor.businesscard.live.ui.LivePreviewDetail;
import com.teldetor.businesscard.live.ui.adapter.DocumentPageAdapter;
import com.teldetor.businesscard.live.ui.dialog.BaseLiveSelectFragment;
import com.teldetor.businesscard.live.ui.dialog.LiveSelectFragment;
import com.teldetor.businesscard.live.utils.DocTipsHelper;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.live.utils.LiveStartHelper;
import com.teldetor.businesscard.live.utils.LiveTrack;
import com.teldetor.businesscard.live.widget.DocIndicator;
import com.teldetor.businesscard.live.widget.GroupTypeSelectDialog;
import com.teldetor.businesscard.live.widget.LiveReplayCreatedDialog;
import com.teldetor.businesscard.live.widget.OnLiveClickListener;
import com.teldetor.businesscard.minivideo.upload.provider.impl.MiniVideoUploadDaoImpl;
import com.teldetor.businesscard.minivideo.upload.ui.MiniVideoUploadActivity;
import com.teldetor.businesscard.minivideo.utils.UploadEvent;
import com.teldetor.businesscard.pay.utils.Pay;
import com.teldetor.businesscard.player_v2.bean.LiveAuthBean;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.teldetor.businesscard.topic.ui.TopicListFragment;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.widget.BadgeView;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.RedPacketDialog;
import com.teldetor.businesscard.widget.RedPacketRanView;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.mobilecard.R;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.utils.ClassUtils;
import okhttp3.Call;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetail extends BaseActivity implements View.OnClickListener, PlayerCallback.OnCompleteListener,
        PlayerCallback.OnInfoListener, PlayerCallback.OnErrorListener, PlayerCallback.OnPrepareListener,
        com.teldetor.businesscard.common.callback.Callback<Object>, PlayerCallback.TimeUpdateListener,
        PlayerCallback.OnSeekCompleteListener, PPTView {

    /**
     * A tap on any document page toggles the replay controller through showController. That method
     * does nothing unless the live is a replay, so taps on a running live's documents are ignored.
     */
    private class OnDocTapListener implements DocumentPageAdapter.OnItemTapListener {
        @Override
        public void onClick(int position, View view, float x, float y) {
            GroupDetail.this.showController();
        }
    }

    /**
     * Passes the live type picked in the live-select dialog to createLive, but only once
     * mCircleAuthRequested is true. That flag is set by a cached model or by a successful auth
     * request, so a pick made before either happens is dropped without any message.
     */
    private class LiveSelectEvent implements BaseLiveSelectFragment.Event {
        @Override
        public void startLive(int type) {
            if (!GroupDetail.this.mCircleAuthRequested) {
                return;
            }
            GroupDetail.this.createLive(type);
        }
    }

    /**
     * Follower id from the extra_follower extra. It is handed to the join, share, pay, invite and
     * streaming calls below, and may be null when the opener did not set it.
     */
    public String followerId;
    /**
     * Live id from the liveId extra. When that extra is 0, onCreate falls back to the item the
     * audio service is playing, if that item belongs to this group. A value of 0 or less makes
     * getLiveDetail send only the group id.
     */
    public int mLiveId;
    /**
     * Unread chat counter kept by initUnreadMsg. It is set to 0 whenever the chat page is selected
     * and goes up by one for each unread broadcast that arrives while another page is shown.
     */
    public int mUnreadMsg;
    /**
     * Broadcast action names. onCreate registers the same values as string literals, not through
     * these constants, so changing a constant here alone does not change what the receiver listens
     * for.
     */
    public static final String AREA = "AREA";
    public static final String INTENT_FILTER_NUMBER_START = "intent_filter_number_start";
    public static final String IMAGEPATH = "PATH";
    public static final String INTENT_FILTER_NUMBER_CLOSE = "intent_filter_number_close";
    public static final String GONGGAO = "CONTENT";
    public static final String INTENT_FILTER_RED_DEFEAT = "intent_filter_red_defeat";
    /**导向的tab标识*/
    public static final String EXTRA_TAB_POSITION = "extra_tab_position";
    public static final String INTENT_FILTER_STOP_LIVE = "intent_filter_stop_live";
    public static final String INTENT_FILTER_REPLAY_CREATED = "intent_filter_replay_created";
    public static final String INTENT_FILTER_LIVE_PAY_RESULT = "intent_filter_live_pay_result";
    public static final String INTENT_UPDATE_MEMBER = "intent_update_join_member";
    public static final String INTENT_FILTER_EDIT_CIRCLE="intent_filter_edit_circle";
    public static final String INTENT_FILTER_DELETE_CIRCLE="intent_filter_delete_circle";
    public static final String INTENT_FILTER_JOIN_CIRCLE="intent_filter_join_circle";
    public static final String INTENT_FILTER_LEAVE_CIRCLE="intent_filter_leave_circle";
    public static final String INTENT_FILTER_LEAVE_CIRCLE_CHANGE_NUM="intent_filter_leave_circle_change_num";
    public static final String INTENT_FILTER_RED_PACKET="intent_filter_red_packet";
    public static final String INTENT_FILTER_CHANGE_PERMISSION="intent_filter_change_permission";
    public static final String INTENT_FILTER_CHANGE_CRADE="intent_filter_change_grade";
    public static final String INTENT_FILTER_LIVE_PREVIEW_PAY_RESULT = "intent_filter_live_preview_pay_result";
   public static final String INTENT_FILTER_HIDE_FRAMELAYOUT="intent_filter_hide_frameLayout";
    public static final String INTENT_FILTER_SHOP_FRAMELAYOUT="intent_filter_shop_frameLayout";
    public static final String INTENT_FILTER_JS_LIVE_PAY = "intent_filter_js_live_pay";//js支付
    public static final String INTENT_FILTER_LIVE_END = "intent_filter_live_end";
    public static final String INTENT_FILTER_MODIFY_LIVE_ID = "intent_filter_modify_live_id"; // 修改直播id
    public static final String INTENT_FILTER_UNREAD_MSG = "intent_filter_unread_msg";
    /**购买失败通知*/
    public static final String INTENT_FILTER_VIP_PAY_FAIL="intent_filter_vip_pay_fail";
    public static final String INTENT_FILTER_VIP_PAY_LIVE="intent_filter_vip_pay_live";
    public static final int TYPE_MSG_JS_LIVE_PAY=105;//js支付
    public static final String INTENT_FILTER_CHANGE_CONTENT_PRIVATE = "intent_filter_change_content_private";
    /**
     * Tag passed to the NetAsynTask, LiveManager and StreamingUtils requests that take one, so
     * onDestroy can cancel the ones still running with HttpClient.cancelByTag.
     */
    public static final String HTTP_TAG = GroupDetail.class.getSimpleName();
    private static final int DOUBLE_CLICK_INTERVAL = 500;
    private static final int RECONNECT_DELAY_MILLS = 1500;
    /**
     * Request codes for results. onActivityResult compares with 103 and 109 as literals, so
     * REQUEST_CODE_SETTING and REQUEST_CODE_GROUP_LIVE must keep these values or their results are
     * no longer handled.
     */
    public static final int REQUEST_CODE_GROUP_LIVE = 109;
    public static final int REQUEST_CODE_JOIN_BY_APPLY = 105;
    public static final int REQUEST_CODE_JOIN_BY_CODE = 104;
    public static final int REQUEST_CODE_JOIN_BY_PAY = 106;
    public static final int REQUEST_CODE_LIVE_APPLY = 107;
    public static final int REQUEST_CODE_PREVIEW_DELETE = 108;
    public static final int REQUEST_CODE_SAVE_TOPIC = 101;
    public static final int REQUEST_CODE_SETTING = 103;
    /**
     * Page indices into mFragments and mTabViews. Member and more share index 4 because initPager
     * puts exactly one of GroupMember or GroupMore in that slot, chosen by model.groupAppState.
     */
    public static final int TAB_ARTICLE_POSITION = 3;
    public static final int TAB_CHAT_POSITION = 1;
    public static final int TAB_LIVE_POSITION = 0;
    public static final int TAB_MEMBER_POSITION = 4;
    public static final int TAB_MORE_POSITION = 4;
    public static final int TAB_TOPIC_POSITION = 2;
    /**
     * Static, so the value is shared by all instances of this screen. startPlay sets it and
     * onDestroy clears it.
     */
    public static boolean isLiveaing = false;   //直播是否开始

    /**
     * Co-host room id from the vice room request. It goes to the co-host dialog, the co-host
     * screens, the conference-leave listener and the leave report.
     */
    private int mRoomId;
    /**
     * Extras of the latest onNewIntent. They are kept so that a permission granted later (request
     * codes 145 and 146) can start streaming again with the same data.
     */
    private Bundle mNewIntentBundle;

    private boolean isStop = false;   //直播暂停
    private boolean isPlayed;
    /**
     * Replay position saved in onPause and sought back to in onResume. initLive resets it to 0 for
     * each new item.
     */
    private long mLastPosition;
    /**
     * Live bar request in flight. getLiveBarData cancels it before sending a new one, so an older
     * response cannot set the buttons for a live that is no longer shown.
     */
    private Call mLiveBarCall;
    private ConfirmDialog mLiveStartDialog;
    private ConfirmDialog mReplayCreateDialog;
    private ConfirmDialog mLiveCompletionDialog;
    private ConfirmDialog mNetworkErrorDialog;
    private ConfirmDialog mVipDialog;
    private LiveSelectEvent mLiveSelectEvent;

    private static final int HEADER_TAB_HEIGHT = DensityUtil.dp2px(40f);  //header 中 3 个tab的高
    /**
     * Extra header height reserved on pages 1 to 4 while the product banner is shown.
     */
    private static final int BANNER_HEIGHT = DensityUtil.dp2px(57f);

    private static final int LIVE_TYPES_HEIGHT = DensityUtil.dp2px(35f);      //直播类型高
    /**
     * Read through the static App.app when the class loads, so the application object must exist
     * before this class is first touched.
     */
    private static final int AUDIO_RTC_BAR_HEIGHT = App.app.getResources().getDimensionPixelSize(R.dimen.live_audio_rtc_bar_height);      //语音连麦表头栏高
    private final int mLiveIntroHeight = DensityUtil.dp2px(45) + 1;//主播信息条高度
    /**
     * 16:9 height for the full screen width, in integer pixels. For example a 1080 px wide screen
     * gives 1080 * 9 / 16 = 607.
     */
    private int mLiveScreenHeight = Mobile.SCREEN_WIDTH * 9 / 16;// 直播视频的高度

    /**
     * Set by initLive when it is asked to switch to chat; startPlay then moves the pager to the
     * chat page before playing.
     */
    private boolean mSwitchToTabChat = false;

    /**
     * Guard so getMasterInfo asks for the creator's profile at most once for the life of this
     * activity.
     */
    private boolean mHasGetMasterInfo = false;

    private int lastProcessStickyTranslateY = 0; //头部滚动的最近距离记录

    private FinalDb db;
    private View mActionBar;
    private int mActionBarHeight;
    private String mAnchorId;
    private String mAnchorLogo;
    private String mAnchorName;
    private AnimationDrawable mAnimAudioPlaying;
    private AnimationDrawable mAnimAudioPlayingSmall;
    private int mAudioLastTrialLiveId;
    private AudioPlayerService.AudioPlayerController mAudioPlayerController;
    private AudioServiceConnection mAudioServiceConnection;
    private AudioStreamingFragment mAudioStreamingFragment;
    private AudioViceFragment mAudioViceFragment;
    private BadgeView mBadgeMinivideo;
    private Button mBtnBack;
    private View mBtnConference;
    private View mBtnDoc;
    private View mBtnFullscreen;
    private View mBtnJoinGroup;
    private Button mBtnManage;
    private View mBtnMore;
    private View mBtnPause;
    private Button mBtnPreviewTCPay;
    private View mBtnPush;
    private View mBtnRelay;
    private Button mBtnShare;
    private String mCardContent;
    private ChatInfoUtil mChatInfoUtil;
    private LoadingDialog mCheckUpdateDialog;
    /**
     * True once group data exists, either from a cached model in getCircleDetailData or from a
     * successful auth request. LiveSelectEvent ignores picks until it is set.
     */
    private boolean mCircleAuthRequested;
    private String mCircleInviteUrl;
    private int mCurrentPlayingType;
    /**
     * Scroll range of the resting header: the 16:9 overlay height minus the action bar, set in
     * onCreate.
     */
    private int mDefaultHeaderHeight;
    private int mDefaultHeaderOverlayHeight;
    private SendSmsDialog mDialogCheckMobile;
    private AlertDialog mDialogPayAndVip;
    private DocIndicator mDocIndicator;
    private DocTipsHelper mDocTipsHelper;
    private DocUploadPresenterImpl mDocUploadPresenter;
    /**
     * The five pages, indexed by the TAB_* constants. It is null until initPager runs;
     * onActivityResult checks for that, while most other methods assume the pager already exists.
     */
    private BaseGroupFragment[] mFragments;
    private GroupBannerFragment mGroupBannerFragment;
    public FrameLayout mGroupFrameLayout;
    /**
     * How far the header can scroll away. The scroll callback moves header and tabs up by at most
     * this much, and onPageSelected snaps around half of it.
     */
    private int mHeaderHeight;
    /**
     * mHeaderHeight plus the tab row, plus the banner and the RTC bar when they are shown. Pages 1
     * to 4 receive it as the height of their placeholder list header.
     */
    private int mHeaderHeightWithTab;
    private String mId;
    private ImageView mImageDocument;
    private ImageView mImageInvite;
    private GYImageView mImageLivePic;
    private ImageView mImageLiveType;
    private GYImageView mImagePreviewPic;
    private ImageView mImageShopping;
    private View mImgAudioPlayingSmall;
    private boolean mIsPlayingOnPause;
    private ImageView mIvFFWD;
    private View mLayoutAudioPlaying;
    private FrameLayout mLayoutAudioStreaming;
    private View mLayoutBanner;
    private RelativeLayout mLayoutContent;
    private RelativeLayout mLayoutFFWD;
    private GroupHeaderView mLayoutHeader;
    private View mLayoutLive;
    private View mLayoutLiveTypes;
    private View mLayoutPreview;
    private RelativeLayout mLayoutPreviewPaySuccess;
    private View mLayoutReconnect;
    private RelativeLayout mLayoutRedPacket;
    private FrameLayout mLayoutRtcAudioVice;
    private View mLayoutTopbar;
    private View mLayoutUploadVideo;
    private FrameLayout mLayoutVideoStreaming;
    /**
     * Header height for the live page. It uses the live type bar height in place of the banner
     * height when live types exist; otherwise it equals mHeaderHeightWithTab.
     */
    private int mLiveHeaderHeightWithTab;
    private String mLiveInviteUrl;
    private LiveProvider mLiveProvider;
    private LiveStartHelper mLiveStartHelper;
    private LinearLayout mLlayoutNumber;
    private IMediaController mMediaController;
    MiniVideoUploadDaoImpl mMiniVideoUploadDao;
    private ShopBean mModelProduct;
    private OnDocChangeListener mOnDocChangeListener;
    private OnDocTapListener mOnDocTapListener;
    private ViewPager mPager;
    private ViewPager mPagerDoc;
    private View mPlay;
    private PlayerAuthView mPlayerAuthView;
    private PlayerGestureListener mPlayerGestureListener;
    private PlayerRecordDaoImpl mPlayerRecordDao;
    private View mProgress;
    private BroadcastReceiver mReceiver;
    private String mRedirectUrl;
    private RTCAudioHeaderView mRtcAudioHeaderView;
    private FrameLayout mShopFragment;
    private boolean mShowCircleInvite;
    private boolean mShowLiveInvite;
    private boolean mShowLiveSelectFragment;
    private View[] mTabViews;
    private View mTabs;
    private TextView mTextLiveTitle;
    private TextView mTextLiveType;
    private TextView mTextNumber;
    private TextView mTextPreviewIntro;
    private TextView mTextPreviewSuccessTip;
    private TextView mTextPreviewTime;
    private TextView mTextPreviewTitle;
    TopicListFragment mTopicListFragment;
    /**
     * Remaining trial time, in the same units as the player positions it is compared with. A
     * running live reads it from the stored TrialBean; a replay starts from model.trialTime. A
     * trialTime of -1 becomes Long.MAX_VALUE.
     */
    private long mTrialLeftTime;
    private TextView mTvActionBarTitle;
    private TextView mTvDocEdit;
    private TextView mTvFFWD;
    private TextView mTvMemberNum;
    private View mTvPPT;
    private TextView mTvTrialFlag;
    private TextView mTvUnreadNum;
    private GroupTypeSelectDialog mTypeDialog;
    private List<TypeBean> mTypes;
    /**
     * True while pending mini video uploads exist; bindActionBar shows the upload badge again only
     * when this is set.
     */
    private boolean mUploadShown;
    private ViceConferenceDialog mViceConferenceDialog;
    private String mViceToken;
    private String mVideoPath;
    private ZMVideoPlayer mVideoPlayer;
    private VideoStreamingFragment mVideoStreamingFragment;
    private View mViewCover;
    private View mWarnView;
    public String masterLogo;
    public String masterName;
    public CircleBean model;
    private TextView tvTopic;
    public boolean unRegiste = true;
    private boolean mOnPause = false;
    private boolean isChatTab = false;
    private boolean mIsCompleted = false;
    private boolean mScrollEnable = true;
    /**
     * Watermark content type handed to VideoStreamingFragment. It defaults to 1 and is set by the
     * watermark request or by the watermark saved RxBus event.
     */
    private int mWatermarkType = 1;
    private int mWatermarkPosition = 1;
    /**
     * Built in the field initializer, so the helper gets this activity before onCreate runs.
     */
    private GroupJoinHelper mGroupJoinHelper = new GroupJoinHelper(this);


    /**
     * Receives the result of a join flow started through mGroupJoinHelper. Only code 0 is acted
     * on; bundle.type 0 yields needNotice true, which joinGroupUpdata takes as isSilent, so type 0
     * joins without the success toast and other types show it.
     */
    public com.teldetor.businesscard.common.callback.Callback callback = new com.teldetor.businesscard.common.callback.Callback() {
        @Override
        public void execute(Object data) {
            GroupJoinHelper.CallbackBundle bundle = (GroupJoinHelper.CallbackBundle) data;
            if (0 == bundle.code) {
                final boolean needNotice = bundle.type == 0;

                joinGroupUpdata(needNotice);
            }
        }
    };

    /**
     * Header collapse driven by list scroll. Each page reports its scrollY here, and header, tabs
     * and action bar follow it.
     */
    private BaseGroupFragment.ScrollCallBack mCallback = new BaseGroupFragment.ScrollCallBack() {
        @Override
        public void onScrollChanged(int scrollY) {
            // Repeated values are skipped, as is all scrolling while mScrollEnable is off; the
            // live, preview and streaming layouts turn it off to pin the header.
            if (mScrollEnable && scrollY != lastProcessStickyTranslateY) {
                // Negative overscroll is stored as 0, so onPageSelected treats the header as fully
                // open after a pull.
                lastProcessStickyTranslateY = scrollY < 0 ? 0 : scrollY;
                // Partial scroll: header and tabs move up with the list and the action bar fades
                // in. For example, mHeaderHeight 400 and scrollY 200 give translation -200 and
                // alpha 200 / 400 * 255 = 127 with light icons.
                if (scrollY < mHeaderHeight) {
                    float translationY = -scrollY;
                    mTabs.setTranslationY(translationY);
                    mLayoutHeader.setTranslationY(translationY);
                    bindActionBar((int) ((float) scrollY / mHeaderHeight * 255.0F), false);
                } else {
                    mTabs.setTranslationY(-mHeaderHeight);
                    mLayoutHeader.setTranslationY(-mHeaderHeight);
                    mActionBar.getBackground().setAlpha(255);
                    bindActionBar(255, true);
                }
            }
        }
    };

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Only the selected tab and its underline are highlighted; unselected underlines get
            // the literal color int used here.
            for (int index = 0; index < mTabViews.length; index++) {
                mTabViews[index].setSelected(position == index);
                // the tab's indicator view is kept in its tag
                ((View) mTabViews[index].getTag())
                        .setBackgroundColor(position == index
                        ? ContextCompat.getColor(mCon, R.color.theme_color_red) : -2763307);
            }
            // Entering the chat tab refreshes the unread count, and isChatTab stays true only while
            // that tab is selected.
            if (position == TAB_CHAT_POSITION) {
                isChatTab = true;
                initUnreadMsg();
            } else {
                isChatTab = false;
            }
            // The live type bar shows only on the live tab. When it exists, the banner takes its place
            // on every other tab. The banner is only toggled while live types exist.
            if (mHasLiveTypes) {
                // The live type bar shows only on the live page. When it exists, the banner takes
                // its place on every other page; without live types, visibility of the banner is
                // left to buildBanner.
                mLayoutLiveTypes.setVisibility(position == TAB_LIVE_POSITION ? View.VISIBLE : View.GONE);
                if (mHasBanner) {
                    mLayoutBanner.setVisibility(position != TAB_LIVE_POSITION ? View.VISIBLE : View.GONE);
                }
            }
            // Pages whose lists do not scroll get the header put back in place and a transparent
            // bar, and the stored scroll is cleared so the next page starts from an open header.
            if (!mFragments[position].isScrollEnable()) {
                resetHeaderY();
                bindActionBar(0, false);
                lastProcessStickyTranslateY = 0;
                return;
            }
            // The steps below move the new page's list so its placeholder header matches the
            // header's current position.
            ListView listView = mFragments[position].getListView();
            if (listView == null) {
                return;
            }
            int placeholderHeaderIndex = mFragments[position].getPlaceholderHeaderIndex();
            // Header partly collapsed: snap the new list to fully open below half of
            // mHeaderHeight, else fully collapsed. For example, with 400, a stored scroll of 150
            // opens and 250 collapses.
            if (lastProcessStickyTranslateY < mHeaderHeight) {
                // header only partly scrolled: snap it fully open or fully collapsed
                if (lastProcessStickyTranslateY < mHeaderHeight / 2) {
                    mFragments[position].getListView().setSelectionFromTop(placeholderHeaderIndex, 0);
                } else {
                    mFragments[position].getListView()
                            .setSelectionFromTop(placeholderHeaderIndex, -mHeaderHeight);
                }
            } else {
                // Header fully collapsed: a list already past its placeholder keeps its first
                // visible row; otherwise it is positioned with the placeholder scrolled up by
                // mHeaderHeight so the header stays hidden.
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                if (firstVisiblePosition > placeholderHeaderIndex) {
                    View childAt = listView.getChildAt(placeholderHeaderIndex);
                    listView.setSelectionFromTop(firstVisiblePosition,
                            childAt != null ? childAt.getTop() : placeholderHeaderIndex);
                } else {
                    listView.setSelectionFromTop(placeholderHeaderIndex, -mHeaderHeight);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {}

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    };

    /**
     * Reads mFragments directly, so it may be set on mPager only after initPager has filled all
     * five slots.
     */
    private PagerAdapter mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return mFragments[position];
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }
    };

    /**
     * Set when an IM voice clip pauses a playing video live, so the end of that clip can resume
     * playback.
     */
    private boolean mPauseWhenAudioPlay = false;
    /**
     * RTC notices already seen, used by needIgnoreMsg to drop duplicates by queue id and type.
     */
    public List<RtcMsgBean> mMsgList = new ArrayList<>();

    private StreamingFragment.OnRtcUserListener mRtcUserListener = new StreamingFragment.OnRtcUserListener() {
        @Override
        public void onUserJoin(String userId, int userCount) {
            // The id is added as a bare avatar at once, then its profile is requested unless it is
            // the current user, whom removeSelf takes out of the list.
            if (mRtcAudioHeaderView != null) {
                List<String> list = new ArrayList<>();
                list.add(userId);
                mRtcAudioHeaderView.addUser(userId);
                getRtcUserInfo(removeSelf(list));
                // The bar is shown only when someone other than the current user joins.
                if (!StringUtil.equals(userId, UserUtil.getId())) {
                    showRtcBar(true);
                }
            }
        }

        @Override
        public void onUserLeave(String userId, int userCount) {
            if (mRtcAudioHeaderView != null) {
                mRtcAudioHeaderView.removeHeader(userId);
                // The bar hides once the streaming side reports fewer than one user left.
                if (userCount < 1) {
                    showRtcBar(false);
                }
            }
        }
    };

    /**
     * True when more than two live types exist (see buildTypeBanner); page 0 then reserves
     * LIVE_TYPES_HEIGHT instead of the banner height.
     */
    private boolean mHasLiveTypes = false;
    /**
     * True while the co-host avatar bar is shown; resetHeaderHeight and resetHeaderY add its
     * height.
     */
    private boolean mHasRtcBar = false;
    private boolean mIsAudioDocTipsShown = false;
    private boolean mHasBanner = false;
    /**
     * The player views are looked up once, on the first initLive, and reused afterwards.
     */
    private boolean mPlayerViewInited = false;
    private final int mTrialMarginOnReplay = DensityUtil.dp2px(5.0F);
    private HideButtonsRunnable mHideButtonsRunnable = new HideButtonsRunnable();
    /**
     * Key under which mAudioPlayerListener is registered with the audio controller.
     */
    private final String mAudioListenerTag = getClass().getSimpleName();

    /**
     * Maps audio service callbacks onto the same PlayerCallback methods the video player calls,
     * passing null as the player, so those methods do not read their player argument.
     */
    private AudioPlayerService.AudioPlayerListener mAudioPlayerListener = new AudioPlayerService.AudioPlayerListener() {
        @Override
        public void onChange(MediaBean mediaBean) {

        }

        @Override
        public void onBufferingStart() {

            GroupDetail.this.onInfo(null, IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        }

        @Override
        public void onAudioRenderingStart() {
            GroupDetail.this.onInfo(null, IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START, 0);
        }

        @Override
        public void onBufferingEnd() {
            GroupDetail.this.onInfo(null, IMediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        }

        @Override
        public void onError(int what) {
            GroupDetail.this.onError(null, what);
        }

        @Override
        public void onPrepared() {

            GroupDetail.this.onPrepared(null);

        }

        // Passes the service's underlying player when one exists, else null; onComplete does not
        // use it either way.
        @Override
        public void onCompletion() {

            if (mAudioPlayerController != null) {
                IZMMediaPlayer player = mAudioPlayerController.getAudioPlayer();
                if (player != null) {
                    GroupDetail.this.onComplete(player.getActualMediaPlayer());
                } else {
                    GroupDetail.this.onComplete(null);
                }
            } else {
                GroupDetail.this.onComplete(null);
            }
        }

        @Override
        public void onPlaying() {

            GroupDetail.this.onPlayerPlaying();
        }

        @Override
        public void onPause() {
            // A paused audio item shows the play button over the current view, the same as a
            // paused video.
            GroupDetail.this.onPlayerPrepare(true);
        }

        @Override
        public void onTimeUpdating(long time) {
            GroupDetail.this.onTimeUpdating(time);
        }

        @Override
        public void onTimeUpdateStop(long time) {

            GroupDetail.this.onTimeUpdateStop(time);
        }

        @Override
        public void onSeekComplete() {
            GroupDetail.this.onSeekComplete(null);
        }
    };

    /**
     * Set by onNewIntent so a later 16031 response in getCircleDetailData reports it through
     * BuglyUtils.
     */
    private boolean mOnNewIntent = false;
    /**
     * Set when the group detail request returns 16031; onNewIntent then reports the new intent
     * through BuglyUtils.
     */
    private boolean mGroupNotExisted = false;
    /**
     * 0 when nothing is streamed from this screen, 1 while the video streaming fragment is shown,
     * 2 while the audio one is, as set by the start and stop methods.
     */
    private int mCurrentStreaming = 0;
    private LiveTrialDaoImpl trialDao = new LiveTrialDaoImpl();
    /**
     * Trial budget recorded for the audio item last handed to the service, or -1 when it played
     * with full access. onTimeUpdating uses it when the service plays an item other than
     * model.liveId.
     */
    private long mAudioLastTrialLeftTime = -1L;
    /**
     * Recomputed by updateIsInTrial; read by the player state methods and the seek, time and stop
     * handlers.
     */
    private boolean isInTrial = false;

    /**
     * Pay button on the auth view or in the pay or VIP dialog. Any open choice dialog closes
     * first, then the payment starts with payType 2.
     */
    private View.OnClickListener mAuthPayListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mDialogPayAndVip != null && mDialogPayAndVip.isShowing()) {
                mDialogPayAndVip.dismiss();
            }
            doLivePay(2);
        }
    };

    /**
     * Sends the entered password and hides the keyboard that was open for the auth view.
     */
    private View.OnClickListener mAuthPwdListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            verifyPwd();
            Utils.hideSoftInput(GroupDetail.this, mPlayerAuthView);
        }
    };

    /**
     * Opens the VIP purchase page built from the group id and the current user id, after closing
     * any open choice dialog.
     */
    private View.OnClickListener mAuthVipListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mDialogPayAndVip != null && mDialogPayAndVip.isShowing()) {
                mDialogPayAndVip.dismiss();
            }
            String url = String.format(Urls.Vip.VIP_BUY_URL, model.id, UserUtil.getId());
            GroupJoinHelper.groupVIP(GroupDetail.this, url, model.liveId, model.id);
        }
    };

    /**
     * The update check asked for from the auth view. shouldShowUpdate is set first so the version
     * event handled in addRxBusVersion knows the user asked; the waiting dialog closes by itself
     * after 15 s if no event arrives.
     */
    private View.OnClickListener mUpdateListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            shouldShowUpdate = true;
            BuglyUtils.checkUpgrade(false);
            if (mCheckUpdateDialog == null) {
                mCheckUpdateDialog = new LoadingDialog(GroupDetail.this).setMessage("请稍后...");
            }
            mCheckUpdateDialog.show();
            //检查更新超时后关闭加载框
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCheckUpdateDialog != null) {
                        mCheckUpdateDialog.dismiss();
                    }
                }
            }, 15000L);
        }
    };

    /**
     * Cleared by closeLive and by the version event once a no-update dialog has been shown.
     */
    private boolean shouldShowUpdate = false;

    /**
     * Opens the SMS check dialog for the current live.
     */
    private View.OnClickListener mAuthMobileListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showCheckMobileDialog(model.id, model.liveId);
        }
    };

    /**
     * Starts the join flow for this group and follower; its result arrives through callback.
     */
    private View.OnClickListener mGroupJoinListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            GroupJoinHelper.GroupBundle groupBundle = mGroupJoinHelper.getGroupBundle(model, followerId);
            mGroupJoinHelper.doSort(groupBundle);
            mGroupJoinHelper.setCallback(callback);
        }
    };

    //购买或加入会员的选择框
    private View.OnClickListener mShowVipAndPayListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(GroupDetail.this);
            View dialogView = LayoutInflater.from(GroupDetail.this).inflate(R.layout.layout_dialog_vip_and_pay, null);
            builder.setView(dialogView);
            TextView tvPay = (TextView) dialogView.findViewById(R.id.tv_pay);
            TextView tvVip = (TextView) dialogView.findViewById(R.id.tv_vip);
            // Each option shows its price before the buy or join label.
            tvPay.setText("\uffe5" + model.chargePrice + getString(R.string.buy));
            tvVip.setText("\uffe5" + model.vipPrice + getString(R.string.join_vip));
            tvPay.setOnClickListener(mAuthPayListener);
            tvVip.setOnClickListener(mAuthVipListener);
            // The dialog is stored in mDialogPayAndVip so both option listeners can dismiss it
            // before acting.
            mDialogPayAndVip = builder.create();
            mDialogPayAndVip.show();
        }
    };

    /**
     * Co-host request state: 1 while a request to the host is pending, 0 otherwise. It is set
     * through mOnRequestListener and reset by rejection, acceptance, leaving, live end and
     * onDestroy.
     */
    public int mConferenceState = 0;
    private int mReconnectTime = 0;
    /**
     * When false, onDestroy only unbinds from the audio service instead of stopping it, so
     * playback continues after the screen closes; onBackPressed clears it on the exits that keep
     * audio going.
     */
    private boolean mStopServiceWhenDestroy = true;
    /**
     * Live type id chosen in the type filter. onActivityResult falls back to 0 when the chosen
     * type is no longer in the list.
     */
    private long mCurrentLiveType = 0L;

    private StreamingUtils.OnRequestListener mOnRequestListener = new StreamingUtils.OnRequestListener() {
        @Override
        public void onRequestConferenceSucc(ReqUploadRTCState state) {
            // Keeps the user token from a successful request; it is handed to the co-host screens
            // when the host accepts.
            mConferenceState = 1;
            mViceToken = state.uToken;
        }

        @Override
        public void onCancelConferenceSucc(ReqUploadRTCState state) {
            mConferenceState = 0;
        }
    };

    private List<ImageBean> mDocsData = new ArrayList<>();


    /**
     * @param alpha 0~255  透明度
     * @param dark  true 黑色  false 白色
     */
    private void bindActionBar(int alpha, boolean dark) {
        // Alpha goes from 0 (transparent, light icons) to 255 (opaque, dark icons); the title
        // shows only in the dark state.
        Drawable drawable = mActionBar.getBackground();
        // mutate() gives this bar its own drawable state, so the alpha change does not reach other
        // views that use the same background resource.
        drawable.mutate().setAlpha(alpha);
        ViewUtil.show(dark, mTvActionBarTitle);

        // Button icons change only after model exists; before that only the alpha and the title
        // are applied.
        if (model != null) {
            if (isGroupMember()) {
                mBtnManage.setBackgroundResource(dark ? R.drawable.btn_group_manage_gray : R.drawable.btn_group_manage_white);
                // The upload badge is hidden while the bar is dark and shown again when it turns
                // light, but only for members and only when uploads are pending.
                if (mUploadShown) {
                    ViewUtil.show(!dark, mLayoutUploadVideo);
                }
            }

            mBtnBack.setBackgroundResource(dark ? R.drawable.btn_back_default : R.drawable.btn_back_white);
            mBtnShare.setBackgroundResource(dark ? R.drawable.btn_share_default : R.drawable.btn_share_white);
        }

    }



    /**
     * Applies a successful join. isSilent true skips the success toast.
     */
    private void joinGroupUpdata(boolean isSilent) {
        if (!isSilent) {
            new ToastDialog(this).showSuccess("加入社群成功");
        }
        // Only a userType 3 model is changed: the stored rows are updated, userType becomes 2, and
        // afterJoinOrQuitGroup, which branches on isGroupMember, reloads the pages and the member
        // count.
        if (model.userType == 3) {
            joinGroupSuccess();
            model.userType = 2;
            afterJoinOrQuitGroup();
        }
        // The preview's pay button and pay tip are hidden in every case.
        hidePreviewLayout();

    }

    /**
     * Asks the server whether to show the invite card and where it leads, and delivers the result
     * to the caller's observer bound to this activity. The callers pass a literal ("3" or "1")
     * first and the group id second.
     */
    public void getSfCard(String circlePkid, String userId, String liveId, String role, ResponseObserver<MapResult> callback) {
        GroupProviderImpl provider = new GroupProviderImpl();
        provider.getEnableShowSfCard(circlePkid, userId, liveId, role)
                .bind(this)
                .subscribe(callback);
    }

    //过滤掉重复消息
    private boolean needIgnoreMsg(RtcMsgBean rtcMsgBean) {
        // Notices without a queue id or a type are always dropped.
        if (rtcMsgBean.queueId == 0 || rtcMsgBean.msgType == 0) {
            return true;
        } else {
            for (int i = 0; i < mMsgList.size(); i++) {
                RtcMsgBean cache = mMsgList.get(i);
                int msgType = cache.msgType;
                int queueId = cache.queueId;

                // Same queue id and same type counts as a repeat: the cached entry is removed and
                // the notice dropped, so the next notice with that pair is accepted again. Same
                // queue id with another type is cached and let through.
                if (rtcMsgBean.queueId == queueId) {

                    if (rtcMsgBean.msgType == msgType) {
                        mMsgList.remove(i);
                        return true;
                    } else {
                        mMsgList.add(rtcMsgBean);
                        return false;
                    }
                }
            }
            // First notice for this queue id: cache it and let it through.
            mMsgList.add(rtcMsgBean);
            return false;
        }
    }

    //连麦消息
    private void onReceiveRTCMsg(RtcMsgBean rtcMsgBean) {

        // While paused the pending request is cleared and the notice dropped, so returning to the
        // screen does not resume a request.
        if (mOnPause) {
            mConferenceState = 0;
            return;
        }

        // Any open co-host dialog closes before the notice is acted on.
        if (mViceConferenceDialog != null && mViceConferenceDialog.isVisible()) {
            mViceConferenceDialog.dismiss();
        }
        int msgType = rtcMsgBean.msgType;
        // 1812 only matters while a request is pending, and then shows the rejection dialog. Any
        // other type received while pending opens the co-host UI for the live type, and state goes
        // back to 0.
        if (msgType == 1812) {
            if (mConferenceState == 1) {
                new ConfirmDialog(this).setTitle("主播拒绝和你连麦").show();
                mConferenceState = 0;
            }
        } else {
            if (mConferenceState == 1) {
                //申请连麦中，收到主播同意，进入连麦
                if (model.liveType == 1) {
                    // Video co-hosting runs in its own activity with the room, token, group and
                    // host data; audio co-hosting stays on this page.
                    startActivity(new Intent(this, VideoViceActivity.class)
                                    .putExtra("followerId", followerId)
                                    .putExtra("roomId", mRoomId)
                                    .putExtra("extra_model", model.getLive())
                                    .putExtra("token", mViceToken)
                                    .putExtra("circleId", model.id)
                                    .putExtra("anchorId", mAnchorId)
                    );
                } else if (model.liveType == 2) {
                    startAudioRtc();
                }

                mConferenceState = 0;
            }
        }
    }


    /**
     * 主播接受连麦后，跳转到连麦页面
     */
    public void startAudioRtc() {
        // The streaming container is reused for the audio co-host fragment and sized to the 16:9
        // player height on first use.
        if (mLayoutRtcAudioVice == null) {
            mLayoutRtcAudioVice = (FrameLayout) $(R.id.layout_audio_streaming);
            mLayoutRtcAudioVice.getLayoutParams().height = mLiveScreenHeight;
            mLayoutRtcAudioVice.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Playback on this page is stopped and the player hidden before the co-host fragment is
        // added in their place.
        stopAudioService();
        if (mLayoutLive != null) {
            mLayoutLive.setVisibility(View.GONE);
        }

        mLayoutRtcAudioVice.setVisibility(View.VISIBLE);
        mAudioViceFragment = AudioViceFragment.newInstance(model.id, model.getLive(), mRoomId, mViceToken, mAnchorId, followerId);
        mAudioViceFragment.setAudioRtcOptionListener(new AudioViceFragment.AudioRtcOptionListener() {
            @Override
            public void onShowRtcEnd() {
                // Ending the call restores the live layout and empties the header. Playback
                // restarts only if the live is still playing and is audio (type 2), and
                // mAudioViceFragment is cleared in every case.
                TaskUtil.removeFragment(getSupportFragmentManager(), mAudioViceFragment);
                mLayoutRtcAudioVice.setVisibility(View.GONE);
                if (mLayoutLive != null) {
                    mLayoutLive.setVisibility(View.VISIBLE);
                }
                mHasRtcBar = false;
                mRtcAudioHeaderView.removeAll();
                ViewUtil.hide(mRtcAudioHeaderView);

                mAudioViceFragment = null;
                if (LiveBean.isPlaying(model.liveState)) {
                    if (model.liveType == 2) {
                        initLive(true);
                    }
                }

            }
        });
        // The avatar bar is set up after the fragment is added, because initRtcHeaders reads the
        // users in the room from mAudioViceFragment.
        TaskUtil.addFragment(getSupportFragmentManager(), mAudioViceFragment, R.id.layout_audio_streaming);
        initRtcHeaders();
    }

    /**
     * 初始化连麦成员表头
     */
    private void initRtcHeaders() {
        // The first call looks the view up; later calls clear the previous session's avatars.
        if (mRtcAudioHeaderView == null) {
            mRtcAudioHeaderView = (RTCAudioHeaderView) $(R.id.layout_rtc_headers);

        } else {
            mRtcAudioHeaderView.removeAll();
        }

        // Without a host id the bar is left empty and no listener is attached.
        if (mAnchorId == null) {
            return;
        }

        mRtcAudioHeaderView.setAnchor(mAnchorId);
        // Kick requests go through the host's streaming fragment only. canKickoutUser decides, and
        // the avatar is removed once doKickout reports back; refused kicks show a dialog.
        mRtcAudioHeaderView.setOption(new RTCAudioHeaderView.HeaderOption() {

            @Override
            public void kickoutUser(RtcUserInfo rtcUserInfo) { //踢人
                if (mAudioStreamingFragment != null) {

                    if (mAudioStreamingFragment.canKickoutUser(rtcUserInfo.userid)) {
                        mAudioStreamingFragment.doKickout(rtcUserInfo, new Callback<RtcUserInfo>() {
                            @Override
                            public void execute(RtcUserInfo rtcUserInfo1) {
                                mRtcAudioHeaderView.removeHeader(rtcUserInfo.userid);
                            }
                        });
                    } else {
                        new ConfirmDialog(GroupDetail.this).setTitle("正在连线中，暂不能结束连线").show();
                    }

                }
            }
        });

        // The current user is added from the stored profile before anyone else.
        RtcUserInfo userInfo = new RtcUserInfo();
        userInfo.userid = UserUtil.getId();
        userInfo.name = UserUtil.getUser().name;
        userInfo.headimg = UserUtil.getUser().headimg;
        userInfo.zhiwei = UserUtil.getUser().zhiwei;
        userInfo.company = UserUtil.getUser().company;
        mRtcAudioHeaderView.addUser(userInfo);

        // The host listens on its own streaming fragment. A co-host listens on the vice fragment
        // and also loads profiles for the users already in the room, minus itself; either returns
        // early if its fragment is missing.
        if (mRtcAudioHeaderView.isAnchor()) {
            if (mAudioStreamingFragment == null) return;
            mAudioStreamingFragment.setOnRtcUserListener(mRtcUserListener);
        } else {
            if (mAudioViceFragment == null) return;
            mAudioViceFragment.setOnRtcUserListener(mRtcUserListener);
            List<String> allRtcUsers = mAudioViceFragment.getAllUsersInRtc();
            allRtcUsers = removeSelf(allRtcUsers);
            getRtcUserInfo(allRtcUsers);
        }
    }

    //展示连麦成员表头
    private void showRtcBar(boolean show) {
        // Header height depends on mHasRtcBar, so it is set before resetStreamingHeader recomputes
        // the offsets.
        mHasRtcBar = show;
        resetStreamingHeader();
        ViewUtil.show(show, mRtcAudioHeaderView);
    }

    /**
     * 过滤掉自己，自己不需要显示在连麦表头
     */
    private List<String> removeSelf(List<String> users) {
        // Removes only the first match and breaks at once, so the for-each iterator is not
        // advanced after the list changes. The list passed in is changed in place and also
        // returned.
        if (ListUtil.isNotEmpty(users)) {
            for (String userId : users) {
                if (StringUtil.equals(UserUtil.getId(), userId)) {
                    users.remove(userId);
                    break;
                }
            }
        }
        return users;
    }

    /**
     * 根据用户Id请求用户头像等信息
     */
    private void getRtcUserInfo(List<String> users) {
        // Empty or null lists make no request.
        if (ListUtil.isEmpty(users)) {
            return;
        }


        // Builds a comma-separated id list by putting a comma before each id and deleting the
        // first character: [a, b] gives ",a,b" and then "a,b".
        StringBuilder sb = new StringBuilder();
        for (String user : users) {
            sb.append(",");
            sb.append(user);
        }
        sb.deleteCharAt(0);
        ContactsBriefHelper helper = new ContactsBriefHelper(this);
        // Profiles collect in rtcUserInfos, and addRtcUsers is called with the list built so far
        // after each one is added.
        final List<RtcUserInfo> rtcUserInfos = new ArrayList<>();

        helper.requestBrief(sb.toString(), new ResponseObserver<Result<Map<String, UserBean>>>() {
            @Override
            public void onSuccess(Result<Map<String, UserBean>> result) {
                Map<String, UserBean> data = result.data;
                if (data == null || data.isEmpty()) {
                    return;
                }
                Collection<UserBean> values = data.values();
                for (UserBean userBean : values) {
                    // Each profile is turned into an RtcUserInfo for the current room.
                    RtcUserInfo rtcUserInfo = RtcUserInfo.getRtcUserInfo(userBean, mRoomId);
                    rtcUserInfos.add(rtcUserInfo);
                    addRtcUsers(rtcUserInfos);
                }
            }
        });
    }

    //将连麦用户头像展示到连麦成员表头，用户可能批量进rtc
    private void addRtcUsers(List<RtcUserInfo> userInfos) {
        // Does nothing before the header view has been looked up.
        if (mRtcAudioHeaderView == null) return;
        if (ListUtil.isNotEmpty(userInfos)) {
            for (RtcUserInfo rtcUserInfo : userInfos) {
                mRtcAudioHeaderView.addUser(rtcUserInfo);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_detail);
        // The document presenter is bound here and bound again in onResume.
        mDocUploadPresenter = new DocUploadPresenterImpl(this);
        mDocUploadPresenter.bindView(this);
        mLiveProvider = new LiveProviderImpl();
        mPlayerAuthView = (PlayerAuthView) $(R.id.layout_auth_view);
        Intent intent = getIntent();
        // unRegiste defaults to true when the opener does not set it.
        unRegiste = intent.getBooleanExtra("unRegiste", true);
        db = App.getAppLike().getDB();
        mActionBarHeight = (int) getResources().getDimension(R.dimen.title_height);
        // The header overlay is 16:9 of the screen width and its scroll range leaves out the
        // action bar; for example 1080 px wide with a 144 px bar gives 607 and 463.
        mDefaultHeaderOverlayHeight = Mobile.SCREEN_WIDTH * 9 / 16;
        mDefaultHeaderHeight = mDefaultHeaderOverlayHeight - mActionBarHeight;
        mShopFragment = (FrameLayout) findViewById(R.id.framelayout_shop_detail);
        mWarnView = findViewById(R.id.loading);
        mGroupFrameLayout = (FrameLayout) findViewById(R.id.framelayout_live_detail);
        mImageDocument = (ImageView) $(R.id.image_document);
        mImageShopping = (ImageView) $(R.id.image_shopping);

        mLayoutUploadVideo = $r(R.id.layout_minivideo);
        mImageInvite = (ImageView) $r(R.id.image_invite);
        mBadgeMinivideo = (BadgeView) $(R.id.badge_minivideo);
        tvTopic = (TextView) $(R.id.tv_topic);
        mId = intent.getStringExtra("id");
        // Without a group id only a warning is shown; the pager, requests, broadcast receiver and
        // RxBus subscriptions are all skipped.
        if (StringUtil.isBlank(mId)) {
            showWarn("社群不存在");
            BuglyUtils.log(getClass().getSimpleName(), "mId is null, showWarn()");
            return;
        }

        // 未传入直播ID时, 取正在播放的本社群直播
        mLiveId = intent.getIntExtra("liveId", 0);
        if (mLiveId == 0) {
            MediaBean playing = AudioPlayerService.getPlaying();
            // Matches on bizId, the group that owns the item being played.
            if (playing != null && mId.equals(playing.liveBean.bizId)) {
                mLiveId = playing.liveBean.id;
            }
        }

        followerId = intent.getStringExtra("extra_follower");
        // extra_boolean asks for the live-select dialog to open as soon as group data allows.
        mShowLiveSelectFragment = intent.getBooleanExtra("extra_boolean", false);

        initHeader();
        mLayoutBanner = $r(R.id.layout_banner);
        mLayoutLiveTypes = $r(R.id.layout_live_types);
        mTextLiveType = (TextView) $(R.id.text_live_type_name);
        mBtnJoinGroup = findViewById(R.id.btn_join);
        mBtnJoinGroup.setOnClickListener(mGroupJoinListener);

        // parentId only triggers a statistics request; nothing on screen depends on it.
        String parentId = intent.getStringExtra("parentId");
        if (StringUtil.isNotBlank(parentId)) {
            updateBangData(parentId);
        }
        // 请求网络获的群数据
        getCircleDetailData();
        // Shows the red packet amount passed in by the opener, once the window is laid out.
        redPacketSuccess();
        // 监听广播
        mReceiver = new GroupBroadcastReceiver();
        // Each action handled in GroupBroadcastReceiver must be added to this filter, or it is not
        // delivered; the group edit action also arrives through RxBus and is passed to the same
        // receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("intent_filter_edit_circle");
        filter.addAction("intent_filter_join_circle");
        filter.addAction("intent_filter_leave_circle");
        filter.addAction("intent_filter_leave_circle_change_num");
        filter.addAction("CONTENT");
        filter.addAction("PATH");
        filter.addAction("AREA");

        //编辑社群基本信息
        filter.addAction("com.teldetor.businesscard.group.edit");
        //改变等级
        filter.addAction("intent_filter_change_grade");
        // 改变私密
        filter.addAction("intent_filter_change_content_private");
        //权限修改
        filter.addAction("intent_filter_change_permission");
        //未读消息数
        filter.addAction("intent_filter_unread_msg");
        //系统消息
        filter.addAction(IMBuilder.SYSTEM_NOTIFY);
        // 网络变化
        filter.addAction("com.teldetor.common.network_state_change");
        // 直播回放生成
        filter.addAction("intent_filter_replay_created");
        // 直播结束
        filter.addAction("intent_filter_live_end");
        // 刷新列表
        filter.addAction("action_refresh_list");
        // 直播付款结果
        filter.addAction("intent_filter_live_pay_result");
        filter.addAction("intent_filter_hide_frameLayout");
        filter.addAction("intent_filter_shop_frameLayout");
        //红包通知
        filter.addAction("intent_filter_red_packet");
        filter.addAction("intent_filter_number_start");
        filter.addAction("intent_filter_number_close");
        filter.addAction("intent_filter_red_defeat");
        //付款
        filter.addAction("intent_filter_js_live_pay");
        //付款
        filter.addAction("intent_filter_vip_pay_live");

        //停止直播
        filter.addAction("intent_filter_stop_live");
        //更新加入的成员
        filter.addAction("intent_update_join_member");
        //直播预告付款结果
        filter.addAction("intent_filter_live_preview_pay_result");
        // 直播开始
        filter.addAction("com.teldetor.live.start");

        // 社群会员支付结果
        filter.addAction("intent_filter_pay_group_vip_result");
        //修改liveId
        filter.addAction("intent_filter_modify_live_id");
        //录音与播放语音
        filter.addAction("com.teldetor.im.record_audio");
        filter.addAction("com.teldetor.im.play_audio");

        // Unregistered in onDestroy when mReceiver is set.
        registerReceiver(mReceiver, filter);
        // Shows the upload badge for uploads already pending for this group.
        checkUploadNum();

        // Upload events with state 12288 make the page recount pending uploads; the subscription
        // ends on DESTROY.
        RxBus.getDefault().toObservable(UploadEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadEvent>() {
                    @Override
                    public void accept(UploadEvent uploadEvent) throws Exception {
                        if (uploadEvent != null && uploadEvent.getSate() == 12288) {
                            checkUploadNum();
                        }
                    }
                });

        RxBus.getDefault().toEvent()
                .bindLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        // A saved watermark replaces mWatermarkType; event.data is unboxed to int,
                        // so this event must carry an Integer.
                        if (StringUtil.equals(event.code, "com.teldetor.group.watermark.saved")) {
                            mWatermarkType = (int) event.data;
                        } else if (StringUtil.equals(event.code, "com.teldetor.businesscard.group.edit")
                                && event.get("key_group") != null) {
                            // The group editors post this edit on RxBus, not as the broadcast
                            // registered above, so it is handed to that broadcast's handler.
                            GroupProfileBean group = (GroupProfileBean) event.get("key_group");
                            // The Intent built here carries the same extras the receiver's group
                            // edit branch reads, and onReceive checks that extra_id is this group.
                            mReceiver.onReceive(GroupDetail.this, new Intent(event.code).putExtra("extra_id", group.id)
                                    .putExtra("name", group.basic.name).putExtra("intro", group.basic.intro));
                        }
                    }
                });

        // Subscribes to the update check result used by mUpdateListener.
        addRxBusVersion();
    }

    private void initHeader() {
        mActionBar = $(R.id.rl_title);
        mTvActionBarTitle = (TextView) $(R.id.tv_action_bar_title);
        // Starts with a transparent bar; bindActionBar changes the icons only once model exists.
        bindActionBar(0, false);

        mBtnBack = (Button) $r(R.id.btn_back);
        mBtnManage = (Button) $r(R.id.btn_manage);
        mBtnShare = (Button) $r(R.id.btn_share);
        mLayoutHeader = (GroupHeaderView) $(R.id.layout_header);
        // The header covers the 16:9 overlay area, action bar included.
        mLayoutHeader.getLayoutParams().height = mDefaultHeaderOverlayHeight;
        mLayoutHeader.setOnHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the group card only while no live is shown (liveState 0) and nothing
                // is being streamed from this screen.
                if (model != null && model.liveState == 0 && mCurrentStreaming == 0) {
                    CircleCardActivity.start(GroupDetail.this, model.id, false);
                }
            }
        });
    }

    private void showHeaderButtons() {
        // Only shows buttons, never hides them: manage for userType 2 here, share for everyone.
        if (model.userType == 2) {
            mBtnManage.setVisibility(View.VISIBLE);
        }
        mBtnShare.setVisibility(View.VISIBLE);
    }

    private void setCircleInfo() {
        // Fills the header, member count and bar title from model.
        mLayoutHeader.setData(model, followerId);
        setGroupMemberNum(model.memberNum); //设置社群成员数
        mTvActionBarTitle.setText(model.name);
    }

    private void bindGroupName() {
        mLayoutHeader.setGroupName(model.name);
        mTvActionBarTitle.setText(model.name);
    }

    private void bindGroupLogo() {
        mLayoutHeader.setGroupLogo(model.image);
    }

    private void bindGroupIntro() {
        mLayoutHeader.setGroupIntro(model.intro);
    }

    private void initPager() {
        mFragments = new BaseGroupFragment[5];
        // Pages the FragmentManager restored after recreation are put back at their own index, so
        // the pager does not get a second copy of each page.
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if (list != null && mFragments.length >= 5) {
            for (Fragment f : list) {
                if (f instanceof BaseGroupFragment) {
                    BaseGroupFragment frag = (BaseGroupFragment) f;
                    int index = frag.getIndex();
                    if (index >= 0 && mFragments.length > index) {
                        mFragments[index] = frag;
                    }
                }
            }
        }
        // Empty slots are filled: 0 live list, 1 chat, 2 topics, 3 articles, 4 members or more.
        if (mFragments[0] == null) {
            mFragments[0] = LiveList.newInstance(0, mId, model.userType, model.liveAuthority, model.vip, followerId);
            // 设置离开会议的监听
            ((LiveList) mFragments[0]).setOnConferenceLeaveListener(new OnLiveClickListener.OnConferenceLeaveListener() {
                // On leaving a conference the live list gets the current state and room id, and a
                // pending request is cleared here.
                @Override
                public Map<String, Integer> onLeave() {
                    Map<String, Integer> map = new HashMap<>();
                    map.put("conferenceState", mConferenceState);
                    map.put("roomId", mRoomId);
                    if (mConferenceState != 0) {
                        mConferenceState = 0;
                    }
                    return map;
                }
            });
        }
        if (mFragments[1] == null) {
            mFragments[1] = GroupChatFragmentV2.newInstance(1, model.tid);
        }
        if (mFragments[2] == null) {
            mFragments[2] = TopicListFragment.newInstance(2, mId);
        }
        if (mFragments[3] == null) {
            mFragments[3] = GroupArticleFragment.newInstance(3, mId, followerId, model.getUserType());
        }
        // groupAppState 0 puts members in slot 4, any other value the more page; the tab setup
        // below makes the same choice.
        if (model.groupAppState != 0) {
            if (mFragments[4] == null) {
                mFragments[4] = GroupMore.newInstance(4, mId);
            }
        } else {
            // model.groupAppState=0,显示的是成员
            if (mFragments[4] == null) {
                mFragments[4] = GroupMember.newInstance(4, mId);
            }
        }
        mTabViews = new View[5];
        // Every page reports its list scroll through mCallback.
        for (BaseGroupFragment f : mFragments) {
            f.setScrollCallBack(mCallback);
        }
        mTabs = findViewById(R.id.tabs);

        // Each tab keeps its underline view as the plain tag and its page index under
        // R.id.position, which the tab click handler parses.
        mTabViews[0] = $r(mTabs, R.id.tab_live);
        mTabViews[0].setTag($(mTabs, R.id.tab_live_line));

        mTabViews[1] = $r(mTabs, R.id.tab_chat);
        mTabViews[1].setTag($(mTabs, R.id.tab_chat_line));
        mTvUnreadNum = (TextView) $(mTabViews[1], R.id.tv_unread_num);

        mTabViews[3] = $r(mTabs, R.id.tab_article);
        mTabViews[3].setTag($(mTabs, R.id.tab_article_line));

        mTabViews[2] = $r(mTabs, R.id.tab_topic);
        mTabViews[2].setTag($(mTabs, R.id.tab_topic_line));

        //如果是普通类型 则显示成员, 否则显示更多
        if (model.groupAppState == 0) {
            mTabViews[4] = $r(mTabs, R.id.tab_member);
            mTabViews[4].setTag($(mTabs, R.id.tab_member_line));
            mTvMemberNum = (TextView) $(mTabViews[4], R.id.tv_member_num);
            $(mTabs, R.id.tab_more).setVisibility(View.GONE);
            // The member count next to the tab is hidden for English.
            if (getResources().getConfiguration().locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                mTvMemberNum.setVisibility(View.GONE);
            }
        } else {
            mTabViews[4] = $r(mTabs, R.id.tab_more);
            mTabViews[4].setTag($(mTabs, R.id.tab_more_line));
            $(mTabs, R.id.tab_member).setVisibility(View.GONE);
        }
        for (int i = 0; i < mTabViews.length; i++) {
            mTabViews[i].setTag(R.id.position, i);
        }
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mPager.addOnPageChangeListener(mPageChangeListener);
        mPager.setAdapter(mPagerAdapter);

        // An offscreen limit of 4 keeps all five pages created.
        mPager.setOffscreenPageLimit(4);
        // An out-of-range tab index falls back to the first page; for example 5 fails 5 + 1 > 5
        // and becomes 0.
        int pos = getIntent().getIntExtra("extra_tab_position", 0);
        // 超出页数时回到第一页
        if (pos + 1 > mFragments.length) {
            pos = 0;
        }
        mPager.setCurrentItem(pos);
        mTabViews[pos].setSelected(true);

        ((View) mTabViews[pos].getTag()).setBackgroundColor(ContextCompat.getColor(this, R.color.theme_color_red));
        // Header heights are applied once the pager and its pages exist.
        resetDefaultHeaderHeight();
        // The topic and member or more pages start with header and tabs shifted up by 1 px.
        if (pos == 4 || pos == 2) {
            mTabs.setTranslationY(-1);
            mLayoutHeader.setTranslationY(-1);
        }
        // The topic tab label depends on salesType 1 or 2; other values keep the layout's text.
        if (model.salesType == 1) {
            tvTopic.setText(R.string.post_info);
        } else if (model.salesType == 2) {
            tvTopic.setText(R.string.send_pic);
        }

        // RxBus event code "101" moves the pager to the topic page.
        RxBus.getDefault().toEvent()
                .bindLifecycle(this)
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        if (mPager != null && event.code.equals("101")) {
                            mPager.setCurrentItem(2);
                        }
                    }
                });
    }

    private void resetHeaderHeight(int height) {
        // The banner and RTC bar heights add only while shown. For example height 463, tabs 120,
        // banner 171, live types 105 and no RTC bar give 754 for pages 1 to 4 and 688 for page 0.
        mHeaderHeight = height;
        int mBanner = mHasBanner ? BANNER_HEIGHT : 0;
        int mRtcBar = mHasRtcBar ? AUDIO_RTC_BAR_HEIGHT : 0;
        mHeaderHeightWithTab = mHeaderHeight + HEADER_TAB_HEIGHT + mRtcBar + mBanner;
        if (mHasLiveTypes) {
            mLiveHeaderHeightWithTab = mHeaderHeight + HEADER_TAB_HEIGHT + mRtcBar + LIVE_TYPES_HEIGHT;
        } else {
            mLiveHeaderHeightWithTab = mHeaderHeightWithTab;
        }

        // Page 0 gets the live header height, the others the general one; this iterates
        // mFragments, so it must run after initPager.
        for (int i = 0; i < mFragments.length; i++) {
            if (i == 0) {
                mFragments[i].invalidate(mLiveHeaderHeightWithTab);
            } else {
                mFragments[i].invalidate(mHeaderHeightWithTab);
            }
        }
    }


    public int getCurrentItem() {
        return mPager.getCurrentItem();
    }

    private void resetDefaultHeaderHeight() {
        resetHeaderHeight(mDefaultHeaderHeight);
    }

    private void setScrollEnable(boolean enable) {
        setScrollEnable(enable, true);
    }

    private void setScrollEnable(boolean enable, boolean isReset) {
        // isReset false leaves LiveList at its current scroll and resets only the other pages.
        for (BaseGroupFragment f : mFragments) {
            if (isReset || !(f instanceof LiveList)) {
                f.setDefaultSelection();
            }
        }
        resetHeaderY();
        mScrollEnable = enable;
    }

    private void resetHeaderY() {
        // Tabs are placed below the header and the action bar, and also below the RTC bar while it
        // is shown; the header goes back to the top.
        if (mHasRtcBar) {
            mTabs.setY(mHeaderHeight + mActionBarHeight + AUDIO_RTC_BAR_HEIGHT);
        } else {
            mTabs.setY(mHeaderHeight + mActionBarHeight);
        }
        mLayoutHeader.setY(0);
    }

    public boolean isGroupMember() {
        // False before model loads.
        return model != null && GroupManager.isMember(model.userType);
    }

    /**
     * 显示或隐藏文档和购物按钮
     */
    public void showOrHideImageView(boolean onlyShowImageDocument, boolean isShowImageShopping) {
        mImageDocument.setVisibility(onlyShowImageDocument ? View.VISIBLE : View.GONE);
        mImageShopping.setVisibility(isShowImageShopping ? View.VISIBLE : View.GONE);
    }
	
	// 先显示缓存中的群信息，再从网络重新获取群详情
	public void getCircleDetailData() {
		// Cleared on each load; a 16031 response sets it again.
		mGroupNotExisted = false;
		// A model passed by the opener wins over the database copy.
		model = getIntent().getParcelableExtra("model");
		if (model == null) {
			model = db.findById(mId, CircleBean.class);
		}
		if (model != null) {// 有缓存直接显示
			// A cached model counts as enough for the live-select dialog.
			mCircleAuthRequested = true;
			showLoadingDone();
			initPager();
			setCircleInfo();
			showHeaderButtons();
			getMasterInfo();
			showLayoutRedPacket();
			// Loads the group invite card (target 0) for the cached model.
			getSfCard("3", mId, null, null, new ResponseObserver<MapResult>() {

				@Override
				public void onSuccess(MapResult result) {
					super.onSuccess(result);
					setInviteData(result, 0);
				}

			});
			if (mShowLiveSelectFragment) {
				showLiveSelectFragment();
			}
		} else {
			// Without a cache a spinner shows and the bar is opaque until data arrives. The
			// live-select dialog can still open, with user type and authority from the extras
			// defaulting to 3 and 0.
			showLoading();
			bindActionBar(255, false);
			if (mShowLiveSelectFragment) {
				showLiveSelectFragment(getIntent().getIntExtra("extra_user_type", 3),
						getIntent().getIntExtra("liveAuthority", 0), 0);
			}
		}
		Map<String, String> parame = new HashMap<String, String>();
		parame.put("circleId", mId);
		parame.put("type", "2");
		parame.put("deviceType", "1");
		// The cached user type is kept, with -1 for no cache, so a role change can be detected
		// when the response arrives.
		final int tempUserType = model == null ? -1 : model.userType;
		// The request object is built from the current model, which may be null, and exposes the
		// parsed result as req.model.
		final ReqCircleDetail req = new ReqCircleDetail(model);
		NetAsynTask.connectByGet("https://app.example/api/circle/role-detail", parame, new NetCallbackAdapter() {

			@Override
			public void onGetSucc() {
				if(req.model != null){
					// First data on this screen: the auth request builds the pager, header and
					// live detail, then loads the red packet button and the invite card.
					if (model == null) {
						model = req.model;
						getCircleAuthData(true, true);// 获取圈Auth信息，该操作会获取直播信息
						showLayoutRedPacket();
						getSfCard("3", mId, null, null, new ResponseObserver<MapResult>() {

							@Override
							public void onSuccess(MapResult result) {
								super.onSuccess(result);
								setInviteData(result, 0);
							}

						});
					} else {
						// 用户身份有变化时，子页面需从服务端重新获取数据
						boolean changed = tempUserType != req.model.userType;
						model = req.model;
						// The pager already exists, so its pages reload from the server only when
						// the role changed, and otherwise just redraw.
						getCircleAuthData(false, changed);// 获取圈Auth信息
						setCircleInfo();
						// Live detail is loaded again with the refreshed model.
						getLiveDetail(mLiveId);
					}
					if (isGroupMember()) {// 若该用户是群成员，才需要更新qz表的count字段
						// The stored member count is updated with an int value, and the group id
						// is quoted with sqlEscapeString.
						db.execSQL ("UPDATE "+ClassUtils.getTableName(QZBean.class)+" SET count="+model.memberNum+" WHERE id="+ DatabaseUtils.sqlEscapeString(String.valueOf(model.id)), new Class[] { QZBean.class });
					}
					if (model.memberState == 2) {// 在群组禁言列表
						MemberMuteHelper.get().add(model.id);
					} else {
						MemberMuteHelper.get().remove(model.id);
					}
					// The chat session is set for this group's chat id.
					setChattingAccount();
					// The new model is stored so the next open can show it from the cache.
					DBUtil.saveOrUpdate(mId,model);
					showHeaderButtons();
					getMasterInfo();
					// Posts the group id to the chat-member endpoint; nothing reads the answer.
					whetherInGroup(mId);
					// Watermark settings are loaded only for userType 0 or for users with video or
					// document video live authority.
					if(model.userType==0 || LiveManager.hasVideoAuth(model.liveAuthority) || LiveManager.hasDocVideoAuth(model.liveAuthority)){
						getWatermarkData();
					}
				}
			}
			
			@Override
			public void onGetFaild() {
				// 16031: the server's message replaces the page and the group is marked missing;
				// the new intent case is reported through BuglyUtils.
				if (req.code == 16031) {
					showWarn(req.message);
					if (mOnNewIntent) {
						BuglyUtils.postCatchedException(new Throwable("onNewIntent --> getData: mId = " + mId
								+ (model == null ? ", model is null" : ", model.id = " + model.id)));
					}
					mGroupNotExisted = true;
					return;
				}
				// 16101: the server's message is shown and the screen closes.
				if (req.code == 16101) {
					ToastUtil.showMessage(req.message);
					finish();
					return;
				}
				// Other failures replace the page only when no cached model is shown.
				if (model == null) {
					showWarn("请求服务器失败，请稍候重试..");
				}
			}
			
			@Override
			public void onGetError() {
				// Network errors also keep a cached page as it is.
				if (model == null) {
					showWarn(Constant.NETWORK_ERROR_MSG);
				}
			}
		}, req, HTTP_TAG);
	}
	
	/*显示直播选择框*/
	public void showLiveSelectFragment(){
		// Needs model; the overload below is used when it may be null.
		showLiveSelectFragment(model.userType, model.liveAuthority, model.programAuth);
	}
	
	private void showLiveSelectFragment(int userType, int liveAuthority, int programAuth){
		// model may still be null on the no-cache path, so salesType defaults to 2.
		LiveSelectFragment fragment = LiveSelectFragment.newInstance(userType, liveAuthority, programAuth, 0, model==null?2:model.salesType);
		// One event instance is reused across dialogs.
		if (mLiveSelectEvent == null) {
			mLiveSelectEvent = new LiveSelectEvent();
		}
		fragment.setEvent(mLiveSelectEvent);
		fragment.showAllowingStateLoss(getSupportFragmentManager(), null);
	}
	
	public void createLive(int type){
		// The helper reads the group as the group home stored it.
		if (mLiveStartHelper == null) {
			mLiveStartHelper = new LiveStartHelper(this, new GroupDaoImpl().findGroupById(mId), followerId);
		}
		// The helper is built once, so later calls keep the group record read on the first call.
		mLiveStartHelper.start(type);
	}
	
	private void setInviteData(MapResult result, int inviteTarget) {
		// Skipped in landscape, where the invite button stays hidden.
		if (isFullscreen()) {
			return;
		}
		// The button shows or hides at once from the isDisplay flag in the response.
		boolean isDisplay = result.getBoolean("isDisplay");
		if (isDisplay) {
			mImageInvite.setVisibility(View.VISIBLE);
		} else {
			mImageInvite.setVisibility(View.GONE);
		}
		// mRedirectUrl is what the invite button opens, so the latest response decides the target
		// until circleShowInvite sets the group URL again.
		mCardContent = result.getString("content");
		mRedirectUrl = result.getString("redirectUrl");
		
		// 此处为了区别普通邀请和直播邀请
		if (inviteTarget <= 0) {// 默认普通
			mShowCircleInvite = isDisplay;
			mCircleInviteUrl = mRedirectUrl;
		} else {
			mShowLiveInvite = isDisplay;
			mLiveInviteUrl = mRedirectUrl;
		}
	}
	
	/**
	 * 从网络获取圈在详情的auth信息，设置完成后，执行数据填充动作（初始化ViewPager、更新Fragment数据等）
	 * @param initView 是否初始化页面（ViewPager、群信息、直播详情）
	 * @param reload 不初始化页面时，子Fragment是从服务端重新获取数据还是直接更新界面
	 */
	private void getCircleAuthData(final boolean initView, final boolean reload) {
		// The request object is built from model, which the success path then stores.
		final ReqCircleAuth req = new ReqCircleAuth(model);
		Map<String, String> params = new HashMap<String, String>();
		params.put("circleId", mId);
		NetAsynTask.connectByGet("https://app.example/api/circle/auth-list", params, new NetCallbackWrapper(req) {

			@Override
			public void onGetSucc() {
				super.onGetSucc();
				// Only code 0 marks auth as loaded and stores model, its liveTypeAuth included.
				if (req.code == 0) {
					mCircleAuthRequested = true;
					DBUtil.saveOrUpdate(mId, model);
					db.execSQL("UPDATE " + ClassUtils.getTableName(QZBean.class) + " SET liveTypeAuth=" + model.liveTypeAuth
							+ " WHERE id=" + DatabaseUtils.sqlEscapeString(String.valueOf(model.id)), new Class[] { QZBean.class });
				}
				// The page is set up whether or not the request succeeded; failure and error take
				// the same path.
				initView();
			}
			
			@Override
			public void onGetError() {
				initView();
			};
			
			@Override
			public void onGetFaild() {
				onGetError();
			};
			
			// initView builds pager, header and live detail on first load; otherwise each existing
			// page reloads from the server or just redraws, depending on reload.
			private void initView() {
				if (initView) {
					initPager();
					setCircleInfo();
					getLiveDetail(mLiveId);
				} else {
					for (BaseGroupFragment fragment : mFragments) {
						if (reload) {
							fragment.getServerData();
						} else {
							fragment.onGroupDataLoaded();
						}
					}
				}
				// The join button follows membership in both cases.
				displayFunctions();
			}
			
			@Override
			public void onComplete() {
				super.onComplete();
				showLoadingDone();
			}
		}, req, HTTP_TAG);
	}
	
	/**
	 * 获取直播详情，按直播状态开始播放、显示预告或回放，之后获取直播类型
	 */
	private void getLiveDetail(int liveId) {
		// The request object is built from model, which the success path reads for liveState, play
		// URL and replay URL.
		final ReqLiveDetail reqLiveDetail = new ReqLiveDetail(liveId, model);
		getLiveDetail(liveId, mId, reqLiveDetail, new NetCallbackAdapter(null) {

			@Override
			public void onGetSucc() {
				super.onGetSucc();
				// A running live with a play URL starts the player and asks for the chat page; a
				// preview shows the card; a replay with a URL loads the replay, also asking for
				// chat. Other states leave the header as it is.
				if (LiveBean.isPlaying(model.liveState) && StringUtil.isNotBlank(model.livePlay)) {
					initLive(true, true);
				} else if (LiveBean.isPreview(model.liveState)) {
					showPreview();
				} else if (LiveBean.isReplay(model.liveState) && StringUtil.isNotBlank(model.replayUrl)) {
					initLive(false, true);
				}
				// Live types and the banner load after the detail, on success and on failure, and
				// only when hasAuthToView allows.
				getLiveType();
			}

			@Override
			public void onGetError() {
				getLiveType();
			}
			
			@Override
			public void onGetFaild() {
				onGetError();
			}
			
			private void getLiveType() {
				if (hasAuthToView()) {
					getLiveTypesAndBanner();
				}
			}
			
		});
	}
	
	private void whetherInGroup(String teamId){
		Map<String,String> paraMap=new HashMap<String, String>();
		paraMap.put("circleId", teamId);
		// Fire-and-forget POST with no callback or result object.
		NetAsynTask.connectByPost("https://app.example/api/w/circle/chat-member", paraMap, null, null, HTTP_TAG);		
	}
	
	/**
	 * 检查是否已经有观看直播权限
	 * 
	 * @return
	 */
	private boolean hasAuthToWatch() {
		// A visible auth view means the user cannot watch yet.
		return !ViewUtil.isVisible(mPlayerAuthView);
	}

	/**
	 * 获取直播底部导航栏的bar信息
	 * 
	 * @param liveId 直播ID
	 */
	public void getLiveBarData(final int liveType, final int liveId) {
		// Cancels any earlier request first so only the latest live's buttons are applied.
		cancelLiveBar();
		final ReqResult req = new ReqResult();
		mLiveBarCall = LiveManager.getLiveBar(model.id, liveId, req, new NetCallbackAdapter() {

			@Override
			public void onGetSucc() {
				// No result object leaves the buttons as they are.
				JSONObject jo = req.jsonObject.optJSONObject("result");
				if (jo == null) {
					return;
				}
				// liveBar is a bit field: bit 0x1 drives mImageDocument and bit 0x2
				// mImageShopping.
				model.liveBar = jo.optInt("liveBar");
				boolean showLiveVideo = (model.liveBar & 0x1) == 0x1;
				boolean showDoc = (model.liveBar & 0x2) == 0x2;
				// For audio lives (type 2), bit 0x1 loads the documents into the player area and
				// hides the document button instead. For example liveBar 3 on audio loads the
				// documents and shows the shopping button.
				if (showLiveVideo && liveType == 2 ) {
					requestDocs(liveId);
					showOrHideImageView(false, showDoc);
				} else {
					showOrHideImageView(showLiveVideo, showDoc);
				}
			}
		}, HTTP_TAG);
	}
	
	private void requestDocs(int liveId) {
		// Local copy first, then the network; both report back through showDoc.
		mDocUploadPresenter.setLiveInfo(liveId + "", model.id, model.liveTitle);
		mDocUploadPresenter.getDataDB(liveId + "");
		mDocUploadPresenter.getDataNet(liveId + "");
	}
	
	/**
	 * 取消直播底部导航栏的bar信息访问
	 * 
	 */
	private void cancelLiveBar() {
		// Only a request not already cancelled is cancelled.
		if (mLiveBarCall != null && !mLiveBarCall.isCanceled()) {
			mLiveBarCall.cancel();
		}
	}
	
	private void showDocs(List<ImageBean> imageData) {
		// The document views are looked up on first use.
		if (mPagerDoc == null) {
			mPagerDoc = (ViewPager) $(R.id.pager_doc);
			mDocIndicator = (DocIndicator) $(R.id.layout_doc_indicator);
			mTvDocEdit = (TextView) $r(R.id.tv_doc_edit);
			mOnDocChangeListener = new OnDocChangeListener(mDocIndicator);
			mPagerDoc.addOnPageChangeListener(mOnDocChangeListener);
		}
		// A non-empty list replaces the cover and the large playing animation with the document
		// pager and starts at page 1 of the total; an empty list hides the pager, indicator and
		// edit button.
		if (imageData.size() > 0) {
			DocumentPageAdapter adapter = new DocumentPageAdapter(this, imageData);
			if (mOnDocTapListener == null) {
				mOnDocTapListener = new OnDocTapListener();
			}
			adapter.setOnItemTapListener(mOnDocTapListener);
			// The adapter's own indicator is off; the DocIndicator view counts pages instead.
			adapter.setIndicatorEnabled(false);
			mPagerDoc.setAdapter(adapter);
			mDocIndicator.setUploadEnabled(false);
			mOnDocChangeListener.setCount(adapter.getCount());
			mDocIndicator.setTotal(imageData.size());
			mDocIndicator.setCurrent(1);
			
			ViewUtil.show(mPagerDoc, mDocIndicator);
			ViewUtil.hide(mViewCover, mLayoutAudioPlaying);
			mAnimAudioPlaying.stop();
			showAudioDocTips();
			
			// When an upload for this live is running in the service, its progress is restored on
			// the indicator; otherwise the edit button may show.
			if (mDocUploadPresenter.isDocRunning() && mDocUploadPresenter.isSameAsService()) {
				Object[] result = mDocUploadPresenter.getProgressValue();
				int retainCount = (Integer) result[0];
				int total = (Integer) result[1];
				setProgressEnabled(true);
				setProgressMax(total, model.liveId + "");
				onProgress(retainCount, model.liveId + "");
			} else {
				setProgressEnabled(false);
			}
		} else {
			ViewUtil.hide(mPagerDoc, mDocIndicator, mTvDocEdit);
		}
	}
	
	private void showAudioDocTips() {
		// Shown at most once: the flag is stored as soon as the tip appears.
		if (mIsAudioDocTipsShown) {
			return;
		}
		mIsAudioDocTipsShown = PreferencesUtils.getBoolean(getApplicationContext(), "sp_tips_audio_doc", false);
		if (!mIsAudioDocTipsShown) {
			final View view = $(R.id.tips_audio_doc);
			// The tip covers the 16:9 overlay area and closes on tap.
			view.getLayoutParams().height = mDefaultHeaderOverlayHeight;
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					view.setVisibility(View.GONE);
				}
			});
			mIsAudioDocTipsShown = true;
			PreferencesUtils.putBoolean(getApplicationContext(), "sp_tips_audio_doc", true);
		}
	}
	
	private void hideDocs() {
		// Hides the document views without clearing their adapter.
		ViewUtil.hide(mPagerDoc, mDocIndicator, mTvDocEdit);
	}
	
	/**
	 * 判断是否从wifi下播放
	 * 
	 * @return true-使用wifi
	 */
	private boolean checkNetwork() {
		// Returns true only on Wi-Fi; otherwise asks first and returns false.
		if (!NetworkUtil.isWifi(getApplicationContext())) {
			// The dialog is built once; its continue button plays with checkNet false, so the
			// question is not asked twice for the same tap.
			if (mNetworkErrorDialog == null) {
				mNetworkErrorDialog = new ConfirmDialog(this)
						.setTitle("你现在使用的是手机流量，继续播放可能会产生超额流量费，是否继续观看")
						.setTwoButtonListener("取消观看", null, "继续观看", new ConfirmDialog.OnConfirmDialogClickListener() {

							@Override
							public void onClick(ConfirmDialog dialog, View v) {
								startPlay(false);
								dialog.dismiss();
							}
						});
			}
			mNetworkErrorDialog.show();
			return false;
		}
		return true;
	}

    private void startPlay(boolean checkNet) {
        // checkNet false skips the Wi-Fi question, as used after the dialog and after a network
        // change.
        if (checkNet && !checkNetwork()) {
            return;
        }
        // Playing a video live first stops audio the service has already prepared.
        if (model.liveType == 1 && mAudioPlayerController != null && mAudioPlayerController.getState().isPrepared()) {
            stopAudioService();
        }
        // Audio needs the bound controller; until onServiceConnected sets it, the tap does
        // nothing.
        if (model.liveType == 2 && mAudioPlayerController == null) {
            return;
        }
        // Set by initLive when it was asked to switch to chat.
        if (mSwitchToTabChat) {
            mPager.setCurrentItem(1);
        }
        isLiveaing = true;
        // Paused and not finished: the current source resumes instead of loading a new one.
        if (isStop && !mIsCompleted) {
            //暂停后继续播放
            if (model.liveType == 1 || model.liveType == 3) {
                if (mVideoPlayer != null) {
                    mVideoPlayer.start();
                }
            } else if (model.liveType == 2 && mAudioPlayerController != null) {
                mAudioPlayerController.play();
            }
            isStop = false;
            onPlayerPlaying();
        } else {
            // New source: after 100 ms the live or replay URL is chosen by liveState, signed by
            // the server, and passed to playLive.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A blank URL for a live or replay shows a retry message and stops.
                    if (LiveBean.isPlaying(model.liveState)) {
                        mVideoPath = model.livePlay;
                        if (StringUtil.isBlank(mVideoPath)) {
                            ToastUtil.showMessage("正在获取链接，请稍候重试");
                            return;
                        }
                    } else if (LiveBean.isReplay(model.liveState)) {
                        mVideoPath = model.replayUrl;
                        if (StringUtil.isBlank(mVideoPath)) {
                            ToastUtil.showMessage("正在获取链接，请稍候重试");
                            return;
                        }
                    }
                    // For other states mVideoPath keeps whatever it held before, and a blank path
                    // plays nothing.
                    if (StringUtil.isBlank(mVideoPath)) {
                        return;
                    }
                    //获取签名后的播放地址再播放
                    mLiveProvider.getSign(mVideoPath).bind(GroupDetail.this)
                            .subscribe(new DialogObserver<Result<String>>(GroupDetail.this) {
                                @Override
                                public void onSuccess(Result<String> result) {
                                    mVideoPath = result.data;
                                    playLive();
                                }
                            });
                }
            }, 100);
        }
        // The trial label is placed for a running live when a trial is active.
        if (LiveBean.isPlaying(model.liveState) && isInTrial) {
            resetTrialFlag(true);
        }
    }

    private void playLive() {
        // Only the latest play record is kept: the table is cleared before saving.
        savePlayerRecordDB();
        // Types 1 and 3 play in the video view, type 2 in the audio service.
        if (model.liveType == 1 || model.liveType == 3) {
            try {
                mVideoPlayer.setPath(mVideoPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This activity takes every player callback, then playback starts with the screen kept
            // on.
            mVideoPlayer.setOnErrorListener(this).setOnCompleteListener(this).setOnInfoListener(this)
                    .setOnPrepareListener(this).setTimeUpdateListener(this).setOnSeekCompleteListener(this)
                    .requestFocus();
            mVideoPlayer.start();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else if (model.liveType == 2 && mAudioPlayerController != null) {
            // The signed URL is put on the model's MediaBean before it goes to the service, and
            // the trial budget for that item is recorded.
            MediaBean mediaBean = model.getMediaBean();
            mediaBean.liveBean.url = mVideoPath;
            mAudioPlayerController.setAudio(mediaBean);
            mAudioPlayerController.play();
            updateLastAudioTrialLeftTime();
        }
        // Remembers which player is in use, so onTimeUpdating checks the right trial.
        mCurrentPlayingType = model.liveType;
        isPlayed = true;
        // Shows the buffering state until the player reports rendering or preparation.
        onPlayerBuffering();
        LiveTrack.watch(model.getLive());
    }

    /**
     * 保存最近一次的播放记录
     */
    private void savePlayerRecordDB() {
        if (mPlayerRecordDao == null) {
            mPlayerRecordDao = new PlayerRecordDaoImpl();
        }
        PlayerRecordBean bean = new PlayerRecordBean();
        bean.watchTimeMill = System.currentTimeMillis();
        bean.circleId = model.id;
        bean.liveId = model.liveId + "";
        bean.title = model.liveTitle;
        // deleteAll then save leaves exactly the newest record.
        mPlayerRecordDao.deleteAll();
        mPlayerRecordDao.save(bean);
    }

    private void getLiveTypesAndBanner() {
        // Live types are loaded only when liveTypeAuth is 1; otherwise the banner is requested at
        // once.
        if (model.liveTypeAuth != 1) {
            getBanner();
            return;
        }
        final ReqLiveTypes req = new ReqLiveTypes();
        LiveManager.getLiveTypes(mId, new NetCallbackWrapper(req) {
            @Override
            public void onGetSucc() {
                // The list is replaced, so an earlier selection is dropped, and the first type
                // starts selected.
                mTypes = new ArrayList<>();
                mTypes.addAll(req.parents);
                if (ListUtil.isNotEmpty(mTypes)) {
                    mTypes.get(0).isCheck = true;
                }
                buildTypeBanner();
            }

            // The banner is requested when the types request finishes, whatever its result.
            @Override
            public void onComplete() {
                super.onComplete();
                getBanner();
            }
        }, req, HTTP_TAG);
    }

    private void getBanner() {
        // No banner for users who may not view the content.
        if (!hasAuthToView()) {
            return;
        }
        // A product result sets the banner and redoes the header; no product leaves both as they
        // are.
        GroupBannerFragment.getData(mId, null, new com.teldetor.businesscard.common.callback.Callback<ShopBean>() {
            @Override
            public void execute(ShopBean bean) {
                mModelProduct = bean;
                if (mModelProduct != null) {
                    buildBanner();
                    resetLiveHeader();
                }
            }
        });
    }

    private boolean hasAuthToView() {
        // Viewing is blocked only for userType 3 with permissionView "1" who are not on the white
        // list.
        return model.userType != 3 || !"1".equals(model.permissionView) || UserUtil.isWhiteList();
    }

    public void initLive(boolean free) {
        initLive(free, false);
    }

    public void initLive(boolean free, boolean switchToTabChat) {
        // Preview and documents are hidden first so they do not cover the player.
        hidePreview();
        hideDocs();
        // The header makes room for the 16:9 player and the host info bar, minus the action bar;
        // for example 607 + 136 - 144 = 599.
        resetHeaderHeight(mLiveScreenHeight + mLiveIntroHeight - mActionBarHeight);
        // Scrolling is pinned, but the live list keeps its scroll position.
        setScrollEnable(false, false);
        mLayoutHeader.setVisibility(View.INVISIBLE);
        // Pause, played and resume state are reset for the new item.
        isStop = false;
        isPlayed = false;
        mIsPlayingOnPause = false;
        mLastPosition = 0;

        // The player views are looked up only on the first call.
        if (!mPlayerViewInited) {
            mLayoutLive = findViewById(R.id.mLayoutLive);
            mLayoutLive.setOnClickListener(null);
            mLayoutContent = (RelativeLayout) findViewById(R.id.mLayoutContentLive);
            mPlay = findViewById(R.id.btnPlay);
            mPlay.setOnClickListener(this);
            mViewCover = $(R.id.cover);
            mViewCover.setOnClickListener(null);
            mImageLivePic = (GYImageView) $(R.id.image_live_pic);
            mImageLivePic.setAspectRatio(16f / 9);
            mProgress = findViewById(R.id.mProgressLive);
            mLayoutTopbar = $(mLayoutLive, R.id.layout_topbar);
            mImageLiveType = (ImageView) $(mLayoutLive, R.id.live_type);
            mTextLiveTitle = (TextView) $(mLayoutLive, R.id.live_title);
            mBtnPush = $r(mLayoutLive, R.id.btn_push);
            mBtnDoc = $r(mLayoutLive, R.id.btn_upload_doc);
            mBtnRelay = $r(mLayoutLive, R.id.btn_relay);
            // Click handlers are attached by id for the top bar buttons and the live detail area.
            $c(new int[]{
                    R.id.mBtnLeftLive, R.id.mBtnShare, R.id.btn_close,
            });
            $c(mLayoutLive, new int[]{
                    R.id.layout_live_detail
            });

            mMediaController = (IMediaController) $(R.id.media_controller);
            mLlayoutNumber = (LinearLayout) $(R.id.llayout_live_number);
            mTvTrialFlag = (TextView) $(R.id.tv_trial_flag);
            mTextNumber = (TextView) $(R.id.tv_live_number);

            mBtnPause = $r(mLayoutLive, R.id.btn_pause);

            mLayoutAudioPlaying = $(R.id.layout_audio_playing);
            mAnimAudioPlaying = (AnimationDrawable) $(R.id.anim_audio_playing).getBackground();

            mImgAudioPlayingSmall = $(R.id.anim_audio_playing_small);
            mAnimAudioPlayingSmall = (AnimationDrawable) mImgAudioPlayingSmall.getBackground();

            mPlayerViewInited = true;
            mBtnConference = $r(R.id.btn_conference);
            mLayoutFFWD = (RelativeLayout) $(R.id.layout_ffwd);
            mTvFFWD = (TextView) $(R.id.tv_ffwd);
            mIvFFWD = (ImageView) $(R.id.iv_ffwd);
        }
        // The player starts in portrait size.
        setPlayerLayoutParams(false);

        // The controller is reset and hidden for each item.
        mMediaController.reset();
        mMediaController.hide();
        // Replays and paid items (free false) get controller hooks: the trial label and the video
        // top bar follow controller visibility, and a seek past the trial budget stops playback
        // and brings up the auth view.
        if (!free) {
            mMediaController.setOnShownListener(new IMediaController.OnShownListener() {
                @Override
                public void onShown() {
                    resetTrialFlag(false);
                    if (model.liveType == 1) {
                        mLayoutTopbar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onHidden() {
                    resetTrialFlag(true);
                    if (model.liveType == 1) {
                        mLayoutTopbar.setVisibility(View.GONE);
                    }
                }
            });
            mMediaController.setOnSeekChangeListener(new IMediaController.OnSeekChangeListener() {
                @Override
                public boolean onSeekChange(long pos) {
                    return false;
                }

                @Override
                public boolean onSeekEnd(long pos) {
                    // A seek that ends past the remaining trial pauses audio and shows the
                    // no-access layout, or pauses video and shows the auth view; otherwise the
                    // seek goes ahead.
                    if (isInTrial) {
                        if (model.liveType == 2 && mAudioPlayerController != null && pos > mTrialLeftTime) {
                            mAudioPlayerController.pauseAudio();
                            mMediaController.hide();
                            onNoPlayAuth();
                            return true;
                        } else if (model.liveType == 1 && mVideoPlayer != null && pos > mTrialLeftTime) {
                            pauseLive();
                            mPlayerAuthView.show();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        // The previous item's touch handler is removed from the video view.
        if (mVideoPlayer != null) {
            mVideoPlayer.setOnTouchListener(null);
        }
        // Types 1 and 3 use the video player, type 2 the audio service.
        if (model.liveType == 1 || model.liveType == 3) {
            mImageLivePic.setPlaceholderImage(R.drawable.def_video_live);
            initVideoPlayer(free);
        } else if (model.liveType == 2) {
            mImageLivePic.setPlaceholderImage(R.drawable.def_audio_live);
            initAudioPlayer(free);
        }
        mImageLiveType.setVisibility(View.VISIBLE);
        mImageLivePic.setImage(12, model.livePic);
        // free true is a running live: playing badge, and the push button only for userType 0 or
        // 1. Otherwise it is a replay: replay badge, hidden for liveSource 8 or 6.
        if (free) {
            mImageLiveType.setImageResource(R.drawable.icon_live_playing);
            if (model.userType == 0 || model.userType == 1) {
                mBtnPush.setVisibility(View.VISIBLE);   //只有圈主、管理员显示
            } else {
                mBtnPush.setVisibility(View.GONE);
            }
        } else {
            //source=8转播,6计划任务
            if (model.liveSource == 8 || model.liveSource == 6) {
                mImageLiveType.setVisibility(View.GONE);
            } else {
                mImageLiveType.setImageResource(R.drawable.icon_live_replay);
            }
        }

        // Relay values 1 and 5 show the relay button.
        if (model.relay == 1 || model.relay == 5) {
            mBtnRelay.setVisibility(View.VISIBLE);
        } else {
            mBtnRelay.setVisibility(View.GONE);
        }
        // The co-host button needs RTC auth, a running live and a liveSource other than 9.
        if (hasRtcAuth(model) && free && model.liveSource != 9) {
            mBtnConference.setVisibility(View.VISIBLE);
        } else {
            mBtnConference.setVisibility(View.GONE);
        }
        // Document upload needs an audio live with document auth, a manager or the live's creator,
        // and a live that belongs to this group.
        if (model.liveType == 2 && GroupManager.hasDocAuth(model.appDocAuth) && (GroupManager.isManager(model.userType) || LiveManager.isCreator(model.liveCreator)) && LiveManager.isMyGroupLive(model.relay)) {
            mBtnDoc.setVisibility(View.VISIBLE);
            showDocTips();
        } else {
            mBtnDoc.setVisibility(View.GONE);
        }

        mTextLiveTitle.setText(model.liveTitle);
        mLayoutLive.setVisibility(View.VISIBLE);

        // Read by startPlay to move to the chat page when playback starts.
        mSwitchToTabChat = switchToTabChat;
        mTextNumber.setText(String.valueOf(model.visitCount));

        // visitCountState 1 shows the viewer count, 0 hides it, and other values keep its current
        // visibility.
        if (model.visitCountState == 1) {
            mLlayoutNumber.setVisibility(View.VISIBLE);
        } else if (model.visitCountState == 0) {
            mLlayoutNumber.setVisibility(View.GONE);
        }

        // The trial budget is reloaded only when the live has a trial: a positive trialTime, or -1
        // which maps to Long.MAX_VALUE.
        if (model.trialTime > 0 || model.trialTime == -1) {
            resetTrialLeftTime();
        }
        // Order matters: the prepared layout is shown, then checkAndShowAuthView uses
        // mTrialLeftTime, then updateIsInTrial reads the auth view's access state set there.
        onPlayerPrepare(false);

        checkAndShowAuthView();

        updateIsInTrial();
        // Loads the live invite card, or hides the button.
        showInvite();
        // Loads the document and shopping buttons for this live.
        getLiveBarData(model.liveType, model.liveId);
        // Sends a view statistic for this group and live.
        GroupManager.doStatistics(mId, model.liveId + "", HTTP_TAG);
        LiveTrack.browse(model.getLive());
    }

    private void showInvite() {
        // The previous live's invite target is cleared first.
        mShowLiveInvite = false;
        mLiveInviteUrl = "";
        // Only liveAuth values with bit 4 or bit 16 set get a live invite. mLiveId is passed as
        // the target, so setInviteData stores a live invite when it is above 0 and a group invite
        // otherwise.
        if ((model.liveAuth & 4) == 4 || (model.liveAuth & 16) == 16) {
            getSfCard("1", mId, mLiveId + "", null, new ResponseObserver<MapResult>() {
                @Override
                public void onSuccess(MapResult result) {
                    super.onSuccess(result);
                    setInviteData(result, mLiveId);
                }
            });
        } else {
            mImageInvite.setVisibility(View.GONE);
        }

    }

    private void showDocTips() {
        // The helper is built once and shows the tip only while isShowTips allows.
        if (mDocTipsHelper == null) {
            mDocTipsHelper = new DocTipsHelper(this, 2);
        }
        if (!mDocTipsHelper.isShowTips()) {
            return;
        }
        mDocTipsHelper.show(mBtnDoc);
    }

    private void resetTrialFlag(boolean startPlay) {
        // The label shows during a trial unless the auth view covers the player.
        if (isInTrial) {
            if (ViewUtil.isVisible(mPlayerAuthView)) {
                mTvTrialFlag.setVisibility(View.GONE);
            } else {
                mTvTrialFlag.setVisibility(View.VISIBLE);
            }
            // On a replay with the controller hidden (startPlay false), the label is raised by
            // mTrialMarginOnReplay; a running live or playback start uses 0.
            int bottom = 0;
            if (!startPlay && !LiveBean.isPlaying(model.liveState)) {
                bottom = mTrialMarginOnReplay;
            }
            ((ViewGroup.MarginLayoutParams) mTvTrialFlag.getLayoutParams()).bottomMargin = bottom;
        } else {
            mTvTrialFlag.setVisibility(View.GONE);
        }
    }

    private void setPlayerLayoutParams(boolean isfull) {
        if (mLayoutContent == null) {
            return;
        }
        // The new params carry only width and height: full height in landscape, the 16:9 height
        // otherwise.
        mLayoutContent.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, isfull ? ViewGroup.LayoutParams.MATCH_PARENT : mLiveScreenHeight));
    }

    private void setPushLiveLayoutParams(boolean isfull) {
        // Only after the video streaming container has been looked up.
        if (mLayoutVideoStreaming != null) {
            mLayoutVideoStreaming.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, isfull ? ViewGroup.LayoutParams.MATCH_PARENT : mLiveScreenHeight));
            Log.i("VideoStreaming", "setPushLiveLayoutParams  isfull" + isfull);
        }
    }

    ///视频播放器
    private void initVideoPlayer(boolean isLive) {
        // Stops any earlier video first, which also saves trial progress.
        stopVideoPlayer(true);

        if (mVideoPlayer == null) {
            mVideoPlayer = (ZMVideoPlayer) $(R.id.video_view);
            mBtnFullscreen = $r(R.id.btn_fullscreen);
        }
        try {
            mVideoPlayer.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Replays get gesture seeking on the video view; running lives have gestures cleared.
        if (LiveBean.isReplay(model.liveState)) {
            if (mPlayerGestureListener == null) {
                mPlayerGestureListener = new PlayerGestureListener(mVideoPlayer);
            } else {
                mPlayerGestureListener.setPlayer(mVideoPlayer);
            }
            mMediaController.setGestureController(mVideoPlayer, mPlayerGestureListener);
        } else if (LiveBean.isPlaying(model.liveState)) {
            mMediaController.setGestureController(null, null);
        }
        mVideoPlayer.setMediaController(mMediaController);

        mBtnFullscreen.setVisibility(View.VISIBLE);
        mVideoPlayer.setDecodeType(2);
        mVideoPlayer.setDisplayOrientation(0);
        // Player type 1 for a running live, 0 otherwise.
        mVideoPlayer.setPlayerType(LiveBean.isPlaying(model.liveState) ? 1 : 0);
        mVideoPlayer.setDisplayAspectRatio(2);
        // Adds a listener on each call; play and pause from the controller keep isStop, the
        // screen-on flag and the overlay in step.
        mMediaController.addMediaStateListener(new IMediaController.OnMediaStateListener() {
            @Override
            public void onPlay() {
                isStop = false;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                onPlayerPlaying();
            }

            @Override
            public void onPause() {
                isStop = true;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                onPlayerPrepare(true);
            }
        });
    }

    /**
     * 暂停直播
     */
    private void pauseLive() {
        // Does nothing when already paused; otherwise pauses the player for the live type and
        // shows the play button.
        if (!isStop) {
            if (model.liveType == 2) {
                if (mAudioPlayerController != null) {
                    mAudioPlayerController.pauseAudio();
                }
            } else {
                if (mVideoPlayer != null) {
                    mVideoPlayer.pause();
                }
            }
            onPlayerPrepare(true);
            isStop = true;
        }
    }

    public void showController() {
        // Only replays have a controller to toggle.
        if (LiveBean.isReplay(model.liveState)) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
    }

	private void initAudioPlayer(boolean needStartPlay) {
		// Audio has no fullscreen, and any video is stopped.
		ViewUtil.setVisibility(mBtnFullscreen,View.GONE);
		stopVideoPlayer(true);
		// Any earlier binding is dropped first; the controller becomes usable only in
		// AudioServiceConnection.onServiceConnected.
		unbindAudioService();
		mMediaController.setGestureController(null,null);
		// Controller play and pause keep isStop and the overlay in step, as for video.
		mMediaController.addMediaStateListener(new IMediaController.OnMediaStateListener() {
			@Override
			public void onPlay() {
				isStop = false;
				onPlayerPlaying();
			}

			@Override
			public void onPause() {
				isStop = true;
				onPlayerPrepare(true);
			}
		});
		if (mAudioServiceConnection==null){
			mAudioServiceConnection = new AudioServiceConnection();
		}
		// The service is started as well as bound, so a started service keeps running when
		// onDestroy only unbinds.
		startService(new Intent(getApplicationContext(),AudioPlayerService.class));
		bindService(new Intent(getApplicationContext(),AudioPlayerService.class), mAudioServiceConnection, BIND_AUTO_CREATE);
	}

	private void unbindAudioService(){
		if (mAudioServiceConnection!=null){
			// Unbinding a connection that is not bound throws, which is caught here; controller
			// and connection are cleared either way.
			try {
				unbindService(mAudioServiceConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mAudioPlayerController = null;
			mAudioServiceConnection = null;
		}
	}

	private void stopAudioService(){
		if (mAudioPlayerController!=null){
			mAudioPlayerController.stop();
			// The remaining trial of a running live is saved: a budget of 60000 at position 45000
			// stores 15000, and a position at or past the budget stores 0.
			if (isInTrial && LiveBean.isPlaying(model.liveState)) {
				long currentPos = mAudioPlayerController.getCurPos();
				long trialleft = currentPos >= mTrialLeftTime ? 0 : mTrialLeftTime - currentPos ; //时间
				updateTrailLeftDB(trialleft);
			}
		}
		// Unbinds, broadcasts the unbind action, then stops the service.
		unbindAudioService();
		sendBroadcast(new Intent("com.teldetor.media.audio.unbind"));
		stopService(new Intent(getApplicationContext(), AudioPlayerService.class));
	}

	/// ---------------------------- onNewIntent start ----------------------------
	@Override
	protected void onNewIntent(Intent _intent) {
		super.onNewIntent(_intent);
		// extra_type 2 or 1 starts audio or video streaming with these extras; other values only
		// run the checks.
		int liveType = _intent.getIntExtra("extra_type", 0);
		// A new intent arriving after the group was found missing is reported with the ids
		// involved.
		if (mGroupNotExisted) {
			String log = "getData --> onNewIntent: mId = " + mId + ", type = " + liveType + (model == null ? ", model is null" : ", model.id = " + model.id);
			Throwable t = new Throwable(log);
			BuglyUtils.postCatchedException(t);
		}
		mOnNewIntent = true;
		// Extras are kept only when present, so an intent without extras reuses the earlier ones.
		if (_intent.getExtras() != null) {
			mNewIntentBundle = _intent.getExtras();
		}
		// model is marked as a running live of that type and the pager moves to chat before
		// streaming starts; model must already be loaded here.
		if (liveType == 2) {
			model.liveType = 2;
			model.liveState = 1;
			mPager.setCurrentItem(1);
			startAudioStreaming(mNewIntentBundle);
		} else if (liveType == 1){
			model.liveType = 1;
			model.liveState = 1;
			mPager.setCurrentItem(1);
			startVideoStreaming(mNewIntentBundle);
		}
		checkOnNewIntent(liveType);
	}

	private void checkOnNewIntent(int type) {
		// 上报bug信息
		if (StringUtil.isBlank(mId)) {
			String log = "onCreate --> onNewIntent: mId = " + mId + ", getIntent = " + getIntent().getStringExtra("id") + ", type = " + type + (model == null ? ", model is null" : ", model.id = " + model.id);
			Throwable t = new Throwable(log);
			BuglyUtils.postCatchedException(t);
		}
	}

	/// ---------------------------- onNewIntent end ----------------------------

	private void startAudioStreaming(Bundle bundle) {
		// Without record permission the request is made and the start resumes in
		// onRequestPermissionsResult with code 146.
		if (!checkAVPermission(146)) {
			return;
		}
		// The container is sized to the 16:9 player height on first use.
		if (mLayoutAudioStreaming == null) {
			mLayoutAudioStreaming = (FrameLayout) $(R.id.layout_audio_streaming);
			mLayoutAudioStreaming.getLayoutParams().height = mLiveScreenHeight;
			mLayoutAudioStreaming.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
		}
		// Preview and playback are taken down, audio stopped and the header pinned at the player
		// height before the fragment is added.
		mLayoutAudioStreaming.setVisibility(View.VISIBLE);
		hidePreview();
		closeLive();
		stopAudioService();
		resetStreamingHeader();
		mLayoutHeader.setVisibility(View.INVISIBLE);
		mCurrentStreaming = 2;

		// The fragment's data comes from the saved extras; userType defaults to 2 and liveSource
		// to 0 when no live is given.
		String follower  = bundle.getString("extra_string");
		String groupId   = bundle.getString("groupId");  // 群ID
		LiveBean newLive = (LiveBean) bundle.getParcelable("extra_model");
		mAudioStreamingFragment = AudioStreamingFragment.newInstance(groupId, bundle.getInt("userType", 2), bundle.getString("extra_follower"), newLive, follower, newLive != null ? newLive.liveSource : 0);
		mAudioStreamingFragment.setOnStateChangedListener(new StreamingFragment.OnStateChangedListener() {
			@Override
			public void onStreaming() {

			}

			@Override
			public void onFinish() {
				// Ending the stream removes the co-host bar before the layout is restored.
				mHasRtcBar = false;
				if (mRtcAudioHeaderView != null) {
					mRtcAudioHeaderView.removeAll();
					ViewUtil.hide(mRtcAudioHeaderView);
				}
				stopAudioStreaming();
			}
		});
		// Added into the same container the audio co-host fragment uses.
		TaskUtil.addFragment(getSupportFragmentManager(), mAudioStreamingFragment, R.id.layout_audio_streaming);

		// With RTC auth the current user is the host of the avatar bar.
		if (hasRtcAuth(model)) {
			mAnchorId = UserUtil.getId();
			initRtcHeaders();
		}
	}

	private void stopAudioStreaming() {
		// Removes the fragment, restores the default header and marks the page as having no live
		// (liveState 0).
		if (mAudioStreamingFragment != null) {
			TaskUtil.removeFragment(getSupportFragmentManager(), mAudioStreamingFragment);
		}
		if (mLayoutAudioStreaming != null) {
			mLayoutAudioStreaming.setVisibility(View.GONE);
		}
		resetHeader();
		mLayoutHeader.setVisibility(View.VISIBLE);
		mCurrentStreaming = 0;
		model.liveState = 0;
		mAudioStreamingFragment = null;
	}

	private void startVideoStreaming(Bundle bundle) {
		// Without camera and record permission the request is made and the start resumes with code
		// 145.
		if (!checkAVPermission(145)) {
			return;
		}
		if (mLayoutVideoStreaming == null) {
			mLayoutVideoStreaming = (FrameLayout) $(R.id.layout_video_streaming);
			mLayoutVideoStreaming.getLayoutParams().height = mLiveScreenHeight;
			mLayoutVideoStreaming.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
		}
		mLayoutVideoStreaming.setVisibility(View.VISIBLE);
		hidePreview();
		closeLive();
		stopAudioService();
		resetStreamingHeader();
		mLayoutHeader.setVisibility(View.INVISIBLE);
		mCurrentStreaming = 1;
		String follower  = bundle.getString("extra_string");
		String groupId   = bundle.getString("groupId");  // 群ID
		LiveBean newLive = (LiveBean) bundle.getParcelable("extra_model");
		// The watermark type known at this moment is passed to the fragment.
		mVideoStreamingFragment = VideoStreamingFragment.newInstance(groupId, bundle.getInt("userType", 2), bundle.getString("extra_follower"), newLive, follower, newLive != null ? newLive.liveSource : 0, mWatermarkType);
		mVideoStreamingFragment.setOnStateChangedListener(new StreamingFragment.OnStateChangedListener() {
			@Override
			public void onStreaming() {

			}

			@Override
			public void onFinish() {
				// Ending the stream leaves landscape, shows the group invite again and asks chat
				// to reload before the fragment is removed.
				switchToWindow(2);
				circleShowInvite();
				Intent intent1 = new Intent();
				intent1.setAction("com.teldetor.im.message_reload");
				sendBroadcast(intent1);// 发广播，重新加载消息
				stopVideoStreaming();
			}
		});
		// Both size changes call switchWindow(2), which leaves fullscreen if it is active and
		// enters it otherwise.
		mVideoStreamingFragment.setOnScreenSizeListener(new VideoStreamingFragment.OnScreenSizeListener() {
			@Override
			public void toFullscreen() {
				switchWindow(2);
			}

			@Override
			public void toCompatScreen() {
				switchWindow(2);
			}
		});
		// Added at once, not queued, so switchOrientation on the next line acts on an attached
		// fragment.
		TaskUtil.addFragmentNow(getSupportFragmentManager(), mVideoStreamingFragment, R.id.layout_video_streaming);
		mVideoStreamingFragment.switchOrientation();
	}


	private void resetStreamingHeader() {
		// The header is pinned at the player height minus the action bar, for example 607 - 144 =
		// 463, and every page, the live list included, is reset.
		resetHeaderHeight(mLiveScreenHeight - mActionBarHeight);
		setScrollEnable(false);
	}

	private void stopVideoStreaming() {
		// Same teardown as for audio, for the video container.
		if (mVideoStreamingFragment != null) {
			TaskUtil.removeFragment(getSupportFragmentManager(), mVideoStreamingFragment);
		}
		if (mLayoutVideoStreaming != null) {
			mLayoutVideoStreaming.setVisibility(View.GONE);
		}
		resetHeader();
		mLayoutHeader.setVisibility(View.VISIBLE);
		mCurrentStreaming = 0;
		model.liveState = 0;
		mVideoStreamingFragment = null;
	}

	public int getCurrentStreaming() {
		return mCurrentStreaming;
	}

	private boolean checkAndShowAuthView() {
		// The auth view gets the model's access data and one listener per way to get access.
		LiveAuthBean authBean = LiveAuthBean.getLiveAuthBean(model);
		mPlayerAuthView.setPlayerAuthBean(authBean);
		mPlayerAuthView.setPayListener(mAuthPayListener);
		mPlayerAuthView.setVipListener(mAuthVipListener);
		mPlayerAuthView.setPwdListener(mAuthPwdListener);
		mPlayerAuthView.setCheckMobileListener(mAuthMobileListener);

		mPlayerAuthView.setUpdateListener(mUpdateListener);
		// Showing the auth view hides the play button, trial label and controller and shows the
		// cover.
		mPlayerAuthView.setOnVisualListener(new PlayerAuthView.OnVisualListener() {
			@Override
			public void onShown() {
				mPlay.setVisibility(View.GONE);
				ViewUtil.hide(mTvTrialFlag);
				if (mViewCover != null) {
					mViewCover.setVisibility(View.VISIBLE);
				}
				if (mMediaController != null) {
					mMediaController.hide();
				}
			}

			@Override
			public void onHide() {
				// When the auth view hides, the play button stays hidden only if the service is
				// already playing this live.
				if (mAudioPlayerController!=null&&mAudioPlayerController.getState().isPlaying()&&mAudioPlayerController.getPlaying()!=null
                        &&model.liveId==mAudioPlayerController.getPlaying().liveBean.id) {
                    mPlay.setVisibility(View.GONE);
                } else {
                    mPlay.setVisibility(View.VISIBLE);
                }
			}
		});
		// Checks in order: full access; liveAuth 8 is always blocked; no trial (trialTime 0 or
		// below and not -1); trial used up; otherwise a running trial with a clickable label. For
		// example trialTime 0 shows the auth view. The return value says whether playback may go
		// on.
		if (hasPlayAuth()) { // 有权限
			mPlayerAuthView.hide();
			return true;
		} else if (model.liveAuth == 8) {
			mPlayerAuthView.show();
			return false;
		}else if (model.trialTime <= 0 && model.trialTime != -1) {
			// 无试看
			mPlayerAuthView.show();
			return false;
		} else if (mTrialLeftTime <= 0) {
			// 试看结束
			mPlayerAuthView.show();
			return false;
		} else {
			// 试看中
			mPlayerAuthView.hide();
			configTrialFlag(authBean.liveAuth);
			return true;
		}
	}

	private void configTrialFlag(int type) {
		// The label's action follows liveAuth: 4 opens VIP, 16 pays, 20 offers both, 2 joins;
		// other values get no click handler.
		mTvTrialFlag.setText(translateAuthText(type));
		View.OnClickListener listener = null;
		switch (type) {
			case 4:
				listener = mAuthVipListener;
				break;
			case 16:
				listener = mAuthPayListener;
				break;
			case 20:
				listener = mShowVipAndPayListener;
				break;
			case 2:
				listener = mGroupJoinListener;
				break;
			default:
				break;
		}
		mTvTrialFlag.setOnClickListener(listener);
	}

	private void resetTrialLeftTime() {
		// A running live continues from the stored remainder; a replay starts from the full
		// trialTime each time. Other states leave the value unchanged.
		if (LiveBean.isPlaying(model.liveState)) {
			mTrialLeftTime = getTrialLeftFromDB();
		} else if (LiveBean.isReplay(model.liveState)) {
			// 回放用的试看变量
			mTrialLeftTime = model.trialTime == -1 ? Long.MAX_VALUE : model.trialTime;
		}
	}

	private void updateTrailLeftDB(long trialleft) {
		if (model != null) {
			// One TrialBean per group and live: updated with a new time when present, created
			// otherwise.
			TrialBean trialBean = trialDao.findByLiveId(model.id, model.liveId);
			if (trialBean != null) {
				trialBean.trialLeft = trialleft;
				trialBean.updateTime = System.currentTimeMillis();
				trialDao.update(trialBean);
			} else {
				trialDao.save(TrialBean.toTrialBean(model, trialleft));
			}
		}
	}

	private long getTrialLeftFromDB() {
		if (model != null) {
			// No stored row gives the full trialTime, with -1 mapped to Long.MAX_VALUE; no model
			// gives 0.
			TrialBean trialBean = trialDao.findByLiveId(model.id, model.liveId);
			if (trialBean != null) {
				return trialBean.trialLeft;
			}
			// The stored remainder wins over trialTime once playback has saved one.
			return model.trialTime == -1 ? Long.MAX_VALUE : model.trialTime;
		}
		return 0;
	}

	private void updateLastAudioTrialLeftTime() {
		// Records the budget for the item handed to the audio service, so onTimeUpdating can still
		// enforce it after the page shows another live; -1 means full access.
		if (model.liveType == 2) {
			if (isInTrial) {
				mAudioLastTrialLeftTime = mTrialLeftTime;
				mAudioLastTrialLiveId = model.liveId;
			} else {
				mAudioLastTrialLeftTime = -1;
				mAudioLastTrialLiveId = model.liveId;
			}
		}
	}

	private boolean updateIsInTrial() {
		// In trial means: a trial is set, budget remains, no full access, and liveAuth is not 8.
		// For example trialTime 300000 with 0 left is not in trial.
		isInTrial = ((model.trialTime > 0) || (model.trialTime == -1)) && mTrialLeftTime > 0 && !hasPlayAuth() && model.liveAuth != 8;
		return isInTrial;
	}

	// 权限改变生效
	private void refreshTrial() {
		// The auth view is refreshed with the new access data before the trial state is
		// recomputed.
		mPlayerAuthView.refresh(LiveAuthBean.getLiveAuthBean(model));
		updateIsInTrial();
		mTvTrialFlag.setVisibility(View.GONE);
	}

	// 检测是否拥有播放权限
	private boolean hasPlayAuth() {
		// No auth view counts as having access.
		return mPlayerAuthView == null || mPlayerAuthView.canWatch();
	}

	public void endLiveAndReset() {
		// Restores the default header, stops video and the audio service, and marks no live.
		resetHeader();
		closeLive();
		stopAudioService();
		model.liveState = 0;
	}

	private void closeLive() {
		// Stops video and hides the live and reconnect views, but leaves the audio service alone;
		// callers that need audio stopped call stopAudioService too.
		if (mMediaController != null) {
			mMediaController.reset();
		}
		stopVideoPlayer(true);
		ViewUtil.hide(mLayoutLive,mLayoutReconnect);
		mLayoutHeader.setVisibility(View.VISIBLE);
		circleShowInvite();
		// A pending update check no longer shows its no-update dialog.
		shouldShowUpdate = false;
	}

	private void hidePreview() {
		// The header is shown again even when no preview was visible.
		if (mLayoutPreview != null && mLayoutPreview.getVisibility() == View.VISIBLE) {
			mLayoutPreview.setVisibility(View.GONE);
		}
		mLayoutHeader.setVisibility(View.VISIBLE);
		circleShowInvite();
	}

	private void circleShowInvite() {
		// Sets the invite target back to the group URL, and hides the button in landscape or when
		// no group invite applies.
		if (mShowCircleInvite && !isFullscreen()) {
			mImageInvite.setVisibility(View.VISIBLE);
			mRedirectUrl = mCircleInviteUrl;
		} else {
			mImageInvite.setVisibility(View.GONE);
		}
	}

	private void resetHeader() {
		// Default header height, scrolling on for every page, transparent bar.
		resetDefaultHeaderHeight();
		setScrollEnable(true);
		bindActionBar(0, false);
	}

	public void showPreview() {
		// Closes any player first and pins the header at the player height.
		closeLive();
		resetHeaderHeight(mLiveScreenHeight-mActionBarHeight);
		setScrollEnable(false);
		mLayoutHeader.setVisibility(View.INVISIBLE);
		// The preview views are looked up on each call.
		mLayoutPreview = $r(R.id.layout_preview);
		Button btnRelay =(Button)$r(R.id.preview_btn_relay);
		// The relay button shows for relay 1 or 5.
		btnRelay.setVisibility(model.relay == 1 || model.relay == 5?View.VISIBLE:View.GONE);
		mLayoutPreview.getLayoutParams().height = mLiveScreenHeight;
		mTextPreviewTitle = (TextView) $(mLayoutPreview, R.id.text_title);
		mImagePreviewPic = (GYImageView) $(mLayoutPreview, R.id.image_pic);
		mImagePreviewPic.getLayoutParams().height = mLiveScreenHeight;
		mTextPreviewTime = (TextView) $(mLayoutPreview, R.id.text_time);
		mTextPreviewIntro = (TextView) $(mLayoutPreview, R.id.text_intro);
		mBtnPreviewTCPay = (Button) $r(mLayoutPreview, R.id.btn_tc_pay);
		mLayoutPreviewPaySuccess = (RelativeLayout) $(mLayoutPreview, R.id.layout_pay_success);
		mTextPreviewSuccessTip = (TextView) $(mLayoutPreview, R.id.text_success_tip);
		$c(mLayoutPreview, new int[]{R.id.preview_btn_back, R.id.preview_btn_share, R.id.preview_btn_close});
		mLayoutPreview.setVisibility(View.VISIBLE);
		mImageInvite.setVisibility(View.GONE);
		mTvPPT = $(mLayoutPreview, R.id.tv_ppt);
		// Runs after the preview is made visible, because setPreviewInfo returns early while it is
		// hidden.
		setPreviewInfo();
		LiveTrack.browse(model.getLive());
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The preview pay button: liveAuth 16, 2, 1 or 8 starts the join flow, 4 pays with
            // payType 5, and 20 opens the pay or VIP choice.
            case R.id.btn_tc_pay:
                //加入群
                if (model.liveAuth == 16 || model.liveAuth == 2 || model.liveAuth == 1 || model.liveAuth == 8) {
                    GroupJoinHelper.GroupBundle bundle = mGroupJoinHelper.getGroupBundle(model, 0, followerId);
                    mGroupJoinHelper.doSort(bundle);
                    mGroupJoinHelper.setCallback(callback);
                    // 付费
                } else if (model.liveAuth == 4) {
                    doLivePay(5);
                } else if (model.liveAuth == 20) {
                    mShowVipAndPayListener.onClick(v);
                }
                break;
            case R.id.btn_conference:
                // Non-members are asked to join first; the join result comes through callback.
                if(!isGroupMember()){
                    new ConfirmDialog(this)
                            .setTitle("加入社群才能申请连麦")
                            .setTwoButtonListener("取消", null, "加入社群", new ConfirmDialog.OnConfirmDialogClickListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog, View button) {
                                    dialog.dismiss();
                                    GroupJoinHelper.GroupBundle bundle = mGroupJoinHelper.getGroupBundle(model, followerId);
                                    mGroupJoinHelper.doSort(bundle);
                                    mGroupJoinHelper.setCallback(callback);
                                }
                            }).show();
                    return;
                }
                // The needed permission is checked (148 audio, 147 video); a grant returns through
                // onRequestPermissionsResult, which asks for the room again.
                if (model.liveType == 2) {
                    if (!checkAVPermission(148)) {
                        return;
                    }
                } else if (model.liveType == 1) {
                    if (!checkAVPermission(147)) {
                        return;
                    }
                }
                if (hasRtcAuth(model)) {
                    getRTCRoomDetail();
                }
                break;
            // Opens whichever invite target was set last, group or live.
            case R.id.image_invite:
                startActivity(new Intent(GroupDetail.this, OutWeb.class)
                        .putExtra("extra_url", mRedirectUrl)
                        .putExtra("isshowshare", false));
                break;
            // The gallery opens only once setServiceKey accepts this live for upload.
            case R.id.btn_upload_doc:
                if (mDocUploadPresenter.setServiceKey(model.liveId + "", model.id, model.liveTitle)) {
                    mDocUploadPresenter.getDataGallery();
                }
                break;
            case R.id.tv_doc_edit:
                // Editing is allowed only when the presenter reports it can edit documents now.
                if (mDocUploadPresenter.isCanDocEdit()) {
                    mDocUploadPresenter.startActivityDocEdit(GroupDetail.this, model.liveId + "", model.id);
                }
                break;
            case R.id.preview_btn_back:
                onBackPressed();
                break;
            case R.id.btn_share:
                ShareUtil.shareCircle(this, model, followerId);
                break;
            case R.id.preview_btn_share:
            case R.id.mBtnShare:
                // A share item is built from the live fields of model.
                LiveBean sLive = new LiveBean();
                sLive.id = model.liveId;
                sLive.title = model.liveTitle;
                sLive.intro = model.liveIntro;
                sLive.time = model.liveTime;
                sLive.pic = model.livePic;
                sLive.bizId = model.id;
                sLive.bizName = model.name;
                sLive.liveState = model.liveState;
                sLive.shareUrl = model.shareUrl;
                sLive.liveSource = model.liveSource;
                ShareUtil.shareLive(this, sLive, followerId);
                break;
            case R.id.preview_btn_relay:
            case R.id.btn_relay:
                // The relay rule page is filled with user, group and live id, then opened without
                // share.
                String URL = String.format("https://m.card.example/" + getString(R.string.relay_rule_url), UserUtil.getId(), model.id, model.liveId);
                startActivity(new Intent(this, OutWeb.class).putExtra("extra_url", URL).putExtra("isshowshare", false));
                break;
            // Only a preview opens the detail, for result 108.
            case R.id.layout_preview:
                if (LiveBean.isPreview(model.liveState)) {
                    mCon.startActivityForResult(new Intent(mCon.getApplicationContext(), LivePreviewDetail.class)
                            .putExtra("extra_model", model.getLive())
                            .putExtra("extra_number", model.userType)
                            .putExtra("CircleBean", model)
                            .putExtra("extra_type", model.relay)
                            .putExtra("appDocAuth", model.appDocAuth), REQUEST_CODE_PREVIEW_DELETE);
                }
                break;
            // Closing the preview clears liveState, restores the header and hides the card.
            case R.id.preview_btn_close:
                model.liveState = 0;
                resetHeader();
                hidePreview();
                break;
            // A single dialog instance, guarded against showing twice by isAdded and by a tag
            // lookup.
            case R.id.layout_live_types:
                String tag = GroupTypeSelectDialog.class.getSimpleName();
                if (mTypeDialog == null) {
                    mTypeDialog = new GroupTypeSelectDialog();
                }
                if (mTypeDialog.isAdded()) {
                    return;
                }
                try {
                    // showAllowingStateLoss avoids a state exception when the activity is already
                    // saving its state; other errors are caught.
                    if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
                        mTypeDialog.setTypes(mTypes);
                        mTypeDialog.showAllowingStateLoss(getSupportFragmentManager(), tag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnPlay:
                startPlay(true);
                break;
            case R.id.btn_pause:
                pauseLive();
                break;
            // Leaves fullscreen, stops playback, clears the live list selection and any pending
            // co-host request.
            case R.id.btn_close:
                switchToWindow(1);
                endLiveAndReset();
                if (mFragments[0] != null) {
                    ((LiveList) mFragments[0]).notifySelectedChanged(0);
                }
                if (mConferenceState != 0) {
                    mConferenceState = 0;
                }

                break;
            case R.id.btn_fullscreen:
                switchWindow(1);
                break;
            case R.id.mBtnLeftLive:
            case R.id.btn_back:
                onBackPressed();
                break;
            // Managers open group management, everyone else the settings page.
            case R.id.btn_manage:
                if (GroupManager.isManager(model.userType)) {
                    GroupManagerActivity.start(mContext, mId);
                } else {
                    GroupSettingActivity.start(this, model.id);
                }
                break;
            case R.id.tab_chat:
            case R.id.tab_topic:
            case R.id.tab_article:
            case R.id.tab_live:
            case R.id.tab_member:
            case R.id.tab_more:
                // The page index is read back from the R.id.position tag set in initPager.
                mPager.setCurrentItem(Integer.parseInt(v.getTag(R.id.position)+""));
                break;
            case R.id.red_packet_layout:
                // No rewards while streaming; the live id is attached only for a current live.
                if (StreamingUtils.isStreaming()) {
                    return;
                }
                RedPacketBean mRedPacketBean = new RedPacketBean();
                mRedPacketBean.toActivity = RewardDialog.TO_GROUPDETAIL;
                if (model.liveState > 0 && model.liveId > 0) {
                    mRedPacketBean.liveId = model.liveId;
                }
                mRedPacketBean.circleId = mId;
                mRedPacketBean.groupName = model.name;
                mRedPacketBean.groupLogo = model.image;
                mRedPacketBean.userId = Constant.getUid();
                mRedPacketBean.followerId = followerId;
                RewardDialog mRewardDialog = new RewardDialog(this, mRedPacketBean);
                mRewardDialog.show();
                break;
            // Action 1 opens the product page (not while streaming), action 2 the large banner;
            // other actions do nothing.
            case R.id.layout_banner:
                if (mModelProduct == null) return;
                if (mModelProduct.action == 1) {
                    if (StreamingUtils.isStreaming()) {
                        return;
                    }
                    startActivity(new Intent(this, OutWeb.class).putExtra("extra_url", mModelProduct.detailUrl).putExtra("isshowshare", true));
                } else if (mModelProduct.action == 2) {
                    showBigBanner();
                }
                break;
            case R.id.layout_live_detail:
                showLiveDetail();
                break;
            case R.id.layout_minivideo:
                MiniVideoUploadActivity.intoUpload(this, mId);
                break;
            // Push is offered only to userType 0 and 1 (see initLive).
            case R.id.btn_push:
                LiveManager.pushNotification(this, model.id, model.liveId);
                break;
            default:
                break;
        }
    }

    private boolean checkAVPermission(int permissionCode) {
        // 148 and 146 need only audio; 147 and 145 need camera and audio. The code doubles as the
        // request code so onRequestPermissionsResult knows what to resume.
        switch (permissionCode) {
            case 148:
            case 146:
                return PermissionUtil.check(GroupDetail.this, new String[]{
                        Manifest.permission.RECORD_AUDIO
                }, permissionCode);
            case 147:
            case 145:
                return PermissionUtil.check(GroupDetail.this, new String[]{
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
                }, permissionCode);
        }
        // Unknown codes count as granted.
        return true;
    }


    private void setPreviewInfo() {
        // Does nothing unless the preview is on screen.
        if (mLayoutPreview == null || mLayoutPreview.getVisibility() != View.VISIBLE) {
            return;
        }
        mTextPreviewTitle.setText(model.liveTitle);
        if (model.liveType == 2) {
            mImagePreviewPic.setPlaceholderImage(R.drawable.def_audio_live);
        } else {
            mImagePreviewPic.setPlaceholderImage(R.drawable.def_video_live);
        }
        // http images get size suffix 12; other values are set as they are.
        if(StringUtil.isHttp(model.livePic)){
            mImagePreviewPic.setImage(BitmapUrls.addSuffix(model.livePic,12));
        }else{
            mImagePreviewPic.setImage(model.livePic);
        }
        // The start time is shown in the device locale.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(model.liveTime));
        mTextPreviewTime.setText(time);

        // Group owners and admins (userType 0 or 1) and the live's creator get no pay button.
        if (model.userType == 0 || model.userType == 1 || UserUtil.getId().equals(model.getLive().creator)) {
            mBtnPreviewTCPay.setVisibility(View.GONE);
            mLayoutPreviewPaySuccess.setVisibility(View.GONE);
        } else {
            // Non-members with join-type auth see join; non-VIP with 16 see VIP; 4 depends on
            // hasPay; 20 shows the button only when neither paid nor VIP. Other cases keep the
            // previous visibility.
            if (model.userType == 3 && (model.liveAuth == 1 || model.liveAuth == 2 || model.liveAuth == 8)) {
                mBtnPreviewTCPay.setVisibility(View.VISIBLE);
                mBtnPreviewTCPay.setText(R.string.group_preview_join);
                mLayoutPreviewPaySuccess.setVisibility(View.GONE);
            } else if (model.mVip== 0 && model.liveAuth == 16) {
                mBtnPreviewTCPay.setVisibility(View.VISIBLE);
                mBtnPreviewTCPay.setText(R.string.group_preview_vip);
                mLayoutPreviewPaySuccess.setVisibility(View.GONE);
            } else if (model.liveAuth == 4) {
                if (model.hasPay == 0) {
                    mBtnPreviewTCPay.setVisibility(View.VISIBLE);
                    mBtnPreviewTCPay.setText(model.authData + getString(R.string.group_preview_pay));
                    mLayoutPreviewPaySuccess.setVisibility(View.GONE);
                } else if (model.hasPay == 1) {
                    mBtnPreviewTCPay.setVisibility(View.GONE);
                    mLayoutPreviewPaySuccess.setVisibility(View.GONE);
                    mTextPreviewSuccessTip.setText(model.authData + "元 已付费");
                } else {
                    mBtnPreviewTCPay.setVisibility(View.GONE);
                    mLayoutPreviewPaySuccess.setVisibility(View.GONE);
                }
            } else if (model.liveAuth == 20) {
                if (model.hasPay == 0 && model.mVip == 0) {
                    mBtnPreviewTCPay.setVisibility(View.VISIBLE);
                    mBtnPreviewTCPay.setText("付费提前预约直播");
                } else {
                    mBtnPreviewTCPay.setVisibility(View.GONE);
                    mLayoutPreviewPaySuccess.setVisibility(View.GONE);
                }
            }
        }

        // The intro gets one line while the button takes space, three otherwise.
        if (mBtnPreviewTCPay.getVisibility() == View.VISIBLE) {
            mTextPreviewIntro.setMaxLines(1);
        } else {
            mTextPreviewIntro.setMaxLines(3);
        }
        // HTML is stripped and characters are replaced before display; an empty intro hides the
        // view.
        if (StringUtil.isNotBlank(model.liveIntro)) {
            String introString = "简介：" + HtmlUtil.removeHtml(model.liveIntro);
            introString = HtmlUtil.replaceCharacter(introString);
            mTextPreviewIntro.setText(introString);
        } else {
            mTextPreviewIntro.setVisibility(View.GONE);
        }

        // The PPT badge follows the model's live bar.
        if (LiveManager.hasPPT(model.liveBar)) {
            ViewUtil.show(mTvPPT);
        } else {
            ViewUtil.hide(mTvPPT);
        }
    }

    private void displayFunctions() {
        // The join button shows only to non-members.
        if (isGroupMember()) {
            mBtnJoinGroup.setVisibility(View.GONE);
        } else {
            mBtnJoinGroup.setVisibility(View.VISIBLE);
        }
    }

    private void initUnreadMsg() {
        // Does nothing before model or the chat tab view exists.
        if (null == model || null == mTvUnreadNum) {
            return;
        }

        // Entering the chat page resets the count; each other call adds one. The badge hides at 0,
        // shows 1 to 98, and "99+" from 99, only for userType other than 3; for example 98 then
        // one more shows "99+".
        if (isChatTab) {
            mUnreadMsg = 0;
        } else {
            mUnreadMsg++;
        }

        if (mUnreadMsg == 0) {
            mTvUnreadNum.setVisibility(View.GONE);
        } else if (mUnreadMsg > 0 && mUnreadMsg < 99 && model.userType != 3) {
            mTvUnreadNum.setVisibility(View.VISIBLE);
            mTvUnreadNum.setText("" + mUnreadMsg);
        } else if (mUnreadMsg >= 99 && model.userType != 3) {
            mTvUnreadNum.setVisibility(View.VISIBLE);
            mTvUnreadNum.setText("99+");
        }
    }

    private void getMasterInfo() {
        // The creator profile is requested at most once.
        if (mHasGetMasterInfo) {
            return;
        }
        mHasGetMasterInfo = true;
        mChatInfoUtil = new ChatInfoUtil(this.getApplicationContext());
        // The profile fills masterName, masterLogo and model.creatorName, from cache or network.
        mChatInfoUtil.getByIds(model.creator, new ChatInfoUtil.OnGetUserInfoSuccessAdapter() {
            @Override
            public void onSuccess(Map<String, UserBean> result, boolean isCache) {
                if (result != null && result.get(model.creator) != null) {
                    UserBean masterInfo = result.get(model.creator);
                    masterName = masterInfo.name;
                    model.creatorName = masterName;
                    masterLogo = masterInfo.headimg;
                }
            }
        });
    }

    private void addRxBusVersion() {
        // Handles the update check result: the waiting dialog closes, and when no update exists
        // and the user asked, a one-button dialog says so; event.data must be a Boolean.
        RxBus.getDefault().toEvent()
                .bindLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<com.teldetor.businesscard.common.utils.rxbus.Event>() {
                    @Override
                    public void accept(com.teldetor.businesscard.common.utils.rxbus.Event event) throws Exception {
                        if (StringUtil.equals(event.code, "com.teldetor.businesscard.third.bugly_version")) {
                            if (shouldShowUpdate && mCheckUpdateDialog != null) {
                                mCheckUpdateDialog.dismiss();
                            }
                            boolean hasUpdate = (Boolean) event.data;
                            if (!hasUpdate && shouldShowUpdate) {
                                shouldShowUpdate = false;
                                ConfirmDialog dialogNoUpdate = new ConfirmDialog(GroupDetail.this);
                                dialogNoUpdate.setTitle(getString(R.string.bugly_no_version));
                                dialogNoUpdate.setSingleButtonListener(new ConfirmDialog.OnConfirmDialogClickListener() {
                                    @Override
                                    public void onClick(ConfirmDialog dialog, View button) {
                                        dialog.dismiss();
                                    }
                                });
                                dialogNoUpdate.show();
                            }
                        }
                    }
                });
    }

    /**
     * 手机号验证弹窗，验证通过后隐藏播放授权视图
     */
    private void showCheckMobileDialog(String phone, final int liveId) {
        // The dialog is created once and reused; show receives the live id for each call.
        if (mDialogCheckMobile == null) {
            mDialogCheckMobile = new SendSmsDialog(this, phone);
            mDialogCheckMobile.setOnCheckPhoneNumListener(new SendSmsDialog.OnCheckPhoneNumListener() {
                @Override
                public void onPassed() {
                    if (mPlayerAuthView != null) {
                        mPlayerAuthView.hide();
                        mPlayerAuthView.addCheckedLiveId(liveId);
                    }
                }

                @Override
                public void onRefused() {

                }
            });
        }
        mDialogCheckMobile.show(liveId);
    }

    private void getRTCRoomDetail() {
        // The room name, logo, host and id must all be present before the co-host dialog opens;
        // otherwise a retry message shows.
        final ReqViceRoom reqViceRoom = new ReqViceRoom();
        final LoadingDialog dialog = new LoadingDialog(this).setMessage("请稍后...").show();
        StreamingUtils.getViceRoomData(model.id, model.liveId, new NetCallbackWrapper(dialog, reqViceRoom) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                if (reqViceRoom.code == 0) {
                    if (StringUtil.areAllNotBlank(reqViceRoom.logo, reqViceRoom.name, reqViceRoom.creator, reqViceRoom.roomId + "")) {
                        mAnchorLogo = reqViceRoom.logo;
                        mAnchorName = reqViceRoom.name;
                        mAnchorId = reqViceRoom.creator;
                        mRoomId = reqViceRoom.roomId;
                        mViceConferenceDialog = ViceConferenceDialog.newInstance(isFullscreen(), mConferenceState, mRoomId, model.liveId, model.id, mAnchorId, mAnchorLogo, mAnchorName);
                        mViceConferenceDialog.setOnRequestListener(mOnRequestListener);
                        mViceConferenceDialog.showAllowingStateLoss(getSupportFragmentManager(), null);
                    } else {
                        ToastUtil.showMessage("无法获取房间信息，请稍后重试");
                    }
                } else {
                    // A non-zero code clears any pending request state.
                    mConferenceState = 0;
                }
            }
        }, HTTP_TAG);
    }
  
    private void switchWindow(int mCurrentPlayingType) {
        // Toggles: if switchToWindow left fullscreen nothing else happens; otherwise this enters
        // landscape fullscreen with the red packet and invite hidden. Type 1 resizes the player,
        // anything else the streaming container.
        if (!switchToWindow(mCurrentPlayingType)) {
        	mLayoutRedPacket.setVisibility(View.GONE);
            mImageInvite.setVisibility(View.GONE);
            if (mCurrentPlayingType == 1) {
                if (mBtnFullscreen != null) {
                    mBtnFullscreen.setBackgroundResource(R.drawable.live_window);
                    setPlayerLayoutParams(true);
                }
            } else {
                setPushLiveLayoutParams(true);
            }
            getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Log.i("VideoStreaming", "setRequestedOrientation  LANDSCAPE");
        }
    }

    private boolean isFullscreen() {
        // The landscape request stands in for fullscreen throughout this screen.
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    private boolean switchToWindow(int currentPlayingType) {
        // Applies only to video (type 1 or 3) that is playing or replaying, or to video streaming;
        // returns true only when it left fullscreen.
        if (model!=null&&((model.liveType == 1 ||model.liveType == 3) && (LiveBean.isPlaying(model.liveState) || LiveBean.isReplay(model.liveState)) || mCurrentStreaming == 1)) {
            if (isFullscreen()) {
            	if(currentPlayingType == 1) {
                    if (mBtnFullscreen != null) {
                        mBtnFullscreen.setBackgroundResource(R.drawable.live_fullscreen);
                        setPlayerLayoutParams(false);
                    }
                } else {
                    setPushLiveLayoutParams(false);
                }
                mLayoutRedPacket.setVisibility(View.VISIBLE);
                if (mShowLiveInvite) {
                    mImageInvite.setVisibility(View.VISIBLE);
                } else {
                    mImageInvite.setVisibility(View.GONE);
                }
                getWindow().clearFlags(LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                Log.i("VideoStreaming", "setRequestedOrientation  PORTRAIT");
                return true;
            }
        }
        return false;
    }
  
    private void showBigBanner() {
        // Not while paused, without a product, or for users who may not view the content.
        if (mOnPause || mModelProduct == null) return;
        if(!hasAuthToView()) return;
        try {
			// Placed below the header, adding the action bar only when no live is shown.
			if(model.liveState==0)
				mShopFragment.setY(mHeaderHeight + mActionBarHeight);
			else
				mShopFragment.setY(mHeaderHeight);
			ShopBbannerFragment fragment=ShopBbannerFragment.newInstance(mModelProduct.id, mModelProduct.name, mModelProduct.pic, mModelProduct.price,mModelProduct.isViewDetail, mModelProduct.detailUrl,followerId,model.id);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	    	transaction.replace(R.id.framelayout_shop_detail, fragment);
	    	// Replaces any earlier large banner in the same container.
	    	transaction.commitAllowingStateLoss();
	    	mShopFragment.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
    }

    private void buildBanner() {
        // The banner is built only while the activity is alive and a product exists.
        if (isFinishing() || mModelProduct == null) return;
        mHasBanner=true;
        mGroupBannerFragment = GroupBannerFragment.newInstance(1,mModelProduct,mId,model.userType);
        // Closing the banner hides it and recomputes header heights.
        mGroupBannerFragment.setOnCloseCallback(new com.teldetor.businesscard.common.callback.Callback<Void>() {
            @Override
            public void execute(Void result) {
                mLayoutBanner.setVisibility(View.GONE);
                mHasBanner=false;
                resetLiveHeader();
                mGroupBannerFragment = null;
            }
        });
        try {
            TaskUtil.replaceFragment(getSupportFragmentManager(), mGroupBannerFragment, R.id.layout_banner);
            // The banner shows except on page 0 while live types exist, the same rule
            // onPageSelected uses.
            if(getCurrentItem()!=0||!mHasLiveTypes)
                mLayoutBanner.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void verifyPwd() {
        // The loading dialog closes when the request finishes, whatever its result.
        final LoadingDialog dialog=new LoadingDialog(this);
        dialog.show("请稍后");
        final Map<String,String> map=new HashMap<String, String>();
        final ReqResult req=new ReqResult();
        map.put("liveId",""+model.liveId);
        map.put("password",mPlayerAuthView.getPassword());
        map.put("circleId",model.id);
        map.put("userId",UserUtil.getId());
        NetAsynTask.connectByPost("https://m.example/api/zm/v2/live/view/auth/",map,new NetCallbackAdapter(){
            @Override
            public void onGetSucc() {
                try {
                    // checkResult 1 unlocks and plays, 0 means wrong password, other values show
                    // the server message.
                    int checkResult=new JSONObject(req.result+"").optInt("checkResult", 0);
                    if(checkResult==1){
                        mPlayerAuthView.hide();
                         startPlay(true);
                        ToastUtil.showMessage("验证成功");
                        getLiveBarData(model.liveType,model.liveId);
                    }else if(checkResult==0){
                        ToastUtil.showMessage("密码错误");
                    }else
                        ToastUtil.showMessage(StringUtil.isNotBlank(req.message)?req.message:"验证失败");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onComplete() {
                dialog.dismiss();
            }
        },req,HTTP_TAG);
    }

	private void showLiveDetail() {
		// Ignored while paused; each call adds a new GroupFragment to the live detail container.
		if (mOnPause)
            return;
            // The red packet button follows the fragment's shop page and reappears when it closes.
            GroupFragment mGroupFragment = new GroupFragment();
            mGroupFragment.setLiveAuthBean(LiveAuthBean.getLiveAuthBean(model));
            mGroupFragment.setShopPageListener(new GroupFragment.ShopPageListener() {
                @Override
                public void onShopPageSelected(boolean isSelected) {
                    if (!isSelected) {
                        mLayoutRedPacket.setVisibility(View.GONE);
                    } else {
                        mLayoutRedPacket.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFragmentClosePressed() {
                    mLayoutRedPacket.setVisibility(View.VISIBLE);
                }
            });

            LiveBean live = model.getLive();
            Bundle bundle = new Bundle();
            bundle.putInt("LiveId", model.liveId);
            bundle.putInt("LiveBar", model.liveBar);
            bundle.putParcelable("LiveBean", live);
            bundle.putInt("UserType", model.userType);
            bundle.putInt("isShowCloseImage", 1);
            bundle.putString("circleName", model.name);
            bundle.putString("circleId", model.id);
            bundle.putString("circleCode", model.code);
            // The flag is true for owners and admins on a live with relay 2 or 4.
            bundle.putBoolean("extra_boolean", (model.userType == 0 || model.userType == 1) && live != null && (live.relay == 2 || live.relay == 4));
            bundle.putString("extra_id", model.id);
            mGroupFragment.setArguments(bundle);
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.add(R.id.framelayout_live_detail, mGroupFragment, "GroupFragment");
            mTransaction.commitAllowingStateLoss();
            mGroupFrameLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void showLoading() {
		// Shows the spinner and hides the text in the shared warn view.
		if (mWarnView != null) {
			mWarnView.setVisibility(View.VISIBLE);
			mWarnView.clearAnimation();
			mWarnView.bringToFront();
			mWarnView.setVisibility(View.VISIBLE);
			mWarnView.findViewById(R.id.mTxt).setVisibility(View.GONE);
			mWarnView.findViewById(R.id.mImg).setVisibility(View.VISIBLE);
			mWarnView.findViewById(R.id.mProgress).setVisibility(View.VISIBLE);
			mWarnView.requestFocus();

		}
	}

	@Override
	public void showLoadingDone() {
		if (mWarnView != null)
			mWarnView.setVisibility(View.GONE);
	}

	@Override
	public void showWarn(String text) {
		// The same view shows text in place of the spinner; null text shows empty.
		if (mWarnView != null) {
			mWarnView.setVisibility(View.VISIBLE);
			mWarnView.findViewById(R.id.mTxt).setVisibility(View.VISIBLE);
			mWarnView.findViewById(R.id.mImg).setVisibility(View.GONE);
			mWarnView.findViewById(R.id.mProgress).setVisibility(View.GONE);
			((TextView) (mWarnView.findViewById(R.id.mTxt)))
					.setText(TextUtils.isEmpty(text)?"":text);
		}
	}

    @Override
    public void onPrepared(IMediaPlayer mp) {
        Log.i("onPrepared");
        // Also called with null by the audio listener; the replay controller shows once ready.
        mIsCompleted = false;
        mReconnectTime = 0;
        if (mMediaController != null && LiveBean.isReplay(model.liveState)) {
            mMediaController.show();
        }
        onPlayerPlaying();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what) {
        Log.i("onError code=" + what);
        // -2 shows reconnect, -3 returns false, -2008 is absorbed; other codes save trial progress
        // for a running live.
        if (what == -2) {
            showReconnect();
            return true;
        } else if (what == -3) {
            return false;
        } else if (what == -2008) {
            return true;
        }
        if (LiveBean.isPlaying(model.liveState) && isInTrial) {
            // Starts from trialTime when no player position can be read. The remainder is the
            // budget minus the position, floored at 0; for example 60000 - 70000 stores 0.
            long lastTime = model.trialTime;
            if (model.liveType == 2 && mAudioPlayerController != null) {
                lastTime = mAudioPlayerController.getCurPos();
            } else if (model.liveType == 1 && mVideoPlayer != null) {
                lastTime = mVideoPlayer.getLastPlayingPosition();
            }
            long left;
            if (lastTime >= mTrialLeftTime) {
                left = 0;
            } else {
                left = mTrialLeftTime - lastTime;
            }
            updateTrailLeftDB(left);
        }
        return true;
    }


    private void showReconnect() {
        // Reconnect taps show buffering and reload the same signed path.
        if (mLayoutReconnect == null) {
            mLayoutReconnect = $(R.id.layout_reconnect);
            mLayoutReconnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlayerBuffering();
                    connect();
                }
            });
        }
        onPlayerError();
    }

    private void connect() {
        // Reloads the signed path; a replay with a position seeks back to it. Only types 1 and 2
        // reconnect.
        if (model.liveType == 1) {
            if (mVideoPlayer != null && StringUtil.isNotBlank(mVideoPath)) {
                // The position is read before setPath resets the player.
                long position = mVideoPlayer.getLastPlayingPosition();
                try {
                    mVideoPlayer.setPath(mVideoPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mVideoPlayer.start();
                if (LiveBean.isReplay(model.liveState) && mMediaController != null && mMediaController.getCurrentTime() > 0) {
                    mVideoPlayer.seekTo(position);
                }
            }
        } else if (model.liveType == 2 && mAudioPlayerController != null) {
            // Audio does the same through the service with the model's MediaBean.
            long position = mAudioPlayerController.getCurPos();
            MediaBean bean = model.getMediaBean();
            bean.liveBean.url = mVideoPath;
            mAudioPlayerController.setAudio(bean);
            mAudioPlayerController.play();
            if (LiveBean.isReplay(model.liveState) && mMediaController != null && mMediaController.getCurrentTime() > 0) {
                mAudioPlayerController.seekTo(position);
            }
        }
    }

    @Override
    public void onInfo(IMediaPlayer mp, int what, int extra) {
        Log.i("VideoPlayer", "onInfo what: " + what + ", extra: " + extra);
        // Buffering start shows the spinner; rendering or buffering end shows the playing state
        // unless the auth view covers the player.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                onPlayerBuffering();
                break;
            case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                if (mMediaController != null) {
                    mMediaController.setRendingStart(true);
                }
                // fall through
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (!ViewUtil.isVisible(mPlayerAuthView)) {
                    onPlayerPlaying();
                }
                mReconnectTime = 0;
                break;
            default:
                break;
        }
    }


    @Override
    public void onComplete(IMediaPlayer iMediaPlayer) {
        Log.i("onCompletion type: " + model.liveType);
        // Closes the live-start prompt so it does not show over the end state.
        if (mLiveStartDialog != null && mLiveStartDialog.isShowing()) mLiveStartDialog.dismiss();

        // A running live may have stopped only briefly, so the server status decides between
        // reconnecting and ending; a replay goes back to its start layout.
        if (LiveBean.isPlaying(model.liveState)) {
            onPlayerBuffering();
            checkLiveIsStreaming();
        } else {
            switchToWindow(1);
            initLive(false);
            if (isInTrial) {
                onNoPlayAuth();
            }
            mIsCompleted = true;
            isPlayed = false;
        }
        mReconnectTime = 0;
    }

    @Override
    public void onTimeUpdating(long curPos) {
        // Type 1 pauses at the budget and shows the auth view, saving 0 for a running live.
        if (mCurrentPlayingType == 1) {
            if (isInTrial && curPos >= mTrialLeftTime) {
                pauseLive();
                if (mMediaController.isShowing()) {
                    mMediaController.hide();
                }
                onNoPlayAuth();
                if (LiveBean.isPlaying(model.liveState)) {
                    updateTrailLeftDB(0);
                }
            }
        } else if (mCurrentPlayingType == 2) {
            // Type 2 playing this live compares with mTrialLeftTime; the service playing another
            // item compares with mAudioLastTrialLeftTime, where -1 means no limit.
            if (mAudioPlayerController != null && mAudioPlayerController.getPlaying() != null
                    && mAudioPlayerController.getPlaying().liveBean.id == model.liveId) {
                if (isInTrial && curPos >= mTrialLeftTime) {
                    stopAudioOnTrialEnd(true);
                }
            } else if (mAudioLastTrialLeftTime != -1 && curPos >= mAudioLastTrialLeftTime) {
                stopAudioOnTrialEnd(false);
            }
        }
    }

    public void stopAudioOnTrialEnd(boolean showNoAuth) {
        // Stops the service; showNoAuth also shows the auth view and saves 0 for a running live.
        stopAudioService();
        if (showNoAuth) {
            if (mMediaController.isShowing()) mMediaController.hide();
            onNoPlayAuth();
            if (LiveBean.isPlaying(model.liveState)) updateTrailLeftDB(0);
        }
    }

    private void checkLiveIsStreaming() {
        // Asks the server whether the stream is still live.
        Map<String, String> params = new HashMap<>();
        params.put("streamId", "" + model.liveId);
        final ReqResult reqResult = new ReqResult();

        NetAsynTask.connectByGet("https://m.example/api/zm/live/status/", params, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                // Nothing is done once the activity is finishing.
                if (isFinishing()) return;
                // Code 0 reconnects, -1 ends the live; any other code is handled as a failure with
                // a network message.
                if (reqResult.code == 0) {
                    onPlayerBuffering();
                    connect();
                } else if (reqResult.code == -1) {
                    playEnd();
                } else {
                    onGetFaild();
                }
            }

            @Override
            public void onGetFaild() {
                playEnd("网络出现异常！");
            }

            @Override
            public void onGetError() {
                onGetFaild();
            }
        }, reqResult, HTTP_TAG);
    }

    private void playEnd() {
        playEnd("本次直播到此结束，谢谢观看！");
    }

    private void playEnd(String msg) {
        // Leaves fullscreen before the end dialog.
        switchToWindow(1);
        if (isInTrial) {
            onNoPlayAuth();
        }
        // Dismissing the dialog restores the header and closes the player.
        mLiveCompletionDialog = new ConfirmDialog(this);
        mLiveCompletionDialog.setTitle(msg)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        resetHeader();
                        closeLive();
                    }
                }).setSingleButtonListener("确定", null).show();
        // Reports the status, marks the item as ended in the live list and asks other lists to
        // refresh.
        checkLiveState();
      ((LiveList) mFragments[0]).changeLiveState(model.liveId, 4);
        sendBroadcast(new Intent("action_refresh_list"));
        // The page now has no live; the co-host button and any pending request are cleared.
        model.liveState = 0;
        mIsCompleted = true;
        isPlayed = false;
        mReconnectTime = 0;
        if (mViceConferenceDialog != null && mViceConferenceDialog.isVisible()) {
            mViceConferenceDialog.dismiss();
        }
        mBtnConference.setVisibility(View.GONE);
        if(mConferenceState!=0){
            mConferenceState=0;
            if (mViceConferenceDialog != null && mViceConferenceDialog.isVisible()) {
                mViceConferenceDialog.dismiss();
            }
        }
    }

    private void checkLiveState() {
        Map<String, String> params = new HashMap<>();
        params.put("bizId", model.id);
        params.put("type", "1");
        // Fire-and-forget status report for this group.
        NetAsynTask.connectByPost(Constant.url_base_api + "live/status-report/", params, null, null, HTTP_TAG);
    }

    @Override
    public void onResume() {
        // Cleared before super so the handlers below see the resumed state.
        mOnPause = false;
        super.onResume();
        mDocUploadPresenter.bindView(this);
        setChattingAccount();
        mReconnectTime = 0;
        // Only a video live or replay that was playing at onPause is reloaded from mVideoPath, and
        // a replay seeks back to mLastPosition; otherwise the layout is refreshed.
        if (mVideoPlayer != null && model.liveState != 0 && model.liveType == 1) {
            if (mIsPlayingOnPause && !TextUtils.isEmpty(mVideoPath)) {
            	onPlayerBuffering();
                try {
                    mVideoPlayer.setPath(mVideoPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mVideoPlayer.start();
                getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (LiveBean.isReplay(model.liveState)) {
                    mVideoPlayer.seekTo(mLastPosition);
                }
            } else {
                mVideoPlayer.refreshLayout();
            }
        }
    }

    @Override
    public void onPause() {
        // Video is paused, not stopped, and its replay position and trial progress are saved;
        // audio continues in the service.
        mOnPause = true;
        if (mVideoPlayer != null) {
            mIsPlayingOnPause = mVideoPlayer.isPlaying();
        }
        if (mVideoPlayer != null && model.liveState != 0 && mIsPlayingOnPause && model.liveType == 1) {
            if (LiveBean.isReplay(model.liveState)) {
                mLastPosition = mVideoPlayer.getLastPlayingPosition();
            }
            stopVideoPlayer(false);
        }
        super.onPause();
        getWindow().clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        SessionHelper.setChatFinish();
    }
 
	@Override
	public void onActivityReenter(int resultCode, Intent data) {
		// Only delegates to super.
		super.onActivityReenter(resultCode, data);
	}

    /**成功加入或退出群操作
     */
    private void afterJoinOrQuitGroup(){
    	// Every page reloads from the server after a join or a leave.
    	for (BaseGroupFragment f : mFragments) {
            f.getServerData();
        }
        displayFunctions();
        // The member count changes by one locally; a join broadcasts the new count and refreshes
        // the trial when access needed joining.
        if (isGroupMember()) {
            model.memberNum++;
            sendBroadcast(new Intent("intent_filter_join_circle").putExtra("id", mId).putExtra("num", model.memberNum));
            if (model.liveAuth == 2 && (LiveBean.isPlaying(model.liveState) || LiveBean.isReplay(model.liveState))) {
                refreshTrial();
            }
           GroupEventUtil.addGroupEvent(-1,mId);
        } else {
            // Leaving also clears the loaded live types.
            model.memberNum--;
            if(mTypes!=null){
            	mTypes.clear();
            }
        }
       // Live types and banner load again when content is for members only ("1").
       if("1".equals(model.permissionView))
    	   getLiveTypesAndBanner();
		setGroupMemberNum(model.memberNum);
    }

    public void setGroupMemberNum(int num) {
        if (mTvMemberNum != null) {
            // Zero or below shows 1.
            if (num > 0) {
                mTvMemberNum.setText(String.valueOf(num));
            } else {
                mTvMemberNum.setText("1");
            }
        }
    }
    private void joinGroupSuccess(){
        // The stored copy is marked as joined and the model saved in its short form.
        CircleBean circleOld = App.getAppLike().getDB().findById(model.getId(), CircleBean.class);
        if(circleOld!=null){
            circleOld.userType = 2;
            db.update(circleOld);
        }
        // The chat session is set for this group.
        DBUtil.saveOrUpdate(model.id, model.toModelQZ());
        // 设置会话Id
        setChattingAccount();
    }


    /**
     * 重置直播状态头部
     */
    private void resetLiveHeader() {
        // Preview uses the player height, a live or replay adds the host info bar, and no live
        // restores the default header with scrolling on.
        if (LiveBean.isPreview(model.liveState)) {
            resetHeaderHeight(mLiveScreenHeight - mActionBarHeight);
            setScrollEnable(false);
        } else if (LiveBean.isPlaying(model.liveState) || LiveBean.isReplay(model.liveState)) {
            resetHeaderHeight(mLiveScreenHeight + mLiveIntroHeight - mActionBarHeight);
            setScrollEnable(false);
        } else {
            resetHeaderHeight(mDefaultHeaderHeight);
            setScrollEnable(true);
        }
    }

    @Override
    public void onDestroy() {
        // Requests with this tag are cancelled and the receiver unregistered.
        super.onDestroy();
        HttpClient.cancelByTag(HTTP_TAG);
        if (null != mChatInfoUtil) {
            mChatInfoUtil.cancel();
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        isLiveaing = false;
        // The audio service is stopped or only unbound, as mStopServiceWhenDestroy says.
        if (mStopServiceWhenDestroy)
            stopAudioService();
        else
            unbindAudioService();
        if (mVideoPlayer != null) {
            try {
                mVideoPlayer.stop();
                mVideoPlayer.release();
                mVideoPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Pending handler posts, such as the hide-buttons runnable and the update timeout, are
        // dropped.
        mHandler.removeCallbacksAndMessages(null);
        mConferenceState = 0;
        mDocUploadPresenter.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Chat request codes go to page 1.
        switch (requestCode) {
            case 18784:
            case 18785:
            case 18783:
            case 1903:
            case 1901:
            case 1900:
            case 1902:
            case 10806:
                if (mFragments != null && mFragments[1] != null)
                    mFragments[1].onActivityResult(requestCode, resultCode,
                            data);
                break;
            case REQUEST_CODE_JOIN_BY_CODE:
                if (resultCode == 1) {
                    // A join-by-code result must carry extras; extra_type 0 joins without the
                    // toast and shows the success dialog.
                    if (data.getExtras().getInt("extra_type") == 0) {
                        joinGroupUpdata(true);
                        GroupJoinHelper.showJoinSuccess(this);
                    } else {
                        joinGroupUpdata(false);
                    }
                }
                break;
            case REQUEST_CODE_JOIN_BY_APPLY:
                if (resultCode == 2) {
                    new ToastDialog(this).showSuccess("申请成功\n等待管理员审核");
                }
                break;
            // Result 6 from settings closes this screen.
            case 103:
                if (resultCode == 6) {
                    finish();
                }
                break;
            // Updated live types keep the current selection if it still exists; otherwise the
            // first type is selected and the filter resets to 0.
            case 109:
            case 10015:
                if (resultCode == RESULT_OK) {
                    ArrayList<TypeBean> list = data.getParcelableArrayListExtra("mTypes");
                    if (ListUtil.isNotEmpty(list) && mTypes != null) {
                        mTypes.clear();
                        mTypes.addAll(list);
                        if (!hasCheckExist(mTypes, mCurrentLiveType)) {
                            mTypes.get(0).isCheck = true;
                            setCurrentLiveType(0, 0, "全部");
                        }
                        buildTypeBanner();
                    }
                }
                break;
            case 1001:
                if (data != null) {
                    if (mAudioStreamingFragment != null)
                        mAudioStreamingFragment.onActivityResult(requestCode, resultCode, data);
                    // Selected documents go to the audio streaming fragment, the page and the
                    // presenter.
                    String follerId = data.getStringExtra("extra_id");
                    ArrayList images = data.getParcelableArrayListExtra("extra_list");
                    showDoc(images, follerId);
                    mDocUploadPresenter.updateNetData(images, follerId);
                }
                break;
        }
    }

    public static boolean hasCheckExist(List<TypeBean> types, long currLiveType) {
        // Searches two levels and marks the found type and its parent checked; other flags are
        // left as they are.
        if (ListUtil.isNotEmpty(types))
            for (TypeBean bean : types) {
                if (currLiveType == bean.id) {
                    bean.isCheck = true;
                    return true;
                } else {
                    if (ListUtil.isNotEmpty(bean.datas)) {
                        for (TypeBean typeBean : bean.datas) {
                            if (currLiveType == typeBean.id) {
                                typeBean.isCheck = true;
                                bean.isCheck = true;
                                return true;
                            }
                        }
                    }
                }
            }
        return false;
    }

    /**
     * 更新直播状态，提示回放生成结果
     *
     * @param what 回放生成结果
     * @param liveBean 生成的回放
     */
    private void checkReplayCreate(int what, LiveBean liveBean) {
        // Lists refresh whatever the result.
        sendBroadcast(new Intent("action_refresh_list"));
        if (mReplayCreateDialog != null && mReplayCreateDialog.isShowing()) {
            mReplayCreateDialog.dismiss();
        }
        // 16211 is ignored and 16209 shows the in-progress message. A live with a URL and a code
        // other than 16204 opens the replay dialog; no live or 16204 shows the failure message. A
        // live without a URL shows nothing.
        if (what == 16211) {
            return;
        } else if (what == 16209) {// 生成中
            showReplayCreateDialog("生成回放需要一段时间，请稍等");
        } else {
            if (liveBean != null && what != 16204) {
                if (StringUtil.isNotBlank(liveBean.url)) {
                    // The replay gets state 4 and this group's name and share URL before it is
                    // shown.
                    liveBean.liveState = 4;
                    liveBean.bizId = model.id;
                    liveBean.bizName = model.name;
                    liveBean.shareUrl = model.shareUrl;
                    try {
                        if (!isFinishing()) {
                            LiveReplayCreatedDialog.newInstance(liveBean, followerId)
                                    .setCallback(new com.teldetor.businesscard.common.callback.Callback<Void>() {
                                        @Override
                                        public void execute(Void object) {
                                            model.setLive(liveBean);
                                            if (mFragments[0] != null) {
                                                ((LiveList) mFragments[0]).notifySelectedChanged(model.getLive().id);
                                            }
                                            initLive(false);
                                        }
                                    }).showAllowingStateLoss(getSupportFragmentManager(), null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                showReplayCreateDialog("回放生成失败");
            }
        }
    }

    private void showReplayCreateDialog(String msg) {
        // One dialog instance, retitled on later calls.
        if (mReplayCreateDialog == null) {
            mReplayCreateDialog = new ConfirmDialog(this).setTitle(msg).setSingleButtonListener(null);
        } else {
            mReplayCreateDialog.setTitle(msg);
        }
        mReplayCreateDialog.show();
    }

    /**
     * 获取直播间
     */

    private void getLiveDetail(int liveId, String circleId, ReqLiveDetail ReqLIveDetail, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        // An id of 0 or below sends only the group id.
        if (liveId > 0) {
            params.put("id", liveId + "");
        }
        params.put("circleId", circleId);
        NetAsynTask.connectByGet("https://m.cardapp.example/api/circle/live", params, callback, ReqLIveDetail, HTTP_TAG);
    }


    private void redPacketSuccess() {
        // Posted to the decor view so the dialog shows after the window is attached.
        boolean isShow = getIntent().getBooleanExtra("red_packet_success", false);
        String price = getIntent().getStringExtra("price");
        if (isShow) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    RedPacketDialog dialog = new RedPacketDialog(GroupDetail.this);
                    dialog.showMoney(price);
                    dialog.show();
                }
            });
        }
    }

    private void showLayoutRedPacket() {
        // Built once; visibility follows the wallet preference.
        if (mLayoutRedPacket == null) {
            mLayoutRedPacket = (RelativeLayout) $r(R.id.red_packet_layout);
            ImageView imageRedPacket = (ImageView) $(R.id.red_packet);
            imageRedPacket.setImageResource(R.drawable.red_packet);
        }
        if (PreferencesUtils.getBoolean(mCon, "mycenter_wallet", false)) {
            mLayoutRedPacket.setVisibility(View.VISIBLE);
        } else {
            mLayoutRedPacket.setVisibility(View.GONE);
        }
    }

    private void startRain() {
        RedPacketRanView redPacketRanView = (RedPacketRanView) $(R.id.ImgRain);
        redPacketRanView.startAnim();
    }

    /**
     * 更新上传中的数量
     */
    private void checkUploadNum() {
        if (mMiniVideoUploadDao == null) {
            mMiniVideoUploadDao = new MiniVideoUploadDaoImpl();
        }

        // Counts uploads in the listed states for this group; any count above 0 shows the badge.
        int uploading = mMiniVideoUploadDao.countByState(mId, 13, 14, 12, 10, 11, 16);

        if (uploading > 0) {
            mLayoutUploadVideo.setVisibility(View.VISIBLE);
            mBadgeMinivideo.show(uploading);
            mUploadShown = true;
        } else {
            mLayoutUploadVideo.setVisibility(View.GONE);
            mUploadShown = false;
        }
    }

    private void updateBangData(String zmSource) {
        Map<String, String> params = new HashMap<>();
        params.put("bizType", "0");
        params.put("parentId", zmSource);
        params.put("circleId", mId);
        NetAsynTask.connectByGet("https://bang.cardapp.example/api/statistic/element/", params, null, null, HTTP_TAG);
    }

    public void showInputPanel(boolean show) {
        // An open input panel hides the red packet (when the wallet is on) and the group invite.
        if (PreferencesUtils.getBoolean(this, "mycenter_wallet", false) && mLayoutRedPacket != null) {
            if (show)
                mLayoutRedPacket.setVisibility(View.GONE);
            else
                mLayoutRedPacket.setVisibility(View.VISIBLE);
        }
        if (mShowCircleInvite) {
            if (mImageInvite != null) {
                if (show)
                    mImageInvite.setVisibility(View.GONE);
                else
                    mImageInvite.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setChattingAccount() {
        // The session id is the group's chat id.
        if (model != null) {
            SessionHelper.setChattingAccount(model.tid + "", 1);
        }
    }

    private void doLivePay(int payType) {
        Map<String, String> params = new HashMap<>();
        params.put("liveName", model.liveTitle);
        params.put("liveId", model.liveId + "");
        params.put("followerId", followerId);
        params.put("circleId", model.id);
        // type 1 is sent only for a running live whose liveAuth is not 4.
        if (model.liveAuth != 4 && LiveBean.isPlaying(model.liveState)) {
            params.put("type", "1");
        }

        Pay.PayParams payParams = new Pay.PayParams();
        payParams.url = "https://m.cardapp.example/api/w/live/view/order/";
        payParams.paramsMap = params;
        payParams.payType = payType;
        payParams.groupId = model.id;
        payParams.activity = mCon;
        Pay.goPay(payParams);
    }

    private void hidePreviewLayout() {
        // mBtnPreviewTCPay is set only by showPreview, which also sets mLayoutPreviewPaySuccess.
        if (mBtnPreviewTCPay != null) {
            mBtnPreviewTCPay.setVisibility(View.GONE);
            mLayoutPreviewPaySuccess.setVisibility(View.GONE);
        }
    }

    public void showLiveManageTips() {
        // The flag is stored before inflating, since a ViewStub can be inflated only once.
        boolean hasShown = PreferencesUtils.getBoolean(
                "zm_config", getApplicationContext(), "tips_live_manage", false);
        if (!hasShown) {
            PreferencesUtils.putBoolean("zm_config", getApplicationContext(), "tips_live_manage", true);
            ViewStub stub = (ViewStub) $(R.id.stub_tips_live_manage);
            View tipsView = stub.inflate();
            tipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                }
            });
        }
    }

    public void showGroupTips(boolean showLiveManageTip) {
        boolean hasShown = PreferencesUtils.getBoolean(
                "zm_config", getApplicationContext(), "tips_group_detail", false);
        // The overlay's manage view is aligned with the header's manage view.
        if (!hasShown) {
            PreferencesUtils.putBoolean("zm_config", getApplicationContext(),
                    "tips_group_detail", true);
            View view = mLayoutHeader.findViewById(R.id.layout_group_manage);
            if (view != null) {
                ViewStub stub = (ViewStub) $(R.id.stub_tips_group_detail);
                View tipsView = stub.inflate();
                View manageView = tipsView.findViewById(R.id.layout_group_manage);
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) manageView.getLayoutParams();
                layoutParams.rightMargin = Mobile.SCREEN_WIDTH - view.getRight();
                layoutParams.topMargin = view.getTop();
                manageView.setLayoutParams(layoutParams);
                tipsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.GONE);
                        if (showLiveManageTip){
                            showLiveManageTips();
                        }
                    }
                });
                // A missing manage view still sets the flag and falls through to the live manage
                // tip.
                return;
            }
        }
        if (showLiveManageTip) {
            showLiveManageTips();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 goes to whichever streaming fragment is added; 145 and 146 restart streaming from
        // the saved extras; 147 and 148 ask for the room again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // 相机与录音回调
            case 1:
                if (!PermissionUtil.verifyPermissions(grantResults)) {
                    PermissionUtil.showTips(this, permissions);
                    return;
                }

                if (mVideoStreamingFragment != null && mVideoStreamingFragment.isAdded()) {
                    mVideoStreamingFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                } else if (mAudioStreamingFragment != null && mAudioStreamingFragment.isAdded()) {
                    mAudioStreamingFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;

            case 145:
            case 146:
            case 147:
            case 148: {
                if (!PermissionUtil.verifyPermissions(grantResults)) {
                    PermissionUtil.showTips(this, permissions);
                    return;
                }

                switch (requestCode) {

                    case 145: {
                        if (null != mNewIntentBundle) {
                            startVideoStreaming(mNewIntentBundle);
                        }
                    }
                    break;

                    case 146: {
                        if (null != mNewIntentBundle) {
                            startAudioStreaming(mNewIntentBundle);
                        }
                    }
                    break;

                    default: {
                        if (hasRtcAuth(model)) {
                            getRTCRoomDetail();
                        }
                    }
                    break;
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // An open cover fragment closes first.
        if (getSupportFragmentManager().findFragmentByTag("coverfragment") != null) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        // A pending co-host request asks before leaving and reports the leave.
        if (mConferenceState == 1) {
            new ConfirmDialog(this).setTitle("您正在申请和主播连线，离开后申请连线将被取消，确定离开？")
                    .setTwoButtonListener("离开", new ConfirmDialog.OnConfirmDialogClickListener() {
                        @Override
                        public void onClick(ConfirmDialog dialog, View v) {
                            dialog.dismiss();
                            uploadRTCLeavingState();
                        }
                    }, "不离开", null).show();

            return;
        }
        // The co-host fragment handles back itself.
        if (null != mAudioViceFragment) {
            // 连麦Fragment处理返回键
            mAudioViceFragment.onBackPressed();
            return;
        }
        // Streaming fragments handle back next; then fullscreen is left; otherwise the screen
        // closes.
        if (mCurrentStreaming == 2 && mAudioStreamingFragment != null) {
            mAudioStreamingFragment.onBackPressed();
        } else if (mCurrentStreaming == 1 && mVideoStreamingFragment != null) {
            mVideoStreamingFragment.onBackPressed();
        } else if (!switchToWindow(1)) {
            if (null != model) {
                // Audio of this group that is playing or buffering offers background listening;
                // any other exit keeps the service running.
                if (null != mAudioPlayerController) {
                    MediaBean current = mAudioPlayerController.getPlaying();
                    // 在此详情页播放的音频
                    if (null != current && mId.equals(current.liveBean.bizId)) {

                        PlayerState state = mAudioPlayerController.getState();
                        if (state.isPlaying() || state.isBuffering()) {
                        /*
                            当播放音频时，询问是否最小化
                         */
                            showStopAudioDialog(current);
                        } else {
                            finish();
                        }
                    } else {
                        mStopServiceWhenDestroy = false;
                        finish();
                    }
                } else {
                    mStopServiceWhenDestroy = false;
                    finish();
                }

            } else {
                mStopServiceWhenDestroy = false;
                finish();
            }
        }
    }

    private void showStopAudioDialog(final MediaBean current) {
        // Stop ends the service and closes; background hands the item and its trial budget to the
        // service by broadcast.
        new ConfirmDialog(this).setTitle("是否继续收听音频直播？")
                .setTwoButtonListener("不收听", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        stopAudioService();
                        dialog.dismiss();
                        finish();
                    }
                }, "后台收听", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        Intent intent = new Intent("com.teldetor.media.audio.bind");
                        intent.putExtra("extra_model", current);
                        // Another item with no recorded trial closes without the broadcast.
                        if (mAudioPlayerController != null && mAudioPlayerController.getPlaying() != null)
                            if (model.liveId == mAudioPlayerController.getPlaying().liveBean.id) {
                                if (isInTrial)
                                    intent.putExtra("trialLeftTime", mTrialLeftTime);
                                else {
                                    intent.putExtra("trialLeftTime", -1);
                                }
                            } else {
                                if (mAudioLastTrialLiveId != 0 && mAudioPlayerController.getPlaying().liveBean.id == mAudioLastTrialLiveId)
                                    intent.putExtra("trialLeftTime", mAudioLastTrialLeftTime);
                                else {
                                    dialog.dismiss();
                                    finish();
                                    return;
                                }
                            }

                        sendBroadcast(intent);
                        mStopServiceWhenDestroy = false;
                        dialog.dismiss();
                        finish();
                    }
                }).show();
    }

    private void stopVideoPlayer(boolean init) {

        // init true stops the player, false pauses it; a running trial's remainder is saved either
        // way.
        if (mVideoPlayer != null) {

            try {

                if (init) {
                    mVideoPlayer.stop();
                } else {
                    mVideoPlayer.pause();
                }

                if (LiveBean.isPlaying(model.liveState) && isInTrial) {
                    long playingPosition = mVideoPlayer.getLastPlayingPosition();
                    long trialTime;

                    if (playingPosition >= mTrialLeftTime) {
                        trialTime = 0L;
                    } else {
                        trialTime = mTrialLeftTime - playingPosition;
                    }
                    updateTrailLeftDB(trialTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void buildTypeBanner() {

        // Two or fewer types hide the bar; for example a size of 2 hides it.
        int size = ListUtil.getSize(mTypes);

        if (size <= 2) {
            mLayoutLiveTypes.setVisibility(View.GONE);
            mHasLiveTypes = false;
            resetLiveHeader();
        } else {
            if (getCurrentItem() == 0) {
                mLayoutLiveTypes.setVisibility(View.VISIBLE);
            }
            mHasLiveTypes = true;
            resetLiveHeader();
        }

    }

    public void setCurrentLiveType(int from, long currentType, String name) {
        // from 1 sends request mode 2, anything else 1.
        this.mCurrentLiveType = currentType;
        ((LiveList) mFragments[0]).setAdapterCurrentType(mCurrentLiveType);
        ((LiveList) mFragments[0]).requestAllLiveIds(from == 1 ? 2: 1, mCurrentLiveType);
        mTextLiveType.setText(name);
    }

    private void uploadRTCLeavingState() {

        // Reports state 102 and closes only when that succeeds.
        LoadingDialog dialog = new LoadingDialog(this).show("请稍后...");

        ReqUploadRTCState param = new ReqUploadRTCState();

        StreamingUtils.uploadRTCState(model.id, mRoomId, model.liveId, UserUtil.getId(),
                102, new NetCallbackWrapper(dialog, param) {
                    @Override
                    public void onGetSucc() {
                        finish();
                    }
                });
    }

    @Override
    public void showDoc(List<ImageBean> datas, String liveId) {
        // Documents for other lives are ignored.
        if (StringUtil.equals(liveId, String.valueOf(model.liveId))) {
            mDocsData.clear();
            mDocsData.addAll(datas);
            showDocs(datas);
        }
    }

    @Override
    public int getDocSize() {
        // Count for the current live.
        return mDocUploadPresenter.getDocsSize(model.liveId + "");
    }

    @Override
    public void onUploadFinish(int code, String liveId) {
        // Progress stops only for this live.
        if (String.valueOf(model.liveId).equals(liveId)) {
            setProgressEnabled(false);
        }
    }

    @Override
    public void onProgress(int progress, String liveId) {
        // Progress updates only for this live and once the indicator exists.
        if (String.valueOf(model.liveId).equals(liveId) && mDocIndicator != null) {
            setProgressEnabled(true);
            mDocIndicator.setProgress(progress);
        }
    }

    @Override
    public void setProgressMax(int max, String liveId) {
        if (String.valueOf(model.liveId).equals(liveId) && mDocIndicator != null) {
            mDocIndicator.setProgressMax(max);
        }
    }

    private void setProgressEnabled(boolean enabled) {
        // Requires mDocIndicator; the edit button hides during an upload.
        mDocIndicator.setUploadEnabled(enabled);
        if (enabled) {
            ViewUtil.hide(mTvDocEdit);
        } else {
            showDocEdit();
        }
    }

    private boolean hasRtcAuth(CircleBean bean) {
        // RTC needs an enabled live account, this group's own live, and audio or video RTC auth
        // matching the live type.
        if (GroupManager.isLiveAccountEnabled(bean.liveNumberState) && LiveManager.isMyGroupLive(bean.relay)) {
            if (bean.liveType == 2) {
                return GroupManager.hasAudioRtcAuth(bean.rtcAuth);
            } else if (bean.liveType == 1) {
                return GroupManager.hasVideoRtcAuth(bean.rtcAuth);
            }
        }
        return false;
    }

    public boolean isRtcUserEnough() {
        // True when no streaming fragment exists.
        if (mAudioStreamingFragment != null) {
            return mAudioStreamingFragment.isRtcUserEnough();
        } else if (mVideoStreamingFragment != null) {
            return mVideoStreamingFragment.isRtcUserEnough();
        } else {
            return true;
        }
    }

    private void showDocEdit() {
        // The edit button shows only with document auth.
        if (LiveManager.hasDocAuth(true, model.relay, model.liveType, model.appDocAuth, model.userType, model.liveCreator)) {
            ViewUtil.show(mTvDocEdit);
        }
    }

    private void onNoPlayAuth() {
        // The cover and image show, every play control hides, and the auth view appears.
        ViewUtil.show(mImageLivePic, mViewCover);
        ViewUtil.hide(mPlay, mLayoutTopbar, mProgress, mBtnPause, mLayoutReconnect, mTvTrialFlag, mLayoutAudioPlaying);
        mAnimAudioPlaying.stop();
        mPlayerAuthView.show();
    }

    private void onPlayerPrepare(boolean stop) {
        // stop true, or documents on screen, leaves the current view without the cover.
        if (stop || ViewUtil.isVisible(mPagerDoc)) {

        } else {
            ViewUtil.show(mImageLivePic, mViewCover);
        }
        ViewUtil.show(mPlay, mLayoutTopbar);
        ViewUtil.hide(mProgress, mBtnPause, mLayoutReconnect, mTvTrialFlag, mLayoutAudioPlaying);
        mAnimAudioPlaying.stop();
        mAnimAudioPlayingSmall.stop();
        // The small animation icon shows only while documents are on screen.
        ViewUtil.show(ViewUtil.isVisible(mPagerDoc), mImgAudioPlayingSmall);
    }

    private void onPlayerBuffering() {
        // The trial label follows isInTrial.
        ViewUtil.show(mViewCover, mProgress);
        ViewUtil.hide(mPlay, mBtnPause, mLayoutReconnect, mLayoutAudioPlaying);
        mAnimAudioPlaying.stop();
        ViewUtil.show(isInTrial, mTvTrialFlag);
    }

    private void onPlayerPlaying() {
        // Pause shows only for a running live; the size of the audio animation depends on whether
        // documents are shown.
        if (LiveBean.isPlaying(model.liveState)) {
            ViewUtil.show(mBtnPause);
        }
        ViewUtil.hide(mViewCover, mProgress, mPlay, mLayoutReconnect);
        if (model.liveType == 2) {
            if (ViewUtil.isVisible(mPagerDoc)) {
                ViewUtil.show(mImgAudioPlayingSmall);
                mAnimAudioPlayingSmall.start();
                ViewUtil.hide(mLayoutAudioPlaying);
                mAnimAudioPlaying.stop();
            } else {
                ViewUtil.show(mLayoutAudioPlaying);
                mAnimAudioPlaying.start();
                ViewUtil.hide(mImgAudioPlayingSmall);
                mAnimAudioPlayingSmall.stop();
            }
        } else {
            ViewUtil.hide(mImageLivePic);
        }
        ViewUtil.show(isInTrial, mTvTrialFlag);
    }

    private void onPlayerError() {
        // Only the reconnect view remains visible.
        ViewUtil.show(mLayoutReconnect);
        ViewUtil.hide(mImageLivePic, mViewCover, mProgress, mPlay, mBtnPause, mTvTrialFlag, mLayoutAudioPlaying, mImgAudioPlayingSmall);
        mAnimAudioPlaying.stop();
        mAnimAudioPlayingSmall.stop();
    }

    public static void start(Context context, String groupId, int selectedPage) {
        // Opens the screen for a group on the given page.
        context.startActivity(
                new Intent(context, GroupDetail.class).putExtra("id", groupId).
                        putExtra("extra_tab_position", selectedPage));
    }

    private void getWatermarkData() {
        new GroupProviderImpl().getWatermarkInfo(model.id).bind(this).subscribe(new ResponseObserver<MapResult>() {
            @Override
            public void onSuccess(MapResult result) {
                super.onSuccess(result);
                // Both values are cast to int from the result map.
                mWatermarkType = (int) result.get("contentType");
                mWatermarkPosition = (int) result.get("position");
            }
        });
    }

    private String translateAuthText(int type) {
        // Label text for the trial flag; unknown types give an empty label.
        switch (type) {
            case 2:
                return "加入社群";
            case 16:
                return "购买会员";
            case 20:
            case 4:
                return "付费";
            default:
                return "";
        }
    }

    @Override
    public void execute(Object data) {

    }

    @Override
    public void onSeekComplete(IMediaPlayer ijkPlayer) {

    }

    private class AudioServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // The binder is the service's controller.
            mAudioPlayerController = (AudioPlayerService.AudioPlayerController) service;

            // The path follows liveState; a replay also gets the controller.
            if (LiveBean.isPlaying(model.liveState)) {
                mVideoPath = model.livePlay;
            } else if (LiveBean.isReplay(model.liveState)) {
                mAudioPlayerController.setController(mMediaController);
                mVideoPath = model.replayUrl;
            }

            // Listener registered under this class's tag.
            mAudioPlayerController.setAudioPlayerListener(mAudioListenerTag, mAudioPlayerListener);

            // A replay uses gestures on the cover image.
            if (LiveBean.isReplay(model.liveState) && mImageLivePic != null && mMediaController != null) {
                if (mPlayerGestureListener == null) {
                    mPlayerGestureListener = new PlayerGestureListener(mAudioPlayerController.getAudioPlayer());
                } else {
                    mPlayerGestureListener.setPlayer(mAudioPlayerController.getAudioPlayer());
                }
                mMediaController.setGestureController(mImageLivePic, mPlayerGestureListener);
            }

            MediaBean currentItem = mAudioPlayerController.getPlaying();

            // Restores the UI only when the service already holds an item whose live id matches
            // model.liveId.
            if (currentItem != null && currentItem.liveBean.id == model.liveId) {

                // Within 1000 of the budget counts as used up, so the auth view shows.
                if (model.liveAuth != 8 && isInTrial) {
                    if (mAudioPlayerController.getCurPos() + 1000L >= mTrialLeftTime) {
                        if (mPlayerAuthView != null) {
                            mPlayerAuthView.show();
                        }
                        return;
                    }
                }

                // The service's current state rebuilds the UI: playing, buffering or paused.
                PlayerState state = mAudioPlayerController.getState();

                if (state.isPlaying()) {
                    mPlayerAuthView.hide();
                    getLiveBarData(model.liveType, model.liveId);
                    onPrepared(null);
                    onPlayerPlaying();
                    mMediaController.setPrepared(true);
                    if (LiveBean.isReplay(model.liveState)) {
                        mMediaController.setRendingStart(true);
                        mMediaController.show();
                    }
                } else if (state.isBuffering()) {
                    mPlayerAuthView.hide();
                    getLiveBarData(model.liveType, model.liveId);
                    onPlayerBuffering();
                    mMediaController.setPrepared(true);
                    if (LiveBean.isReplay(model.liveState)) {
                        mMediaController.setRendingStart(true);
                        mMediaController.show();
                    }
                } else if (state.isPaused()) {
                    mPlayerAuthView.hide();
                    getLiveBarData(model.liveType, model.liveId);
                    isStop = true;
                    onPlayerPrepare(true);
                    mMediaController.setPrepared(true);
                    if (LiveBean.isReplay(model.liveState)) {
                        mMediaController.setRendingStart(true);
                        mMediaController.show();
                    }
                }

                // Records the budget for the service's item.
                updateLastAudioTrialLeftTime();

                mCurrentPlayingType = 2;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    private class PlayerGestureListener implements IMediaController.OnGestureControllerListener {

        /**
         * Player that gestures act on, audio or video.
         */
        private IZMMediaPlayer mPlayer;
        /**
         * Target position from the last slide, committed on completion.
         */
        private long mSeekTime;

        public PlayerGestureListener(IZMMediaPlayer player) {
            mPlayer = player;
        }

        public void setPlayer(IZMMediaPlayer player) {
            mPlayer = player;
        }

        @Override
        public void onSingleClick() {

            // Ignored without access, without a player, or while the play button shows.
            if (!hasAuthToWatch() || mPlayer == null || ViewUtil.isVisible(mPlay)) {
                return;
            }

            int type = mPlayer.getPlayingType();

            // Type 1 hides the buttons after 500 ms; type 2 toggles the controller.
            if (type == 1) {
                mHandler.postDelayed(mHideButtonsRunnable, 500L);
            } else if (type == 2) {
                showController();
            }

        }

        @Override
        public void onDoubleClick() {

            if (mPlayer == null) {
                return;
            }

            // A double tap pauses.
            pauseLive();
        }

        @Override
        public void onHorizontalSlip(float percent) {

            Log.i("seek isPlaying", String.valueOf(mPlayer != null && mPlayer.isPlaying()));

            // Only while playing.
            if (mPlayer == null || !mPlayer.isPlaying()) {
                return;
            }

            // 总时间
            long duration = mPlayer.getDuration();

            // 快进或快退的时长（占总时间的百分之20）
            long seekTime = (long) (duration * 0.2f * percent);

            // 当前播放位置加上偏移量
            long playingTime = mPlayer.getLastPlayingPosition() + seekTime;

            // The target is clamped to 0..duration. For example duration 600000 and percent 0.5
            // seek by 60000; from 580000 that gives 640000, clamped to 600000.
            playingTime = playingTime >= duration ? duration : playingTime > 0 ? playingTime : 0;

            mSeekTime = playingTime;

            if (mMediaController != null) {
                mMediaController.hide();
            }

            if (mLayoutFFWD.getVisibility() != View.VISIBLE) {
                mLayoutFFWD.setVisibility(View.VISIBLE);
            }

            // The icon shows forward or rewind by the sign of percent.
            mIvFFWD.setImageResource(percent >= 0 ? R.drawable.icon_ffwd : R.drawable.icon_rew);

            Spanned text = Html.fromHtml("<font color=#f03c38>" + ZMMediaController.generateTime(playingTime) + "</font> <font color=#7fffffff> / " + ZMMediaController.generateTime(duration) + "</font>");

            mTvFFWD.setText(text);
        }

        @Override
        public void onSlipComplete(float percent, int slipType) {

            // The overlay always hides when a slide ends.
            if (ViewUtil.isVisible(mLayoutFFWD)) {
                ViewUtil.hide(mLayoutFFWD);
            }

            if (mPlayer == null || !mPlayer.isPlaying()) {
                return;
            }

            // slipType 1 commits the seek; slipType 2 only shows the controller.
            if (slipType == 1 || slipType == 2) {
                if (mMediaController != null) {
                    mMediaController.show();
                }
                if (slipType == 1) {
                    mLayoutFFWD.setVisibility(View.GONE);
                    if (mMediaController != null) {
                        mMediaController.seekByGesture(mSeekTime);
                    }
                    mSeekTime = 0;
                }
            }
        }

    }

    private class HideButtonsRunnable implements Runnable {

        @Override
        public void run() {
            // For a live, toggles the top bar and the pause button; when shown, it posts itself
            // again after 3 s to hide them.
            if (LiveBean.isPlaying(model.liveState)) {
                if (mLayoutTopbar != null) {
                    if (mLayoutTopbar.getVisibility() == View.VISIBLE) {
                        mLayoutTopbar.setVisibility(View.GONE);
                        ViewUtil.setVisibility(mBtnPause, View.GONE);
                    } else {
                        mLayoutTopbar.setVisibility(View.VISIBLE);
                        if (!isStop) {
                            ViewUtil.setVisibility(mBtnPause, View.VISIBLE);
                        }
                        mHandler.postDelayed(mHideButtonsRunnable, 3000);
                    }
                }
            } else if (LiveBean.isReplay(model.liveState) && mMediaController != null) {
                // For a replay, toggles the controller.
                if (mMediaController.isShowing()) {
                    mMediaController.hide();
                } else {
                    mMediaController.show();
                }
            }
        }
    }

    @Override
    public void onTimeUpdateStop(long timeStamp) {

    }

	private class GroupBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive before model loads are dropped.
			if(model == null){
				return;
			}
			if("intent_filter_leave_circle".equals(intent.getAction())){//成员离开社群
				// userType 3 and zeroed authority are set before afterJoinOrQuitGroup, so
				// isGroupMember is false there.
				model.setUserType(3);
				//退出圈子时，清零清人数
				model.liveAuthority = 0;
				model.authMember = 0;
				if (mGroupBannerFragment != null) {
					mGroupBannerFragment.close();
				}
				resetLiveHeader();
				afterJoinOrQuitGroup();
			}else if("intent_filter_edit_circle".equals(intent.getAction())){//成员编辑社群
				// Only a non-blank image updates the logo.
				String image=intent.getStringExtra("image");
				if(StringUtil.isNotBlank(image)){
					model.image = image;
					bindGroupLogo();
				}
			}else if("intent_filter_leave_circle_change_num".equals(intent.getAction())){//成员离开社群人数改变
				setGroupMemberNum(model.memberNum);
			}else if("CONTENT".equals(intent.getAction())){//编辑社群广告
				String content=intent.getStringExtra("gonggao");
				model.setAdvertise(content);
			}else if("com.teldetor.businesscard.group.edit".equals(intent.getAction())){
				// Edits for other groups are ignored.
				if(!StringUtil.equals(mId, intent.getStringExtra("extra_id"))) return;
				String name=intent.getStringExtra("name");
				if(name!=null){
					model.setName(name);
					bindGroupName();
				}
				String intro=intent.getStringExtra("intro");
				if(intro!=null){
					model.setIntro(intro);
					bindGroupIntro();
				}
			}else if("AREA".equals(intent.getAction())){
				model.provinceCode=intent.getStringExtra("provinceCode");
				model.province=intent.getStringExtra("province");
				model.cityCode=intent.getStringExtra("cityCode");
				model.city=intent.getStringExtra("city");
				String area=intent.getStringExtra("area");
				model.setArea(area);
			}else if("intent_filter_change_content_private".equals(intent.getAction())){//设置社群内容查看权限
				String content=intent.getStringExtra("content");
				model.setPermissionView(content);
			}else if("intent_filter_change_grade".equals(intent.getAction())){//设置社群名片显示等级
				String grade=intent.getStringExtra("grade");
				model.setTypeName(grade);
			}else if("intent_filter_change_permission".equals(intent.getAction())){//设置社群申请审核
				// The permission extra is parsed as an int.
				model.setPermission(Integer.parseInt(intent.getStringExtra("permission")));
				model.setPasswordExpire(intent.getLongExtra("time", 0L));
				model.setPassword(intent.getStringExtra("password"));
				model.setJoinMemo(intent.getStringExtra(GroupPaySet.JOIN_MEMO));
				model.setJoinMoney(intent.getDoubleExtra(GroupPaySet.MONEY, -1.0));
			}else if("intent_filter_unread_msg".equals(intent.getAction())){
				// Only unread messages for this group count.
				if(StringUtil.equals(mId, intent.getStringExtra("receiverId"))){
					initUnreadMsg();
				}
			}else if(IMBuilder.SYSTEM_NOTIFY.equals(intent.getAction())){
				try {
					int type = intent.getIntExtra("extra_type", 0);
					final String content = intent.getStringExtra("extra_json");
					// Blank JSON is ignored.
					if(StringUtil.isBlank(content)){
						return;
					}
					JSONObject json = new JSONObject(content);
					String circleId = json.optString("circleId");
					String userId = json.optString("userId");
					String liveId = json.optString("liveId");
					String productId = json.optString("productId");
					if(type == 1201 || type == 1202){//成员加入和退出
						// Membership notices set memberState only for this user in this group.
						if(StringUtil.equals(mId, circleId) && StringUtil.equals(UserUtil.getId(), userId)){
							if(type == 1201){
								model.memberState = 2;
							}else{
								model.memberState = 0;
							}
						}
					}else if(type == 1101 || type == 1102){//直播开始和结束
						// Live notices for other groups or without ids are ignored.
						if(StringUtil.isBlank(liveId) || StringUtil.isBlank(circleId) || !circleId.equals(mId)){
							return;
						}

						if(type == 1101){
							// A live start is ignored while streaming, paused, already live, or
							// already prompting.
							if (getCurrentStreaming() != 0 || mOnPause){//播放器正在播放不处理直播通知
								return;
							}
							//直播状态即时，并且提示窗口正在显示
							if(LiveBean.isPlaying(model.liveState) || (mLiveStartDialog!=null && mLiveStartDialog.isShowing())){
								return;
							}

							if(mLiveCompletionDialog != null && mLiveCompletionDialog.isShowing()){
								mLiveCompletionDialog.dismiss();
							}

							// The notice's id becomes the current live before the prompt.
							model.liveId = Integer.parseInt(liveId);
							model.liveState = 1;
							//提示用户开始直播
							mLiveStartDialog=new ConfirmDialog(mCon).setTitle("本群正在直播，是否立即观看").setTwoButtonListener("暂不观看", null, "立即观看", new ConfirmDialog.OnConfirmDialogClickListener() {
								
								@Override
								public void onClick(ConfirmDialog dialog, View v) {
									dialog.dismiss();
									LoadingDialog dialog2 = new LoadingDialog(mCon).show();
									final ReqLiveDetail liveModel=new ReqLiveDetail(model.liveId,model);
									// Confirming loads the detail, then plays with the chat
									// switch.
									getLiveDetail(model.liveId, mId, liveModel, new NetCallbackWrapper(dialog2,liveModel) {

										@Override
										public void onGetSucc() {
											if(liveModel.code==0){
												initLive(true,true);
												model.liveState=1;
											}
										}
										
									});
								}
							});
							mLiveStartDialog.show();
						}else{
							//关闭直播开始提示
							if(mLiveStartDialog != null && mLiveStartDialog.isShowing()){
								mLiveStartDialog.dismiss();
							}
							// An end notice ends only this live while it is shown.
							if(LiveBean.isPlaying(model.liveState) && StringUtil.equals(liveId, ""+model.liveId) && ViewUtil.isVisible(mLayoutLive)){
								playEnd();
							}
						}
					}else if(type == 1301
							|| type == 1302){//商品广告显示和隐藏
						// Banner notices for other groups are ignored.
						if(!mId.equals(circleId)) return;
						if(type == 1301){
							if(StringUtil.isBlank(productId)){
								return;
							}
							// 1301 loads and builds the banner; during a live, action 2 also opens
							// the large banner.
							if(!hasAuthToView()) return;
							GroupBannerFragment.getData(circleId, productId, new Callback<ShopBean>() {
								@Override
								public void execute(ShopBean model) {
									mModelProduct = model;
									buildBanner();
									resetLiveHeader();
									if(LiveBean.isPlaying(GroupDetail.this.model.liveState) && mModelProduct.action==2){
										showBigBanner();
									}
								}
							});
						}else{
							// 1302 closes the banner.
							if(mGroupBannerFragment != null){
								mGroupBannerFragment.close();
							}
						}
					}else if(type == 1601){
						// 1601 starts the rain animation.
						if(mId.equals(circleId)){
							startRain();
						}
					}else if(type == 1811
							|| type == 1812){//接收RTC通知消息
						// Co-host notices go through the duplicate filter.
						RtcMsgBean msgBean = new RtcMsgBean();
						msgBean.msgType = type;
						msgBean.queueId = json.optInt("queueId");
						msgBean.roomId = json.optInt("roomId");
						msgBean.cTime = json.optLong("cTime");
						if(!needIgnoreMsg(msgBean)){//判断消息是否需要屏蔽
							onReceiveRTCMsg(msgBean);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}else if("com.teldetor.common.network_state_change".equals(intent.getAction())){
				//网络类型发生变化
				if(!hasPlayAuth()) return;

				// On Wi-Fi with the cellular prompt open, playback starts without asking.
				if(intent.getBooleanExtra("extra_wifi_state", false) && mNetworkErrorDialog!=null && mNetworkErrorDialog.isShowing()){
					mNetworkErrorDialog.dismiss();
					startPlay(false);
					return;
				}
				// Otherwise an active, unpaused session reconnects.
				if(isPlayed && !isStop && !mIsCompleted && model.liveState!=0){
					connect();
				}
			}else if("intent_filter_replay_created".equals(intent.getAction())){
				// The replay result goes to checkReplayCreate.
				checkReplayCreate(intent.getIntExtra("extra_number", -1), (LiveBean) intent.getParcelableExtra("extra_model"));
			}else if("intent_filter_live_end".equals(intent.getAction())){
				model.liveState = 0;
				final LiveBean liveBean = (LiveBean) intent.getParcelableExtra("extra_model");
				// liveControl with 3 returns the replay URL, or a failure code for
				// checkReplayCreate.
				mLiveProvider.liveControl(mId, liveBean.id, 3).bind(GroupDetail.this).subscribe(new ResponseObserver<Result<String>>(){
					{
						addEvent(new DialogEvent<Result<String>>(GroupDetail.this,null));
					}
					@Override
					public void onSuccess(Result<String> result) {
						if(result.data!=null){
							liveBean.url = result.data;
							checkReplayCreate(0, liveBean);
						}
					}

					@Override
					public void onFailure(int code, String errorMessage) {
						checkReplayCreate(code, null);
					}
				});
			}else if("action_refresh_list".equals(intent.getAction())){
				// Only the preview opened for this live updates its card.
				if(LiveBean.isPreview(model.liveState) && getIntent().getIntExtra("liveId", 0) == model.liveId && mLayoutPreview != null
						&& mLayoutPreview.getVisibility() == View.VISIBLE){
					LiveBean modelLive = (LiveBean) intent.getParcelableExtra("extra_model");
					if(modelLive != null){
						model.setLive(modelLive);
						setPreviewInfo();
					}
				}
			}else if("intent_filter_live_pay_result".equals(intent.getAction())){
				// Payment unlocks the trial and reloads the buttons.
				if(intent.getBooleanExtra("isPayed", false)){
					model.hasPay = 1;
					refreshTrial();
					getLiveBarData(model.liveType, model.liveId);
					new ToastDialog(GroupDetail.this).showSuccess("支付成功");
				}else{
					new ToastDialog(GroupDetail.this).showWarn("支付失败");
				}
			}else if("intent_filter_live_preview_pay_result".equals(intent.getAction())){
				// Ignored until the preview views exist.
				if(mBtnPreviewTCPay == null || mTextPreviewSuccessTip == null || mLayoutPreviewPaySuccess == null){//预告界面控件未初始化时不处理
					return;
				}
				if(intent.getBooleanExtra("extra_boolean", false)){
					model.hasPay = 1;
					mBtnPreviewTCPay.setVisibility(View.GONE);
					mLayoutPreviewPaySuccess.setVisibility(View.VISIBLE);
					mTextPreviewSuccessTip.setText(model.authData + "元 已付费");
					GroupJoinHelper.showPreviewPaySuccess(GroupDetail.this);
				}else{
					new ToastDialog(GroupDetail.this).showWarn("支付失败");
				}
			}else if("intent_filter_hide_frameLayout".equals(intent.getAction())){
				// Closes the live detail container.
				if(mGroupFrameLayout!=null){
					mGroupFrameLayout.setVisibility(View.GONE);
				}
			}else if("intent_filter_shop_frameLayout".equals(intent.getAction())){
				if(mShopFragment!=null){
					mShopFragment.setVisibility(View.GONE);
				}
			}else if("intent_filter_red_packet".equals(intent.getAction())){

				// Shows the red packet amount after layout.
				final String price = intent.getExtras().getString("price");

				getWindow().getDecorView().post(new Runnable() {
					@Override
					public void run() {
						RedPacketDialog dialog=new RedPacketDialog(GroupDetail.this);
						dialog.showMoney(price);
						dialog.show();
					}
				});


			}else if("intent_filter_red_defeat".equals(intent.getAction())){
				new ConfirmDialog(GroupDetail.this).setTitle("未完成付款，请重新打赏").setSingleButtonListener(null).show();
			}else if("intent_filter_vip_pay_fail".equals(intent.getAction())){//支付失败
				new ConfirmDialog(GroupDetail.this).setTitle("未完成付款，请重新支付").setSingleButtonListener(null).show();
			}else if("intent_filter_vip_pay_live".equals(intent.getAction())){
				// VIP paid: reload access, then join silently.
				if(intent.getBooleanExtra("isPayed", false)){
					final ReqLiveAuth req = new ReqLiveAuth();
					GroupManager.liveAuth(model.id, ""+model.liveId, new NetCallbackAdapter(null) {
						
						@Override
						public void onGetSucc() {
							req.getModelCircle(model);
							refreshTrial();
							getLiveBarData(model.liveType, model.liveId);
						}
						
						@Override
						public void onComplete() {
							
						}
					}, req, HTTP_TAG);
					joinGroupUpdata(true);
				}
			}else if("intent_filter_js_live_pay".equals(intent.getAction())){
				// State 0 refreshes access.
				if(intent.getIntExtra("state", -1) == 0){
					refreshTrial();
				}
			}else if("intent_filter_number_start".equals(intent.getAction())){
				if (mLlayoutNumber!=null) {
					mLlayoutNumber.setVisibility(View.VISIBLE);
				}
				model.visitCountState=1;
				// Viewer count visibility is saved to the database.
				App.getAppLike().getDB().update(model);
			}else if("intent_filter_number_close".equals(intent.getAction())){
				if (mLlayoutNumber!=null) {
					mLlayoutNumber.setVisibility(View.GONE);
				}
				model.visitCountState=0;
				App.getAppLike().getDB().update(model);
			}else if("com.teldetor.live.start".equals(intent.getAction())){
				// Ended unless audio is streaming.
				if(mCurrentStreaming != 2){
					endLiveAndReset();
				}
			}else if("intent_filter_stop_live".equals(intent.getAction())){
				// Ends only a running live.
				if(LiveBean.isPlaying(model.liveState)){
					endLiveAndReset();
				}
			}else if("intent_filter_pay_group_vip_result".equals(intent.getAction())){
				// VIP purchased: silent join and success dialog.
				if(intent.getBooleanExtra("extra_boolean", false)){
					joinGroupUpdata(true);
					mVipDialog=GroupJoinHelper.showBuyVIPSuccess(GroupDetail.this, model.name);
				}
			}else if("intent_filter_modify_live_id".equals(intent.getAction())){
				LiveBean liveBean = (LiveBean) intent.getParcelableExtra("extra_model");
				if(liveBean != null){
					// Accepts a live of this group, or one with no group set.
					if(StringUtil.isBlank(liveBean.bizId) || liveBean.bizId.equals(mId)){
						mLiveId = liveBean.id;
						model.setLive(liveBean);
						initLive(LiveBean.isPlaying(liveBean.liveState));
					}
				}
			}else if("com.teldetor.im.play_audio".equals(intent.getAction()) || "com.teldetor.im.record_audio".equals(intent.getAction())){
				int number  = intent.getIntExtra("extra_number", -1);
				// Only with play access.
				if(!hasPlayAuth())return;
				// 1 pauses a playing video live; 2 resumes only what this handler paused.
				if(number == 1){//播放或录制开始
					if (mVideoPlayer!=null && model.liveState!=0 && model.liveType==1 && mVideoPlayer.isPlaying()) {//暂停直播播放
						mPauseWhenAudioPlay = true;
						pauseLive();
					}
				}else if(number == 2){
					if(mPauseWhenAudioPlay){
						mPauseWhenAudioPlay = false;
						if (mVideoPlayer!=null && model.liveState!=0 && model.liveType==1 && !mVideoPlayer.isPlaying()) {//恢复直播播放
							startPlay(false);
						}
					}
				}
			}
		}
	}

}
