/*
 * Shows a group's sign-in calendar: a horizontal strip of date cells, a plan header, two child
 * pages (activity list and info) and a ranking panel. onActivityCreated reads the user code and
 * group id, builds the presenter and asks it for the dates, then builds the pager and subscribes
 * to bus events. The presenter answers through refreshDateCalendar (the date cells) and
 * signInExtras (the first-time dialog, the sign page type and the ranking). Plan data comes from
 * an event sent by SignInInfoFragment. Tapping a date reloads both child pages for the start of
 * that day.
 */
package com.teldetor.businesscard.signin.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.signin.adapter.SignInDateAdapter;
import com.teldetor.businesscard.signin.adapter.SignInRankAdapter;
import com.teldetor.businesscard.signin.bean.CalendarSignBean;
import com.teldetor.businesscard.signin.bean.SignInDateBean;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.constant.SignInConstant;
import com.teldetor.businesscard.signin.presenter.SignInDatePresenter;
import com.teldetor.businesscard.signin.presenter.impl.SignInDatePresenterImpl;
import com.teldetor.businesscard.signin.provider.impl.SignInDateProviderImpl;
import com.teldetor.businesscard.signin.view.SignInDateView;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.adapter.FragmentPagerAdapter;
import com.teldetor.library.tablayout.CommonTabLayout;
import com.teldetor.library.tablayout.adapter.TitleTabAdapter;
import com.teldetor.library.tablayout.indicator.StripTabIndicator;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.cache.TeamDataCache;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 签到日历
 */
public class SignInCalendarFragment extends BaseFragment implements SignInDateView, ViewPager.OnPageChangeListener {

