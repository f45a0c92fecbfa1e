package com.teldetor.businesscard.group.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.ui.player.PlayerAuthView;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.widget.GroupHeaderView;
import com.teldetor.businesscard.im.utils.IMBuilder;
import com.teldetor.businesscard.live.doc.presenter.impl.DocUploadPresenterImpl;
import com.teldetor.businesscard.live.doc.view.PPTView;
import com.teldetor.businesscard.live.player.callback.PlayerCallback;
import com.teldetor.businesscard.live.player.service.AudioPlayerService;
import com.teldetor.businesscard.live.provider.LiveProvider;
import com.teldetor.businesscard.live.provider.impl.LiveProviderImpl;
import com.teldetor.businesscard.live.ui.LiveList;
import com.teldetor.businesscard.live.widget.OnLiveClickListener;
import com.teldetor.businesscard.minivideo.utils.UploadEvent;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.teldetor.businesscard.topic.ui.TopicListFragment;
import com.teldetor.businesscard.widget.BadgeView;
import com.teldetor.mobilecard.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class GroupDetail extends BaseActivity implements View.OnClickListener, PlayerCallback.OnCompleteListener, PlayerCallback.OnInfoListener, PlayerCallback.OnErrorListener, PlayerCallback.OnPrepareListener, com.teldetor.businesscard.common.callback.Callback<Object>, PlayerCallback.TimeUpdateListener, PlayerCallback.OnSeekCompleteListener, PPTView {
    private static final int HEADER_TAB_HEIGHT;
    private static final int BANNER_HEIGHT;
    private static final int LIVE_TYPES_HEIGHT;
    private static final int AUDIO_RTC_BAR_HEIGHT;

    public CircleBean model;
    public String followerId;
    private FinalDb db;
    public int mLiveId;
    private View[] mTabViews;
    private BaseGroupFragment[] mFragments;
    private ViewPager mPager;
    private View mTabs;
    private View mActionBar;
    private TextView mTvActionBarTitle;
    private View mBtnJoinGroup;
    private GroupHeaderView mLayoutHeader;
    private TextView mTvUnreadNum;
    private TextView mTvMemberNum;
    private View mWarnView;
    private BadgeView mBadgeMinivideo;

    private LiveProvider mLiveProvider;

    private int mDefaultHeaderHeight;
    /**
     * 默认的顶部视频图片区的图片高度
     */
    private int mDefaultHeaderOverlayHeight;
    private int mActionBarHeight;
    private int mHeaderHeight;
    private int mHeaderHeightWithTab;
    private int mLiveHeaderHeightWithTab;
    private Button mBtnBack;
    private Button mBtnManage;
    private Button mBtnShare;
    private PlayerAuthView mPlayerAuthView;
    // 布局
    private View mLayoutUploadVideo;
    private ImageView mImageInvite;

    // 直播类型
    private View mLayoutLiveTypes;
    private TextView mTextLiveType;

    private DocUploadPresenterImpl mDocUploadPresenter;
    private TextView tvTopic;

    private int mRoomId;

    /**
     * The adapter reads mFragments directly. It is attached only after initPager has filled the
     * array.
     */
    private PagerAdapter mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public Fragment getItem(int pos) {
            return mFragments[pos];
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }
    };

    private boolean mShowLiveSelectFragment;
    private boolean mHasLiveTypes = false;
    private boolean mHasRtcBar = false;
    private boolean mHasBanner = false;
    private boolean mScrollEnable = true;
    private FrameLayout mShopFragment;
    private int mCurrentStreaming = 0;
    public int mConferenceState = 0;
    public FrameLayout mGroupFrameLayout;
    private BroadcastReceiver mReceiver;

    /**
     * 默认true
     */
    public boolean unRegiste = true;

    private ImageView mImageDocument;
    private ImageView mImageShopping;

    /**
     * 群组Id
     */
    private String mId;
    private View mLayoutBanner;
    private int mWatermarkType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_detail);
        mDocUploadPresenter = new DocUploadPresenterImpl(this);
        mDocUploadPresenter.bindView(this);
        mLiveProvider = new LiveProviderImpl();
        mPlayerAuthView = (PlayerAuthView) $(R.id.layout_auth_view);
        Intent intent = getIntent();
        // This is true unless the caller passes false.
        unRegiste = intent.getBooleanExtra("unRegiste", true);
        db = App.getAppLike().getDB();
        mActionBarHeight = (int) getResources().getDimension(R.dimen.title_height);
        // The overlay keeps a 16:9 ratio to the screen width, using integer division. For example,
        // a width of 1080 gives 1080 * 9 / 16 = 607. The collapsible header is that height minus
        // the action bar, so an action bar of 144 gives 463.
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
        // Without a group id this stops here. Nothing below runs: no live id lookup, no receiver,
        // no subscriptions.
        if (StringUtil.isBlank(mId)) {
            showWarn("社群不存在");
            BuglyUtils.log(getClass().getSimpleName(), "mId is null, showWarn()");
            return;
        }

        // 未传入直播ID时, 取正在播放的本社群直播
        mLiveId = intent.getIntExtra("liveId", 0);
        // A live id of 0 means none was passed. The playing audio is used only when its bizId
        // equals this group's id. Otherwise the id stays 0.
        if (mLiveId == 0) {
            MediaBean playing = AudioPlayerService.getPlaying();
            if (playing != null && mId.equals(playing.liveBean.bizId)) {
                mLiveId = playing.liveBean.id;
            }
        }

        followerId = intent.getStringExtra("extra_follower");
        mShowLiveSelectFragment = intent.getBooleanExtra("extra_boolean", false);

        initHeader();
        mLayoutBanner = $r(R.id.layout_banner);
        mLayoutLiveTypes = $r(R.id.layout_live_types);
        mTextLiveType = (TextView) $(R.id.text_live_type_name);
        mBtnJoinGroup = findViewById(R.id.btn_join);
        mBtnJoinGroup.setOnClickListener(mGroupJoinListener);

        String parentId = intent.getStringExtra("parentId");
        if (StringUtil.isNotBlank(parentId)) {
            updateBangData(parentId);
        }
        // 请求网络获的群数据
        getCircleDetailData();
        redPacketSuccess();
        // 监听广播
        mReceiver = new GroupBroadcastReceiver();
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

        // Registration comes after every action is added to the filter. Actions added later would
        // not be delivered.
        registerReceiver(mReceiver, filter);
        checkUploadNum();

        // The subscription is disposed when the activity is destroyed.
        RxBus.getDefault().toObservable(UploadEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadEvent>() {
                    @Override
                    public void accept(UploadEvent uploadEvent) throws Exception {
                        // Only upload state 12288 triggers a recount. Every other state is
                        // ignored.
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
                        if (StringUtil.equals(event.code, "com.teldetor.group.watermark.saved")) {
                            // The event data must be a non-null Integer for this unboxing cast to
                            // succeed.
                            mWatermarkType = (int) event.data;
                        }
                    }
                });

        addRxBusVersion();
    }

    private void initHeader() {
        mActionBar = $(R.id.rl_title);
        mTvActionBarTitle = (TextView) $(R.id.tv_action_bar_title);
        bindActionBar(0, false);

        mBtnBack = (Button) $r(R.id.btn_back);
        mBtnManage = (Button) $r(R.id.btn_manage);
        mBtnShare = (Button) $r(R.id.btn_share);
        mLayoutHeader = (GroupHeaderView) $(R.id.layout_header);
        // The header starts at the full 16:9 overlay height, not the collapsible height.
        mLayoutHeader.getLayoutParams().height = mDefaultHeaderOverlayHeight;
        mLayoutHeader.setOnHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header opens the group card only when no live is on and nothing is
                // streaming. While live, a tap does nothing here.
                if (model != null && model.liveState == 0 && mCurrentStreaming == 0) {
                    CircleCardActivity.start(GroupDetail.this, model.id, false);
                }
            }
        });
    }

    private void showHeaderButtons() {
        // The manage button appears only for userType 2. The share button is shown for everyone.
        if (model.userType == 2) {
            mBtnManage.setVisibility(View.VISIBLE);
        }
        mBtnShare.setVisibility(View.VISIBLE);
    }

    private void setCircleInfo() {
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
        // Fragments the manager kept across a recreation are put back into their own slot by
        // getIndex(). Indexes outside 0..4 are dropped. Only the slots still empty are created
        // below, so restored fragments keep their state.
        mFragments = new BaseGroupFragment[5];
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
        if (mFragments[0] == null) {
            mFragments[0] = LiveList.newInstance(0, mId, model.userType, model.liveAuthority, model.vip, followerId);
            // 设置离开会议的监听
            ((LiveList) mFragments[0]).setOnConferenceLeaveListener(new OnLiveClickListener.OnConferenceLeaveListener() {
                @Override
                public Map<String, Integer> onLeave() {
                    // This returns the conference state as it was, then resets it to 0. A second
                    // call before the state changes again reports 0.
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
        BaseGroupFragment msgFragment = mFragments[1];
        if (mFragments[2] == null) {
            mFragments[2] = TopicListFragment.newInstance(2, mId);
        }
        if (mFragments[3] == null) {
            mFragments[3] = GroupArticleFragment.newInstance(3, mId, followerId, model.getUserType());
        }
        if (model.groupAppState != 0) {
            BaseGroupFragment memberFragment = mFragments[4];
        } else {
            // model.groupAppState=0,显示的是成员
            if (mFragments[4] == null) {
                mFragments[4] = GroupMember.newInstance(4, mId);
            }
        }
        mTabViews = new View[5];
        for (BaseGroupFragment f : mFragments) {
            f.setScrollCallBack(mCallback);
        }
        mTabs = findViewById(R.id.tabs);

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
            // In an English locale the member count next to the tab is hidden.
            if (getResources().getConfiguration().locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                mTvMemberNum.setVisibility(View.GONE);
            }
        } else {
            mTabViews[4] = $r(mTabs, R.id.tab_more);
            mTabViews[4].setTag($(mTabs, R.id.tab_more_line));
            $(mTabs, R.id.tab_member).setVisibility(View.GONE);
        }
        // The index goes under the R.id.position key. The plain tag still holds the tab's
        // underline view, which is read back below.
        for (int i = 0; i < mTabViews.length; i++) {
            mTabViews[i].setTag(R.id.position, i);
        }
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mPager.addOnPageChangeListener(mPageChangeListener);
        mPager.setAdapter(mPagerAdapter);

        // With a limit of 4 beside the current page, all five pages stay alive. Their scroll
        // positions and headers survive tab switches.
        mPager.setOffscreenPageLimit(4);
        int pos = getIntent().getIntExtra("extra_tab_position", 0);
        // 超出页数时回到第一页
        if (pos + 1 > mFragments.length) {
            pos = 0;
        }
        mPager.setCurrentItem(pos);
        mTabViews[pos].setSelected(true);

        ((View) mTabViews[pos].getTag()).setBackgroundColor(ContextCompat.getColor(this, R.color.theme_color_red));
        resetDefaultHeaderHeight();
        if (pos == 4 || pos == 2) {
            mTabs.setTranslationY(-1);
            mLayoutHeader.setTranslationY(-1);
        }
        // Only salesType 1 or 2 changes the topic label. Other values keep the layout's text.
        if (model.salesType == 1) {
            tvTopic.setText(R.string.post_info);
        } else if (model.salesType == 2) {
            tvTopic.setText(R.string.send_pic);
        }

        RxBus.getDefault().toEvent()
                .bindLifecycle(this)
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        // The event code "101" jumps to the topic page at index 2. The pager null
                        // check covers events arriving before the pager is set up.
                        if (mPager != null && event.code.equals("101")) {
                            mPager.setCurrentItem(2);
                        }
                    }
                });
    }

    private void resetHeaderHeight(int height) {
        mHeaderHeight = height;
        int mBanner = mHasBanner ? BANNER_HEIGHT : 0;
        int mRtcBar = mHasRtcBar ? AUDIO_RTC_BAR_HEIGHT : 0;
        // Non-live tabs get header + tab strip + optional audio bar + optional banner. For
        // example, 463 + 40 + 0 + 100 = 603 with a banner and no bar. The live tab swaps the
        // banner for the live-types row when there is one, and otherwise uses the same height.
        mHeaderHeightWithTab = mHeaderHeight + HEADER_TAB_HEIGHT + mRtcBar + mBanner;
        if (mHasLiveTypes) {
            mLiveHeaderHeightWithTab = mHeaderHeight + HEADER_TAB_HEIGHT + mRtcBar + LIVE_TYPES_HEIGHT;
        } else {
            mLiveHeaderHeightWithTab = mHeaderHeightWithTab;
        }

        // Index 0 is always the live list, so it alone gets the live-specific height.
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

    /**
     * When isReset is false, the live list keeps its scroll position and every other page goes
     * back to its default. The header is then pinned back to the top.
     */
    private void setScrollEnable(boolean enable, boolean isReset) {
        for (BaseGroupFragment f : mFragments) {
            if (isReset || !(f instanceof LiveList)) {
                f.setDefaultSelection();
            }
        }
        resetHeaderY();
        mScrollEnable = enable;
    }

    private void resetHeaderY() {
        if (mHasRtcBar) {
            // The tabs sit right under the header and action bar, and also under the audio bar
            // when it is shown.
            mTabs.setY(mHeaderHeight + mActionBarHeight + AUDIO_RTC_BAR_HEIGHT);
        } else {
            mTabs.setY(mHeaderHeight + mActionBarHeight);
        }
        mLayoutHeader.setY(0);
    }

    public boolean isGroupMember() {
        // This is false when group data has not loaded yet.
        return model != null && GroupManager.isMember(model.userType);
    }

    /**
     * 显示或隐藏文档和购物按钮
     */
    public void showOrHideImageView(boolean onlyShowImageDocument, boolean isShowImageShopping) {
        mImageDocument.setVisibility(onlyShowImageDocument ? View.VISIBLE : View.GONE);
        mImageShopping.setVisibility(isShowImageShopping ? View.VISIBLE : View.GONE);
    }

}
