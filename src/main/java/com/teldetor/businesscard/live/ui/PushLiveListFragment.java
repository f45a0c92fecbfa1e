/*
 * Shows one group's live broadcasts as a refreshable list, with two tabs, a category filter and a
 * multi-select delete mode. onCreate binds three presenters and subscribes to the event bus.
 * onActivityCreated calls requestData, which loads the group profile. When the profile arrives,
 * onRequestGroupSuccess stores mGroup, sets up the role-dependent bars, then requests the live
 * list and the categories. Every list request uses the shared filter pair mTypeId and mLiveType,
 * and presenter callbacks refill mData in place. While isDelMode is true, item taps toggle
 * membership in delList instead of opening a detail screen.
 */
package com.teldetor.businesscard.live.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.presenter.GroupProfilePresenter;
import com.teldetor.businesscard.group.main.presenter.impl.GroupProfilePresenterImpl;
import com.teldetor.businesscard.group.main.ui.listener.GroupDetailEventListener;
import com.teldetor.businesscard.group.main.ui.view.GroupProfileView;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.presenter.LiveDelPresenter;
import com.teldetor.businesscard.live.main.presenter.LiveListPresenter;
import com.teldetor.businesscard.live.main.presenter.impl.LiveDelPresenterImpl;
import com.teldetor.businesscard.live.main.presenter.impl.LiveListPresenterImpl;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.live.main.ui.adapter.LiveListAdapter;
import com.teldetor.businesscard.live.main.ui.listener.OnLiveLongClickListener;
import com.teldetor.businesscard.live.main.ui.view.LiveDelView;
import com.teldetor.businesscard.live.main.ui.view.LiveListView;
import com.teldetor.businesscard.live.main.utils.LiveEventReceiver;
import com.teldetor.businesscard.live.type.ui.LiveTypeSet;
import com.teldetor.businesscard.live.utils.LiveStartHelper;
import com.teldetor.businesscard.live.widget.GroupTypeSelectDialog;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.businesscard.widget.TipsView;
import com.teldetor.library.recycler.widget.DividerItemDecoration;
import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.library.tablayout.CommonTabLayout;
import com.teldetor.library.tablayout.adapter.CommonTabAdapter;
import com.teldetor.library.tablayout.indicator.StripTabIndicator;
import com.teldetor.library.tablayout.listener.OnTabSelectedListener;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>直播列表</p>
 */
public class PushLiveListFragment extends BaseFragment implements LiveListView, GroupProfileView, LiveDelView {

    /**
     * Request code passed to startActivityForResult when the category management screen is opened
     * from showLiveManage.
     */
    public static final int BUILD_TYPE_DATA = 10013;
    public static int LIVE_LIST = 2;
    private Boolean isCircleLive;
    private GroupProfilePresenter mGroupProfilePresenter;
    private GroupDetailEventListener mEventListener;
    private LiveListAdapter mAdapter;
    private LoadingView mLoadingView;
    /**
     * The same list instance goes to the adapter, the long-click listener and the event receiver.
     * It is cleared and refilled rather than reassigned, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<LiveBean> mData = new ArrayList<>();
    private RefreshLayout mRefreshLayout;
    private String mGroupId;
    private String mFollowerId;
    private LiveListPresenter mLiveListPresenter;
    /** 视频类型Id */
    private long mTypeId;
    private LiveEventReceiver mLiveEventReceiver;
    /**
     * Tab position (0 or 1) sent as the list type with every request. Picking a category resets it
     * to 0.
     */
    private int mLiveType;
    private TextView tvType, tvCancel, tvAll, tvDel;
    private CommonTabLayout mLayoutTabs;
    private LinearLayout mLayoutManageLive, layDel;
    public TextView tvManage, tvZmEye;
    private GroupTypeSelectDialog mLiveTypeSelectFragment;
    private TipsView emptyView;
    private OnLiveTypeSelected mOnLiveTypeSelected;
    private GroupProfileBean mGroup;
    /**
     * Copied from the group's auth data. The value 1, together with more than one category, adds
     * the manage-categories item to the manage menu.
     */
    public int mLiveTypeAuth = 0;
    /**
     * Read from the "extra_boolean" argument. When true, showBottom returns early and the manage
     * bar stays hidden.
     */
    private boolean mFromMore;
    private View noView;
    private LiveDelPresenter liveDelPresenter;
    /**
     * True while the selection bar is shown. It makes item taps toggle selection and stops
     * initRecycler from installing a new long-click listener.
     */
    boolean isDelMode;
    /**
     * Items picked for deletion, kept in step with each bean's selected flag. Its size feeds the
     * delete button's counter.
     */
    List<LiveBean> delList = new ArrayList<>();
    /**
     * Category tree from the presenter. It is filled only when more than two top-level types
     * arrive, and it is never reassigned, so it stays an ArrayList.
     */
    private List<TypeBean> mTypes = new ArrayList<>();

