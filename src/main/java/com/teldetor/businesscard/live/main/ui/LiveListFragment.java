/*
 * Shows a group's lives and videos in a pull-to-refresh RecyclerView, with an optional header that
 * holds an ad banner and a row of category chips. Loading runs as a chain: onActivityCreated asks
 * for the cached group profile, and its success sets the user's role and the publish button and
 * then requests the first page of lives. A successful refresh then requests the categories, while
 * banners are requested separately in onCreate. The banner and category callbacks share
 * isHeaderAndEmpty, hasAds and mTypes to decide whether the header stays attached. Bus events and
 * upload events, bound to the fragment's lifecycle, reload the list, the categories or everything.
 */
package com.teldetor.businesscard.live.main.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldetor.base.http.utils.LifecycleUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.utils.ActivityUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.presenter.GroupProfilePresenter;
import com.teldetor.businesscard.group.main.presenter.impl.GroupProfilePresenterImpl;
import com.teldetor.businesscard.group.main.ui.listener.GroupDetailEventListener;
import com.teldetor.businesscard.group.main.ui.view.GroupProfileView;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.live.bean.BannerBean;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.presenter.LiveListPresenter;
import com.teldetor.businesscard.live.main.presenter.impl.LiveListPresenterImpl;
import com.teldetor.businesscard.live.main.ui.adapter.LiveListAdapter;
import com.teldetor.businesscard.live.main.ui.listener.OnLiveLongClickListener;
import com.teldetor.businesscard.live.main.ui.view.LiveListView;
import com.teldetor.businesscard.live.main.utils.LiveEventReceiver;
import com.teldetor.businesscard.live.presenter.impl.LiveBannerPresenterImpl;
import com.teldetor.businesscard.live.ui.LivePreviewDetail;
import com.teldetor.businesscard.live.ui.PushLiveList;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.live.utils.LiveStartHelper;
import com.teldetor.businesscard.live.view.LiveBannerView;
import com.teldetor.businesscard.live.widget.GroupTypeSelectDialog;
import com.teldetor.businesscard.minivideo.utils.UploadEvent;
import com.teldetor.businesscard.widget.CategoryListLayout;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.businesscard.widget.ScrollPoint;
import com.teldetor.businesscard.widget.TipsView;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.businesscard.widget.banner.BannerAdapter;
import com.teldetor.businesscard.widget.banner.BannerView;
import com.teldetor.library.recycler.widget.DividerItemDecoration;
import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.mobilecard.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 直播／视频列表
 */
public class LiveListFragment extends BaseFragment implements LiveListView, GroupProfileView, LiveBannerView {
    /**
     * Bundle keys written by newInstance and read back by parseArguments; the two sides must use
     * the same strings.
     */
    private static final String KEY_GROUP_ID = "extra_circle_id";
    private static final String KEY_FOLLOWER_ID = "extra_follower";

    /**
     * Group id from the arguments; it goes with every list, type and banner request and is
     * compared against bus events so only this group's edits trigger a category reload.
     */
    private String mGroupId;
    private String mFollowerId;

    /**
     * Publish button; initActionButtons sets its visibility from the member's role and live
     * permission.
     */
    private View tvPublish;

    private TipsView emptyView;

    /**
     * Set in onRequestGroupSuccess; the role, live permission and multiLiveNum read by the publish
     * click and the long-press listener come from it, so those paths expect the profile to be
     * loaded first.
     */
    private GroupProfileBean mGroup;

    private RefreshLayout mRefreshLayout;
    private LoadingView mLoadingView;

    /**
     * Backing list handed to the adapter; item clicks index straight into it, and the event
     * receiver and long-press listener are given this same instance.
     */
    private List<LiveBean> mData = new ArrayList<>();
    private LiveListAdapter mAdapter;

    private LiveListPresenter mLiveListPresenter;
    private GroupProfilePresenter mGroupProfilePresenter;

    private LiveEventReceiver mLiveEventReceiver;

