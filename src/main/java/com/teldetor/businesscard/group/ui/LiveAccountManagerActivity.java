/*
 * Shows the management screen for one group: a RecyclerView of management entries with a one-line
 * notice banner above it. `start` passes the group and follower ids as extras. `onCreate` asks the
 * profile presenter for the group. Its success callback stores the profile and asks the manager
 * presenter for the entry list, whose callback then chooses the banner through `showGroupTips` and
 * `getGroupNotice`. The chosen banner is kept in `noticeType` and handled in `onViewClicked`,
 * while `itemOnClick` routes taps on entries by id type, gating many behind URL or authorisation
 * checks. The static `showTips` repeats the banner choice for callers outside this screen and
 * reports the result through a callback instead of a view.
 */
package com.teldetor.businesscard.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.R;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.http.transformer.ThreadTransformer;
import com.teldetor.base.http.utils.LifecycleUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.article.ui.ActivityArticleList;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.browser.OutWebMainPid;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.bean.CircleManagerBean;
import com.teldetor.businesscard.group.bean.ManagerNoticeBean;
import com.teldetor.businesscard.group.consts.GroupEvent;
import com.teldetor.businesscard.group.consts.LiveAccountTipsUtil;
import com.teldetor.businesscard.group.coupon.ui.CouponListActivity;
import com.teldetor.businesscard.group.distrib_v2.ui.DistribHomeActivity;
import com.teldetor.businesscard.group.magic.ui.MagicListActivity;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.presenter.GroupProfilePresenter;
import com.teldetor.businesscard.group.main.presenter.impl.GroupProfilePresenterImpl;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.main.ui.view.GroupProfileView;
import com.teldetor.businesscard.group.market.ui.MarketPageListActivity;
import com.teldetor.businesscard.group.presenter.impl.CircleManagerPresenterImpl;
import com.teldetor.businesscard.group.provider.impl.GroupProviderImpl;
import com.teldetor.businesscard.group.ui.adapter.CircleManagerAdapter;
import com.teldetor.businesscard.group.ui.adapter.ManagerItemAdapter;
import com.teldetor.businesscard.group.view.CircleManagerView;
import com.teldetor.businesscard.group.vip.ui.VipSettingActivity;
import com.teldetor.businesscard.label.ui.MyLabelActivity;
import com.teldetor.businesscard.live.rules.ui.GroupRelay;
import com.teldetor.businesscard.live.type.ui.LiveTypeSet;
import com.teldetor.businesscard.live.ui.PushLiveList;
import com.teldetor.businesscard.live.union.ui.GroupUnionActivity;
import com.teldetor.businesscard.quiz.ui.QuizListActivity;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.zmeyes.ui.SecPrepareEyesActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Title:社群管理页
 *
 * @Description: 群主管理页和群友管理页
 */