    @BindView(R.id.gv_bg)
    GYImageView gvBg;
    @BindView(R.id.tv_plan_date)
    TextView tvPlanDate;
    @BindView(R.id.tv_plan_title)
    TextView tvPlanTitle;
    @BindView(R.id.title_lay)
    RelativeLayout titleLay;
    @BindView(R.id.rc_calendar)
    RecyclerView rcCalendar;
    @BindView(R.id.tv_signin)
    TextView tvSignin;
    @BindView(R.id.tab_lay)
    CommonTabLayout tabLay;
    @BindView(R.id.iv_signin)
    ImageView ivSignin;
    @BindView(R.id.v_mid_line)
    View vMidLine;
    @BindView(R.id.lay_mid)
    LinearLayout layMid;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.lay_bottom)
    RelativeLayout layBottom;
    @BindView(R.id.tv_clock)
    TextView tvClock;
    @BindView(R.id.tv_manage_signin)
    TextView tvManageSignin;
    /**
     * Starting day, set to today in onActivityCreated. It is passed to both child fragments when
     * the tab layout is built.
     */
    String mDate;
    private String mGroupId;
    /**
     * 用户code
     */
    int mUserCode;
    SignInDatePresenter mSignInDatePresenter;
    SignInInfoFragment signInInfoFragment;
    SignInActListFragment signInActListFragment;
    /**
     * The same list instance the date adapter holds. Refreshes clear and refill it in place, so
     * the adapter sees the changes.
     */
    List<SignInDateBean> dateBeens = new ArrayList<>();
    SignInDateAdapter mSignInDateAdapter;
    Unbinder unbinder;
    String mPlanId;
    /**
     * Set once an UPDATE_CALENDAR event arrives, and nothing in this class resets it. While it is
     * true, refreshDateCalendar selects the first cell instead of today's.
     */
    private boolean isOutDate;

    /**
     * Event code whose data, turned into a string, is used as the plan id when the calendar is
     * reloaded.
     */
    public static final String UPDATE_CALENDAR = "com.teldetor.businesscard.signin.ui.SignInCalendarFragment.update";
    public static final String UPDATE_CALENDAR_SIGN = "com.teldetor.businesscard.signin.ui.SignInCalendarFragment.update_sign";
    /**
     * Page type from the last signInExtras. It picks which activity the sign button opens; it
     * stays 0 until extras arrive.
     */
    private int mDoSignToActivity;
    private SignInPlanBean mSignInPlanBean; // 点击标题使用
    /**
     * Stores the user code under "code" and the group id under "extra_circle_id";
     * onActivityCreated reads back the same keys.
     */
    public static SignInCalendarFragment newInstance(int mUserCode, String circleId) {
        Bundle args = new Bundle();
        args.putInt("code", mUserCode);
        args.putString("extra_circle_id", circleId);
        SignInCalendarFragment fragment = new SignInCalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_signin_calendar;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mGroupDao = new GroupDaoImpl();
        // A missing code falls back to 0, which is then passed to GroupManager.isManager for every
        // role check.
        mUserCode = getArguments().getInt("code", 0);
        mGroupId = getArguments().getString("extra_circle_id");
        // 刚一打开到 当日 无论有没有计划
        mDate = DateUtil.getTodayZero();
        // Starts with the bottom bar hidden and the sign-in icon shown; nothing later in this
        // class changes either.
        layBottom.setVisibility(View.GONE);
        ivSignin.setVisibility(View.VISIBLE);
        // initCalendar must run before initTabLayout only for the adapter setup. The date-click
        // listener and the out-of-date refresh use signInInfoFragment and signInActListFragment,
        // which stay null until initTabLayout assigns them.
        initCalendar();
        initTabLayout();
        updateView();
        initRankView();
    }

    private void updateView() {
        // 计划
        RxBus.getDefault().toEvent().bind(this).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                if (event == null) return;
                // INFO_UPDATE data is cast to SignInPlanBean. This keeps the plan for title clicks
                // and fills the header; null data clears the header text.
                if (event.code.equals(SignInInfoFragment.INFO_UPDATE)) {
                    mSignInPlanBean = (SignInPlanBean) event.data;
                    upDatePlanTitleDate(mSignInPlanBean);
                }
            }
        });
        // 日历
        RxBus.getDefault().toEvent().bind(this).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                // Reloads the calendar for the plan id carried in the event, then switches to
                // out-of-date mode for the results that follow.
                if (event.code.equals(UPDATE_CALENDAR)) {
                    updateCalendar(event.data.toString());
                    isOutDate = true;
                }
                if (event.code.equals(UPDATE_CALENDAR_SIGN)) {
                    // A sign-in refresh reloads the calendar with an empty plan id rather than the
                    // current mPlanId.
                    updateCalendar("");
                }
            }
        });
        // 排行榜 点击事件
        RxBus.getDefault().toEvent().bind(this).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                // Lets another component open the ranking page, just as tapping the ranking layout
                // does.
                if (event.code.equals(TO_RANK_OUT_WEB)) {
                    startRankOutWeb();
                }
            }
        });
    }


    /**
     * 更新计划时间
     */
    private void upDatePlanTitleDate(SignInPlanBean signInPlanBean) {
        // On null, only the two texts are cleared; mPlanId, planName, planDesc and the background
        // keep their earlier values.
        if (signInPlanBean == null) {
            tvPlanDate.setText("");
            tvPlanTitle.setText("");
            return;
        }
        // The range appears only when both timestamps are positive, as "start--end" with each end
        // formatted by formatLongToDate2; otherwise the text is blanked.
        if (signInPlanBean.getStartDate() > 0 && signInPlanBean.getEndDate() > 0) {
            tvPlanDate.setText(DateUtil.formatLongToDate2(signInPlanBean.getStartDate()) + "--" + DateUtil.formatLongToDate2(signInPlanBean.getEndDate()));
        } else tvPlanDate.setText("");
        if (StringUtil.isNotBlank(signInPlanBean.getPlanName())) {
            tvPlanTitle.setText(signInPlanBean.getPlanName());
        } else tvPlanTitle.setText("");
        // The background is replaced only for a non-blank picture, so a plan without one keeps the
        // previous image.
        if (StringUtil.isNotBlank(signInPlanBean.getPlanPic())) {
            gvBg.setImage(signInPlanBean.getPlanPic());
        }
        // These three fields feed the click handlers: mPlanId goes to the reminder screen,
        // planDesc to plan management and planName to both sign-in screens.
        this.mPlanId = signInPlanBean.getPlanId();
        this.planName = signInPlanBean.getPlanName();
        this.planDesc = signInPlanBean.getPlanDesc();
        Log.i(TAG, "upDatePlanTitleDate: planDesc = " + planDesc + ", mPlanId =" + mPlanId);
    }

    /**
     * 初始化日历
     */
    private void initCalendar() {
        SignInDateProviderImpl signInDateProvider = new SignInDateProviderImpl();
        mSignInDatePresenter = new SignInDatePresenterImpl(signInDateProvider);
        // Binding this fragment as the view means the presenter's results come back through
        // refreshDateCalendar and signInExtras.
        mSignInDatePresenter.bindView(this);
        dateBeens = new ArrayList<>();
        mSignInDateAdapter = new SignInDateAdapter(dateBeens);
        rcCalendar.setAdapter(mSignInDateAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rcCalendar.setLayoutManager(linearLayoutManager);
        // 点击日历
        mSignInDateAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps a single selection: the tapped cell is checked and every other one
                // unchecked. notifyDataSetChanged runs once per item because it sits inside the
                // loop.
                for (int i = 0; i < dateBeens.size(); i++) {
                    // 选中
                    if (i == position) {
                        dateBeens.get(i).setChecked(true);
                    } else {// 未选中
                        dateBeens.get(i).setChecked(false);
                    }
                    mSignInDateAdapter.notifyDataSetChanged();
                }
                // 点击 时间
                String dateStr = dateBeens.get(position).getDateTime();
                // The cell's "yyyy-MM-dd" string is parsed, moved to the beginning of that day,
                // and its epoch milliseconds are turned into a string for both child pages.
                String dateMillis = DateUtil.getBeginOfDate(DateUtil.stringToDate(dateStr, "yyyy-MM-dd")).getTime() + "";
                signInInfoFragment.refreshData(mGroupId, dateMillis);
                signInActListFragment.refreshByDate(mGroupId, dateMillis);
            }
        });
        Log.i(TAG, "initCalendar: mPlanId = " + mPlanId);
        // The first request uses whatever mPlanId holds now; upDatePlanTitleDate sets it only
        // later, from a bus event.
        updateCalendar(mPlanId);
    }

    /**
     * 刷新日历
     */
    private void updateCalendar(String planId) {
        showProgress();
        // The manager role is sent to the presenter as 1 and any other role as 0.
        boolean isManager = GroupManager.isManager(mUserCode);
        mSignInDatePresenter.getSignInData(mGroupId, planId, isManager ? 1 : 0);
    }

    private void initTabLayout() {
        List<BaseFragment> fragmentList = new ArrayList<>(2);
        // Page 0 is the activity list and page 1 the info page, matching the order of the tab
        // titles below; the fields are assigned here for later refresh calls.
        fragmentList.add(signInActListFragment = SignInActListFragment.newInstance(4096, mGroupId, mDate));
        fragmentList.add(signInInfoFragment = SignInInfoFragment.newInstance(mGroupId, mDate));
        viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), fragmentList));
        viewpager.addOnPageChangeListener(this);
        viewpager.setCurrentItem(0);
        TitleTabAdapter tabAdapter = new TitleTabAdapter(getActivity(), Arrays.asList(getString(R.string.signin_activity), getString(R.string.signin_info)));
        tabLay.setTabAdapter(tabAdapter);
        tabAdapter.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.img_border_selected));
        tabAdapter.setUnselectedColor(ContextCompat.getColor(getActivity(), R.color.dialog_menu_item_text));
        tabAdapter.setTitleSize(15);
        tabAdapter.setUnselectedColor(ContextCompat.getColor(getActivity(), R.color.dialog_menu_item_text));
        StripTabIndicator stripTabIndicator = new StripTabIndicator(getActivity(), 2);
        stripTabIndicator.setIndicatorColor(ContextCompat.getColor(getActivity(), R.color.img_border_selected));
        tabLay.setTabIndicator(stripTabIndicator);
        // The pager is attached before setup so the tabs can follow it.
        tabLay.setViewPager(viewpager);
        tabLay.setup();
    }

    /**
     * The pager listener is registered in initTabLayout, but all three callbacks do nothing.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @OnClick({R.id.title_lay, R.id.tv_clock, R.id.tv_manage_signin, R.id.iv_signin, R.id.tv_signin, R.id.layout_rank})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_lay:
                // 管理员  未过期  才可点击
                if (mSignInPlanBean != null && GroupManager.isManager(mUserCode) && !mSignInPlanBean.isOutDate()) {
                    //设置群id
                    mSignInPlanBean.setCircleId(mGroupId);
                    mSignInPlanBean.setNeedQrCode(mNeedQrCode);
                    //跳转到创建计划activity
                    CreateSignInActivity.goToCreateSiginActivity(getActivity(), mSignInPlanBean);
                }
                break;
            case R.id.tv_clock:
                RemindActivity.goRemaind(getActivity(), mPlanId);
                break;
            case R.id.tv_manage_signin:
                // 管理计划
                ManageSignInActivity.goManage(getActivity(), mGroupId, planDesc);
                break;
            case R.id.iv_signin:
            case R.id.tv_signin:
                // DO_SIGN_CUSTOM opens the custom screen with a null third argument. The template
                // type and any other value, including the initial 0, open DoSignInActivity with
                // the same arguments.
                if (mDoSignToActivity == SignInConstant.DO_SIGN_CUSTOM) {
                    CustomSignInActivity.goCustomSignInActivity(getActivity(), mGroupId, null, planName);
                } else if (mDoSignToActivity == SignInConstant.DO_SIGN_TEMPLATE) {
                    DoSignInActivity.goDoSignIn(getActivity(), mGroupId, planName);
                } else { // 打卡
                    DoSignInActivity.goDoSignIn(getActivity(), mGroupId, planName);
                }
                break;
            case R.id.layout_rank: // 排行榜链接地址
                startRankOutWeb();
                break;
        }
    }


    private AlertDialog mDialog = null;

    @Override
    public void refreshDateCalendar(List<SignInDateBean> signInDateBeanList) {
        hideProgress();
        // The list is cleared first, so an empty or null result leaves no stale cells; the strip
        // is then hidden and no adapter notify happens.
        dateBeens.clear();
        if (ListUtil.isEmpty(signInDateBeanList)) {
            rcCalendar.setVisibility(View.GONE);
            return;
        }
        dateBeens.addAll(signInDateBeanList);
        rcCalendar.setVisibility(View.VISIBLE);
        // 选中当天
        if (!isOutDate && ListUtil.isNotEmpty(dateBeens)) {
            for (SignInDateBean dateBean : dateBeens) {
                if (dateBean.isToday()) {
                    dateBean.setChecked(true);
                }
            }
            rcCalendar.scrollToPosition(dateBeens.size() - 1);
        }
        // In out-of-date mode the strip scrolls to the first cell and only the info page is
        // reloaded, for that cell's start-of-day millis; the activity list is not refreshed here.
        if (ListUtil.isNotEmpty(dateBeens) && isOutDate) {
            rcCalendar.scrollToPosition(0);
            String dateStr = dateBeens.get(0).getDateTime();
            String dateMillis = DateUtil.getBeginOfDate(DateUtil.stringToDate(dateStr, "yyyy-MM-dd")).getTime() + "";
            signInInfoFragment.refreshData(mGroupId, dateMillis);
        }
        // A single notify covers both the new items and any checked-state changes above.
        mSignInDateAdapter.notifyDataSetChanged();
    }

    private String planDesc;
    private String planName;
    private int mNeedQrCode;

    @Override
    public void signInExtras(CalendarSignBean calendarSignBean) {
        if (calendarSignBean == null) return;
        // Only a getIsFirst value of exactly 1 counts as first; the dialog then appears only for
        // managers.
        boolean isFirst = calendarSignBean.getIsFirst() == 1;
        // Kept for the title click, which copies it onto the plan bean before opening the editor.
        mNeedQrCode = calendarSignBean.getNeedQrCode();
        if (GroupManager.isManager(mUserCode) && isFirst) {
            createSignInDialog(calendarSignBean.getPlanWords(), calendarSignBean.getNeedQrCode());
        }
        mDoSignToActivity = calendarSignBean.getSignedPageType();
        // 排行榜  展示或隐藏
        CalendarSignBean.Ranking ranking = calendarSignBean.getRanking();
        // A null ranking leaves the ranking panel exactly as it was.
        if (ranking != null) {
            mRankLastPlanId = ranking.getLastPlanId();
            updateRankView(ranking);
        }
    }

    /***
     * 管理员首次创建计划
     * @param planDesc
     */
    private void createSignInDialog(String planDesc, int needQrcode) {
        // The click listeners below use the field mDialog, which is assigned before show, so it is
        // set by the time a button can be pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_transparent);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.sign_in_create_dialog, null);
        contentView.findViewById(R.id.btn_manage_sign_in_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog, then opens the editor with a new bean flagged createNew
                // that carries the group id and the QR flag given to this method.
                mDialog.dismiss();
                SignInPlanBean signInPlanBean = new SignInPlanBean();
                signInPlanBean.setCreateNew(true);
                //设置群id
                signInPlanBean.setCircleId(mGroupId);
                signInPlanBean.setNeedQrCode(needQrcode);
                //跳转到创建计划activity
                CreateSignInActivity.goToCreateSiginActivity(getActivity(), signInPlanBean);
            }
        });
        contentView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses only if the dialog exists and is still showing.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        TextView tvInfo = (TextView) contentView.findViewById(R.id.tv_info);
        tvInfo.setText(planDesc);
        builder.setView(contentView);
        mDialog = builder.create();
        // Back press or a touch outside also closes the dialog without opening the editor.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    @BindView(R.id.layout_manager)
    View mLayoutRankManager;
    @BindView(R.id.layout_member)
    View mLayoutRankMember;
    @BindView(R.id.layout_rank)
    View mLayoutRank;
    @BindView(R.id.lw_manager)
    RecyclerView mLwRankManager;
    private SignInRankAdapter mSignInRankAdapter;
    private List<String> mSignRankHeadList;

    /**
     * 初始化 排行榜
     */
    private void initRankView() {
        // The same list instance the rank adapter holds; updateManagerRankView refills it in
        // place.
        mSignRankHeadList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLwRankManager.setLayoutManager(layoutManager);
        mSignInRankAdapter = new SignInRankAdapter(mSignRankHeadList);
        mLwRankManager.setAdapter(mSignInRankAdapter);
    }

    /***
     * 更新排行榜
     * @param ranking
     */
    private void updateRankView(CalendarSignBean.Ranking ranking) {
        // An overdue value of 0 hides the whole ranking panel. Any other value shows it, and the
        // user's role then chooses between the manager and member layouts.
        if (ranking.getOverdue() == 0) {
            mLayoutRank.setVisibility(View.GONE);
            return;
        }
        mLayoutRank.setVisibility(View.VISIBLE);
        if (GroupManager.isManager(mUserCode)) {
            // 管理员
            updateManagerRankView(ranking.getTopList());
        } else {
            // 成员
            updateMemberRankView(ranking.getOverdue(), ranking.getRank(), ranking.getDays());
        }
    }

    private static final String TAG = "SignInCalendarFragment";

    /***
     * 更新管理员
     * @param list
     */
    private void updateManagerRankView(List<String> list) {
        mLayoutRankManager.setVisibility(View.VISIBLE);
        mLayoutRankMember.setVisibility(View.GONE);
        // A null or empty list leaves the previous heads in place; the adapter is notified either
        // way.
        if (ListUtil.isNotEmpty(list)) {
            mSignRankHeadList.clear();
            mSignRankHeadList.addAll(list);
        }
        mSignInRankAdapter.notifyDataSetChanged();
    }

    @BindView(R.id.img_head_member)
    GYImageView mImgRankHeadMember;
    @BindView(R.id.tv_name_member)
    TextView mTvRankNameMember;
    @BindView(R.id.tv_rank_info_member)
    TextView mTvRankInfoMember;
    @BindView(R.id.img_sign_plan_end)
    ImageView mImgSignPlanEndMember;
    private GroupDao mGroupDao;
    private String mRankLastPlanId = "";

    /***
     * 更新成员排行信息
     * @param overdue
     * @param rank
     * @param days
     */
    private void updateMemberRankView(int overdue, int rank, String days) {
        mLayoutRankManager.setVisibility(View.GONE);
        mLayoutRankMember.setVisibility(View.VISIBLE);
        // 名字
        GroupBean groupBean = mGroupDao.findBasicById(mGroupId);
        String showName = null;
        if (groupBean != null && GroupManager.isMember(groupBean.role)) {
            String sessionId = groupBean.getTid() + "";
            showName = TeamDataCache.getInstance().getDisplayNameWithoutMe(sessionId, UserUtil.getId());
        }
        if (StringUtil.isBlank(showName)) {
            showName = UserUtil.getUser().getUsername();
        }
        mTvRankNameMember.setText(showName);
        // 头像
        mImgRankHeadMember.setImage(UserUtil.getUser().getHeadimg(),getActivity());
        // 用户没有签到过结束的计划, 显示没有签到
        String rankInfo = "";
        // 没有签到 还未结束
        if (overdue == 1 && rank == 0) {
            rankInfo = getString(R.string.sign_no_sign);
        } else if (overdue == 2 && rank == 0) {
            // 计划已经结束
            rankInfo = getString(R.string.sign_disable_no_sign);
        } else {
            rankInfo = String.format(getString(R.string.sign_rank_info_member), rank + "", days);
        }
        mTvRankInfoMember.setText(rankInfo);
        // The end marker is shown only for overdue 2. INVISIBLE keeps its space in the layout for
        // other values.
        if (overdue == 2) {
            mImgSignPlanEndMember.setVisibility(View.VISIBLE);
        } else {
            mImgSignPlanEndMember.setVisibility(View.INVISIBLE);
        }
    }

    public static final String TO_RANK_OUT_WEB = "com.teldetor.businesscard.signin.ui.SignInCalendarFragment.to_rank_out_web";

    /***
     * 进入排行榜 网页
     * /spa/daka/ranking?circleId=11&followerId=12
     */
    private void startRankOutWeb() {
        // The follower id comes from GroupManager for this group, with null as the second
        // argument.
        String followId = GroupManager.getFollowerId(mGroupId, null);
        String rankLink = String.format("/spa/daka/ranking?circleId=%1$s&followerId=%2$s", mGroupId, followId);
        // The relative path is encoded before being appended as the redirect parameter, so its own
        // query string stays inside that one parameter value.
        String encodeUrl = StringUtil.encode(rankLink);
        String detailLink = "https://m.card.example/zhangmen/wxhome/in?redirectUrl=" + encodeUrl;
        OutWeb.start(getActivity(), detailLink, true);
    }
}