    /**
     * The bundle keys here must match the ones read back in parseArguments.
     */
    public static PushLiveListFragment newInstance(String groupId, String userId, long typeId, boolean fromUnReade) {
        Bundle arguments = new Bundle();
        arguments.putString("extra_circle_id", groupId);
        arguments.putString("extra_follower", userId);
        arguments.putLong("mTypeId", typeId);
        arguments.putBoolean("extra_boolean", fromUnReade);
        PushLiveListFragment fragment = new PushLiveListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept only if the host activity implements the listener. Otherwise the publish click does
        // nothing.
        this.mEventListener = context instanceof GroupDetailEventListener ? ((GroupDetailEventListener) context) : null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three presenters are bound before any request is made, so their callbacks reach this
        // fragment. The first request starts later, in onActivityCreated.
        mLiveListPresenter = new LiveListPresenterImpl();
        mLiveListPresenter.bindView(this);
        mGroupProfilePresenter = new GroupProfilePresenterImpl();
        mGroupProfilePresenter.bindView(this);
        liveDelPresenter = new LiveDelPresenterImpl();
        liveDelPresenter.bindView(this);
        parseArguments();
        registerEvent();
    }

    private void parseArguments() {
        Bundle arguments = getArguments();
        // The fragment must be built through newInstance; otherwise getArguments returns null and
        // this line throws.
        mGroupId = arguments.getString("extra_circle_id");
        mFollowerId = arguments.getString("extra_follower");
        // getLong gives 0 when the key is absent. 0 is also the value a tab selection writes,
        // which is the unfiltered state.
        mTypeId = arguments.getLong("mTypeId");
        mFromMore = arguments.getBoolean("extra_boolean");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.push_live_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mLayoutManageLive = v.findViewById(R.id.layout_live_manage);
        mLayoutTabs = v.findViewById(R.id.layout_tabs);
        tvType = v.findViewById(R.id.tv_menu);
        // Every button click on this screen goes to onClick, which dispatches on the view id.
        tvType.setOnClickListener(this);
        layDel = v.findViewById(R.id.lay_del);
        tvCancel = v.findViewById(R.id.tv_cancel);
        tvAll = v.findViewById(R.id.tv_all);//全选
        tvDel = v.findViewById(R.id.tv_del);//删除
        tvCancel.setOnClickListener(this);
        tvDel.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        tvManage = v.findViewById(R.id.tv_live_manage);
        tvZmEye = v.findViewById(R.id.tv_zm_eyes);
        tvManage.setOnClickListener(this);
        tvZmEye.setOnClickListener(this);
        noView = v.findViewById(R.id.no_view);
        mRefreshLayout = v.findViewById(com.teldetor.library.zm.R.id.layout_refresh);
        mRefreshLayout.setRefreshListener(new RefreshLayout.RefreshListener() {

            @Override
            public void onRefresh(RefreshLayout layout) {
                // Passing true asks for the first page, and onRequestLiveListSuccess then replaces
                // mData. Load-more passes false, so its results are appended.
                mLiveListPresenter.requestLiveList(mGroupId, mTypeId, mLiveType, null, true);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                mLiveListPresenter.requestLiveList(mGroupId, mTypeId, mLiveType, null, false);
            }
        });
        RecyclerView recyclerView = v.findViewById(com.teldetor.library.zm.R.id.layout_recycler);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new LiveListAdapter(mData);
        // The adapter was just recreated, so the receiver is dropped here and rebuilt on the next
        // event around the new adapter.
        mLiveEventReceiver = null;
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LiveBean bean = mData.get(position);
                if (isDelMode) {
                    // indexOf locates the bean by equality. A present bean is removed and
                    // unselected; otherwise it is added and selected. With two items picked, the
                    // button reads "(2)".
                    int index = delList.indexOf(bean);
                    if (index >= 0) {
                        delList.remove(index);
                        bean.setSelected(false);
                    } else {
                        delList.add(bean);
                        bean.setSelected(true);
                    }
                    tvDel.setText("删除(" + delList.size() +")");
                    mAdapter.setCheckedList(delList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Outside delete mode, items in a preview state open the preview screen. All
                    // others open the detail screen, which also gets the video size.
                    if(LiveBean.isPreview(bean.liveState)) {
                        LivePreviewDetail.start(getContext(), mGroupId, bean.id,mFollowerId);
                    }else{
                        LiveDetailActivity.start(getContext(), mGroupId, bean.id, mFollowerId,bean.videoSize);
                    }
                }
            }
        });
        // The adapter shows this view whenever mData is empty, including right after a tab or
        // category change clears it.
        emptyView = new TipsView(getContext());
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        emptyView.setText(getString(R.string.live_list_empty));
        emptyView.setImage(R.drawable.icon_group_video);
        mAdapter.setEmptyView(emptyView);
        mLoadingView = v.findViewById(com.teldetor.library.zm.R.id.layout_loading);
        initPager();
    }

    private void initCircleDetail() {
        // Shown only when the profile is loaded, the role is creator and bit 5 (value 32) of
        // liveAuth is set. For example, liveAuth 33 gives 33 & 32 = 32 and shows the button, while
        // 31 gives 0. Nothing here hides the button again.
        if (mGroup != null && GroupManager.isCreator(mGroup.basic.role) && (mGroup.auth.liveAuth & (1 << 5)) == (1 << 5)) {
            //设置看看所有权限
            tvZmEye.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here so the views from onViewCreated exist before profile callbacks touch them.
        requestData();
    }

    @Override
    public void requestData() {
        super.requestData();
        // The result comes back through onRequestGroupSuccess or onRequestGroupFailure. The
        // success path does not look at the isCache flag.
        mGroupProfilePresenter.loadCache(mGroupId);
    }

    @Override
    public void onRequestGroupFailure(int code, String message, GroupProfileBean cache) {
        // On failure no lives or categories are requested, so the loading view keeps the message.
        mLoadingView.show(message);
    }

    @Override
    public void onRequestGroupSuccess(GroupProfileBean group, boolean isCache) {
        // Must be set before showBottom and requestLives, because the manage menu and the
        // long-click listener read mGroup.
        mGroup = group;
        mAdapter.setUserRole(mGroup.basic.role);
        mLiveTypeAuth = mGroup.auth.liveTypeAuth;
        showBottom();
        initCircleDetail();
        requestLives();
        requestLiveTypes();
    }

    private void initPager() {
        CommonTabAdapter adapter = new CommonTabAdapter(getActivity());
        // Only two tabs exist: position 0 (all) and position 1 (new). The position becomes
        // mLiveType.
        List<CommonTabAdapter.Tab> tabs = new ArrayList<>(4);
        tabs.add(adapter.newTextTab(R.string.live_all));
        tabs.add(adapter.newTextTab(R.string.live_new));
        adapter.setTabs(tabs);
        mLayoutTabs.setTabAdapter(adapter);
        StripTabIndicator indicator = new StripTabIndicator(getActivity(), 3);
        indicator.setIndicatorWidth(getResources().getDimensionPixelSize(com.teldetor.library.zm.R.dimen.tab_layout_indicator_strip_width));
        indicator.setIndicatorMargin(getResources().getDimensionPixelSize(com.teldetor.library.zm.R.dimen.tab_layout_indicator_strip_margin));
        mLayoutTabs.setTabIndicator(indicator);
        mLayoutTabs.setup();
        mLayoutTabs.setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onSelected(int position) {
                // A tab change drops any category filter: mTypeId becomes 0, the list is emptied,
                // a fresh page is requested and the category label is reset.
                mLayoutTabs.setCurrentItem(position);
                mLiveType = position;
                mTypeId = 0;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                requestLives();
                resetTyType();
            }
        });
    }

    public void showBottom() {
        if(mFromMore){
            return;
        }
        // role 0: creator, role 1: admin
        if (mGroup.basic.role == 0 || mGroup.basic.role == 1) {
            hideManage(View.VISIBLE);
        }
    }

    private void requestLives() {
        // Always a first-page request using the current tab and category.
        mLiveListPresenter.requestLiveList(mGroupId, mTypeId, mLiveType, null, true);
    }

    @Override
    public void onRequestLiveListSuccess(List<LiveBean> data, boolean isRefresh, boolean noMore) {
        // A refresh replaces the list and a load-more appends to it. Null or empty data adds
        // nothing, but the list is still notified and the spinner still stops.
        if (isRefresh) mData.clear();
        if (ListUtil.isNotEmpty(data)) {
            mData.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
        onRequestFinish(isRefresh);
        // The listener captures mTypeId and mGroup when it is built, so it is rebuilt after each
        // refresh to pick up the current filter.
        if (isRefresh)
            initRecycler();
        mLoadingView.hide();
    }

    @Override
    public void onRequestLiveListFailure(boolean isRefresh, int code, String message) {
        onRequestFinish(isRefresh);
        // With nothing on screen, the error fills the loading view. With items already shown, they
        // stay visible and the message appears as a short notice.
        if (ListUtil.isEmpty(mData)) {
            mLoadingView.show(message);
        } else {
            mLoadingView.hide();
            showMsg(message);
        }
    }

    private void onRequestFinish(boolean isRefresh) {
        // Stops the indicator that matches the kind of request that just ended.
        if (isRefresh) mRefreshLayout.finishRefresh();
        else mRefreshLayout.finishLoadmore();
    }

    private void initRecycler() {
        // While selecting, the listener installed earlier is left in place and not replaced.
        if (isDelMode) {
            return;
        }
        mAdapter.setOnItemLongClickListener(new OnLiveLongClickListener(getActivity(), mGroup, mData, mTypeId, mFollowerId));
    }

    private void requestLiveTypes() {
        mLiveListPresenter.requestTypes(mGroupId, true);
    }

    @Override
    public void onRequestLiveTypes(List<TypeBean> types) {
        mTypes.clear();
        // With two or fewer types, the selector is hidden and mTypes stays empty, which also
        // removes the manage-categories menu item because it needs more than one type.
        if (ListUtil.getSize(types) > 2) {
            mTypes.addAll(types);
            tvType.setVisibility(View.VISIBLE);
            // Marks the entry whose id equals mTypeId. For a parent with children, both child and
            // parent are checked; the label shows the parent's name when the child has type 2,
            // else the child's name. A match also clears the tab highlight with -1.
            for (TypeBean bean : mTypes) {
                if (ListUtil.isNotEmpty(bean.datas)) {
                    bean.isCheck = false;
                    for (TypeBean type : bean.datas) {
                        if (type.id == mTypeId) {
                            if (type.type == 2) {
                                tvType.setText(bean.getName());
                            } else {
                                tvType.setText(type.getName());
                            }
                            type.isCheck = true;
                            bean.isCheck = true;
                            mLayoutTabs.setCurrentItem(-1);
                        } else {
                            type.isCheck = false;
                        }
                    }
                } else {
                    if (bean.id == mTypeId) {
                        tvType.setText(bean.getName());
                        bean.isCheck = true;
                        mLayoutTabs.setCurrentItem(-1);
                    }
                }
            }
        } else {
            tvType.setVisibility(View.GONE);
        }
    }

    private void showTypeSelectDialog() {
        // The dialog and its listener are each created once, then reused with the latest mTypes.
        if (mLiveTypeSelectFragment == null)
            mLiveTypeSelectFragment = GroupTypeSelectDialog.newInstance();
        mLiveTypeSelectFragment.setTypes(mTypes);
        if (mOnLiveTypeSelected == null) mOnLiveTypeSelected = new OnLiveTypeSelected();
        mLiveTypeSelectFragment.setOnTypeSelectedListener(mOnLiveTypeSelected);
        mLiveTypeSelectFragment.showAllowingStateLoss(getFragmentManager(), null);
    }

    @Override
    public void delResult(Result result) {
        // Only code 0 counts as success. Success leaves delete mode and calls requestData again,
        // which reloads the profile, lives and types. Any other result leaves the selection as it
        // was.
        if (result != null && result.code == 0) {
            mAdapter.setShowCheck(false);
            mAdapter.notifyDataSetChanged();
            hideDel(View.GONE);
            isDelMode = false;
            hideManage(View.VISIBLE);
            requestData();
        }
    }

    /**
     * Turns a category pick from the dialog into a new filtered request.
     */
    private class OnLiveTypeSelected implements GroupTypeSelectDialog.OnTypeSelectedListener {

        @Override
        public void onSelected(long typeId, String typeName) {
            tvType.setText(typeName);
            // The tab highlight is cleared first. If the chosen id belongs to a top-level type of
            // type 2, the label is reset and the first tab is reselected, which overrides the text
            // set just above.
            mLayoutTabs.setCurrentItem(-1);
            for (TypeBean bean : mTypes) {
                if (bean.getId() == typeId && bean.type == 2) {
                    resetTyType();
                    mLayoutTabs.setCurrentItem(0);
                }
            }
            // The category filter always applies with tab type 0, and the list restarts from its
            // first page.
            mTypeId = typeId;
            mLiveType = 0;
            mData.clear();
            mAdapter.notifyDataSetChanged();
            requestLives();
        }
    }

    /**
     * Clears only the top-level flags, then restores the default "by category" label.
     */
    public void resetTyType() {
        for (TypeBean bean : mTypes) {
            bean.isCheck = false;
        }
        tvType.setText(getActivity().getString(R.string.see_by_category));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_publish:
                // Publishing stops when LiveStartHelper.checkOverMax returns true for the current
                // list and the group's multiLiveNum.
                if (LiveStartHelper.checkOverMax(getActivity(), mData, mGroup.auth.multiLiveNum))
                    return;
                if (mEventListener != null) mEventListener.showPublish();
                break;
            case R.id.tv_live_manage:
                showLiveManage();
                break;
            case R.id.tv_zm_eyes:
                if (mGroup != null) {
                    // Opens a web page whose two placeholders are filled with the group id and the
                    // current user id.
                    OutWeb.start(getActivity(), Urls.parse("https://m.cardapp.example/spa/h5-custom/#/monitor/%1$s/%2$s", mGroup.id, UserUtil.getId()), false);
                }
                break;
            case R.id.tv_menu:
                showTypeSelectDialog();
                break;
            case R.id.tv_cancel:
                // Cancel leaves delete mode and clears the selection from both delList and every
                // bean. It resets the counter to 0 and hides the checkboxes.
                isDelMode = false;
                hideDel(View.GONE);
                hideManage(View.VISIBLE);
                delList.clear();
                for (LiveBean bean : mData) {
                    bean.setSelected(false);
                }
                tvDel.setText("删除(" + delList.size() +")");
                mAdapter.setShowCheck(false);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_del:
                // Builds a comma-separated id list. For example, ids 7 and 9 produce ",7,9", and
                // dropping the first character gives "7,9". An empty selection shows a toast
                // instead of the confirm dialog.
                StringBuilder builder = new StringBuilder();
                for (LiveBean bean : delList) {
                    builder.append("," + bean.id);
                }
                if (builder.length() > 0)
                    builder.deleteCharAt(0);
                if (builder.length() > 0)
                    showDialog(builder.toString());
                else
                    ToastUtil.showMessage("请选择删除的内容");
                break;
            case R.id.tv_all:
                // Works as a toggle. If the selected count equals the list size, everything is
                // cleared; otherwise every item is selected. For example, 3 of 5 selected becomes
                // all 5.
                if (delList.size() == mData.size()) {
                    delList.clear();
                    for (LiveBean bean : mData) {
                        bean.setSelected(false);
                    }
                }else{
                    delList.clear();
                    delList.addAll(mData);
                    for (LiveBean bean : mData) {
                        bean.setSelected(true);
                    }
                }
                tvDel.setText("删除(" + delList.size() +")");
                mAdapter.setCheckedList(delList);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Deletion is sent only after the user confirms. The presenter's answer comes back in
     * delResult.
     */
    private void showDialog(final String s) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle("确定删除？");
        dialog.setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(final ConfirmDialog dialog, View v) {
                dialog.dismiss();
                liveDelPresenter.del(mGroupId, s);
            }
        });
        dialog.show();
    }

    private void registerEvent() {
        // bindLifecycle ties the subscription to this fragment's lifecycle. It is made in
        // onCreate, so it exists before the view does.
        RxBus.getDefault().toEvent()
                .bindLifecycle(this)
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        // Built lazily from the current mGroupId, mData and mAdapter.
                        // onViewCreated nulls it so a recreated adapter gets a fresh receiver.
                        if (mLiveEventReceiver == null) {
                            mLiveEventReceiver = new LiveEventReceiver(mGroupId, mData, mAdapter);
                        }
                        // Refresh events reload the list first. Other events go to the receiver,
                        // and only events it does not handle are checked for a category edit in
                        // this group, which reloads the types.
                        boolean b = mLiveEventReceiver.onReceiveRefresh(event);
                        if (b) {
                            requestLives();
                        } else if (!(mLiveEventReceiver.onReceive(event))) {
                            if ("com.teldetor.businesscard.live.type.edit".equals(event.code)) {
                                String id = event.getString("key_group_id");
                                if (mGroupId != null && mGroupId.equals(id)) {
                                    requestLiveTypes();
                                }
                            }
                        }
                    }
                });
    }

    private void showLiveManage() {
        final SelectDialog dialog = new SelectDialog(getActivity());
        // The cast holds because mTypes is created as an ArrayList and never reassigned. The
        // edited categories come back under BUILD_TYPE_DATA.
        if (mLiveTypeAuth == 1 && mTypes != null && mTypes.size() > 1) {
            dialog.addItem("管理直播分类", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(getActivity(), LiveTypeSet.class);
                    intent.putExtra("circleId", mGroupId);
                    intent.putExtra("extra_boolean", false);
                    intent.putExtra("extra_string", "管理分类");
                    intent.putParcelableArrayListExtra("extra_list", (ArrayList<? extends Parcelable>) mTypes);
                    startActivityForResult(intent, BUILD_TYPE_DATA);
                }
            });
        }
        // Only roles 0 and 1 get the delete entry, which shows the checkboxes and enters selection
        // mode. If neither condition holds, the dialog opens with no items.
        if (mGroup.basic.role == 0 || mGroup.basic.role == 1) {
            dialog.addItem("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mAdapter.setShowCheck(true);
                    mAdapter.notifyDataSetChanged();
                    onClickDelete();
                }
            });
        }
        dialog.show();
    }

    /**
     * Sets the manage bar's visibility either way. Showing it turns refreshing back on, but hiding
     * it does not turn refreshing off.
     */
    public void hideManage(int visibility) {
        mLayoutManageLive.setVisibility(visibility);
        if (visibility == View.VISIBLE) toggleRefresh(true);
    }

    /**
     * The delete bar and the no_view placeholder always change together.
     */
    public void hideDel(int visibility) {
        layDel.setVisibility(visibility);
        noView.setVisibility(visibility);
    }

    private void onClickDelete() {
        // Selection starts empty, and refresh and load-more are turned off so mData cannot change
        // while items are being picked.
        delList.clear();
        hideManage(View.GONE);
        hideDel(View.VISIBLE);
        isDelMode = true;
        toggleRefresh(false);
    }

    private void toggleRefresh(boolean enable) {
        // All three refresh switches are always set together, so the pull and load gestures cannot
        // drift apart.
        mRefreshLayout.setEnableAutoLoadMore(enable);
        mRefreshLayout.setEnableRefresh(enable);
        mRefreshLayout.setEnableLoadMore(enable);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference taken in onAttach, so a later publish click does not call into
        // an activity this fragment has left.
        this.mEventListener = null;
    }
}
