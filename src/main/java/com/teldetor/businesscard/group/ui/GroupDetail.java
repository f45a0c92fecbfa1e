package com.teldetor.businesscard.group.ui;

import android.content.BroadcastReceiver;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.utils.ChatInfoUtil;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.shop.bean.ShopBean;
import com.teldetor.businesscard.group.ui.player.PlayerAuthView;
import com.teldetor.businesscard.group.utils.GroupJoinHelper;
import com.teldetor.businesscard.group.widget.GroupHeaderView;
import com.teldetor.businesscard.group.widget.SendSmsDialog;
import com.teldetor.businesscard.live.doc.presenter.impl.DocUploadPresenterImpl;
import com.teldetor.businesscard.live.doc.utils.OnDocChangeListener;
import com.teldetor.businesscard.live.doc.view.PPTView;
import com.teldetor.businesscard.live.player.ZMVideoPlayer;
import com.teldetor.businesscard.live.player.callback.PlayerCallback;
import com.teldetor.businesscard.live.player.player.IMediaController;
import com.teldetor.businesscard.live.player.service.AudioPlayerService;
import com.teldetor.businesscard.live.provider.LiveProvider;
import com.teldetor.businesscard.live.provider.impl.PlayerRecordDaoImpl;
import com.teldetor.businesscard.live.streaming.AudioStreamingFragment;
import com.teldetor.businesscard.live.streaming.StreamingFragment;
import com.teldetor.businesscard.live.streaming.VideoStreamingFragment;
import com.teldetor.businesscard.live.streaming.bean.RtcMsgBean;
import com.teldetor.businesscard.live.streaming.ui.AudioViceFragment;
import com.teldetor.businesscard.live.streaming.ui.ViceConferenceDialog;
import com.teldetor.businesscard.live.streaming.ui.widget.RTCAudioHeaderView;
import com.teldetor.businesscard.live.ui.adapter.DocumentPageAdapter;
import com.teldetor.businesscard.live.ui.dialog.BaseLiveSelectFragment;
import com.teldetor.businesscard.live.utils.DocTipsHelper;
import com.teldetor.businesscard.live.utils.LiveStartHelper;
import com.teldetor.businesscard.live.widget.DocIndicator;
import com.teldetor.businesscard.live.widget.GroupTypeSelectDialog;
import com.teldetor.businesscard.minivideo.upload.provider.impl.MiniVideoUploadDaoImpl;
import com.teldetor.businesscard.topic.ui.TopicListFragment;
import com.teldetor.businesscard.widget.BadgeView;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import okhttp3.Call;