    /**
     * Category id sent with each list request and given to the long-press listener.
     */
    private long mTypeId;

    private GroupDetailEventListener mEventListener;
    private GroupTypeSelectDialog mLiveTypeSelectFragment;
    private OnLiveTypeSelected mOnLiveTypeSelected;

    /**
     * Header views are inflated once in onViewCreated but only attached to the adapter by
     * setHeaderAndEmpty.
     */
    private View headerView;
    private FrameLayout bannerView;
    private LinearLayout adsLay;
    private CategoryListLayout categoryLayout;
    private TextView tvCate, tvAll;
    private LinearLayout categoryLay;
    /**
     * Eight hex colour strings, handed out by position to category chips in onRequestLiveTypes;
     * chips past the end of this list keep their default background.
     */
    List<String> colors = Arrays.asList("#99ccff", "#ffafaf", "#6ad893", "#ffc28b", "#c09dff", "#fcb2e6", "#a0a7ff", "#ffcd6c");
    /**
     * Maximum number of category chips placed in the header row.
     */
    private int SHOW_NUM = 8;
    /**
     * Categories from the last onRequestLiveTypes; setHeaderAndEmpty also reads its size to decide
     * whether the header may be removed.
     */
    private List<TypeBean> mTypes = new ArrayList<>();


