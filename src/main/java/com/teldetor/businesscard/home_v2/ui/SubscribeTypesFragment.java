/*
 * Grid of recommendation types that the user can tick and save. The arguments carry the initially
 * checked types and whether the title shows. The view is built in onViewCreated, and the presenter
 * is created in onActivityCreated, once the loading view exists, and then loads all types into the
 * adapter. The commit button is clickable only while at least one type is checked. Clicking it
 * saves the checked list through the presenter, whose onSaved result goes to the
 * TypeEventListener. Hosts such as TypeManagerFragment also call getCheckedTypes, checkChanged and
 * save directly.
 */
package com.teldetor.businesscard.home_v2.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.home_v2.contract.SubscribeTypesContract;
import com.teldetor.businesscard.home_v2.contract.presenter.SubscribeTypesPresenter;
import com.teldetor.businesscard.home_v2.ui.adapter.RecommendTypeAdapter;
import com.teldetor.component.BaseFragment;
import com.teldetor.contract.view.ObjectDataView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.widget.GridItemDecoration;
import com.teldetor.library.zm.R;
import com.teldetor.utils.DensityUtil;
import com.teldetor.utils.basic.ListUtil;
import com.teldetor.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class SubscribeTypesFragment extends BaseFragment implements View.OnClickListener {

    private RecommendTypeAdapter mAdapter;
    private SubscribeTypesPresenter mSubscribeTypesPresenter;
    private LoadingView mLayoutLoading;
    private List<TypeBean> mCheckedTypes;
    private TypeEventListener mTypeEventListener;

    private boolean mHasTitle;
    private View mLayoutCommit;

    /**
     * data must be an ArrayList or null, because the cast throws ClassCastException for any other
     * List type. This factory shows the title.
     */
    public static SubscribeTypesFragment newInstance(List<TypeBean> data) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extra_list", (ArrayList<? extends Parcelable>) data);
        bundle.putBoolean("extra_boolean", true);
        SubscribeTypesFragment fragment = new SubscribeTypesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The arguments match newInstance except for the title flag. It is false here, which hides the
     * title view.
     */
    public static SubscribeTypesFragment newInstanceWithoutTitle(List<TypeBean> data) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extra_list", (ArrayList<? extends Parcelable>) data);
        bundle.putBoolean("extra_boolean", false);
        SubscribeTypesFragment fragment = new SubscribeTypesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mCheckedTypes stays null and mHasTitle stays false.
        if (null != getArguments()) {
            mCheckedTypes = getArguments().getParcelableArrayList("extra_list");
            mHasTitle = getArguments().getBoolean("extra_boolean");
        }
    }

    @Override
    protected int getLayoutId() {
        return com.teldetor.mobilecard.R.layout.home_recommend_fragment_type_manager;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLayoutLoading = view.findViewById(com.teldetor.library.zm.R.id.layout_loading);
        TextView tvTitle = view.findViewById(com.teldetor.mobilecard.R.id.tv_title);
        if (mHasTitle) {
            tvTitle.getPaint().setFakeBoldText(true);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        mLayoutCommit = view.findViewById(com.teldetor.mobilecard.R.id.layout_commit);
        // setOnClickListener makes the view clickable, so bindCommitClick must run after it, or
        // the disabled state would be lost.
        mLayoutCommit.setOnClickListener(this);
        // Example: opened with two preselected types, the button starts enabled. With null or an
        // empty list, it starts disabled.
        bindCommitClick(ListUtil.isNotEmpty(mCheckedTypes));
        RecyclerView recyclerView = view.findViewById(com.teldetor.library.zm.R.id.layout_recycler);
        recyclerView.addItemDecoration(new GridItemDecoration(getContext()).setDividerSize(DensityUtil.dp2px(10)).setColor(Color.TRANSPARENT).setBorder(0));
        recyclerView.setAdapter(mAdapter = new RecommendTypeAdapter(null));
        // Checked types are applied before the type list arrives. The adapter starts with null
        // data and is filled in onSuccess.
        mAdapter.setCheckedTypes(mCheckedTypes);
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<TypeBean>() {
            @Override
            public void onItemClick(View v, @NonNull TypeBean type, int position) {
                mAdapter.toggle(position);
                // This is checked again on every toggle, so unticking the last type disables the
                // commit button.
                bindCommitClick(mAdapter.hasChecked());
            }
        });
    }

    private void bindCommitClick(boolean canSave) {
        mLayoutCommit.setClickable(canSave);
        mLayoutCommit.setSelected(canSave);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created here, not in onCreate, so that mLayoutLoading, found in
        // onViewCreated, can be handed to the view.
        mSubscribeTypesPresenter = new SubscribeTypesPresenter(this);
        mSubscribeTypesPresenter.bindView(new SubscribeTypesView(this, mLayoutLoading));
        requestData();
    }

    @Override
    public void requestData() {
        super.requestData();
        mSubscribeTypesPresenter.requestData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.teldetor.mobilecard.R.id.layout_commit) {
            save();
        }
    }

    /**
     * This returns null until the view has been created.
     */
    public List<TypeBean> getCheckedTypes() {
        return null == mAdapter ? null : mAdapter.getCheckedTypes();
    }

    /**
     * This reports false until onActivityCreated has built the presenter.
     */
    public boolean checkChanged(List<TypeBean> oldData, List<TypeBean> newData) {
        return null == mSubscribeTypesPresenter ? false : mSubscribeTypesPresenter.checkChanged(oldData, newData);
    }

    /**
     * This needs both the adapter and the presenter, so it must not be called before
     * onActivityCreated.
     */
    public void save() {
        mSubscribeTypesPresenter.save(mAdapter.getCheckedTypes());
    }

    public void setTypeEventListener(TypeEventListener listener) {
        mTypeEventListener = listener;
    }

    private class SubscribeTypesView extends ObjectDataView<List<TypeBean>> implements SubscribeTypesContract.View {

        SubscribeTypesView(Fragment fragment, LoadingView layoutLoading) {
            super(fragment, layoutLoading);
        }

        @Override
        public void onSuccess(List<TypeBean> data) {
            super.onSuccess(data);
            // The full list replaces the adapter data, while the checked state came earlier from
            // the arguments.
            mAdapter.replaceData(data);
        }

        @Override
        public void onSaved(List<TypeBean> data) {
            // With no listener set, the save result is dropped.
            if (null != mTypeEventListener) {
                mTypeEventListener.onSaved(data);
            }
        }
    }

    public interface TypeEventListener {
        void onSaved(List<TypeBean> data);
    }
}
