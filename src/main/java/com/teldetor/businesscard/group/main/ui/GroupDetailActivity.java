/*
 * Shows one group's detail screen: a collapsing header, floating action buttons and a four-page
 * tab pager whose contents depend on the viewer's role and the group's permissions. onCreate reads
 * the id and options from the Intent, binds two presenters, asks for cached data and then for
 * remote data. Presenter callbacks fill mGroup and rebuild the views. RxBus subscriptions keep the
 * screen in step with membership changes, group edits, rewards and mini-video uploads. Most view
 * methods dereference mGroup, so they only work once a cache or remote callback has set it.
 */
package com.teldetor.businesscard.group.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.R;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.http.utils.LifecycleUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.article.ui.ArticleRecyclerFragment;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.contacts.utils.ContactsBriefHelper;
import com.teldetor.businesscard.group.bean.RedPacketBean;
import com.teldetor.businesscard.group.consts.GroupConsts;
import com.teldetor.businesscard.group.consts.GroupEvent;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.presenter.GroupDetailPresenter;
import com.teldetor.businesscard.group.main.presenter.GroupProfilePresenter;
import com.teldetor.businesscard.group.main.presenter.impl.GroupDetailPresenterImpl;
import com.teldetor.businesscard.group.main.presenter.impl.GroupProfilePresenterImpl;
import com.teldetor.businesscard.group.main.ui.listener.GroupDetailEventListener;
import com.teldetor.businesscard.group.main.ui.view.GroupDetailView;
import com.teldetor.businesscard.group.main.ui.view.GroupProfileView;
import com.teldetor.businesscard.group.main.ui.widget.GroupHeaderView;
import com.teldetor.businesscard.group.main.utils.JoinGroupHelper;
import com.teldetor.businesscard.group.member.ui.MemberListFragment;
import com.teldetor.businesscard.group.shop.bean.ShopBean;
import com.teldetor.businesscard.group.shop.ui.widget.OnBannerClickListener;
import com.teldetor.businesscard.group.shop.ui.widget.OnBannerCloseListener;
import com.teldetor.businesscard.group.shop.ui.widget.ProductBannerView;
import com.teldetor.businesscard.group.ui.CircleCardActivity;
import com.teldetor.businesscard.group.ui.GroupSettingActivity;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.utils.RewardDialog;
import com.teldetor.businesscard.group.widget.GroupSealView;
import com.teldetor.businesscard.home.kindergarten.utils.KindergartenManager;
import com.teldetor.businesscard.live.main.ui.LiveListFragment;
import com.teldetor.businesscard.live.ui.dialog.BaseLiveSelectFragment;
import com.teldetor.businesscard.live.ui.dialog.LiveSelectPagerFragment;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.live.utils.LiveStartHelper;
import com.teldetor.businesscard.minivideo.upload.ui.MvUploadActivity;
import com.teldetor.businesscard.minivideo.utils.UploadEvent;
import com.teldetor.businesscard.pay.consts.PayEvent;
import com.teldetor.businesscard.third.qiyu.CustomerServiceHelper;
import com.teldetor.businesscard.topic.ui.TopicListFragmentV2;
import com.teldetor.businesscard.widget.BadgeView;
import com.teldetor.businesscard.widget.CollapsingToolbarLayout;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.businesscard.widget.RedPacketDialog;
import com.teldetor.businesscard.widget.RedPacketRanView;
import com.teldetor.businesscard.widget.adapter.FragmentStatePagerAdapter;
import com.teldetor.library.tablayout.CommonTabLayout;
import com.teldetor.library.tablayout.adapter.CommonTabAdapter;
import com.teldetor.library.tablayout.indicator.StripTabIndicator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view for both presenters and as the group detail event listener, so presenter
 * results arrive through the on* callbacks below.
 */
public class GroupDetailActivity extends BaseActivity implements GroupProfileView, GroupDetailView, GroupDetailEventListener {

