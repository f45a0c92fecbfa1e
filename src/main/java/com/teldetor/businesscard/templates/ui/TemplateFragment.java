/*
 * Shows a group's modules in a refreshable RecyclerView and picks how the modules are fetched from
 * the page type stored in the fragment arguments. Loading is chained. The group profile is
 * requested first, and only its success hands the group to the adapter and starts the template
 * request. A failed group request shows either a sealed-group panel or a retryable error on the
 * loading view. Pull-to-refresh and the loading view's click both restart the chain from the group
 * request.
 */
package com.teldetor.businesscard.templates.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.presenter.GroupProfilePresenter;
import com.teldetor.businesscard.group.main.presenter.impl.GroupProfilePresenterImpl;
import com.teldetor.businesscard.group.main.ui.view.GroupProfileView;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.widget.GroupSealView;
import com.teldetor.businesscard.templates.contract.TemplateContract;
import com.teldetor.businesscard.templates.contract.presenter.TemplatePresenter;
import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.businesscard.templates.ui.adapter.TemplateAdapter;
import com.teldetor.businesscard.templates.ui.config.Style;
import com.teldetor.businesscard.third.qiyu.CustomerServiceHelper;
import com.teldetor.contract.view.ObjectDataView;
import com.teldetor.library.recycler.widget.DividerItemDecoration;
import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.library.recycler.widget.RefreshRecyclerView;
import com.teldetor.library.zm.R;
import com.teldetor.widget.LoadingView;

import java.util.List;

