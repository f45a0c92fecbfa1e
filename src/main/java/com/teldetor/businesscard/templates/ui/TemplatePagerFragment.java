/*
 * Builds a group information page from header modules and a tabbed area, using a template code
 * taken from the arguments. The group profile is requested first. Its success stores the group and
 * asks the pager presenter for the template, whose result arrives split into header modules, the
 * current module and tab modules. Header modules are built through ModuleFactory into the header
 * container. The tab data goes to a TabsUiModule created over the fragment's root view.
 */
package com.teldetor.businesscard.templates.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.presenter.GroupProfilePresenter;
import com.teldetor.businesscard.group.main.presenter.impl.GroupProfilePresenterImpl;
import com.teldetor.businesscard.group.main.ui.view.GroupProfileView;
import com.teldetor.businesscard.templates.ModuleFactory;
import com.teldetor.businesscard.templates.contract.TemplatePagerContract;
import com.teldetor.businesscard.templates.contract.presenter.TemplatePagerPresenter;
import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.businesscard.templates.modules.ui.TabsUiModule;
import com.teldetor.contract.view.ObjectDataView;
import com.teldetor.library.zm.R;
import com.teldetor.utils.basic.ListUtil;
import com.teldetor.widget.LoadingView;
import com.teldetor.zm.component.UiModule;

import java.util.List;

/**
 * Describe: 「圈子信息」页面的模板Fragment。
 */
public class TemplatePagerFragment extends BaseFragment implements GroupProfileView, View.OnClickListener {

    /**
     * Same key string as TemplateFragment.KEY_CODE. The group id uses the literal key written in
     * newInstance and read in parseArgument.
     */
    public static final String KEY_CODE = "extra_key_code";

    private ViewGroup mLayoutHeader;
    private LoadingView mLayoutLoading;

    private String mGroupId;
    private String mTemplateCode;
    /**
     * Kept from the group request because the template request, the header modules and the tabs
     * all use it.
     */
    private GroupProfileBean mGroup;
    private TemplatePagerContract.Presenter mTemplatePresenter;
    private GroupProfilePresenter mGroupPresenter;
    private TabsUiModule mTabsModule;

    /**
     * 创建{@link TemplatePagerFragment}，包含圈子基本信息。
     */
    public static TemplatePagerFragment newInstance(String groupId, String templateCode) {
        Bundle args = new Bundle();
        args.putString("extra_circle_id", groupId);
        args.putString(KEY_CODE, templateCode);

        TemplatePagerFragment fragment = new TemplatePagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read before the view exists, so mGroupId is ready when requestData runs.
        parseArgument();
    }

    private void parseArgument() {
        if (getArguments() != null) {
            mGroupId = getArguments().getString("extra_circle_id");
            mTemplateCode = getArguments().getString(KEY_CODE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLayoutLoading = (LoadingView) view.findViewById(R.id.layout_loading);
        mLayoutLoading.setOnClickListener(this);

        // Container that initHeader attaches header UI modules to.
        mLayoutHeader = (ViewGroup) view.findViewById(com.teldetor.mobilecard.R.id.layout_header);
    }

    @Override protected int getLayoutId() {
        return com.teldetor.mobilecard.R.layout.template_fragment_pager;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 请求圈子信息页数据
        mTemplatePresenter = new TemplatePagerPresenter(this);
        // TemplateView is created after onViewCreated so its base view receives the loading view
        // found there.
        mTemplatePresenter.bindView(new TemplateView(this));

        mGroupPresenter = new GroupProfilePresenterImpl();
        mGroupPresenter.bindView(this);

        // The tabs module takes the root view, so it can only be created once the view exists.
        mTabsModule = new TabsUiModule(this, getChildFragmentManager(), (ViewGroup) getView());

        // Called after mTabsModule is created, since a group success leads to setData on it.
        requestData();
    }

    @Override public void requestData() {
        super.requestData();
        // Each request, including a retry, restarts from the group profile.
        mGroupPresenter.requestRemoteData(mGroupId);
    }

    @Override public void onRequestGroupSuccess(GroupProfileBean group, boolean isLoadCache) {
        mGroup = group;

        // The stored group is handed to the presenter together with the template code.
        mTemplatePresenter.getTemplate(mGroup, mTemplateCode);
    }

    @Override public void onRequestGroupFailure(int errorCode, String msg, GroupProfileBean group) {
        // Every failure code is handled the same way: the message is shown on the loading view.
        mLayoutLoading.show(msg);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.layout_loading) {
            mLayoutLoading.showLoading();
            // A retry shows the loading state again and restarts the chain from the group request.
            requestData();
        }
    }

    private class TemplateView extends ObjectDataView<List<ModuleEntity>>
            implements TemplatePagerContract.View {

        TemplateView(Fragment fragment) {
            super(fragment, TemplatePagerFragment.this.mLayoutLoading);
        }

        /**
         * Three-part success callback from TemplatePagerContract.View. The header modules are
         * built before the tabs receive their data.
         */
        @Override
        public void onSuccess(List<ModuleEntity> headerModules, ModuleEntity current,
                              List<ModuleEntity> tabModules) {
            initHeader(headerModules);

            mTabsModule.setData(mGroup, current, tabModules);
        }

        /**
         * 初始化预设头部TERM。
         */
        private void initHeader(List<ModuleEntity> modules) {
            // With no header modules, the header container is left as it was laid out.
            if (ListUtil.isEmpty(modules)) {
                return;
            }
            Object module;
            for (ModuleEntity entity : modules) {
                // Each entity's code picks a builder from ModuleFactory, and build receives this
                // fragment and the stored group.
                module = ModuleFactory.getModule(entity.getCode()).build(TemplatePagerFragment.this, mGroup);
                // Only built results that are UiModule instances are attached to the header
                // container; other results are given no root here.
                if (module instanceof UiModule) {
                    ((UiModule) module).setRoot(mLayoutHeader);
                }
            }
        }
    }
}