    /**
     * Loads the remote group profile; its results come back through onRequestGroupSuccess or
     * onRequestGroupFailure.
     */
    private GroupProfilePresenter mProfilePresenter;
    /**
     * Serves the cache, invite, banner, ranking, mini-video count and watermark requests.
     */
    private GroupDetailPresenter mGroupDetailPresenter;
    private ContactsBriefHelper mContactsHelper;

    private JoinGroupHelper mJoinHelper;
    private LiveStartHelper mLiveStartHelper;

    /**
     * Null until onLoadCache or onRequestGroupSuccess sets it; it is replaced on each remote
     * success and patched in place by the RxBus handlers.
     */
    private GroupProfileBean mGroup;
    private String mId;
    /**
     * Passed on to the fragments, header, join, reward, share and live helpers.
     */
    private String mFollowerId;
    /**
     * When not blank, a successful profile load also calls uploadRanking with this id.
     */
    private String mParentId;

    /**
     * Stored from onRequestInvite; mInviteUrl is the page the invite button opens.
     */
    private boolean mShowInvite;
    private String mInviteUrl;
    private boolean mShowUpload;
    private ShopBean mProduct;
    /**
     * Set by the forbidden and sealed failure codes; while true, LiveSelectEvent refuses to start
     * a live.
     */
    private boolean mGroupForbidden;

    @BindView(com.teldetor.mobilecard.R.id.container_header) CollapsingToolbarLayout containerHeader;
    @BindView(R.id.action_bar) View actionBar;
    @BindView(com.teldetor.mobilecard.R.id.btn_back) View btnBack;
    @BindView(com.teldetor.mobilecard.R.id.btn_manage) View btnManage;
    @BindView(com.teldetor.mobilecard.R.id.btn_share) View btnShare;
    @BindView(com.teldetor.mobilecard.R.id.tv_action_bar_title) TextView tvActionBarTitle;
    @BindView(com.teldetor.mobilecard.R.id.view_action_bar_border) View vActionBarBorder;
    @BindView(com.teldetor.mobilecard.R.id.layout_header) GroupHeaderView layoutHeader;
    @BindView(com.teldetor.mobilecard.R.id.layout_minivideo) View layoutMinivideo;
    @BindView(com.teldetor.mobilecard.R.id.badge_minivideo) BadgeView badgeMinivideo;
    @BindView(com.teldetor.mobilecard.R.id.layout_banner) ProductBannerView layoutBanner;
    @BindView(com.teldetor.mobilecard.R.id.img_rain) RedPacketRanView imgRain;
    @BindView(com.teldetor.mobilecard.R.id.img_invite) View imgInvite;
    @BindView(com.teldetor.mobilecard.R.id.img_reward) View imgReward;
    @BindView(com.teldetor.mobilecard.R.id.tv_join) View tvJoin;
    @BindView(com.teldetor.library.zm.R.id.layout_loading) LoadingView layoutLoading;
    @BindView(com.teldetor.mobilecard.R.id.layout_group_seal) GroupSealView mLayoutGroupSeal;

    // 启动页面start
    public static void start(Context context, String id) {
        // Passes null follower and parent ids, so uploadRanking is not sent for this launch.
        start(context, id, null, null);
    }