public class TemplateFragment extends BaseFragment implements GroupProfileView,
        View.OnClickListener {

    /**
     * Argument keys. The group id and page type use literal keys that createFragment writes and
     * parseArgument reads back, so the two methods must stay in step.
     */
    public static final String KEY_CODE = "extra_key_code";
    public static final String KEY_STYLE = "extra_style";
    // 模板页面
    public static final int PAGE_TEMPLATE = 0;
    // 从圈子功能列表页面获取模板
    public static final int PAGE_FROM_MODULE = 1;
    // 从圈子功能列表获取可使用应用页面
    public static final int PAGE_APPLICATION = 2;

    private GroupSealView mLayoutGroupSeal;
    private LoadingView mLayoutLoading;
    private RefreshRecyclerView mLayoutRefreshRecycler;

    private String mGroupId;
    private Style mStyle;
    /**
     * Holds one of the PAGE_ constants. Bundle.getInt gives 0 for a missing key, which is
     * PAGE_TEMPLATE.
     */
    private int mPageType;
    /**
     * Only the PAGE_TEMPLATE factory stores a code here; the other two factories store null.
     */
    private String mTemplateCode;
    private TemplateAdapter mAdapter;
    private TemplatePresenter mTemplatePresenter;
    private GroupProfilePresenter mGroupPresenter;
    // 圈子TERM列表
    private List<ModuleEntity> mModules;

    /**
     * 创建key对应的模板页面。
     * @param key   模板key
     */
    public static TemplateFragment newInstance(String groupId, String key, Style style) {
        return createFragment(PAGE_TEMPLATE, groupId, key, style);
    }

    /**
     * 创建不同圈子使用TERM相同的页面，TERM通过{@link #setModules(List)}设置。
     * @param style     圈子主页头部使用不同样式
     */
    public static TemplateFragment newInstance(String groupId, Style style) {
        // The module list is not kept in the arguments; it comes only from setModules.
        return createFragment(PAGE_FROM_MODULE, groupId, null, style);
    }

    /**
     * 创建圈子中点击进入的「应用二级目录」列表页面。
     * @param groupId   圈子Id
     * @param style     圈子主页头部使用不同样式
     */
    public static TemplateFragment newApplication(String groupId, Style style) {
        return createFragment(PAGE_APPLICATION, groupId, null, style);
    }

    /**
     * Puts all creation parameters into the fragment arguments, where parseArgument later reads
     * them.
     */
    private static TemplateFragment createFragment(int type, String groupId,
                                                   String modulesCode, Style style) {
        Bundle args = new Bundle();
        args.putString("extra_circle_id", groupId);
        args.putString(KEY_CODE, modulesCode);
        args.putParcelable(KEY_STYLE, style);
        args.putInt("extra_type", type);

        TemplateFragment fragment = new TemplateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here so that mStyle and mPageType are ready before onViewCreated and
        // requestTemplate use them.
        parseArgument();
    }

    private void parseArgument() {
        if (getArguments() != null) {
            mGroupId = getArguments().getString("extra_circle_id");
            mTemplateCode = getArguments().getString(KEY_CODE);
            mStyle = getArguments().getParcelable(KEY_STYLE);
            mPageType = getArguments().getInt("extra_type");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLayoutLoading = (LoadingView) view.findViewById(R.id.layout_loading);
        mLayoutLoading.setOnClickListener(this);

        mLayoutRefreshRecycler = (RefreshRecyclerView) view.findViewById(R.id.layout_refresh_recycler);
        // Only pull-to-refresh is used, and each refresh restarts the whole chain from the group
        // request.
        mLayoutRefreshRecycler.setEnableLoadMore(false);
        mLayoutRefreshRecycler.setRefreshListener(new RefreshLayout.RefreshListener() {
            @Override public void onRefresh(RefreshLayout layout) {
                requestGroupData();
            }
            @Override public void onLoadMore(RefreshLayout layout) {}
        });

        mAdapter = new TemplateAdapter(this);
        mAdapter.bindToRecyclerView(mLayoutRefreshRecycler.getRecyclerView());

        configStyle();

        mLayoutGroupSeal = (GroupSealView) view.findViewById(com.teldetor.mobilecard.R.id.layout_group_seal);
        mLayoutGroupSeal.findViewById(com.teldetor.mobilecard.R.id.left_button).setOnClickListener(this);
        mLayoutGroupSeal.findViewById(com.teldetor.mobilecard.R.id.btn_seal_manage).setOnClickListener(this);
    }

    private void configStyle() {
        // With no style in the arguments, createDefaultStyle sets only dividerHeight, and the
        // other Style fields keep their defaults.
        if (mStyle == null) {
            mStyle = createDefaultStyle();
        }
        // A divider is added only for a positive height, so a style with a height of 0 shows no
        // divider.
        if (mStyle.dividerHeight > 0) {
            mLayoutRefreshRecycler.getRecyclerView().addItemDecoration(
                    new DividerItemDecoration(getContext())
                            .setColor(mStyle.dividerColor)
                            .setDividerSize(mStyle.dividerHeight));
        }
    }

    private Style createDefaultStyle() {
        Style style = new Style();
        style.dividerHeight = getResources().getDimensionPixelOffset(R.dimen.module_spacing);
        return style;
    }

    @Override protected int getLayoutId() {
        return com.teldetor.mobilecard.R.layout.template_fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 请求圈子信息页数据
        mTemplatePresenter = new TemplatePresenter(this);
        // TemplateView is built here, after onViewCreated, because its constructor passes
        // mLayoutLoading to the base view.
        mTemplatePresenter.bindView(new TemplateView(this));

        mGroupPresenter = new GroupProfilePresenterImpl();
        mGroupPresenter.bindView(this);

        // Starts the load chain once both presenters are bound.
        requestGroupData();
    }

    /**
     * 设置圈子功能列表进行动态模板逻辑请求。
     */
    public void setModules(List<ModuleEntity> modules) {
        // Only requestTemplate reads this, and only for PAGE_FROM_MODULE. It must be set before
        // the group request succeeds, or null is passed to the presenter.
        this.mModules = modules;
    }

    @Override public void requestData() {
        super.requestData();
        // If the view has not been created yet this call does nothing; otherwise it scrolls to the
        // top and starts the refresh layout's refresh.
        if (mLayoutRefreshRecycler != null) {
            mLayoutRefreshRecycler.getRecyclerView().scrollToPosition(0);
            mLayoutRefreshRecycler.autoRefresh();
        }
    }

    private void requestGroupData() {
        mGroupPresenter.requestRemoteData(mGroupId);
    }

    @Override public void onRequestGroupSuccess(GroupProfileBean group, boolean isLoadCache) {
        // The group goes to the adapter before the template is requested, so the rows built from
        // that result can use it.
        mAdapter.setGroup(group);

        requestTemplate();
    }

    private void requestTemplate() {
        // PAGE_FROM_MODULE uses the modules from setModules, and PAGE_APPLICATION fetches the
        // application list by group id. Any other type, including the default 0, fetches the
        // template by group id and code.
        if (mPageType == PAGE_FROM_MODULE) {
            mTemplatePresenter.getTemplate(mModules);
        } else if (mPageType == PAGE_APPLICATION) {
            mTemplatePresenter.getApplication(mGroupId);
        } else {
            mTemplatePresenter.getTemplate(mGroupId, mTemplateCode);
        }
    }

    @Override public void onRequestGroupFailure(int errorCode, String msg, GroupProfileBean group) {
        // The refresh indicator is stopped first so it does not keep running over either failure
        // view.
        mLayoutRefreshRecycler.finishLoading();
        if (errorCode == 16102) { // 被封印
            String name = "";
            boolean isCreator = false;
            // Without group details the seal panel gets an empty title and no manage button. With
            // them, the button is offered only when GroupManager says the role is the creator's.
            if (group != null && group.basic != null) {
                name = group.basic.getName();
                isCreator = GroupManager.isCreator(group.basic.role);
            }
            mLayoutGroupSeal.setTitle(name)
                    .hideCommonActionBar()
                    .setSealMsg(msg)
                    .setShowBtn(isCreator)
                    .show();
        } else {
            // Other errors show the message on the loading view, and clicking it retries through
            // onClick.
            mLayoutLoading.show(msg);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_loading:
                mLayoutLoading.showLoading();
                // A retry requests the group first, and its success then requests the template
                // again.
                requestGroupData();
                break;
            case com.teldetor.mobilecard.R.id.btn_seal_manage: // 联系客户
                CustomerServiceHelper.startCustomerService(getActivity(), 0L, null);
                break;
        }
    }

    /**
     * Adapts template presenter callbacks to this fragment. The base ObjectDataView gets the
     * loading view, a success replaces the adapter data, and finishing stops the refresh
     * indicator.
     */
    private class TemplateView extends ObjectDataView<List<ModuleEntity>>
            implements TemplateContract.View {

        TemplateView(Fragment fragment) {
            super(fragment, TemplateFragment.this.mLayoutLoading);
        }

        @Override public void onSuccess(List<ModuleEntity> modules) {
            super.onSuccess(modules);
            // replaceData swaps out the whole list, so after each refresh the adapter holds only
            // the latest modules.
            mAdapter.replaceData(modules);
        }

        @Override public void onFinish() {
            super.onFinish();
            // Ends the pull-to-refresh indicator started by autoRefresh or by a user pull.
            mLayoutRefreshRecycler.finishLoading();
        }
    }
}