    /**
     * The only shown place that sets arguments; parseArguments calls getArguments() with no null
     * check, so the fragment should be created through this factory.
     */
    public static LiveListFragment newInstance(String circleId, String follower) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_GROUP_ID, circleId);
        bundle.putString(KEY_FOLLOWER_ID, follower);
        LiveListFragment fragment = new LiveListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity becomes the publish listener only if it implements the interface;
        // otherwise a publish click stops after the limit check.
        this.mEventListener = context instanceof GroupDetailEventListener ? (GroupDetailEventListener) context : null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mLiveListPresenter = new LiveListPresenterImpl();
        this.mLiveListPresenter.bindView(this);

        this.mGroupProfilePresenter = new GroupProfilePresenterImpl();
        this.mGroupProfilePresenter.bindView(this);

        liveBannerPresenter = new LiveBannerPresenterImpl();
        liveBannerPresenter.bindView(this);

        // Must run before registerEvent and the banner request below, because both read mGroupId.
        parseArguments();
        registerEvent();

        liveBannerPresenter.getGroupBanner(mGroupId);
    }

    private void parseArguments() {
        this.mGroupId = getArguments().getString(KEY_GROUP_ID);
        this.mFollowerId = getArguments().getString(KEY_FOLLOWER_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.live_fragment_list, container, false);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Inflated without a parent so it can be passed to the adapter as a header later; it is
        // not attached here.
        headerView = View.inflate(getActivity(), R.layout.live_list_header, null);
        if (headerView != null) {

            bannerView = headerView.findViewById(R.id.banner_container);
            adsLay = headerView.findViewById(R.id.lay_ad);
            categoryLay = headerView.findViewById(R.id.lay_category);
            categoryLayout = headerView.findViewById(R.id.category_lay);
            tvAll = headerView.findViewById(R.id.tv_all);
            tvCate = headerView.findViewById(R.id.tv_cate);

            // Only the "all" button is wired here; category chips get their listeners in
            // dealOnClick.
            tvAll.setOnClickListener(this);
        }
        mRefreshLayout = view.findViewById(com.teldetor.library.zm.R.id.layout_refresh);
        mRefreshLayout.setRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                // Pull-down passes true to start again from the first page and load-more passes
                // false to append; the same flag comes back in onRequestLiveListSuccess.
                mLiveListPresenter.requestLiveList(mGroupId, mTypeId, true);
            }

            @Override
            public void onLoadMore(RefreshLayout refresh) {
                mLiveListPresenter.requestLiveList(mGroupId, mTypeId, false);
            }
        });

        RecyclerView recyclerView = view.findViewById(com.teldetor.library.zm.R.id.layout_recycler);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.mAdapter = new LiveListAdapter(mData);
        // Clearing the receiver makes the next bus event build a new one around this freshly
        // created adapter, since the bus subscription made in onCreate can outlast a view.
        mLiveEventReceiver = null;
        // Lets the empty view show while a header is attached.
        this.mAdapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(this.mAdapter);
        this.mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position is used directly as the index into mData.
                LiveBean item = mData.get(position);
                // Preview items open the preview screen; every other state opens the detail
                // activity with the item's video size.
                if (LiveBean.isPreview(item.liveState)) { // 直播预览
                    LivePreviewDetail.start(getContext(), mGroupId, item.id, mFollowerId);
                } else {
                    LiveDetailActivity.start(getContext(), mGroupId, item.id, mFollowerId, item.getVideoSize());
                }
            }
        });

        this.emptyView = new TipsView(getContext());
        this.emptyView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT));
        // Default empty text and image; initActionButtons swaps them for managers.
        this.emptyView.setText(getString(R.string.live_list_empty));
        this.emptyView.setImage(R.drawable.icon_group_video);
        this.mAdapter.setEmptyView(this.emptyView);

        this.tvPublish = view.findViewById(R.id.tv_publish);
        this.tvPublish.setOnClickListener(this);

        // Shows an error message when nothing can be displayed; hidden once a page of lives
        // arrives.
        this.mLoadingView = (LoadingView) view.findViewById(com.teldetor.library.zm.R.id.layout_loading);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts the loading chain once the activity exists; an upload event can start it again.
        requestData();
    }

    // <editor-fold defaultstate="collapsed" desc="请求数据">
    @Override
    public void requestData() {
        super.requestData();
        // Only the group profile is loaded here; the list request follows from its callbacks.
        this.mGroupProfilePresenter.loadCache(mGroupId);
    }

    @Override
    public void onRequestGroupSuccess(GroupProfileBean group, boolean cached) {
        mGroup = group;
        // The role reaches the adapter before the list request, so it is in place when the first
        // page is bound.
        mAdapter.setUserRole(mGroup.basic.role);

        // The publish button and empty text depend on the role, so they are set only once the
        // group is known.
        initActionButtons();

        // 请求数据
        requestLives();
    }

    @Override
    public void onRequestGroupFailure(int code, String errMsg, GroupProfileBean cache) {
        // A cached profile, if any, is used as though the request had succeeded with cached=true;
        // only with no cache does the error replace the screen.
        if (cache != null) {
            onRequestGroupSuccess(cache, true);
        } else {
            this.mLoadingView.show(errMsg);
        }
    }

    private void requestLives() {
        this.mLiveListPresenter.requestLiveList(mGroupId, mTypeId, true);
    }

    /**
     * 初始化功能按钮
     */
    private void initActionButtons() {
        // 选项按钮
        if (GroupManager.isMember(this.mGroup.basic.role)
                && (GroupManager.isCreator(mGroup.basic.role) || LiveManager.hasLiveAuth(mGroup.auth.liveAuth))) { // 成员，且为创建者或有直播权限
            this.tvPublish.setVisibility(View.VISIBLE);
            //圈主或管理员
            if (GroupManager.isManager(mGroup.basic.role)) {
                // Nested under the member test, so only managers who also passed it get the
                // alternate empty text.
                emptyView.setText(getString(R.string.no_live_info));
                emptyView.setImage(R.drawable.icon_group_no_live_rishi);
            }
        } else {
            this.tvPublish.setVisibility(View.GONE);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="LiveListView">
    @Override
    public void onRequestLiveListSuccess(List<LiveBean> liveBeans, boolean isRefresh, boolean isMore) {
        // Refresh replaces the list and load-more appends; a null or empty page on refresh leaves
        // mData empty, so the empty view shows.
        if (isRefresh) {
            this.mData.clear();
        }

        if (ListUtil.isNotEmpty(liveBeans)) {
            this.mData.addAll(liveBeans);
        }
        this.mAdapter.notifyDataSetChanged();

        // Stops the matching spinner before the header and category work.
        onRequestFinish(isRefresh);
        if (isRefresh) {
            // Rebuilt on each refresh because the listener takes mGroup and mTypeId when it is
            // constructed.
            initRecycler();
        }
        mLoadingView.hide();
        if (isRefresh) {
            // Categories reload with each refresh, never on load-more.
            requestLiveTypes();
        }
    }

    @Override
    public void onRequestLiveListFailure(boolean isRefresh, int code, String errMsg) {
        onRequestFinish(isRefresh);

        // The full-screen error appears only when nothing is loaded; with items on screen they
        // stay and the message is shown on top.
        if (ListUtil.isEmpty(mData)) {
            this.mLoadingView.show(errMsg);
        } else {
            this.mLoadingView.hide();
            showMsg(errMsg);
        }
    }

    private void onRequestFinish(boolean isRefresh) {
        // Must match the kind of request, or the other spinner would be the one stopped.
        if (isRefresh) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadmore();
        }
    }

    private void initRecycler() {
        /**
         * 长按列表事件
         */
        this.mAdapter.setOnItemLongClickListener(new OnLiveLongClickListener(getActivity(), mGroup, mData, mTypeId, mFollowerId));
    }


    private void requestLiveTypes() {
        mLiveListPresenter.requestTypes(mGroupId, true);
    }

    // <editor-fold defaultstate="collapsed" desc="分类">
    @Override
    public void onRequestLiveTypes(List<TypeBean> types) {
        // The response can arrive while the activity is finishing; returning early leaves the
        // views untouched.
        if (ActivityUtil.isFinishing(getActivity())) {
            return;
        }
        mTypes.clear();
        // More than two types show the category row; two or fewer hide it, e.g. a list of 2 types
        // clears and hides the row.
        if (ListUtil.getSize(types) > 2) {
            // showBanner writes the same flag, so whichever callback runs last decides whether
            // setHeaderAndEmpty takes its add branch.
            isHeaderAndEmpty = true;//分类要显示，就headerview和emptyview都要显示
            mTypes.addAll(types);
            tvAll.setVisibility(View.VISIBLE);
            tvCate.setVisibility(View.VISIBLE);
            categoryLayout.removeAllViews();

            categoryLay.setVisibility(View.VISIBLE);

            List<View> views = new ArrayList<>();//view的集合
            for (int i = 0; i < mTypes.size(); i++) {
                TypeBean item = mTypes.get(i);
                // Only type 1 entries become chips, and no more than SHOW_NUM of them; other
                // entries are skipped.
                if (item.type == 1) {
                    if (views.size() < SHOW_NUM) {
                        View tempView = LayoutInflater.from(getActivity()).inflate(R.layout.live_type_lay, null);
                        TextView tvName = tempView.findViewById(R.id.tv_name);

                        // Colours are offset by one: the entry at i=0 gets none, i=3 gets
                        // colors[2], and i above 8 gets none because index reaches 8.
                        int index = i - 1;
                        if (index < colors.size() && i > 0) {
                            tvName.setBackgroundColor(Color.parseColor(colors.get(index)));
                        }
                        tvName.setText(item.getName());
                        tvName.setTag(item);

                        // Example: with 10 or more types "all" stays visible; with 3 to 9 the
                        // first chip hides it again, and later chips repeat the same result.
                        if (mTypes.size() >= SHOW_NUM + 2) {
                            tvAll.setVisibility(View.VISIBLE);
                        } else {
                            tvAll.setVisibility(View.GONE);
                        }

                        dealOnClick(tvName);

                        views.add(tempView);
                    }
                }
            }

            // setViews receives at most eight chip views.
            categoryLayout.setViews(views);//添加view到显示控件
        } else {
            isHeaderAndEmpty = false;
            tvAll.setVisibility(View.GONE);
            tvCate.setVisibility(View.GONE);
            categoryLay.setVisibility(View.GONE);

            categoryLayout.removeAllViews();
        }
        // Applies the header decision after either branch.
        setHeaderAndEmpty();
    }

    boolean isHeaderAndEmpty;
    boolean hasAds;

    /**
     * The header is added at most once, thanks to the count check, and removed only when there are
     * neither ads nor more than two types. Example: with 5 types loaded, an empty banner list
     * clears the flag, but removal is skipped because mTypes.size() is 5, so the header stays for
     * the categories.
     */
    public void setHeaderAndEmpty() {
        if (isHeaderAndEmpty) {
            if (mAdapter.getHeaderLayoutCount() == 0) {
                mAdapter.addHeaderView(headerView);
            }
            mAdapter.setHeaderAndEmpty(true);
        } else {
            if (!hasAds && mTypes.size() <= 2) {
                //无广告无分类时移除头部
                mAdapter.removeHeaderView(headerView);
            }
        }
        // A full refresh makes an added or removed header appear.
        mAdapter.notifyDataSetChanged();
    }

    public void dealOnClick(final TextView tv) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is the tag set in onRequestLiveTypes; indexOf finds it in mTypes, and
                // only that entry ends up marked as checked.
                TypeBean bean = (TypeBean) tv.getTag();

                int index = mTypes.indexOf(bean);

                for (int i = 0; i < mTypes.size(); i++) {
                    mTypes.get(i).isCheck = false;
                }
                TypeBean typeBean = mTypes.get(index);
                typeBean.isCheck = true;

                // With sub-entries, id becomes the first sub-entry's id once any sub-entry has
                // type 2 and stays 0 if none does; with no sub-entries, the category's own id is
                // used. Example: sub-entries typed [3, 2] give datas.get(0).id.
                long id = 0;

                if (ListUtil.isNotEmpty(typeBean.datas)) {
                    for (TypeBean item : typeBean.datas) {
                        if (item.type == 2) {
                            id = typeBean.datas.get(0).id;//取第一个子分类的id
                        }
                    }
                } else {
                    id = typeBean.id;
                }
                // Opens the pushed list screen for the resolved category id.
                PushLiveList.startPushLiveList(getActivity(), mGroupId, mFollowerId, id, true);

            }
        });
    }

    private void showTypeSelectDialog() {
        // The dialog and its listener are created once and reused; each opening hands it the
        // current mTypes.
        if (mLiveTypeSelectFragment == null) {
            mLiveTypeSelectFragment = GroupTypeSelectDialog.newInstance();
        }
        mLiveTypeSelectFragment.setTypes(mTypes);
        if (mOnLiveTypeSelected == null) {
            mOnLiveTypeSelected = new OnLiveTypeSelected();
        }
        mLiveTypeSelectFragment.setOnTypeSelectedListener(mOnLiveTypeSelected);
        mLiveTypeSelectFragment.showAllowingStateLoss(getFragmentManager(), null);
    }

    private class OnLiveTypeSelected implements GroupTypeSelectDialog.OnTypeSelectedListener {
        @Override
        public void onSelected(long select, String typeName) {
            // The id picked in the dialog opens the same list screen as a chip click.
            PushLiveList.startPushLiveList(getActivity(), mGroupId, mFollowerId, select, true);
        }
    }

    // </editor-fold>
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="LiveBannerView">

    @Override
    public void showBanner(List<BannerBean> mBannerBeans) {
        // A null or empty banner list hides the ad section and clears both header flags.
        if (ListUtil.isEmpty(mBannerBeans)) {
            adsLay.setVisibility(View.GONE);
            isHeaderAndEmpty = false;
            hasAds = false;
        } else {
            hasAds = true;
            isHeaderAndEmpty = true;//有广告就设置headerview和empty都显示
            adsLay.setVisibility(View.VISIBLE);
        }
        // The header is updated before the banner is built; initViewBanner still runs when the
        // list is empty.
        setHeaderAndEmpty();
        initViewBanner(mBannerBeans, bannerView);
    }
    // </editor-fold>

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_all) {
            showTypeSelectDialog();
        } else if (id == R.id.tv_publish) {
            // Checks the loaded lives against the group's multiLiveNum; a true result stops here,
            // before the publish screen.
            if (LiveStartHelper.checkOverMax(getActivity(), mData, mGroup.auth.multiLiveNum)) {
                return;
            }
            //跳转发布界面
            if (mEventListener != null) {
                mEventListener.showPublish();
            }
        }
    }

    /**
     * 广播
     */
    private void registerEvent() {
        // Bound to the fragment's lifecycle and made in onCreate, so it spans view recreation.
        RxBus.getDefault().toEvent()
                .bindLifecycle(this)
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event e) throws Exception {
                        // Built lazily around the current data and adapter; onViewCreated resets
                        // it so a new view gets a new receiver.
                        if (mLiveEventReceiver == null) {
                            mLiveEventReceiver = new LiveEventReceiver(mGroupId, mData, mAdapter);
                        }
                        // Order matters: refresh events reload the list, events the receiver
                        // handles stop there, and only the rest are checked for a category edit.
                        if (mLiveEventReceiver.onReceiveRefresh(e)) {
                            requestLives();
                        } else if (!mLiveEventReceiver.onReceive(e)) {
                            // Only a category edit for this group reloads categories; edits for
                            // other groups are ignored, and a null mGroupId never matches.
                            if ("com.teldetor.businesscard.live.type.edit".equals(e.code)) {
                                String circle = e.getString("key_group_id");
                                if (mGroupId != null && mGroupId.equals(circle)) {
                                    requestLiveTypes();
                                }
                            }
                        }
                    }
                });

        // Delivered on the main thread because the handler ends up touching views through
        // requestData.
        RxBus.getDefault().toObservable(UploadEvent.class)
                .compose(LifecycleUtil.create(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadEvent>() {
                    @Override
                    public void accept(UploadEvent event) throws Exception {
                        // Only this one state value restarts the whole chain from the group
                        // profile; null events and other states are ignored.
                        if (event != null && event.getSate() == 0x3000) {
                            requestData();
                        }
                    }
                });
    }

    LiveBannerPresenterImpl liveBannerPresenter;

    /**
     * Each call inflates a new banner and appends it to the bannerView field, not to the container
     * argument; when the activity is missing or finishing it returns null and builds nothing.
     */
    public View initViewBanner(List<BannerBean> banners, ViewGroup container) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return null;
        }
        View head_view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_banner, null, false);
        final BannerView banner = (BannerView) head_view.findViewById(R.id.banner);
        final ScrollPoint scrollPoint = (ScrollPoint) head_view.findViewById(R.id.point);
        banner.addPageSelectedListener(new BannerView.onPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                // The banner's page position is shifted down by one before the matching dot is
                // selected.
                scrollPoint.setSelectedIndex(position - 1);
            }
        });
        banner.setAdapter(new BannerAdapter<BannerBean>(getActivity(), R.layout.layout_admob, banners) {
            @Override
            protected void convert(int position, ViewHolder holder, final BannerBean model) {
                String pic = model.pic;
                final GYImageView admobIni = holder.get(R.id.img_admob);
                // Ratio 3 makes each ad image three times as wide as it is tall.
                admobIni.setAspectRatio(3f);
                admobIni.setImage(pic, getActivity());
                admobIni.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ads with a blank link ignore clicks.
                        if (StringUtil.isNotBlank(model.link)) {
                            OutWeb.start(getActivity(), model.link);
                        }
                    }
                });
            }
        });
        scrollPoint.setPointRes(R.drawable.white_version_point);
        scrollPoint.setSize(banners.size());
        // With zero or one banner the dots are hidden, but auto-play still starts.
        if (banners.size() <= 1) {
            ViewUtil.hide(scrollPoint);
        }
        banner.startAutoPlay();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerView.addView(head_view, layoutParams);//添加广告到头部
        return head_view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drops the host reference so later publish clicks cannot reach the detached activity.
        this.mEventListener = null;
    }
}
