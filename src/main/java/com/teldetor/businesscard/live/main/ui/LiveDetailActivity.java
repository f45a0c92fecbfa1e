/*
 * Hosts the detail screen of one live broadcast, with a player area on top and a tabbed pager
 * below it. onCreate reads the launch extras, binds three presenters and calls requestLive. That
 * asks the detail presenter for the live; its callback either covers the screen with a deleted
 * page, hands off to the preview page, or fetches the group profile. Once both mLive and mGroup
 * are set, bindLive builds the player, group logo and tabs, then requests the invite and banner
 * data. switchWindow sets the player height, window flags and orientation, and an RxBus
 * subscription reacts to role, edit, message and reward events.
 */
package com.teldetor.businesscard.live.main.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.ChangeBounds;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.anim.AnimationUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.listener.OnPageChangeAdapter;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.bean.RedPacketBean;
import com.teldetor.businesscard.group.consts.GroupEvent;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.presenter.GroupProfilePresenter;
import com.teldetor.businesscard.group.main.presenter.impl.GroupProfilePresenterImpl;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.main.ui.GroupForbiddenChatFragment;
import com.teldetor.businesscard.group.main.ui.view.GroupProfileView;
import com.teldetor.businesscard.group.main.utils.JoinGroupHelper;
import com.teldetor.businesscard.group.shop.bean.ShopBean;
import com.teldetor.businesscard.group.shop.ui.ShoppingFragment;
import com.teldetor.businesscard.group.shop.ui.widget.OnBannerClickListener;
import com.teldetor.businesscard.group.shop.ui.widget.OnBannerCloseListener;
import com.teldetor.businesscard.group.shop.ui.widget.ProductBannerView;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.utils.RewardDialog;
import com.teldetor.businesscard.group.widget.GroupSealView;
import com.teldetor.businesscard.im.IMNotification;
import com.teldetor.businesscard.im.ui.ChatGroupFragment;
import com.teldetor.businesscard.leaving.ui.GroupLeavingFragment;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.consts.LiveConsts;
import com.teldetor.businesscard.live.consts.LiveEvent;
import com.teldetor.businesscard.live.doc.ui.LiveDetailDocFragment;
import com.teldetor.businesscard.live.main.presenter.LiveDetailPresenter;
import com.teldetor.businesscard.live.main.presenter.LiveManagerPresenter;
import com.teldetor.businesscard.live.main.presenter.impl.LiveDetailPresenterImpl;
import com.teldetor.businesscard.live.main.presenter.impl.LiveManagerPresenterImpl;
import com.teldetor.businesscard.live.main.ui.listener.LiveControlEventListener;
import com.teldetor.businesscard.live.main.ui.listener.LiveDetailEventListener;
import com.teldetor.businesscard.live.main.ui.view.LiveDetailView;
import com.teldetor.businesscard.live.main.view.LiveManagerView;
import com.teldetor.businesscard.live.rules.ui.RelaySourceFragment;
import com.teldetor.businesscard.live.ui.LiveDeleteFragment;
import com.teldetor.businesscard.live.ui.LivePreviewDetail;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.live.utils.LivePlayerHelper;
import com.teldetor.businesscard.live.utils.LiveTrack;
import com.teldetor.businesscard.live_v2.utils.StreamingUtils;
import com.teldetor.businesscard.pay.consts.PayEvent;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.third.qiyu.CustomerServiceHelper;
import com.teldetor.businesscard.widget.BadgeView;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.businesscard.widget.RedPacketDialog;
import com.teldetor.businesscard.widget.RedPacketRanView;
import com.teldetor.businesscard.widget.adapter.FragmentStatePagerAdapter;
import com.teldetor.businesscard.widget.dialog.BottomDialog;
import com.teldetor.library.tablayout.CommonTabLayout;
import com.teldetor.library.tablayout.adapter.TitleTabAdapter;
import com.teldetor.library.tablayout.indicator.StripTabIndicator;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailActivity extends BaseActivity implements LiveDetailView, GroupProfileView, LiveDetailEventListener, LiveControlEventListener, LiveManagerView {
    /**
     * Player height used for the small window: mode 3 in switchWindow, and the non-fullscreen
     * branches of switchWindowFullScreen and switchWindowPortrait.
     */
    private static final int PLAYER_MINI_HEIGHT = Mobile.HEIGHT_16_9;
    private LiveDetailPresenter mLiveDetailPresenter;
    private GroupProfilePresenter mGroupProfilePresenter;

    @BindView(R.id.root)
    ConstraintLayout layoutRoot;
    @BindView(R.id.layout_player)
    View layoutPlayer;
    @BindView(R.id.coverfragment)
    FrameLayout coverLayout;
    @BindView(R.id.layout_placeholder)
    View layoutPlaceholder;
    @BindView(R.id.img_group_logo)
    GYImageView imgGroupLogo;
    @BindView(R.id.layout_tabs)
    CommonTabLayout layoutTabs;
    @BindView(R.id.layout_pager)
    ViewPager layoutPager;
    @BindView(R.id.btn_back)
    View btnBack;

    @BindView(R.id.tv_badge)
    BadgeView tvBadge;
    @BindView(com.teldetor.library.zm.R.id.layout_loading)
    LoadingView layoutLoading;

    @BindView(R.id.img_invite)
    View imgInvite;
    @BindView(R.id.img_reward)
    View imgReward;

    @BindView(R.id.img_rain)
    RedPacketRanView imgRain;
    @BindView(R.id.layout_banner)
    ProductBannerView layoutBanner;
    private LiveManagerPresenter mLiveManagerPresenter;

    @BindView(R.id.tv_loading_msg)
    View tvLoadingMsg;
    private boolean mBadgeInitialized;
    private boolean mShowInvite;
    private String mInviteUrl;

    @BindView(R.id.layout_group_seal)
    GroupSealView mLayoutGroupSeal;

    /**
     * Last mode passed to switchWindow, which records it before acting. It stays 0 until the first
     * switch, and initPlayer compares it with 3 and 1 to avoid switching to the mode already
     * shown.
     */
    private int mCurrentPlayerMode = 0;
    private String mGroupId;
    private String mFollowerId;
    /**
     * Starts as the launch extra, 0 when the extra is absent, and is replaced by every requestLive
     * call.
     */
    private int mLiveId;
    private LiveBean mLive;
    private GroupProfileBean mGroup;
    private LivePlayerHelper mPlayerHelper;
    private ObjectAnimator mAnimGroupLogo;
    /**
     * Offset that hides the logo: its width plus its right margin. A translation of 0 means the
     * logo is shown, and this value means it is hidden; showGroup animates between the two.
     */
    private float mGroupLogoDefaultTranslation;
    private float mGroupLogoFrom;
    private float mGroupLogoTo;
    /**
     * Stored by requestLive and handed to the player helper with the media bean in initPlayer.
     */
    private boolean mAutoplay;
    private Transition mTransition;

    /**
     * loading是否为适应竖向视频的全屏布局
     */
    private boolean mFullscreenLoading = false;
    private JoinGroupHelper mJoinHelper;
    /**
     * Count of group messages received while the chat tab (pager position 1) is not selected; it
     * is cleared when that tab is selected.
     */
    private int mUnreadNum;
    /**
     * Set only on Lollipop and newer by setStatusBar, where the layout is drawn behind a
     * transparent status bar; exposed through isFitsSystemWindows.
     */
    private boolean mFitsSystemWindows;
    private String mVideoSize;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    /**
     * @param context    上下文
     * @param groupId    圈ID
     * @param liveId     直播活动ID
     * @param followerId 粉丝圈ID
     * @param videoSize  视频尺寸
     */
    public static void start(Context context, String groupId, int liveId, String followerId, String videoSize) {
        // The extra keys written here must match the ones read back in parseIntent and
        // onNewIntent. NEW_TASK allows the call from a context that is not an Activity.
        context.startActivity(new Intent(context, LiveDetailActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("extra_circle_id", groupId)
                .putExtra("extra_id", liveId)
                .putExtra("extra_follower", followerId)
                .putExtra("extra_video_size", videoSize));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_detail);

        parseIntent();

        // All three presenters are bound before requestLive, which calls
        // mLiveDetailPresenter.requestData at once and needs this activity as the target of the
        // callbacks.
        mGroupProfilePresenter = new GroupProfilePresenterImpl();
        mGroupProfilePresenter.bindView(this);

        mLiveDetailPresenter = new LiveDetailPresenterImpl();
        mLiveDetailPresenter.bindView(this);

        mLiveManagerPresenter = new LiveManagerPresenterImpl();
        mLiveManagerPresenter.bindView(this);

        requestLive(mGroupId, mLiveId, mFollowerId, false, mVideoSize);

        // Subscribed after the first request, and for the whole life of the activity, so bus
        // events for the group or live in mGroupId and mLiveId are picked up.
        registerEvent();
    }

    @Override
    protected void setStatusBar() {
        // Below Lollipop nothing is changed and mFitsSystemWindows stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mFitsSystemWindows = true;
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // With the layout extended under the status bar, the back button is pushed down by the
            // status bar height so it stays clear of it.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            ((ViewGroup.MarginLayoutParams) btnBack.getLayoutParams()).topMargin = Mobile.STATUS_BAR_HEIGHT;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents are ignored until the current live and its group have both loaded, so a
        // second switch cannot start during the first load.
        if (mLive == null || mGroup == null) {
            return;
        }
        String groupId = intent.getStringExtra("extra_circle_id");
        int liveId = intent.getIntExtra("extra_id", 0);
        // Only another live of the same group is switched to. For example, with group g1 and live
        // 5 on screen, an intent for g1/7 switches, while g2/7 or g1/5 is dropped; a missing id
        // extra reads as 0.
        if (!StringUtil.equals(groupId, mGroupId) || mLiveId == liveId) {
            return;
        }
        // Stream type 4 is passed on to switchLive, where LiveBean.isPreview decides between the
        // preview page and a reload here; the video size is null, so resetLayout picks the 16:9
        // layout.
        switchLive(groupId, liveId, 4, intent.getStringExtra("extra_follower"), false, null);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        mGroupId = intent.getStringExtra("extra_circle_id");
        mLiveId = intent.getIntExtra("extra_id", 0);
        mFollowerId = intent.getStringExtra("extra_follower");
        mVideoSize = intent.getStringExtra("extra_video_size");
    }

    private void requestLive(String groupId, int liveId, String followerId, boolean autoplay, String videoSize) {
        // The layout is reset before the loading view is shown, so the overlay already has the
        // shape that fits the new video when it appears.
        resetLayout(videoSize);
        layoutLoading.showLoading();
        tvLoadingMsg.setVisibility(View.VISIBLE);
        // The ids are updated before the request so that the presenter callbacks and bindLive work
        // on the live being loaded, not the previous one.
        mGroupId = groupId;
        mLiveId = liveId;
        mFollowerId = followerId;
        mAutoplay = autoplay;
        mLiveDetailPresenter.requestData(groupId, liveId);
    }

    /**
     * 根据视频尺寸调整窗口和loading布局
     *
     * @param videoSize 视频尺寸
     */
    private void resetLayout(String videoSize) {
        // A null size, or one that StreamingUtils.parseVideoSize accepts, gives the 16:9 window
        // with the loading view placed below the player. Any other size gives the full-height
        // portrait window with the loading view anchored to the parent top. mFullscreenLoading
        // makes sure the layout params are rewritten only when moving between these two forms.
        if (videoSize == null || StreamingUtils.parseVideoSize(videoSize)) {
            switchWindow(3, false);
            if (mFullscreenLoading) {
                //恢复默认的loading布局
                layoutLoading.setBackgroundColor(ContextCompat.getColor(this, com.teldetor.base.R.color.white));
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) layoutLoading.getLayoutParams();
                lp.topToBottom = R.id.layout_player;
                // -1 clears the top-to-top constraint, leaving the loading view anchored only
                // below the player.
                lp.topToTop = -1;
                layoutLoading.setLayoutParams(lp);
                mFullscreenLoading = false;
            }
        } else {
            switchWindow(1, false);
            if (!mFullscreenLoading) {
                //修改loading布局以适应竖向视频
                layoutLoading.setBackgroundResource(R.drawable.live_detail_bg_portrait_loading);
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) layoutLoading.getLayoutParams();
                // -1 clears the below-the-player constraint so the overlay covers the whole screen
                // from the parent top.
                lp.topToBottom = -1;
                lp.topToTop = ConstraintSet.PARENT_ID;
                layoutLoading.setLayoutParams(lp);
                mFullscreenLoading = true;
            }
        }
    }

    @Override
    public void onRequestLiveSuccess(LiveBean live) {
        // A null live or a liveState of 0 puts the deleted page over the screen, and nothing else
        // is bound.
        if (live == null || live.liveState == 0) {
            showDelete();
            return;
        }
        mLive = live;
        // A non-empty size rejected by parseVideoSize marks the live with screen model 1, which
        // onBackPressed later checks before it tries to close the keyboard.
        if (StringUtil.isNotEmpty(mLive.getVideoSize()) && !StreamingUtils.parseVideoSize(mLive.getVideoSize())) {
            mLive.setVideoScreenModel(1);
        }
        // A live still in preview is handed to the preview page, and this activity finishes
        // without animation.
        if (LiveBean.isPreview(mLive.liveState)) {
            //预览状态跳转到直播预览页面
            LivePreviewDetail.start(this, mGroupId, mLiveId, mFollowerId);
            finishNoAnim();
            return;
        }
        // The group is fetched again when none is loaded or it belongs to another group than the
        // live. bindLive then runs from onRequestGroupSuccess instead of here.
        if (mGroup == null || mGroup.id == null || !mGroup.id.equals(mLive.bizId)) {
            //如果圈ID不一样就刷新圈信息
            String groupId = mLive.bizId;
            // A blank bizId falls back to the current group id and is written back into the live,
            // so later checks compare against a real id.
            if (StringUtil.isBlank(groupId)) {
                groupId = mGroupId;
                mLive.bizId = groupId;
            }
            mGroupProfilePresenter.requestData(groupId);
        } else {
            bindLive();
            layoutLoading.hide();
        }
    }

    private void showDelete() {
        // The deleted page is added into the cover container with commitAllowingStateLoss, so a
        // result that arrives after the state has been saved does not throw.
        getSupportFragmentManager().beginTransaction().add(R.id.coverfragment, LiveDeleteFragment.newInstance(mGroupId, mFollowerId, mLiveId)).commitAllowingStateLoss();
    }

    @Override
    public void onRequestLiveFailure(int code, String msg) {
        showError(msg);
    }

    @Override
    public void onRequestGroupSuccess(GroupProfileBean data, boolean error) {
        // When error is true nothing is bound and the loading view stays up.
        if (!error) {
            mGroup = data;
            bindLive();
            // The loading view is hidden in a post to the player view, so it is hidden only after
            // the layout changes made by bindLive have been queued.
            layoutPlayer.post(new Runnable() {
                @Override
                public void run() {
                    layoutLoading.hide();
                }
            });
        }
    }

    @Override
    public void onRequestGroupFailure(int code, String msg, GroupProfileBean data) {
        // For error code 16102 a seal view is shown instead of the error text. It sits below the
        // status bar, is titled with the group name or an empty string when the data is missing,
        // and shows its manage button only to the creator role.
        if (code == 16102) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mLayoutGroupSeal.getLayoutParams();
            lp.setMargins(lp.leftMargin, Mobile.STATUS_BAR_HEIGHT, lp.rightMargin, lp.bottomMargin);
            mLayoutGroupSeal.setLayoutParams(lp);
            layoutLoading.hide();
            String name = "";
            boolean showBtn = false;
            if (data != null && data.basic != null) {
                name = data.basic.getName();
                showBtn = GroupManager.isCreator(data.basic.role);
            }

            mLayoutGroupSeal.setTitle(name).setSealMsg(msg).setShowBtn(showBtn).show();
        } else {
            showError(msg);
        }
    }

    private void showError(String msg) {
        // The loading view turns into an error state showing msg, and the extra loading text is
        // hidden.
        layoutLoading.show(msg);
        tvLoadingMsg.setVisibility(View.GONE);
    }

    /**
     * Order matters here. initPlayer creates mPlayerHelper, which onRequestInvite uses when the
     * invite reply arrives. initGroupInfo and initPager both read mGroup.basic, so the group must
     * already be loaded.
     */
    private void bindLive() {
        initPlayer();
        initGroupInfo();
        initPager();
        mLiveDetailPresenter.requestInvite(mGroupId, mLiveId);
        mLiveDetailPresenter.requestBanner(mGroupId);
        LiveTrack.browse(mLive);
    }

    private void initPlayer() {
        // The helper is built only once, with the group and follower id current at that time.
        // Later lives loaded through switchLive reuse it and only replace its media bean.
        if (mPlayerHelper == null) {
            mPlayerHelper = new LivePlayerHelper(this, mGroup, mFollowerId);
        }
        // The accepted size gets the animated 16:9 switch and any other size gets the full-height
        // switch without animation; each is skipped when that mode is already current.
        if (StreamingUtils.parseVideoSize(mLive.getVideoSize())) {
            if (mCurrentPlayerMode != 3) {
                switchWindow(3);
            }
        } else {
            if (mCurrentPlayerMode != 1) {
                switchWindow(1, false);
            }
        }
        mPlayerHelper.setMediaBean(MediaBean.getMediaBean(mLive, mGroup), mAutoplay);
        // The placeholder is hidden once media is set, so it covers the player area only during
        // the first load.
        layoutPlaceholder.setVisibility(View.GONE);
    }

    /**
     * 初始化圈信息
     */
    private void initGroupInfo() {
        // Computed only while the offset is still 0. If the logo has not been laid out yet, its
        // width is 0 and the value is worked out again on the next call. For example, a width of
        // 120 px and a right margin of 24 px give 144, which pushes the logo 144 px to the right.
        if (mGroupLogoDefaultTranslation == 0) {
            mGroupLogoDefaultTranslation = imgGroupLogo.getWidth() + ((ViewGroup.MarginLayoutParams) imgGroupLogo.getLayoutParams()).rightMargin;
        }
        imgGroupLogo.setTranslationX(mGroupLogoDefaultTranslation);
        imgGroupLogo.setImage(40, mGroup.basic.logo);
    }

    private void initPager() {
        // Intro is always tab 0 and chat always tab 1. The page listener, the badge position and
        // the message-receive handler all depend on chat being position 1.
        List<Integer> titles = new ArrayList<>(4);
        List<BaseFragment> fragments = new ArrayList<>(4);
        titles.add(R.string.live_detail_tab_intro);
        fragments.add(LiveIntroFragment.newInstance(mLive, mFollowerId, true));

        titles.add(R.string.live_detail_tab_chat);

        //成员显示聊天界面, 非成员显示禁止聊天界面
        if (GroupManager.isMember(mGroup.basic.role)) {
            fragments.add(ChatGroupFragment.newInstance(mGroupId, mGroup.basic.tid));
        } else {
            fragments.add(GroupForbiddenChatFragment.newInstance(mGroupId, mFollowerId));
        }
        // The message board tab appears only when auth data is present and it grants
        // leaving-message rights.
        if (mGroup.auth != null) {
            if (GroupManager.hasLeavingAuth(mGroup.auth.leaveMessageManagerUrl)) {
                titles.add(R.string.live_detail_tab_msg_board);
                fragments.add(GroupLeavingFragment.newInstance(mGroupId));
            }
        }
        // The doc tab needs the PPT bit set in liveBar, and liveType must not be 2. For example, a
        // liveBar holding both the PPT and the SHOP bits, masked with LIVE_BAR_PPT, still equals
        // LIVE_BAR_PPT.
        if ((mLive.liveBar & LiveConsts.LIVE_BAR_PPT) == LiveConsts.LIVE_BAR_PPT && mLive.liveType != 2) {
            titles.add(R.string.live_detail_tab_doc);
            fragments.add(LiveDetailDocFragment.newInstance(mLive));
        }
        //我的直播,显示商品界面
        if (LiveManager.isMyGroupLive(mLive.relay)) {
            if ((mLive.liveBar & LiveConsts.LIVE_BAR_SHOP) == LiveConsts.LIVE_BAR_SHOP) {
                titles.add(R.string.live_detail_tab_products);
                fragments.add(ShoppingFragment.newInstance(mLiveId, mGroup.basic.role, mGroupId));
            }
            //非自己的直播并且自己是管理员的,显示直播源
        } else if (GroupManager.isManager(mGroup.basic.role)) {

            titles.add(R.string.live_detail_tab_source);
            fragments.add(RelaySourceFragment.newInstance(mGroupId, mLiveId, mLive.relay));
        }

        // initPager runs again after a role change, so the adapter is built anew from the current
        // role. The page listener is added only once.
        layoutPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), fragments));
        if (mPageChangeListener == null) {
            mPageChangeListener = new OnPageChangeAdapter() {
                @Override
                public void onPageSelected(int position) {
                    // Opening the chat tab clears the unread count and hides the badge.
                    if (position == 1) {
                        mUnreadNum = 0;
                        tvBadge.hide();
                    }
                }
            };
            layoutPager.addOnPageChangeListener(mPageChangeListener);
        }
        // With the limit equal to the tab count, every page is kept alive while the user swipes
        // between them.
        layoutPager.setOffscreenPageLimit(titles.size());
        layoutTabs.setViewPager(layoutPager);
        layoutTabs.setTabAdapter(new TitleTabAdapter(this, titles));
        StripTabIndicator indicator = new StripTabIndicator(this, 3);
        indicator.setIndicatorWidth(getResources().getDimensionPixelSize(com.teldetor.library.zm.R.dimen.tab_layout_indicator_strip_width));
        indicator.setIndicatorMargin(getResources().getDimensionPixelSize(com.teldetor.library.zm.R.dimen.tab_layout_indicator_strip_margin));
        layoutTabs.setTabIndicator(indicator);
        // The tab layout is bound to the pager first, then given its titles and indicator, and
        // only set up after that; initBadge measures the tab views this creates.
        layoutTabs.setup();
        initBadge();
    }

    private void initBadge() {
        if (!mBadgeInitialized) {
            // Posted so that tab 1 has been laid out before its position is read. The flag is set
            // only inside the runnable, after the margin has been computed.
            layoutTabs.post(new Runnable() {
                @Override
                public void run() {
                    View tab = layoutTabs.getChildAt(1);
                    int[] location = new int[2];
                    tab.getLocationInWindow(location);
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tvBadge.getLayoutParams();
                    // The badge sits 2 dp to the right of the chat tab's end. For example, a tab
                    // at x = 200 px with a width of 150 px, and 2 dp = 6 px, gives a margin of
                    // 356.
                    lp.leftMargin = location[0] + tab.getMeasuredWidth() + DensityUtil.dp2px(2.0F);
                    mBadgeInitialized = true;
                }
            });
        }
    }

    @Override
    public void onRequestInvite(boolean show, String title, String url) {
        // Kept for later calls: mShowInvite for showFloatingButtons and mInviteUrl for the invite
        // click. Passing true as showReward leaves the reward button as it is.
        mShowInvite = show;
        mInviteUrl = url;
        mPlayerHelper.initGroupInvite(show, url);
        showFloatingButtons(show, true);
    }

    /**
     * @param show         是否显示悬浮按钮
     * @param showReward   为true时不改变打赏按钮的显示状态
     */
    private void showFloatingButtons(boolean show, boolean showReward) {
        // Example traces: onRequestInvite(true) shows the invite button and leaves reward alone;
        // switchWindow(1) hides both; switchWindow(3) shows reward, and invite too when allowed.
        // While the player fills the screen, show requests are ignored.
        if (show) {
            if (isFullscreen()) {
                return;
            }
            //加入邀请好友按钮
            if (mShowInvite) {
                imgInvite.setVisibility(View.VISIBLE);
            }

            if (!showReward) {
                //打赏按钮
                imgReward.setVisibility(View.VISIBLE);
            }
        } else {
            imgInvite.setVisibility(View.GONE);
            if (!showReward) {
                imgReward.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showGroup(boolean show) {
        // A request is ignored while the previous animation is still running, so the from and to
        // fields are not changed mid-run.
        if (mAnimGroupLogo != null && mAnimGroupLogo.isRunning()) {
            return;
        }

        if (show) {
            //显示圈图标
            if (imgGroupLogo.getTranslationX() == 0) {
                return;
            }
            // The starting point is clamped to the hidden offset. Showing from the hidden state of
            // 144 animates 144 to 0 with an overshoot.
            mGroupLogoFrom = Math.min(imgGroupLogo.getTranslationX(), mGroupLogoDefaultTranslation);
            mGroupLogoTo = 0;
        } else {
            //隐藏圈图标
            if (imgGroupLogo.getTranslationX() == mGroupLogoDefaultTranslation) {
                return;
            }
            // The starting point is clamped so that hiding never starts from below 0.
            mGroupLogoFrom = Math.max(imgGroupLogo.getTranslationX(), 0);
            mGroupLogoTo = mGroupLogoDefaultTranslation;
        }
        mAnimGroupLogo = ObjectAnimator.ofFloat(imgGroupLogo, "translationX", mGroupLogoFrom, mGroupLogoTo);
        mAnimGroupLogo.setInterpolator(AnimationUtil.overshootInterpolator());
        mAnimGroupLogo.start();
    }

    @Override
    public void setPreAndNext(LiveBean preLive, LiveBean nextLive) {
        // Neighbour lives are passed on only once the player helper exists; a null live becomes a
        // null media bean.
        if (mPlayerHelper != null) {
            MediaBean pre = preLive == null ? null : MediaBean.getMediaBean(preLive, mGroup);
            MediaBean next = nextLive == null ? null : MediaBean.getMediaBean(nextLive, mGroup);
            mPlayerHelper.setPreAndNext(pre, next);
        }
    }

    @Override
    public void onRequestBanner(ShopBean shop) {
        // The close listener takes the current group role, so mGroup must already be loaded when
        // the banner reply arrives.
        layoutBanner.setData(1, shop);
        layoutBanner.setOnCloseListener(new OnBannerCloseListener(layoutBanner, mGroupId, shop.id, mGroup.basic.role));
        layoutBanner.setOnClickListener(new OnBannerClickListener(layoutBanner, mGroupId, shop));
        //配置完成后显示
        layoutBanner.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEdit(int type) {
        final BottomDialog dialog = new BottomDialog(this);
        // Each item is added only when LiveManager allows it for the current role and live. Each
        // click hands the work to the manager presenter and then dismisses the dialog.
        if (LiveManager.enableEditLive(mGroup.basic.role, mLive.creator)) {
            dialog.addItem("编辑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLiveManagerPresenter.edit(mGroup, mLive);
                    dialog.dismiss();
                }
            });
        }
        //根据直播状态来判断是否显示[继续直播]按钮
        if (LiveManager.enableStreaming(mLive, mGroup.basic.role)) {
            dialog.addItem("继续直播", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLiveManagerPresenter.startStreaming(mGroup, mLive, 8, mFollowerId);
                    dialog.dismiss();
                }
            });
        }
        if (LiveManager.enableDeleteLive(mGroup.basic.role, mLive.liveState)) {
            dialog.addItem("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLiveManagerPresenter.showDeleteDialog(mGroup.id, mLive);
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    @Override
    public void onDeleted(String circleId, int liveId) {
        finish();
    }

    /**
     * 切换直播
     *
     * @param groupId    圈ID
     * @param liveId     直播ID
     * @param streamType 直播状态
     * @param autoplay   是否自动播放
     * @param videoSize  视频尺寸
     */
    @Override
    public void switchLive(String groupId, int liveId, int streamType, String followerId, boolean autoplay, String videoSize) {
        // A preview stream opens the preview page but, unlike onRequestLiveSuccess, leaves this
        // activity running. Anything else reloads this screen.
        if (LiveBean.isPreview(streamType)) {
            LivePreviewDetail.start(this, groupId, liveId, followerId);
        } else {
            requestLive(groupId, liveId, followerId, autoplay, videoSize);
        }
    }

    @Override
    public void startStreaming(int type, String followerId){}

    @Override
    public void switchWindow(int mode) {
        // Switch requests from the listener interfaces always animate; the internal calls from
        // resetLayout and initPlayer can turn the animation off.
        switchWindow(mode, true);
    }

    /**
     * 切换窗口界面模式
     *
     * @param mode      播放器窗口模式
     * @param animation 是否启动动画
     */
    private void switchWindow(int mode, boolean animation) {
        // Any mode other than 1, 2 or 3 is only recorded and changes nothing else.
        mCurrentPlayerMode = mode;
        switch (mode) {
            case 1:
                //竖屏
                switchWindowPortrait(true, animation);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                showFloatingButtons(false, false);

                break;
            case 2:
                //全屏
                switchWindowFullScreen(true);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                onWindowChanged(false);
                break;
            case 3:
                //恢复为16:9小窗口
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    switchWindowFullScreen(false);
                } else {
                    switchWindowPortrait(false, animation);
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                // Returning to the small window shows the floating buttons again, the reward
                // button included.
                onWindowChanged(true);
                break;
        }
    }

    @Override
    public boolean isFitsSystemWindows() {
        return mFitsSystemWindows;
    }

    /**
     * 切换到全屏/默认模式
     * 全屏模式使用
     *
     * @param fullscreen true 切换window为全屏, false window为默认模式
     */
    private void switchWindowFullScreen(boolean fullscreen) {
        // -1 is the MATCH_PARENT height, so the player fills the root.
        ConstraintSet cs = new ConstraintSet();
        if (fullscreen) {
            cs.constrainHeight(R.id.layout_player, -1);
        } else {
            cs.constrainHeight(R.id.layout_player, PLAYER_MINI_HEIGHT);
        }
        cs.applyTo(layoutRoot);
    }

    /**
     * 切换播放器窗口高度
     * 默认大小为16:9
     *
     * @param portrait  true 播放器高度铺满(竖向视频), false 播放器为16:9小窗口
     * @param animation 是否启用动画
     */
    private void switchWindowPortrait(final boolean portrait, final boolean animation) {
        // The ConstraintSet is applied in a post on the player view. When animating, the shared
        // ChangeBounds transition, created lazily, animates the height change that follows.
        layoutPlayer.post(new Runnable() {
            @Override
            public void run() {
                if (animation) {
                    if (mTransition == null) {
                        mTransition = new ChangeBounds();
                    }
                    TransitionManager.beginDelayedTransition(layoutRoot, mTransition);
                }
                ConstraintSet cs = new ConstraintSet();
                if (portrait) {
                    cs.constrainHeight(R.id.layout_player, -1);
                } else {
                    cs.constrainHeight(R.id.layout_player, PLAYER_MINI_HEIGHT);
                }
                cs.applyTo(layoutRoot);
            }
        });
    }

    /**
     * 窗口模式改变时回调
     *
     * @param changedToPortrait 是否退出全屏恢复为小窗口
     */
    private void onWindowChanged(boolean changedToPortrait) {
        //小窗口时显示悬浮按钮
        showFloatingButtons(changedToPortrait, false);
    }

    /**
     * 播放器窗口是否为全屏/非全屏状态
     */
    private boolean isFullscreen() {
        // The player counts as fullscreen when it matches the screen size in either orientation.
        // For example, on a 1080x1920 screen both 1080x1920 and 1920x1080 count.
        return (layoutPlayer.getWidth() == Mobile.SCREEN_WIDTH && layoutPlayer.getHeight() == Mobile.SCREEN_HEIGHT)
                || (layoutPlayer.getWidth() == Mobile.SCREEN_HEIGHT && layoutPlayer.getHeight() == Mobile.SCREEN_WIDTH);
    }

    @Override
    public LiveBean getLiveById(int liveId) {
        // Only the loaded live can be returned; any other id gives null. mLive must already be
        // loaded here.
        if (mLive.id == liveId) {
            return mLive;
        } else {
            return null;
        }
    }

    @Override
    public void joinGroup() {
        // Created lazily and reused across joins.
        if (mJoinHelper == null) {
            mJoinHelper = new JoinGroupHelper(this);
        }
        mJoinHelper.join(mGroup, mFollowerId);
    }

    @OnClick({R.id.left_button, R.id.btn_back, R.id.img_invite, R.id.img_reward, R.id.img_group_logo, R.id.btn_seal_manage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
            case R.id.btn_back:
                //返回按钮点击
                onBackPressed();
                break;
            case R.id.img_invite:
                //邀请好友
                OutWeb.start(this, mInviteUrl, false);
                break;
            case R.id.img_reward:
                // Built from the current live and group, so mLive and mGroup must both be loaded
                // when the reward button is tapped.
                RedPacketBean packetBean = new RedPacketBean();
                packetBean.toActivity = RewardDialog.TO_GROUPDETAIL;
                packetBean.liveId = mLive.id;
                packetBean.circleId = mGroupId;
                packetBean.groupName = mGroup.basic.name;
                packetBean.groupLogo = mGroup.basic.logo;
                packetBean.userId = UserUtil.getId();
                packetBean.followerId = mFollowerId;
                new RewardDialog(this, packetBean).show();
                break;
            case R.id.img_group_logo:
                //跳转到圈信息界面
                GroupDetailActivity.start(this, mGroupId, mFollowerId, null);
                break;
            case R.id.btn_seal_manage:
                CustomerServiceHelper.startCustomerService(this, 0L, null);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //竖向视频时先尝试关闭键盘
        boolean keyboardClosed = mPlayerHelper != null && mLive != null && !StreamingUtils.parseVideoSize(mLive.getVideoSize())
                && 1 == mLive.getVideoScreenModel() && mPlayerHelper.closeKeyBorde();
        if (!keyboardClosed) {
            if (mPlayerHelper != null) {
                // Next come a pending RTC request, then an active audio RTC session, then the
                // helper's background-audio prompt. Any of these handles the press in place of
                // finishing. Without a helper, the activity simply finishes.
                if (mPlayerHelper.isRtcInRequest()) {
                    mPlayerHelper.showRtcLeaving();
                } else if (mPlayerHelper.isInAudioRtc()) {
                    mPlayerHelper.onAudioViceBackPressed();
                } else {
                    if (mPlayerHelper.checkAndshowPlayAudioInBackground()) {
                        return;
                    }
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayerHelper != null) {
            mPlayerHelper.onActivityPause();
        }
        // IM notifications are turned back on when leaving, except for a loaded live of type 2.
        if (mLive == null || mLive.liveType != 2) {
            IMNotification.resumeNotification();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayerHelper != null) {
            mPlayerHelper.onActivityResume();
        }
        // IM notifications are paused while this screen is in the foreground.
        IMNotification.stopNotification();
    }

    @Override
    public void onDestroy() {
        if (mPlayerHelper != null) {
            mPlayerHelper.onLiveDetailDestroy();
        }
        // Notifications are turned back on unconditionally, which also covers the type 2 case that
        // onPause skips.
        IMNotification.resumeNotification();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the two RTC permission requests are forwarded to the player helper.
        if (requestCode == LiveConsts.PERMISSION_VIDEO_RTC || requestCode == LiveConsts.PERMISSION_AUDIO_RTC) {
            mPlayerHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void registerEvent() {
        // Tied to this activity through bindLifecycle. Each branch first checks that the event
        // targets the current group or live, and ignores it otherwise.
        RxBus.getDefault().toEvent().bindLifecycle(this).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                if (GroupEvent.LIVE_ACCOUNT_CHANGE.equals(event.code)) {
                    String groupId = event.getString("key_group_id");
                    if (mGroupId == null || !mGroupId.equals(groupId)) {
                        return;
                    }
                    int type = event.getInt("key_type");
                    // Joining or leaving changes the role stored in the loaded group, then the
                    // logo and the whole pager are rebuilt, so the chat, source and products tabs
                    // follow the new role.
                    if (type == GroupEvent.LiveAccountChange.TYPE_ADD) {
                        mGroup.basic.role = 2;
                        initGroupInfo();
                        initPager();
                    } else if (type == GroupEvent.LiveAccountChange.TYPE_EXIT) {
                        mGroup.basic.role = 3;
                        initGroupInfo();
                        initPager();
                    }
                } else if ("com.teldetor.businesscard.live.edit".equals(event.code)) {
                    int action = event.getInt("key_action");
                    int liveId = event.getInt("key_live_id");
                    // An edit action on the current live reloads it the same way onNewIntent does.
                    if (action == LiveEvent.Edit.ACTION_EDIT && liveId == mLiveId) {
                        //主播继续直播
                        switchLive(mGroupId, mLiveId, 4, mFollowerId, false, null);
                    }
                } else if ("com.teldetor.businesscard.im.message.receive".equals(event.code)) {
                    String gId = event.getString("key_group_id");
                    // Messages are counted only for this group while the chat tab is not open, and
                    // only for members, who see the real chat tab.
                    if (mGroupId == null || !mGroupId.equals(gId) || layoutPager.getCurrentItem() == 1) {
                        return;
                    }
                    if (mGroup == null || !GroupManager.isMember(mGroup.basic.role)) {
                        return;
                    }
                    mUnreadNum++;
                    tvBadge.show(mUnreadNum);
                } else if ("com.teldetor.businesscard.pay.reward".equals(event.code)) {
                    PayEvent.Reward data = (PayEvent.Reward) event.data;
                    if (data != null) {
                        if(data.type == 1002){
                            // 打赏结果
                            if(data.bizId == null || !data.bizId.equals(mLiveId+"")){
                                return;
                            }
                            if (data.result == 1) {
                                RedPacketDialog dialog = new RedPacketDialog(LiveDetailActivity.this);
                                dialog.showMoney(data.price);
                                dialog.show();
                            } else if (data.result == 3) {
                                new ConfirmDialog(LiveDetailActivity.this)
                                        .setTitle(R.string.live_reward_result_canceled)
                                        .setSingleButtonListener(null)
                                        .show();
                            }
                        }else if(data.type == 1601){

                            // Type 1601 is matched against the group id rather than the live id
                            // before the rain animation plays.
                            if(data.bizId == null || !data.bizId.equals(mGroupId)){
                                return;
                            }
                            imgRain.startAnim();
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity hide the keyboard when some view has focus. The result
        // of hideSoftInputFromWindow is returned as it is, so super.onTouchEvent runs only when
        // nothing has focus or the service is unavailable.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
        return super.onTouchEvent(event);
    }
}