    public static void start(Context context, String id, String followerId, String parentId) {
        // NEW_TASK lets a non-activity context start this screen, and CLEAR_TOP removes activities
        // stacked above an existing instance in the task.
        start(context, id, followerId, parentId, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public static void start(Context context, String id, String followerId, String parentId, int flags) {
        // The extra keys must match the ones read in parseIntent.
        context.startActivity(new Intent(context, GroupDetailActivity.class).addFlags(flags)
                .putExtra("extra_id", id).putExtra("extra_follower", followerId).putExtra("parentId", parentId));
    }
    /**
     * Sets showLiveSelect, so onLoadCache opens the publish or live-select dialog as soon as
     * cached data arrives.
     */
    public static void startPublish(Context context, String id) {
        context.startActivity(new Intent(context, GroupDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("extra_id", id).putExtra("showLiveSelect", true));
    }
    /**
     * Index 1 becomes mDefaultIndex, so the pager opens on its second page, which is
     * TopicListFragmentV2 when the content can be viewed.
     */
    public static void startTopic(Context context, String id) {
        context.startActivity(new Intent(context, GroupDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("extra_id", id).putExtra("index", 1));
    }
    /**
     * Both are read once from the Intent in parseIntent and are never reset afterwards.
     */
    private boolean mShowLiveSelect;
    private int mDefaultIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.teldetor.mobilecard.R.layout.group_activity_detail);
        // Must run before the presenter calls below, because they use mId.
        parseIntent();
        // Fixes the header to the device's 16:9 height before any data is drawn.
        layoutHeader.getLayoutParams().height = Mobile.HEIGHT_16_9;
        // shown is true when the toolbar is collapsed and its scrim is visible; then dark icons
        // and the title are used, and white icons over the header image otherwise.
        containerHeader.setOnScrimsShownListener(new CollapsingToolbarLayout.OnScrimsShownListener() {
            @Override
            public void onShown(boolean shown) {
                // header有加入群，显示管理、小视频
                if (mGroup != null && isMember()) {
                    // The manage icon and the mini-video shortcut are only restyled for members,
                    // and the shortcut only appears while expanded and an upload count was
                    // reported.
                    btnManage.setBackgroundResource(shown ? com.teldetor.mobilecard.R.drawable.btn_group_manage_gray : com.teldetor.mobilecard.R.drawable.btn_group_manage_white);
                    if (mShowUpload) ViewUtil.show(!shown, layoutMinivideo);
                }
                ViewUtil.show(shown, tvActionBarTitle, vActionBarBorder);
                btnBack.setBackgroundResource(shown ? com.teldetor.mobilecard.R.drawable.btn_back_default : com.teldetor.mobilecard.R.drawable.btn_back_white);
                btnShare.setBackgroundResource(shown ? com.teldetor.mobilecard.R.drawable.btn_share_default : com.teldetor.mobilecard.R.drawable.btn_share_white);
            }
        });

        // Views are bound before any request so the callbacks always have a target. The cache is
        // requested before the remote profile, so cached content can appear first.
        mProfilePresenter = new GroupProfilePresenterImpl();
        mProfilePresenter.bindView(this);
        mGroupDetailPresenter = new GroupDetailPresenterImpl();
        mGroupDetailPresenter.bindView(this);
        mGroupDetailPresenter.loadCache(mId);
        mProfilePresenter.requestRemoteData(mId);
        // Subscribed last, once mId is known, because every handler filters events by mId.
        registerEvent();
    }

    private void parseIntent() {
        mId = getIntent().getStringExtra("extra_id");
        mFollowerId = getIntent().getStringExtra("extra_follower");
        mParentId = getIntent().getStringExtra("parentId");
        mShowLiveSelect = getIntent().getBooleanExtra("showLiveSelect", false);
        // Defaults to 0 (the live page) when no index extra was given.
        mDefaultIndex = getIntent().getIntExtra("index", 0);
    }

    @Override
    public void onLoadCache(GroupProfileBean group, GroupBean data) {
        // The auth fields fall back to salesType 2, articleAuth 0 and onlineAnswer 0 when the
        // cached profile or its auth block is missing.
        if (mShowLiveSelect && data != null) {
            int salesType = group != null && group.auth != null ? group.auth.salesType : 2;
            int articleAuth = group != null && group.auth != null ? group.auth.articleAuth : 0;
            int onlineAnswer = group != null && group.auth != null ? group.auth.onlineAnswer : 0;
            showLiveSelectFragment(data.role, data.liveAuthority, articleAuth, onlineAnswer, salesType);
        }
        // With a cached profile the page is built immediately. The remote result later rebuilds
        // the pager only if the role has changed.
        if (group != null) {
            layoutLoading.hide();
            mGroup = group;
            initViews();
            initPager();
        }
    }

    @Override
    public void onRequestGroupSuccess(GroupProfileBean group, boolean requested) {
        // A null group is ignored, which leaves the loading view and any cached content as they
        // are.
        if (group == null) return;
        layoutLoading.hide();
        // Example: the cache had role 3 and the server returns role 2, so shouldReload is true and
        // the tabs and fragments are rebuilt. With no cache, the pager is built here for the first
        // time.
        boolean needReload = this.mGroup == null || shouldReload(this.mGroup, group);
        this.mGroup = group;
        initViews();
        if (needReload) reload();
        // These follow-up requests are sent after every successful load, including repeat loads.
        mGroupDetailPresenter.requestInvite(mId);
        if (StringUtil.isNotBlank(mParentId)) mGroupDetailPresenter.uploadRanking(mId, mParentId);
        mGroupDetailPresenter.requestBanner(mId);
        // The mini-video upload count is only fetched for members, which matches the shortcut
        // being shown only to members.
        if (isMember()) mGroupDetailPresenter.countMiniVideoUploading(mId);
        // 是群管理员或者直播权限，获取水印开关
        if (GroupManager.isManager(mGroup.basic.role)
                || LiveManager.hasVideoAuth(mGroup.auth.liveAuth)
                || LiveManager.hasDocVideoAuth(mGroup.auth.liveAuth))
            mGroupDetailPresenter.requestWatermark(mId);
    }

    // 重新设置tab和fragment
    private boolean shouldReload(GroupProfileBean local, GroupProfileBean remote) {
        // Only a role change triggers a rebuild. Changes to auth or contentViewAuth are not
        // compared here.
        if (local.basic.role != remote.basic.role) return true;
        return false;
    }

    private void reload() {
        // Rebuilds both the tabs and the fragment adapter from the current mGroup.
        initPager();
    }

    @Override
    public void onRequestGroupFailure(int errcode, String errmsg, GroupProfileBean data) {
        // Either of these two codes marks the group forbidden and leaves the loading view showing
        // the server message.
        if (errcode == 16031 || errcode == 16101) {
            mGroupForbidden = true;
            layoutLoading.show(errmsg);
        }  else if (errcode == GroupConsts.GROUP_SEAL) {
            // A sealed group hides the loading view and shows the seal view instead. The seal
            // button is shown only to the creator.
            mGroupForbidden = true;
            layoutLoading.hide();
            // Without profile data the title stays empty and the creator check stays false.
            String groupName = "";
            boolean isCreator = false;
            // 群已封禁
            if (data != null && data.basic != null) {
                groupName = data.basic.getName();
                isCreator = GroupManager.isCreator(data.basic.role);
            }
            mLayoutGroupSeal.setTitle(groupName)
                    .setSealMsg(errmsg)
                    .setShowBtn(isCreator)
                    .show();
        } else {
            // Any other error shows the message but leaves mGroupForbidden false, so live creation
            // is still allowed.
            layoutLoading.show(errmsg);
        }
    }

    private void initViews() {
        // Refreshes the title and applies the member or non-member layout for the current role.
        intActionBar();
        onJoinOrQuit(isMember());
    }

    private void initPager() {
        // Both layouts have four tabs: with applicationAuth 1 the last is an apps icon tab,
        // otherwise a member text tab. Tab order must match the fragment order in
        // initFragmentAdapter.
        CommonTabAdapter adapter = new CommonTabAdapter(this);
        List<CommonTabAdapter.Tab> tabs = new ArrayList<>(4);
        if (mGroup.auth.applicationAuth == 1) {
            // 应用中心
            tabs.add(adapter.newTextTab(com.teldetor.mobilecard.R.string.group_detail_tab_live)); // 直播
            tabs.add(adapter.newTextTab(com.teldetor.mobilecard.R.string.group_detail_tab_topic)); // 话题
            tabs.add(adapter.newTextTab(com.teldetor.mobilecard.R.string.group_detail_tab_article)); // 文章
            tabs.add(adapter.newImageTab(com.teldetor.mobilecard.R.mipmap.group_detail_tab_apps_default, com.teldetor.mobilecard.R.mipmap.group_detail_tab_apps_selected)); // 应用
        } else{
            tabs.add(adapter.newTextTab(com.teldetor.mobilecard.R.string.group_detail_tab_live)); // 直播
            tabs.add(adapter.newTextTab(com.teldetor.mobilecard.R.string.group_detail_tab_photos)); // 图集
            tabs.add(adapter.newTextTab(com.teldetor.mobilecard.R.string.group_detail_tab_article)); // 文章
            tabs.add(adapter.newTextTab(com.teldetor.mobilecard.R.string.group_detail_tab_member)); // 成员
        }
        // The fragment adapter is set on the pager before the tab layout binds to it.
        adapter.setTabs(tabs);

        initFragmentAdapter();
        // A limit of 4 keeps all four pages in memory, so switching tabs does not recreate them.
        layoutPager.setOffscreenPageLimit(4);
        layoutTabs.setViewPager(layoutPager);
        layoutTabs.setTabAdapter(adapter);
        StripTabIndicator indicator = new StripTabIndicator(this, 3);
        indicator.setIndicatorWidth(getResources().getDimensionPixelSize(com.teldetor.library.zm.R.dimen.tab_layout_indicator_strip_width));
        indicator.setIndicatorMargin(getResources().getDimensionPixelSize(com.teldetor.library.zm.R.dimen.tab_layout_indicator_strip_margin));
        layoutTabs.setTabIndicator(indicator);
        // The tab layout and the pager are both moved to mDefaultIndex so the indicator and the
        // page agree.
        layoutTabs.setCurrentItem(mDefaultIndex);
        layoutTabs.setup();
        layoutPager.setCurrentItem(mDefaultIndex);
    }

    @BindView(com.teldetor.mobilecard.R.id.layout_pager) ViewPager layoutPager;
    @BindView(com.teldetor.mobilecard.R.id.layout_tabs) CommonTabLayout layoutTabs;

    private void initFragmentAdapter() {
        List<BaseFragment> fragments = new ArrayList<>(4);
        // Viewable content gives the live, topic, article and apps or member pages. Otherwise
        // every slot gets a GroupForbiddenFragment with its own argument, so the page count stays
        // at four to match the tabs.
        if (hasContentViewAuth()) {
            // 圈子内容可查看，初始化tab页面
            fragments.add(LiveListFragment.newInstance(mId, mFollowerId));
            fragments.add(TopicListFragmentV2.newInstance(mId));
            fragments.add(ArticleRecyclerFragment.newGroupArticle(mId, mFollowerId));
            if (mGroup.auth.applicationAuth == 1) {
                fragments.add(GroupAppsFragment.newInstance(mId, mFollowerId));
            } else {
                fragments.add(MemberListFragment.newInstance(mId));
            }
        } else {
            // 圈子不可查看，显示暂无权限
            fragments.add(GroupForbiddenFragment.newInstance(1));
            fragments.add(GroupForbiddenFragment.newInstance(2));
            fragments.add(GroupForbiddenFragment.newInstance(4));
            if (mGroup.auth.applicationAuth == 1) {
                fragments.add(GroupForbiddenFragment.newInstance(5));
            } else {
                fragments.add(GroupForbiddenFragment.newInstance(3));
            }
        }
        // A new adapter replaces the old one each time the pager is rebuilt.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), fragments);
        layoutPager.setAdapter(adapter);
    }

    // 群圈子内容权限，白名单则为true
    private boolean hasContentViewAuth() {
        // Users on the whitelist always pass. Everyone else is checked against their role and the
        // group's contentViewAuth setting.
        return UserUtil.isWhiteList() || GroupManager.hasContentViewAuth(mGroup.basic.role, mGroup.contentViewAuth);
    }

    // 是否圈子成员
    private boolean isMember() {
        // Reads the role cached in mGroup, which the LIVE_ACCOUNT_CHANGE handler can overwrite.
        return GroupManager.isMember(mGroup.basic.role);
    }

    private boolean isLivePageSelected() {
        // True when the pager shows page 0, the live list or its forbidden placeholder.
        return layoutPager.getCurrentItem() == 0;
    }

    private void intActionBar() {
        tvActionBarTitle.setText(mGroup.basic.name); // 只有在页面滑动的时候才显示名字
    }

    private void showManageButton() {
        // Only role 2 shows the manage button. The membership event sets role 2 on join, which
        // makes the button appear.
        if (mGroup.basic.role == 2) {
            btnManage.setVisibility(View.VISIBLE);
        } else {
            btnManage.setVisibility(View.GONE);
        }
    }

    private void initHeader() {
        // Redrawn after join, quit and group edits, because the header content depends on mGroup
        // and the role.
        layoutHeader.setData(mGroup, mFollowerId);
        layoutHeader.setOnHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleCardActivity.start(GroupDetailActivity.this, mId, false);
            }
        });
    }

    private void onJoinOrQuit(boolean isJoin) {
        // The join button is shown only to non-members. Leaving also hides the mini-video
        // shortcut, which joining does not restore by itself.
        ViewUtil.show(!isJoin, tvJoin);
        showManageButton();
        initHeader();
        if (!isJoin) layoutMinivideo.setVisibility(View.GONE);
    }

    @Override
    public void onRequestInvite(boolean hasAuth, String codeId, String inviteUrl) {
        // Saved so the scrim-independent invite button and its click handler can use them later.
        mShowInvite = hasAuth;
        mInviteUrl = inviteUrl;
        // Called with isJoined true, so only the invite button changes here and the reward button
        // keeps its current visibility.
        showFloatingButtons(hasAuth, true);
    }

    private void showFloatingButtons(boolean hasInviteAuth, boolean isJoined) {
        // The invite button appears only when both the argument and mShowInvite are true. The
        // reward button is only touched when isJoined is false.
        if (hasInviteAuth) {
            if (mShowInvite) imgInvite.setVisibility(View.VISIBLE);
            if (!isJoined) imgReward.setVisibility(View.VISIBLE);
        } else {
            imgInvite.setVisibility(View.GONE);
            if (!isJoined) imgReward.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestBanner(ShopBean shop) {
        // Kept so showBanner can check whether a product exists.
        mProduct = shop;
        layoutBanner.setData(1, shop);
        // The close listener receives the viewer's role along with the group and product ids.
        layoutBanner.setOnCloseListener(new OnBannerCloseListener(layoutBanner, mId, shop.id, mGroup.basic.role));
        layoutBanner.setOnClickListener(new OnBannerClickListener(layoutBanner, mId, shop));
        showBanner(true);
    }

    private void showBanner(boolean show) {
        // A banner the user has closed stays hidden even when show is true.
        if (mProduct != null && show) {
            if (!layoutBanner.isClosed()) layoutBanner.setVisibility(View.VISIBLE);
        } else {
            layoutBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCountMiniVideoUploading(int count) {
        // Example: a count of 3 shows the shortcut with a badge of 3 and sets mShowUpload, which
        // the scrim listener uses. A count of 0 or less hides it.
        if (count > 0) {
            mShowUpload = true;
            layoutMinivideo.setVisibility(View.VISIBLE);
            badgeMinivideo.show(count);
        } else {
            mShowUpload = false;
            layoutMinivideo.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until a profile is loaded. Otherwise it passes the live permissions from the
     * loaded profile.
     */
    @Override
    public void showPublish() {
        // 文章、直播、问答
        if (mGroup != null) showLiveSelectFragment(mGroup.basic.role, mGroup.auth.liveAuth, mGroup.auth.articleAuth, mGroup.auth.onlineAnswer, mGroup.auth.salesType);
    }

    private LiveSelectEvent mLiveSelectEvent;
    private void showLiveSelectFragment(int role, int liveAuth, int articleAuth, int onlineAnswer, int salesType) {
        // Outside kindergarten mode the group publish dialog is shown and the permission arguments
        // are not used.
        if (!KindergartenManager.isKindergarten()) {
            GroupPublishFragment.newInstance(mId).showAllowingStateLoss(getSupportFragmentManager(), null);
            return;
        }

        // Only role, liveAuth and articleAuth reach the selector. The state-loss-tolerant show
        // lets it open even after the activity has saved its state.
        BaseLiveSelectFragment selectFragment = LiveSelectPagerFragment.newInstance(role, liveAuth, articleAuth);
        // One listener instance is created lazily and reused by every selector this activity
        // opens.
        if (mLiveSelectEvent == null) {
            mLiveSelectEvent = new LiveSelectEvent();
        }
        selectFragment.setEvent(mLiveSelectEvent);
        selectFragment.showAllowingStateLoss(getSupportFragmentManager(), null);
    }

    private class LiveSelectEvent implements BaseLiveSelectFragment.Event {
        @Override
        public void startLive(int category) {
            // Live creation is refused until a profile is loaded, and also when a failure code
            // marked the group forbidden or sealed.
            if (mGroup == null || mGroupForbidden) {
                return;
            }
            createLive(category);
        }
    }

    public void createLive(int category) {
        // The helper is built on first use with the mGroup current at that time, then reused for
        // later starts.
        if (mLiveStartHelper == null) mLiveStartHelper = new LiveStartHelper(this, mGroup, mFollowerId);
        mLiveStartHelper.start(category);
    }

    @OnClick({com.teldetor.mobilecard.R.id.btn_share, com.teldetor.mobilecard.R.id.btn_manage, com.teldetor.mobilecard.R.id.img_invite, com.teldetor.mobilecard.R.id.img_reward,
            com.teldetor.mobilecard.R.id.layout_minivideo, com.teldetor.mobilecard.R.id.tv_join, com.teldetor.mobilecard.R.id.left_button, com.teldetor.mobilecard.R.id.btn_back, com.teldetor.mobilecard.R.id.btn_seal_manage})
    public void onViewClicked(View view) {
        // The left and back buttons both finish the activity. The other ids each open their own
        // flow.
        switch (view.getId()) {
            case com.teldetor.mobilecard.R.id.left_button:
            case com.teldetor.mobilecard.R.id.btn_back:
                finish();
                break;
            case com.teldetor.mobilecard.R.id.tv_join:
                // The join helper is created lazily and reused for later join taps.
                if (mJoinHelper == null) mJoinHelper = new JoinGroupHelper(this);
                mJoinHelper.join(mGroup, mFollowerId);
                break;
            case com.teldetor.mobilecard.R.id.img_reward:
                // The reward dialog gets the group's name and logo, the current user id and the
                // follower id, tagged as coming from group detail.
                RedPacketBean bean = new RedPacketBean();
                bean.toActivity = RewardDialog.TO_GROUPDETAIL;
                bean.circleId = mId;
                bean.groupName = mGroup.basic.name;
                bean.groupLogo = mGroup.basic.logo;
                bean.userId = UserUtil.getId();
                bean.followerId = mFollowerId;
                new RewardDialog(this, bean).show();
                break;
            case com.teldetor.mobilecard.R.id.img_invite:
                // Opens whatever URL the last invite response supplied.
                OutWeb.start(this, mInviteUrl, false);
                break;
            case com.teldetor.mobilecard.R.id.btn_manage:
                GroupSettingActivity.start(this, mId);
                break;
            case com.teldetor.mobilecard.R.id.btn_share:
                // Sharing needs the creator's name. When it is blank, the name is fetched first
                // and sharing continues in the callback.
                if (mGroup != null) {
                    if (StringUtil.isNotBlank(mGroup.creatorName)) {
                        shareGroup();
                    } else {
                        requestAndShare();
                    }
                }
                break;
            case com.teldetor.mobilecard.R.id.layout_minivideo:
                MvUploadActivity.intoUpload(this, mId);
                break;
            case com.teldetor.mobilecard.R.id.btn_seal_manage:
                // Opens customer service from the sealed-group view.
                CustomerServiceHelper.startCustomerService(this, 0L, null);
                break;
        }
    }

    private void requestAndShare() {
        // The contacts helper is created once and reused.
        if (mContactsHelper == null) mContactsHelper = new ContactsBriefHelper(this);
        mContactsHelper.requestBrief(mGroup.creator, new ResponseObserver<Result<Map<String, UserBean>>>() {
            @Override
            public void onSuccess(Result<Map<String, UserBean>> result) {
                // The name is filled in only when the response contains the creator's id.
                if (result.data != null && result.data.get(mGroup.creator) != null) {
                    mGroup.creatorName = result.data.get(mGroup.creator).name;
                }
                shareGroup();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // A failed lookup still shares, just without the creator name.
                shareGroup();
            }
        });
    }

    private void shareGroup() {
        ShareUtil.shareGroup(this, mGroup, mFollowerId).show();
    }

    private void registerEvent() {
        // One subscription handles three event codes, and each branch ignores events that belong
        // to a different group id.
        RxBus.getDefault().toEvent().bindLifecycle(this).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                if (GroupEvent.LIVE_ACCOUNT_CHANGE.equals(event.code)) {
                    String id = event.getString("key_group_id");
                    // Type 1 sets role 2 and applies the joined layout; type 3 sets role 3 and
                    // applies the left layout. Both rebuild the pager because the content
                    // permission depends on the role. Other types are ignored.
                    if (mId == null || !mId.equals(id)) return;
                    int type = event.getInt("key_type");
                    if (type == 1) {
                        mGroup.basic.role = 2;
                        onJoinOrQuit(true);
                        initPager();
                    } else if (type == 3){
                        mGroup.basic.role = 3;
                        onJoinOrQuit(false);
                        initPager();
                    }
                } else if ("com.teldetor.businesscard.group.edit".equals(event.code)) {
                    GroupProfileBean group = (GroupProfileBean) event.get("key_group");
                    // Only the name, intro and logo are copied into the existing mGroup, so its
                    // role and auth stay unchanged.
                    if (mId == null || group == null || !mId.equals(group.id)) return;
                    mGroup.basic.name = group.basic.name;
                    mGroup.basic.intro = group.basic.intro;
                    mGroup.basic.logo = group.basic.logo;
                    tvActionBarTitle.setText(mGroup.basic.name);
                    initHeader();
                } else if ("com.teldetor.businesscard.pay.reward".equals(event.code)) {
                    // A missing payload or a bizId different from mId is ignored.
                    PayEvent.Reward reward = (PayEvent.Reward) event.data;
                    if (reward == null) return;
                    if (mId == null || !mId.equals(reward.bizId)) return;
                    // Type 1001 shows the amount dialog when result is 1 and a cancelled notice
                    // when result is 3, and does nothing for other results. Type 1601 plays the
                    // red packet rain animation.
                    if (reward.type == 1001) {
                        // 显示红包开启弹框
                        if (reward.result == 1) {
                            // The dialog shows the amount taken from the reward event.
                            RedPacketDialog dialog = new RedPacketDialog(GroupDetailActivity.this);
                            dialog.showMoney(reward.price);
                            dialog.show();
                        } else if (reward.result == 3) {
                            new ConfirmDialog(GroupDetailActivity.this)
                            .setTitle(com.teldetor.mobilecard.R.string.group_reward_result_canceled)
                            .setSingleButtonListener(null)
                            .show();
                        }
                    } else if (reward.type == 1601) { // 撒红包
                        imgRain.startAnim();
                    }
                }
            }
        });

        // 小视频上传完成
        RxBus.getDefault().toObservable(UploadEvent.class).compose(LifecycleUtil.create(this))
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UploadEvent>() {
            @Override
            public void accept(UploadEvent event) throws Exception {
                // Upload events are observed on the main thread. Only the listed state value
                // triggers a recount, which in turn updates the mini-video shortcut through
                // onCountMiniVideoUploading.
                if (event != null && event.getSate() == 12288) {
                    mGroupDetailPresenter.countMiniVideoUploading(mId);
                }
            }
        });
    }

}