public class LiveAccountManagerActivity extends BaseActivity implements CircleManagerView, GroupProfileView {
    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(com.teldetor.mobilecard.R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(com.teldetor.mobilecard.R.id.tv_message_banner)
    TextView mTvMessageBanner;

    /**
     * Holds this activity so the anonymous listeners below can pass it as the Context when
     * starting other screens.
     */
    private LiveAccountManagerActivity mActivity;
    /**
     * Null until `onRequestGroupSuccess` runs. `getGroupNotice`, `itemOnClick` and `groupApprove`
     * dereference it, so they depend on that callback having delivered a profile first.
     */
    private GroupProfileBean mCircleBean;
    /**
     * Last notice returned by the server. Only the `ZM_MC_PUSH` banner tap reads it, for its url
     * and updateTime.
     */
    private ManagerNoticeBean mManagerNoticeBean;
    private CircleManagerAdapter mManagerAdapter;
    /**
     * Both come from intent extras in `initView` and are null if the activity is started without
     * those extras.
     */
    private String mGroupId, mFollowerId;
    private CircleManagerPresenterImpl mPresenter;
    /**
     * These four codes serve two roles: they are the `noticeType` values of the banner on this
     * screen, and the codes passed to the callback in `showTips`; 0 means no banner.
     */
    public static final int GROUP_INFO_EDIT = 1;
    public static final int LIVE_ACCOUNT_STATE = 2;
    public static final int GROUP_APPROVE_STATE = 3;
    public static final int ZM_MC_PUSH = 4;
    /**
     * Preference key for a string set of group ids. A group whose id is in the set still gets the
     * profile-completion prompt (`GROUP_INFO_EDIT`).
     */
    public static final String GROUP_TIPS = "groupTips";
    private Set<String> mGroupIds;
    private GroupDaoImpl mGroupDao;
    /**
     * Holds 0 or one of the codes 1 to 4 for the banner currently shown. `onViewClicked` switches
     * on it, and `getGroupNotice` checks for 0 before posting its bus event.
     */
    private int noticeType = 0; // 当前显示的公告类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before `initView`, which works on `mActionBar`, `mRecyclerview`
        // and `mTvMessageBanner`.
        setContentView(com.teldetor.mobilecard.R.layout.activity_group_manager);
        mActivity = this;
        mGroupDao = new GroupDaoImpl();
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // These extra keys must match the ones written by `start`.
        mFollowerId = getIntent().getStringExtra("extra_follower");
        mGroupId = getIntent().getStringExtra("extra_id");
        // The same list instance is handed to the adapter. `getGroupManagerData` clears and
        // refills it in place and then notifies, so it is created before the adapter and never
        // replaced.
        managerBeanList = new ArrayList<>();
        mActionBar.setTitle(getString(com.teldetor.mobilecard.R.string.management_center));
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(mLinearLayoutManager);
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mManagerAdapter = new CircleManagerAdapter(this, managerBeanList);
        mRecyclerview.setAdapter(mManagerAdapter);

        // The manager presenter is bound before the profile request goes out because the profile
        // success callback calls into it.
        mPresenter = new CircleManagerPresenterImpl();
        mPresenter.bindView(this);
        GroupProfilePresenter groupProfilePresenter = new GroupProfilePresenterImpl();
        groupProfilePresenter.bindView(this);
        // Starts the whole chain: profile success, then `getCircleManagerData`, then
        // `getGroupManagerData`, then `showGroupTips`, and possibly a server notice request
        // answered in `getGroupNotice`.
        groupProfilePresenter.requestData(mGroupId);

    }

    /**
     * 显示Banner
     */
    private void showGroupTips() {
        // The set is re-read on every call so that the removal written by a banner tap is seen
        // when this runs again right afterwards.
        mGroupIds = PreferencesUtils.getStringSet(this, GROUP_TIPS);
        // The local profile-completion prompt applies only when the role is 0 and the group id is
        // in the stored set. It takes precedence, so no server notice is requested. The literal 1
        // equals `GROUP_INFO_EDIT`.
        if (mCircleBean != null && mCircleBean.basic.role == 0 && mGroupIds != null && mGroupIds.contains(mGroupId)) {
            showNoticeBanner("完善社群资料及入群方式，提高社群吸引力，立即设置");
            noticeType = 1;
        } else {
            // Otherwise the server is asked; the answer arrives in `getGroupNotice`, which decides
            // whether a banner is shown.
            mPresenter.getGroupNotice(mGroupId);
        }
    }

    /**
     * 显示Banner
     *
     * @param msg
     */
    private void showNoticeBanner(String msg) {
        // Only shows the text; each caller sets `noticeType` itself after this returns.
        mTvMessageBanner.setText(msg);
        mTvMessageBanner.setVisibility(View.VISIBLE);
        mTvMessageBanner.requestFocus();
    }


    @OnClick({com.teldetor.mobilecard.R.id.left_button, com.teldetor.mobilecard.R.id.tv_message_banner})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.teldetor.mobilecard.R.id.left_button:
                onBackPressed();
                break;

