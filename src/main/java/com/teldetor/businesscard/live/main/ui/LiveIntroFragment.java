/*
 * Shows the introduction tab of a live broadcast: title, start time, HTML intro, the owning
 * group's logo and name, and up to 30 related broadcasts. newInstance packs the live, follower id
 * and a has-more flag into arguments, and onCreate reads them back and binds two presenters. After
 * the activity is created, the presenters load the group profile and, if the flag is set, the
 * related list, which return through onRequestGroupSuccess and onRequestRelatedLives. A host that
 * implements LiveControlEventListener is told when the group logo scrolls out of view, when a
 * related live is tapped, and which lives come before and after the current one. Bus events
 * received from onCreate onward are passed to a LiveEventReceiver built over the current list and
 * adapter.
 */
package com.teldetor.businesscard.live.main.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.article.utils.ArticleTools;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.utils.SpannableUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.presenter.GroupProfilePresenter;
import com.teldetor.businesscard.group.main.presenter.impl.GroupProfilePresenterImpl;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.main.ui.view.GroupProfileView;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.presenter.LiveIntroPresenter;
import com.teldetor.businesscard.live.main.presenter.impl.LiveIntroPresenterImpl;
import com.teldetor.businesscard.live.main.ui.adapter.LiveListAdapter;
import com.teldetor.businesscard.live.main.ui.listener.LiveControlEventListener;
import com.teldetor.businesscard.live.main.ui.widget.LiveDrawable;
import com.teldetor.businesscard.live.main.utils.LiveEventReceiver;
import com.teldetor.businesscard.live.main.view.LiveIntroView;
import com.teldetor.businesscard.widget.DrawableTextView;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 直播简介页面
 *
 */