public class GroupDetail extends BaseActivity implements View.OnClickListener, PlayerCallback.OnCompleteListener,
        PlayerCallback.OnInfoListener, PlayerCallback.OnErrorListener, PlayerCallback.OnPrepareListener,
        com.teldetor.businesscard.common.callback.Callback<Object>, PlayerCallback.TimeUpdateListener,
        PlayerCallback.OnSeekCompleteListener, PPTView {

    private class OnDocTapListener implements DocumentPageAdapter.OnItemTapListener {
        @Override
        public void onClick(int position, View view, float x, float y) {
            // Any tap on a document page shows the player controller; the tap position is not
            // used.
            GroupDetail.this.showController();
        }
    }

    private class LiveSelectEvent implements BaseLiveSelectFragment.Event {
        @Override
        public void startLive(int type) {
            // A start request is ignored until circle authorization has been requested, so picking
            // a type earlier does nothing.
            if (!GroupDetail.this.mCircleAuthRequested) {
                return;
            }
            GroupDetail.this.createLive(type);
        }
    }

    public String followerId;
    public int mLiveId;
    public int mUnreadMsg;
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
    public static final String HTTP_TAG;
    private static final int DOUBLE_CLICK_INTERVAL = 500;
    private static final int RECONNECT_DELAY_MILLS = 1500;
    public static final int REQUEST_CODE_GROUP_LIVE = 109;
    public static final int REQUEST_CODE_JOIN_BY_APPLY = 105;
    public static final int REQUEST_CODE_JOIN_BY_CODE = 104;
    public static final int REQUEST_CODE_JOIN_BY_PAY = 106;
    public static final int REQUEST_CODE_LIVE_APPLY = 107;
    public static final int REQUEST_CODE_PREVIEW_DELETE = 108;
    public static final int REQUEST_CODE_SAVE_TOPIC = 101;
    public static final int REQUEST_CODE_SETTING = 103;
    public static final int TAB_ARTICLE_POSITION = 3;
    public static final int TAB_CHAT_POSITION = 1;
    public static final int TAB_LIVE_POSITION = 0;
    /**
     * Member and more share index 4, so both resolve to the same page.
     */
    public static final int TAB_MEMBER_POSITION = 4;
    public static final int TAB_MORE_POSITION = 4;
    public static final int TAB_TOPIC_POSITION = 2;
    /**
     * Static, so the value is shared by every GroupDetail instance in the process.
     */
    public static boolean isLiveaing;

    private int mRoomId;
    private Bundle mNewIntentBundle;
    private boolean isStop;
    private boolean isPlayed;
    private long mLastPosition;
    private Call mLiveBarCall;
    private ConfirmDialog mLiveStartDialog;
    private ConfirmDialog mReplayCreateDialog;
    private ConfirmDialog mLiveCompletionDialog;
    private ConfirmDialog mNetworkErrorDialog;
    private ConfirmDialog mVipDialog;
    private LiveSelectEvent mLiveSelectEvent;


    private static final int HEADER_TAB_HEIGHT;// 头部标签高度
    private static final int BANNER_HEIGHT;
    private static final int LIVE_TYPES_HEIGHT;
    private static final int AUDIO_RTC_BAR_HEIGHT;
    /**
     * 45 dp plus one extra pixel.
     */
    private final int mLiveIntroHeight = DensityUtil.dp2px(45) + 1;//主播信息条高度
    /**
     * Uses a 16:9 frame fitted to the screen width with integer division, so a 1080 px wide screen
     * gives 607 px.
     */
    private int mLiveScreenHeight = Mobile.SCREEN_WIDTH * 9 / 16;// 直播视频的高度

    private boolean mSwitchToTabChat = false;

    private boolean mHasGetMasterInfo = false;

    /**
     * Never negative. It is compared against mHeaderHeight to decide how a newly selected page is
     * positioned.
     */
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
    private boolean mCircleAuthRequested;
    private String mCircleInviteUrl;
    private int mCurrentPlayingType;
    private int mDefaultHeaderHeight;
    private int mDefaultHeaderOverlayHeight;
    private SendSmsDialog mDialogCheckMobile;
    private AlertDialog mDialogPayAndVip;
    private DocIndicator mDocIndicator;
    private DocTipsHelper mDocTipsHelper;
    private DocUploadPresenterImpl mDocUploadPresenter;
    private BaseGroupFragment[] mFragments;
    private GroupBannerFragment mGroupBannerFragment;
    public FrameLayout mGroupFrameLayout;
    private int mHeaderHeight;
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
    private int mWatermarkType = 1;
    private int mWatermarkPosition = 1;
    private GroupJoinHelper mGroupJoinHelper = new GroupJoinHelper(this);


    com.teldetor.businesscard.common.callback.Callback callback = new com.teldetor.businesscard.common.callback.Callback() {
        @Override
        public void execute(Object data) {
            // The data is cast to CallbackBundle without a check. Code 0 means the join succeeded,
            // and only join type 0 asks for a notice.
            GroupJoinHelper.CallbackBundle bundle = (GroupJoinHelper.CallbackBundle) data;
            if (0 == bundle.code) {
                final boolean needNotice = bundle.type == 0;

                joinGroupUpdata(needNotice);
            }
        }
    };

    private BaseGroupFragment.ScrollCallBack mCallback = new BaseGroupFragment.ScrollCallBack() {
        @Override
        public void onScrollChanged(int scrollY) {
            if (mScrollEnable && scrollY != lastProcessStickyTranslateY) {
                // Overscroll can report a negative scrollY, so the stored offset is clamped at 0.
                // The change check above still compares the raw value.
                lastProcessStickyTranslateY = scrollY < 0 ? 0 : scrollY;
                if (scrollY < mHeaderHeight) {
                    float translationY = -scrollY;
                    mTabs.setTranslationY(translationY);
                    mLayoutHeader.setTranslationY(translationY);
                    // While the header is partly scrolled, it moves up with the list and the
                    // action bar fades in. Alpha is scrollY / mHeaderHeight * 255, so with a 400
                    // px header and scrollY 100 the alpha is 63.
                    bindActionBar((int) ((float) scrollY / mHeaderHeight * 255.0F), false);
                } else {
                    // Once the list has scrolled past the header, the header and tabs are pinned
                    // at -mHeaderHeight, which keeps the tabs stuck at the top with a fully opaque
                    // action bar.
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
            for (int index = 0; index < mTabViews.length; index++) {
                mTabViews[index].setSelected(position == index);
                // the tab's indicator view is kept in its tag
                ((View) mTabViews[index].getTag())
                        .setBackgroundColor(position == index
                        ? ContextCompat.getColor(mCon, R.color.theme_color_red) : -2763307);
            }
            // Index 1 is TAB_CHAT_POSITION. Entering it refreshes the unread count, and isChatTab
            // stays true only while that tab is selected.
            if (position == 1) {
                isChatTab = true;
                initUnreadMsg();
            } else {
                isChatTab = false;
            }
            // The live type bar shows only on tab 0. When it exists, the banner takes its place on
            // every other tab. The banner is only toggled while live types exist.
            if (mHasLiveTypes) {
                mLayoutLiveTypes.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                if (mHasBanner) {
                    mLayoutBanner.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
                }
            }
            // Pages that do not scroll get the header fully open and a transparent action bar. The
            // stored offset is reset to 0 so the next scrollable page syncs from the open state.
            if (!mFragments[position].isScrollEnable()) {
                resetHeaderY();
                bindActionBar(0, false);
                lastProcessStickyTranslateY = 0;
                return;
            }
            ListView listView = mFragments[position].getListView();
            if (listView == null) {
                return;
            }
            int placeholderHeaderIndex = mFragments[position].getPlaceholderHeaderIndex();
            // The newly selected list is moved to match how far the shared header is scrolled, so
            // the header does not jump when the page changes. A partly scrolled header snaps to
            // whichever end is nearer. With mHeaderHeight 300, an offset of 140 opens it and 160
            // collapses it.
            if (lastProcessStickyTranslateY < mHeaderHeight) {
                // header only partly scrolled: snap it fully open or fully collapsed
                if (lastProcessStickyTranslateY < mHeaderHeight / 2) {
                    mFragments[position].getListView().setSelectionFromTop(placeholderHeaderIndex, 0);
                } else {
                    mFragments[position].getListView()
                            .setSelectionFromTop(placeholderHeaderIndex, -mHeaderHeight);
                }
            } else {
                // The header is fully collapsed here. If this list is already past its placeholder
                // header, it keeps its own first visible row. Otherwise the placeholder is placed
                // at -mHeaderHeight so the header stays collapsed.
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
     * Both methods read mFragments directly, so the array must be assigned before this adapter is
     * set on a pager, and its order defines the tab indexes.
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

    private boolean mPauseWhenAudioPlay = false;
    public List<RtcMsgBean> mMsgList = new ArrayList<>();

    private StreamingFragment.OnRtcUserListener mRtcUserListener = new StreamingFragment.OnRtcUserListener() {
        @Override
        public void onUserJoin(String userId, int userCount) {
            if (mRtcAudioHeaderView != null) {
                List<String> list = new ArrayList<>();
                list.add(userId);
                mRtcAudioHeaderView.addUser(userId);
                // The new user is wrapped in a one-item list and passed through removeSelf before
                // user info is fetched. This way the current user is not looked up.
                getRtcUserInfo(removeSelf(list));
                // The RTC bar is shown only when someone other than the current user joins.
                if (!StringUtil.equals(userId, UserUtil.getId())) {
                    showRtcBar(true);
                }
            }
        }

        @Override
        public void onUserLeave(String userId, int userCount) {
            if (mRtcAudioHeaderView != null) {
                mRtcAudioHeaderView.removeHeader(userId);
                // The bar is hidden once the reported user count drops below 1.
                if (userCount < 1) {
                    showRtcBar(false);
                }
            }
        }
    };

    private boolean mHasLiveTypes = false;
    private boolean mHasRtcBar = false;
    private boolean mIsAudioDocTipsShown = false;
    private boolean mHasBanner = false;
    private boolean mPlayerViewInited = false;
    private final int mTrialMarginOnReplay = DensityUtil.dp2px(5.0F);
    private HideButtonsRunnable mHideButtonsRunnable = new HideButtonsRunnable();
    /**
     * getClass() gives the runtime class, so a subclass registers under its own simple name.
     */
    private final String mAudioListenerTag = getClass().getSimpleName();

}