            // Each handled banner type opens its target, hides the banner, resets `noticeType` to
            // 0 and reruns `showGroupTips`, so the next notice in priority order can take its
            // place.
            case com.teldetor.mobilecard.R.id.tv_message_banner:
                switch (noticeType) {
                    case GROUP_INFO_EDIT:       // 完善社群资料
                        EditGroupDataActivity.start(mActivity, mGroupId);
                        // The current group is dropped from the set and the set is written back,
                        // so the prompt does not return. The following `showGroupTips` call then
                        // falls through to the server notice.
                        mGroupIds.remove(mGroupId);
                        SharedPreferences.Editor editor = this.getSharedPreferences("BusinessCard", Context.MODE_PRIVATE).edit();
                        editor.remove(GROUP_TIPS);
                        PreferencesUtils.putStringSet(this, GROUP_TIPS, mGroupIds);
                        mTvMessageBanner.setVisibility(View.GONE);
                        noticeType = 0;
                        showGroupTips();
                        break;
                    case LIVE_ACCOUNT_STATE:
                        // Fills the group id and group code into the two positional placeholders
                        // of the apply page address.
                        startOutWeb(Urls.parse("https://apply.portal.example/apply/?source=2&circleId=%1$s&circleCode=%2$s", mGroupId, mCircleBean.code));
                        mTvMessageBanner.setVisibility(View.GONE);
                        noticeType = 0;
                        showGroupTips();
                        break;
                    case GROUP_APPROVE_STATE:
                        groupApprove();
                        mTvMessageBanner.setVisibility(View.GONE);
                        noticeType = 0;
                        showGroupTips();
                        break;
                    case ZM_MC_PUSH:
                        // Acts only when the stored notice has a non-empty url; otherwise the tap
                        // does nothing and the banner stays up.
                        if (mManagerNoticeBean != null && StringUtil.isNotEmpty(mManagerNoticeBean.url)) {
                            startOutWeb(mManagerNoticeBean.url);
                            // Stores the notice's updateTime as a string and uses it as a
                            // last-seen mark. For example, with a stored value of 1000 and a
                            // notice updateTime of 1200, the notice is shown; after this tap
                            // stores 1200, the check 1200 < 1200 fails and the notice stays
                            // hidden.
                            DBUtil.saveOrUpdateLastQueryTime(ManagerNoticeBean.class, mGroupId, mManagerNoticeBean.updateTime + "");
                            mTvMessageBanner.setVisibility(View.GONE);
                            noticeType = 0;
                            showGroupTips();
                        }
                        break;
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Back simply finishes this screen.
        finish();
    }


    /**
     * 启动直播管理页
     *
     * @param context
     * @param groupId
     * @param followerId
     */
    public static void start(Context context, String groupId, String followerId) {
        // Writes the two extras that `initView` reads back under the same keys.
        Intent intent = new Intent(context, LiveAccountManagerActivity.class);
        intent.putExtra("extra_id", groupId);
        intent.putExtra("extra_follower", followerId);
        context.startActivity(intent);
    }

    private List<CircleManagerBean> managerBeanList;

    /**
     * =====================获取数据回调=====================================
     */

    @Override
    public void getGroupManagerData(List<CircleManagerBean> list) {
        // A null or empty list leaves the current entries as they are. `showGroupTips` runs in
        // either case.
        if (ListUtil.isNotEmpty(list)) {
            managerBeanList.clear();
            managerBeanList.addAll(list);
            mManagerAdapter.notifyDataSetChanged();
        }
        showGroupTips();
    }

    /**
     * 群基本信息请求成功
     *
     * @param basic
     */
    @Override
    public void onRequestGroupSuccess(GroupProfileBean basic, boolean fromCache) {
        // Replaces the stored profile and passes it, together with its role, to the manager
        // presenter; the adapter also receives the profile.
        mCircleBean = basic;
        mPresenter.getCircleManagerData(mCircleBean, mCircleBean.basic.role);
        mManagerAdapter.setCircleBean(mCircleBean);
        // The creator brief is requested only for a network result; `onRequestCreatorBrief` then
        // fills `creatorName` on the stored profile.
        if (!fromCache) {
            //获取创建者名称
            mPresenter.requestCreatorBrief(mCircleBean.creator);
        }

    }