public class LiveIntroFragment extends BaseFragment implements LiveIntroView, GroupProfileView {
    /**
     * Caps the related list shown; longer server lists are cut to this size.
     */
    public static final int MAX_RELATED_SIZE = 30;
    @BindView(R.id.layout_scroll)
    NestedScrollView layoutScroll;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.img_group_logo)
    GYImageView imgGroupLogo;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;

    @BindView(R.id.v_intro_divider)
    View    vIntroDivider;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.label_more)
    TextView labelMore;
    @BindView(com.teldetor.library.zm.R.id.layout_recycler)
    RecyclerView layoutRecycler;
    @BindView(R.id.line)
    View         line;
    @BindView(R.id.v_more_divider)
    View         vMoreDivider;
    @BindView(R.id.tv_more)
    DrawableTextView tvMore;

    /**
     * Both presenters are made and bound in onCreate, before any view exists, and their results
     * come back through the LiveIntroView and GroupProfileView callbacks.
     */
    private LiveIntroPresenter              mLiveIntroPresenter;
    private GroupProfilePresenter           mGroupProfilePresenter;
    private LiveControlEventListener        mEventListener;
    private LiveEventReceiver               mLiveEventReceiver;
    /**
     * 当前直播间信息
     */
    private LiveBean                        mLive;
    /**
     * 相关直播列表
     */
    private List<LiveBean>                  mData;
    private LiveListAdapter                 mAdapter;
    /**
     * 当前用户id，可能没值
     */
    private String                          mFollowerId;
    /**
     * 计算组织logo到屏幕顶部的距离
     */
    private int                             mGroupLogoLocation;
    /**
     * 是否有更多直播
     */
    private boolean                         mHasMoreLives;

    /**
     * onCreate reads these three keys back without a fallback, so the fragment expects to be built
     * through this method.
     */
    public static LiveIntroFragment newInstance(LiveBean live, String followerId, boolean hasMoreLives) {
        Bundle args = new Bundle();
        args.putParcelable("extra_model", live);
        args.putString("extra_follower", followerId);
        args.putBoolean("extra_boolean", hasMoreLives);

        LiveIntroFragment fragment = new LiveIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 通知直播播放界面显示头像等
        mEventListener = context instanceof LiveControlEventListener ? (LiveControlEventListener) context : null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mLive = args.getParcelable("extra_model");
        mFollowerId = args.getString("extra_follower");
        mHasMoreLives = args.getBoolean("extra_boolean");

        mLiveIntroPresenter = new LiveIntroPresenterImpl();
        mLiveIntroPresenter.bindView(this);
        mGroupProfilePresenter = new GroupProfilePresenterImpl();
        mGroupProfilePresenter.bindView(this);

        // Registered here, before the related list exists, so early events still reach the handler
        // in registerEvent.
        registerEvent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_intro;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvTitle.setText(SpannableUtil.insert(mLive.title, LiveDrawable.state(mLive)));
        // mLive.time is used as epoch milliseconds and printed to the minute in the device locale.
        tvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(mLive.time)));

        // 加载直播简介
        if (StringUtil.isNotBlank(mLive.intro))
            ArticleTools.setReadData(webView, mLive.intro, getContext());
        else {
            // A blank intro hides both the web view and the divider under it, so no empty gap is
            // left.
            webView.setVisibility(View.GONE);
            vIntroDivider.setVisibility(View.GONE);
        }

        // 监听组织logo的位置
        layoutScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (null == mEventListener)
                    return;

                // Measured lazily on the first scroll, when layout has run; if the measured bottom
                // is 0 it is measured again on the next scroll.
                if (mGroupLogoLocation == 0) {
                    Rect bounds = new Rect();
                    imgGroupLogo.getHitRect(bounds);
                    mGroupLogoLocation = bounds.bottom;
                }
                // Example: logo bottom at 320 px; at scrollY 321 the host is told to show the
                // group, and at 320 or less to hide it.
                mEventListener.showGroup(scrollY > mGroupLogoLocation);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 加载组织信息
        mGroupProfilePresenter.loadCache(mLive.bizId);

        // 加载相关直播列表
        if(mHasMoreLives) {
            // Without the flag the related list is never requested, so the "more" views keep their
            // layout visibility.
            mLiveIntroPresenter.requestRelatedLives(mLive.bizId, mLive.id);
        }
    }

    @Override
    public void onRequestRelatedLives(List<LiveBean> reallyTimeLiveState) {
        // An empty or null result keeps whatever list and adapter were set before.
        if (ListUtil.isEmpty(reallyTimeLiveState))
            return;

        // Example: 45 results give size 30, so items 0 to 29 are copied; 12 results copy all 12.
        final int size = Math.min(reallyTimeLiveState.size(), MAX_RELATED_SIZE);
        // 要求最多显示30条直播
        mData = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            mData.add(reallyTimeLiveState.get(i));
        }

        // 初始化列表
        layoutRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new LiveListAdapter(mData);
        // Clearing the receiver makes the next bus event build a new one over the new mData and
        // mAdapter.
        mLiveEventReceiver = null;
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null == mEventListener)
                    return;

                // The position indexes mData, the capped copy the adapter shows.
                LiveBean live = mData.get(position);
                mEventListener.switchLive(live.bizId, live.id, live.liveState, mFollowerId, false, live.videoSize);
            }
        });
        // 设置当前项业务层使用的id
        mAdapter.setCurrentId(mLive.id);
        layoutRecycler.setAdapter(mAdapter);
        layoutRecycler.setHasFixedSize(true);
        // Nested scrolling is off so the list scrolls with the outer NestedScrollView rather than
        // by itself.
        layoutRecycler.setNestedScrollingEnabled(false);
        layoutRecycler.setFocusableInTouchMode(false);

        // 显示更多直播相关的界面
        ViewUtil.show(new View[]{labelMore, layoutRecycler, line, tvMore, vMoreDivider});

        // Gets the full server list, not the 30-item copy, so neighbours past the cap can still be
        // found.
        findAndSetPreAndNext(reallyTimeLiveState);
    }

    private void findAndSetPreAndNext(List<LiveBean> reallyTimeLiveState) {
        if (null == mEventListener)
            return;

        int size = reallyTimeLiveState.size();
        // Stays -1 when the current live is not in the list.
        int position = -1;
        // 记录当前直播的位置
        for (int i = 0; i < size; i++) {
            if (mLive.id == reallyTimeLiveState.get(i).id) {
                position = i;
                break;
            }
        }
        LiveBean preLive;
        LiveBean nextLive;
        if (position >= 0) {
            // Example: current live at index 2 of 5 gives previous index 1 and next index 3.
            preLive = ListUtil.get(reallyTimeLiveState, position - 1);
            nextLive = ListUtil.get(reallyTimeLiveState, position + 1);
        } else {
            // When the current live is absent there is no previous, and the first item is offered
            // as next.
            preLive = null;
            nextLive = ListUtil.get(reallyTimeLiveState, 0);
        }
        mEventListener.setPreAndNext(preLive, nextLive);
    }

    @Override
    public void onRequestGroupSuccess(GroupProfileBean profile, boolean fromCache) {
        // The cached profile fills the logo and group name that sit above the related list.
        imgGroupLogo.setImage(40, profile.basic.logo);
        tvGroupName.setText(profile.basic.name);
    }

    @Override
    public void onRequestGroupFailure(int code, String msg, GroupProfileBean cache) {

    }

    @OnClick({R.id.img_group_logo, R.id.tv_group_name, R.id.layout_group_home, R.id.tv_more})
    public void onViewClicked(View view) {
        // The logo, name, group home row and "more" button all open the same group page for
        // mLive.bizId.
        switch (view.getId()) {
            case R.id.img_group_logo:
            case R.id.tv_group_name:
            case R.id.layout_group_home:
            case R.id.tv_more:  // 进入组织主页
                GroupDetailActivity.start(getContext(), mLive.bizId, mFollowerId, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                // The WebView is taken out of its parent before stopLoading and destroy, and any
                // exception is printed so super.onDestroy still runs.
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.stopLoading();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Cleared so scroll and item clicks after detach do not call into the old host.
        mEventListener = null;
        super.onDetach();
    }

    /**
     * 注册事件
     */
    private void registerEvent() {
        RxBus.getDefault().toEvent()
                .bindLifecycle(this)
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        // The receiver is created on the first event, and again after the related
                        // list is replaced. It keeps the mData and mAdapter references held at that
                        // moment.
                        if (null == mLiveEventReceiver)
                            mLiveEventReceiver = new LiveEventReceiver(mLive.bizId, mData, mAdapter);
                        mLiveEventReceiver.onReceive(event);
                    }
                });
    }
}
