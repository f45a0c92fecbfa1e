/*
 * Drives the row of recommendation type tabs inside a fragment-owned layout. requestData asks the
 * presenter for the user's types. A success hides the loading view, rebuilds the tabs and reports
 * the first type to the OnSelectedListener. An empty result places a SubscribeTypesFragment over
 * the content so the user can pick types, and a failure shows the message on the loading view. The
 * manager button opens TypeManagerFragment with the current types, and saving in either fragment
 * calls requestData again, so the tabs are rebuilt from fresh data.
 */
package com.teldetor.businesscard.home_v2.ui;

import android.arch.lifecycle.LifecycleOwner;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.home_v2.contract.RecommendTypeContract;
import com.teldetor.businesscard.home_v2.contract.presenter.RecommendTypePresenter;
import com.teldetor.contract.view.DialogView;
import com.teldetor.library.tablayout.ScrollableTabLayout;
import com.teldetor.library.tablayout.adapter.CommonTabAdapter;
import com.teldetor.library.tablayout.listener.OnTabSelectedListener;
import com.teldetor.utils.ViewUtil;
import com.teldetor.widget.BorderView;
import com.teldetor.widget.LoadingView;
import com.teldetor.zm.component.UiModule;

import java.util.ArrayList;
import java.util.List;

public class RecommendTypeModule extends UiModule implements View.OnClickListener {

    private FragmentManager mFragmentManager;
    private RecommendTypeContract.Presenter mTypePresenter;
    /**
     * This is the last list the presenter delivered, and tab indices map onto it. It is null until
     * the first success.
     */
    private List<TypeBean> mData;
    private OnSelectedListener mOnSelectedListener;
    private LoadingView mLayoutLoading;
    private ScrollableTabLayout mLayoutTabs;
    private View mImgManager;

    public RecommendTypeModule(LifecycleOwner owner, ViewGroup root, OnSelectedListener selectedListener) {
        super(owner);
        // The owner must be a Fragment. Its child fragment manager hosts the subscribe and manager
        // fragments.
        Fragment fragment = (Fragment) owner;
        mFragmentManager = fragment.getChildFragmentManager();
        mTypePresenter = new RecommendTypePresenter(owner);
        mTypePresenter.bindView(new RecommendTypeView(fragment));

        // root must contain the loading view, the tab layout and the manager button, because the
        // button is used right away.
        mLayoutLoading = root.findViewById(com.teldetor.library.zm.R.id.layout_loading);
        mLayoutTabs = root.findViewById(com.teldetor.mobilecard.R.id.layout_tabs);
        mImgManager = root.findViewById(com.teldetor.mobilecard.R.id.img_type_manager);
        mImgManager.setOnClickListener(this);
        mOnSelectedListener = selectedListener;
    }

    @Override
    public void requestData() {
        mTypePresenter.requestData();
    }

    private void initTabs(List<TypeBean> data) {
        CommonTabAdapter adapter = new CommonTabAdapter(getContext());
        // There is one tab per type, in list order, so tab index i matches mData.get(i).
        List<CommonTabAdapter.Tab> tabs = new ArrayList<>(data.size());
        for (TypeBean type : data) {
            tabs.add(adapter.newCustomView(createTab(type.name)));
        }
        adapter.setTabs(tabs);
        mLayoutTabs.setTabAdapter(adapter);
        mLayoutTabs.setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onSelected(int index) {
                // mData is read at click time. If the lookup gives a null type or there is no
                // listener, the click does nothing.
                TypeBean type = ListUtil.get(mData, index);
                if (null == mOnSelectedListener || null == type)
                    return;
                mOnSelectedListener.onSelected(type);
            }
        });
        mLayoutTabs.setCurrentItem(0);
        mLayoutTabs.setup();
    }

    private View createTab(String name) {
        // The tab layout is passed as parent only for layout params, without attaching, because
        // the adapter takes the view.
        BorderView tabItem = (BorderView) LayoutInflater.from(getContext()).inflate(com.teldetor.mobilecard.R.layout.home_recommend_item_tab, mLayoutTabs, false);
        tabItem.setText(name);
        return tabItem;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.teldetor.mobilecard.R.id.img_type_manager) {
            // The current list is passed in, and it can be null if no data has arrived yet.
            TypeManagerFragment fragment = TypeManagerFragment.newInstance(mData);
            fragment.setTypeEventListener(new SubscribeTypesFragment.TypeEventListener() {
                @Override
                public void onSaved(List<TypeBean> data) {
                    // Reloading first makes the tabs show the saved types once the reply arrives.
                    // Dismissing with state loss allowed avoids the IllegalStateException thrown
                    // after state has been saved.
                    requestData();
                    fragment.dismissAllowingStateLoss();
                }
            });
            fragment.showAllowingStateLoss(mFragmentManager, null);
        }
    }

    private void onTypesChanged(List<TypeBean> data) {
        mLayoutLoading.hide();
        ViewUtil.show(mLayoutTabs, mImgManager);
        mData = data;
        initTabs(data);
        // data.get(0) requires a non-empty list here, and the first tab is treated as the selected
        // one.
        if (null != mOnSelectedListener)
            mOnSelectedListener.onSelected(data.get(0));
    }

    private class RecommendTypeView extends DialogView implements RecommendTypeContract.View {

        RecommendTypeView(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void onRequestSuccess(List<TypeBean> data) {
            onTypesChanged(data);
        }

        @Override
        public void onDataEmpty() {
            // It is created with no preselected types, so its commit button starts disabled.
            SubscribeTypesFragment fragment = SubscribeTypesFragment.newInstance(null);
            fragment.setTypeEventListener(new SubscribeTypesFragment.TypeEventListener() {
                @Override
                public void onSaved(List<TypeBean> data) {
                    RecommendTypeModule.this.requestData();
                    // The fragment is removed only after saving, and the new request then fills
                    // the tabs.
                    mFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            });
            // The commit runs immediately, so the fragment is in place before the loading view is
            // hidden.
            mFragmentManager.beginTransaction().add(com.teldetor.mobilecard.R.id.content, fragment).commitNowAllowingStateLoss();
            mLayoutLoading.hide();
        }

        @Override
        public void onRequestFailure(int code, String message) {
            mLayoutLoading.show(message);
        }
    }

    public interface OnSelectedListener {
        void onSelected(TypeBean type);
    }
}