    /**
     * 群基本信息请求失败
     *
     * @param basic
     */
    @Override
    public void onRequestGroupFailure(int errcode, String msg, GroupProfileBean basic) {
        // Only shows the message: the profile is not replaced and no entry list or notice request
        // follows.
        showMsg(msg);
    }

    @Override
    public void onRequestCreatorBrief(UserBean creatorBrief) {
        // The result is dropped when no profile has been stored yet or the brief is null.
        if (mCircleBean != null && creatorBrief != null) {
            mCircleBean.creatorName = creatorBrief.name;
        }
    }

    @Override
    public void getClassifyData(List<TypeBean> list) {
        // Opens the type-settings screen with the fetched list. The cast requires the list to be
        // an ArrayList of Parcelable objects at runtime.
        Intent intent = new Intent(mActivity, LiveTypeSet.class);
        intent.putExtra("circleId", mGroupId);
        intent.putExtra("extra_boolean", false);
        intent.putExtra("extra_string", "管理分类");
        intent.putParcelableArrayListExtra("extra_list", (ArrayList<? extends Parcelable>) list);
        startActivity(intent);
    }

    // 公告栏
    @Override
    public void getGroupNotice(ManagerNoticeBean managerNoticeBean) {
        // The checks run in this order: live account state, then group state, then pushed notice.
        // The same order is used in `showTips`.
        mManagerNoticeBean = managerNoticeBean;

        // For role 0, a `liveAccountState` other than 1 or 3 selects the live account banner, type
        // 2. The method returns here even when the message is blank, so the later checks do not
        // run.
        if (mCircleBean.basic.role == 0 && mManagerNoticeBean.liveAccountState != 1 && mManagerNoticeBean.liveAccountState != 3) { // 直播服务号申请、开通
            if (StringUtil.isNotBlank(mManagerNoticeBean.liveAccountMessage)) {
                showNoticeBanner(checkMsgLength(mManagerNoticeBean.liveAccountMessage));
                noticeType = 2;
            }
            return;
        } else if (mCircleBean.basic.role == 0 && (mManagerNoticeBean.groupState == 0 || mManagerNoticeBean.groupState == 4)) {  // 社群身份认证
            if (StringUtil.isNotBlank(mManagerNoticeBean.groupMessage)) {
                showNoticeBanner(checkMsgLength(mManagerNoticeBean.groupMessage));
                noticeType = 3;
            }
            return;
        } else {
            // With no stored time, `lastTime` stays 0, so any notice with a positive updateTime
            // and a non-empty title is shown.
            String lastQueryTime = DBUtil.getLastQueryTime(ManagerNoticeBean.class, mGroupId);
            long lastTime = 0;
            if (StringUtil.isNotEmpty(lastQueryTime)) {
                lastTime = Long.parseLong(lastQueryTime);
            }
            if (lastTime < mManagerNoticeBean.updateTime && StringUtil.isNotEmpty(mManagerNoticeBean.title)) {
                showNoticeBanner(checkMsgLength(mManagerNoticeBean.title));
                noticeType = 4;
            }
        }
        // Reached only from the last branch. When no banner is set, it posts a
        // `LIVE_ACCOUNT_MANAGER_TIPS` event carrying 2.
        if (noticeType == 0) {
            RxBus.getDefault().post(new Event<Integer>(GroupEvent.LIVE_ACCOUNT_MANAGER_TIPS, 2));
        }
    }

    // 用空格把文字补齐到横幅的宽度
    private String checkMsgLength(String msg) {
        // Pads with as many spaces as fit in the rest of the width. Example: with a screen 1080 px
        // wide, 20 px padding on each side, a text width of 300 and a space width of 10, the
        // result is (1040 − 300) / 10 = 74 spaces. Text as wide as the available width or wider is
        // returned unchanged.
        float space = mTvMessageBanner.getPaint().measureText(" ");
        float two = mTvMessageBanner.getPaint().measureText(msg);
        float width = Mobile.SCREEN_WIDTH - mTvMessageBanner.getPaddingLeft() - mTvMessageBanner.getPaddingRight();
        if (width > two) {
            int spaceCount = (int) ((width - two) / space);
            StringBuilder builder = new StringBuilder(msg);
            for (int i = 0; i < spaceCount; i++) {
                builder.append(" ");
            }
            return builder.toString();
        }
        return msg;
    }

    /**
     * 易站列表点击事件
     */
    public void itemOnClick() {
        // Installs the listener on the item adapter nested in `mManagerAdapter`, so that nested
        // adapter must already exist when this is called.
        mManagerAdapter.mManagerItemAdapter.setItemOnClickListener(new ManagerItemAdapter.ItemOnClickListener() {
            @Override
            public void setItemOnClikListenter(CircleManagerBean.AuthManagerBean mSiteListBean) {
                // Dispatches on the entry's id type. Web targets open through `startOutWeb` (share
                // off) or `startOutWebShare` (share on), and an unmatched type does nothing.
                switch (mSiteListBean.getIdType()) {
                    case 0:
                        // Role 0 goes to the editing screen; any other role gets the read-only
                        // card.
                        if (mCircleBean.basic.role == 0) {
                            EditGroupDataActivity.start(mActivity, mGroupId, 0);
                        } else {
                            CircleCardActivity.start(mActivity, mGroupId, false);
                        }

                        break;
                    case 1:
                        GroupSettingActivity.start(mActivity, mGroupId);
                        break;
                    case 2:
                        GroupMemberManagerActivity.start(mActivity, mGroupId);
                        break;
                    case 3:
                        ShareUtil.shareGroup((Activity) mContext, mCircleBean, mFollowerId).createPoster();
                        break;
                    case 4:
                        CircleNoticeActivity.start(mActivity, mGroupId, mCircleBean.notice);
                        break;
                    case 5:
                        // `checkAndToWeb` opens the tip page itself when the URL is blank and
                        // returns false, so the page opens only for a non-blank URL.
                        if (checkAndToWeb(mCircleBean.auth.pushUrl, "5"))
                            startOutWeb(mCircleBean.auth.pushUrl);
                        break;
                    case 6:
                        if (checkAndToWeb(mCircleBean.auth.customerInterfaceUrl, "23"))
                            startOutWeb(mCircleBean.auth.customerInterfaceUrl);
                        break;
                    case 7:
                        // `showApproveTips` runs first. When it returns false it has already shown
                        // a dialog, and short-circuiting skips the URL check.
                        if (showApproveTips() && checkAndToWeb(mCircleBean.auth.vipUrl, "6")) {
                            VipSettingActivity.start(LiveAccountManagerActivity.this, mCircleBean.id, mCircleBean.basic.name, mCircleBean.auth.vipUrl, mFollowerId);
                        }
                        break;
                    case 8:
                        if (showApproveTips() && checkAndToWeb(mCircleBean.auth.sfUrl, "7"))
                            DistribHomeActivity.start(mActivity, mGroupId);
                        break;
                    case 9:
                        if (showApproveTips() && checkAndToWeb(mCircleBean.auth.mallUrl, "8"))
                            startActivity(new Intent(LiveAccountManagerActivity.this, OutWebMainPid.class).putExtra("extra_url", mCircleBean.auth.mallUrl).putExtra("isshowshare", true));
                        break;
                    case 10:
                        if (showApproveTips()) {
                            // Tests the lowest bit of `relayAuth`; when it is clear, the tip page
                            // opens instead.
                            if ((mCircleBean.auth.relayAuth & 1) == 1) {
                                GroupRelay.start(mActivity, mGroupId, false);
                            } else {
                                LiveAccountTipsUtil.startOutWeb(mActivity, mGroupId, "9");
                            }
                        }
                        break;
                    case 11:
                        if (showApproveTips()) {
                            // When the low bit of `unionAuth` is set, only role 0 opens the union
                            // screen. Otherwise, bit 2 together with a `unionState` of 1 lets role
                            // 0 open the union web page. Other roles get nothing in either case.
                            if ((mCircleBean.auth.unionAuth & 1) == 1) {
                                if (mCircleBean.basic.role == 0) {
                                    GroupUnionActivity.startGroupUnion(mActivity, mGroupId);
                                }
                            } else {
                                if ((mCircleBean.auth.unionAuth & 2) == 2 && mCircleBean.auth.unionState == 1) {
                                    if (mCircleBean.basic.role == 0)
                                        startOutWeb(mCircleBean.auth.unionUrl);
                                }
                            }
                        }

                        break;
                    case 12:
                        PushLiveList.startPushLiveList(mActivity, mGroupId, "");
                        break;
                    case 13:
                        // With the auth flag at 1, the presenter fetches the type list and
                        // `getClassifyData` opens the settings screen once it arrives.
                        if (mCircleBean.auth.liveTypeAuth == 1) {
                            mPresenter.getClassifyData(mGroupId);
                        } else {
                            LiveAccountTipsUtil.startOutWeb(mActivity, mGroupId, "10");
                        }
                        break;
                    case 14:
                        // Either of the two article auth flags at 1 is enough to open the article
                        // list.
                        if (mCircleBean.auth.articleAuth == 1 || mCircleBean.auth.articlePcAuth == 1) {
                            ActivityArticleList.startActivity(LiveAccountManagerActivity.this, mGroupId, mFollowerId, false);
                        } else {
                            LiveAccountTipsUtil.startOutWeb(mActivity, mGroupId, "27");
                        }
                        break;
                    case 15:
                        // This screen finishes after starting the topic page, so it is not left
                        // behind it on the back stack.
                        GroupDetailActivity.startTopic(mContext, mGroupId);
                        finish();
                        break;
                    case 16:
                        startOutWebShare(mCircleBean.auth.rankingUrl);
                        break;
                    case 17:
                        CircleActivity.startCircleActivity(mActivity, mGroupId);
                        break;
                    case 18:
                        startOutWebShare(mCircleBean.auth.voteUrl);
                        break;
                    case 19:
                        if (checkAndToWeb(mCircleBean.auth.publicMemberUrl, "13"))
                            startOutWebShare(mCircleBean.auth.publicMemberUrl);
                        break;
                    case 20:
                        startOutWeb(Urls.parse("https://apply.portal.example/apply/?source=2&circleId=%1$s&circleCode=%2$s", mGroupId, mCircleBean.code));
                        break;
                    case 21:
                        groupApprove();
                        break;
                    case 22:
                        startOutWeb(mCircleBean.auth.universityUrl);
                        break;
                    case 23:
                        startOutWeb(mCircleBean.auth.messageUrl);
                        break;
                    case 24:
                        // Needs all three at once: `unionState` 1, the low bit of `unionAuth`, and
                        // role 0 or 1; otherwise the tap does nothing.
                        if (mCircleBean.auth.unionState == 1 && (mCircleBean.auth.unionAuth & 1) == 1 && (mCircleBean.basic.role == 0 || mCircleBean.basic.role == 1)) {
                            MagicListActivity.startMagicList(mActivity, mGroupId);
                        }
                        break;
                    case 25:
                        if (checkAndToWeb(mCircleBean.auth.lotteryUrl, "12")) {
                            startOutWebShare(mCircleBean.auth.lotteryUrl);
                        }
                        break;
                    case 26:
                        if (showApproveTips()) {
                            RewardSetingActivity.start(mActivity, mGroupId);
                        }
                        break;
                    case 27:
                        if (showApproveTips() && checkAndToWeb(mCircleBean.auth.grouponUrl, "21"))
                            startOutWeb(mCircleBean.auth.grouponUrl);
                        break;
                    case 28:
                        MyLabelActivity.start(mActivity, mGroupId);
                        break;
                    case 29:
                        // The target URL is read from preferences rather than from the group
                        // profile.
                        startOutWeb(PreferencesUtils.getString(LiveAccountManagerActivity.this, "my_center_agent_promoter_url"));
                        break;

                    case 30:
                        if (checkAndToWeb(mCircleBean.auth.dataAnalysisUrl, "20")) // 向接口传type
                            startOutWeb(mCircleBean.auth.dataAnalysisUrl);
                        break;

                    case 31:
                        if (checkAndToWeb(mCircleBean.auth.adUrl, "22")) // 向接口传type
                            startOutWeb(mCircleBean.auth.adUrl);
                        break;

                    case 32:
                        if (checkAndToWeb(mCircleBean.auth.leaveMessageManagerUrl, "24"))  // 向接口传type
                            startOutWeb(mCircleBean.auth.leaveMessageManagerUrl);
                        break;
                    case 33:
                        if (mCircleBean.auth.customServiceAuth == 1) {
                            CustomerServiceActivity.start(mCon, mGroupId);
                        } else {
                            LiveAccountTipsUtil.startOutWeb(mActivity, mGroupId, "30");
                        }
                        break;
                    case 34: // 监督考核
                        // Cases 34 and 36 both test the same `liveAuth` bit, 0x20, and fall back
                        // to the same tip page type.
                        if ((mCircleBean.auth.liveAuth & 0x00000020) == 0x00000020) {
                            startOutWebShare("https://m.portal.example/spa/h5-custom/#/monitor/course");
                        } else {
                            LiveAccountTipsUtil.startOutWeb(mActivity, mGroupId, "29");
                        }
                        break;
                    case 35: // 在线答题
                        if (mCircleBean.auth.onlineAnswer == 1) {
                            QuizListActivity.start(mActivity, mGroupId, 0);
                        } else {
                            LiveAccountTipsUtil.startOutWeb(mActivity, mGroupId, "31");
                        }
                        break;
                    case 36:
                        if ((mCircleBean.auth.liveAuth & 0x00000020) == 0x00000020) {
                            SecPrepareEyesActivity.start(mActivity, mGroupId, mFollowerId,true,"");
                        } else {
                            LiveAccountTipsUtil.startOutWeb(mActivity, mGroupId, "29");
                        }
                        break;
                    case 37: // 优惠券
                        if (mCircleBean.auth.coupon == 1) {
                            CouponListActivity.start(mActivity, mGroupId);
                        } else {
                            LiveAccountTipsUtil.startOutWeb(mActivity, mGroupId, "33");
                        }
                        break;
                    case 38: // 小程序页面管理
                        if (checkAndToWeb(mCircleBean.auth.mpUrl, "35")) // 向接口传type
                            startOutWebShare(mCircleBean.auth.mpUrl);
                        break;
                    case 39: // 社群落地页管理
                        if (mCircleBean.auth.landingPage == 1) {
                            MarketPageListActivity.start(mActivity, mGroupId);
                        } else {
                            LiveAccountTipsUtil.startOutWeb(mActivity, mGroupId, "34");
                        }
                        break;
                    case 40: // 品牌Logo管理  web页
                        startOutWeb(mCircleBean.auth.circleBrandLogoUrl);
                        break;
                }

            }
        });
    }


    /**
     * 群认证
     */
    private void groupApprove() {
        // An `accState` of 0 opens the certification web page; any other value opens the
        // certification status screen.
        if (mCircleBean.basic.accState == 0) {
            startOutWeb(Constant.url_base + "html/certificate/renzhengSM.html?circleId=" + mGroupId);
        } else {
            CircleAuthStateActivity.start(mActivity, mGroupId);
        }
    }

    public void startOutWeb(String url) {
        // Differs from `startOutWebShare` only in the `isshowshare` flag passed to the web screen.
        startActivity(new Intent(this, OutWeb.class).putExtra("extra_url", url).putExtra("isshowshare", false));
    }

    public void startOutWebShare(String url) {
        startActivity(new Intent(this, OutWeb.class).putExtra("extra_url", url).putExtra("isshowshare", true));
    }

    /**
     * 检查authUrl，为空时打开提示页
     *
     * @param url
     * @param type 提示页类型
     * @return url 不为空时返回 true
     */
    private boolean checkAndToWeb(String url, String type) {
        // A blank URL opens the tip page of the given type and returns false; any other URL
        // returns true without opening anything.
        if (StringUtil.isBlank(url)) {
            LiveAccountTipsUtil.startOutWeb(this, mGroupId, type);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 显示认证提示
     */
    public boolean showApproveTips() {
        // Reads the group from the local DAO rather than from `mCircleBean`. Only an `accState` of
        // 2 returns true.
        GroupBean basic = mGroupDao.findBasicById(mGroupId);
        if (basic.accState == 2) {
            return true;
        } else if (basic.role == 0) {
            // For role 0, a two-button dialog is shown. On confirm, an `accState` of 1 opens the
            // status screen and any other value opens the certification web page.
            new ConfirmDialog(this).setTitle("此功能需群认证后才能开启，是否进行认证?").setTwoButtonListener(null,
                    new ConfirmDialog.OnConfirmDialogClickListener() {
                        @Override
                        public void onClick(ConfirmDialog dialog, View v) {
                            if (basic.accState == 1) {
                                CircleAuthStateActivity.start(mCon, mGroupId);
                            } else {
                                startOutWeb(Constant.url_base + "html/certificate/renzhengSM.html?circleId=" + mGroupId);
                            }
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            // Any other role gets a single-button dialog that only informs.
            new ConfirmDialog(this).setTitle("此功能需群认证后才能开启，请联系群主进行认证").setSingleButtonListener(null).show();

        }
        // Every case except `accState` 2 returns false at once, without waiting for the dialog, so
        // the caller's action does not run.
        return false;
    }

    /**
     * 显示提示
     */
    public static void showTips(final Context context, final String groupId, final int userType, @NonNull final Callback<Integer> mCallback) {
        // Static form of the banner choice. A non-empty stored set means only the local check is
        // made, with no network request; a null or empty set means the server is asked.
        Set<String> mGroupIds = PreferencesUtils.getStringSet(context, GROUP_TIPS);
        if (mGroupIds == null || mGroupIds.size() <= 0) {
            GroupProviderImpl provider = new GroupProviderImpl();
            // The lifecycle transformer can be null and is composed only when it is present; the
            // thread transformer is always applied.
            ObservableTransformer<Result<ManagerNoticeBean>, Result<ManagerNoticeBean>> transformer = LifecycleUtil.create(context);
            Observable<Result<ManagerNoticeBean>> groupNotice = provider.getGroupNotice(groupId);
            if (transformer != null) {
                groupNotice = groupNotice.compose(transformer);
            }
            groupNotice.compose(new ThreadTransformer<Result<ManagerNoticeBean>>()).subscribe(new ResponseObserver<Result<ManagerNoticeBean>>() {
                @Override
                public void onSuccess(Result<ManagerNoticeBean> t) {
                    super.onSuccess(t);
                    if (t.data != null) {
                        ManagerNoticeBean data = t.data;
                        // Uses the same rules as `getGroupNotice`, with the passed `userType` in
                        // place of the profile role. The callback receives at most one code, and
                        // none when no rule matches.
                        if (userType == 0 && data.liveAccountState != 1 && data.liveAccountState != 3) { // 直播服务号申请、开通
                            mCallback.execute(LIVE_ACCOUNT_STATE);
                        } else if ((userType == 0 && (data.groupState == 0 || data.groupState == 4))) {  // 社群身份认证
                            mCallback.execute(GROUP_APPROVE_STATE);
                        } else {
                            String lastQueryTime = DBUtil.getLastQueryTime(ManagerNoticeBean.class, groupId);
                            // A missing stored time counts as 0, and a notice qualifies only when
                            // its updateTime is greater than the stored value.
                            long lastTime = 0l;
                            if (StringUtil.isNotEmpty(lastQueryTime)) {
                                lastTime = Long.parseLong(lastQueryTime);
                            }
                            if (lastTime < data.updateTime && StringUtil.isNotEmpty(data.title)) {
                                mCallback.execute(ZM_MC_PUSH);
                            }
                        }
                    }

                }
            });
        } else {
            // Unlike `showGroupTips`, this path does not check the user type. If the set is
            // non-empty but lacks this group, the callback is never called.
            if (mGroupIds.contains(groupId)) {
                mCallback.execute(GROUP_INFO_EDIT);
            }
        }
    }
}
