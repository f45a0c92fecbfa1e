/*
 * Activity that lists group types in a RecyclerView and, when one is tapped, asks the presenter
 * whether the user may create it. onCreate builds an empty list shared with the adapter, adds a
 * header, then creates the presenter, binds this view to it and requests the list for the current
 * user id. The presenter answers through showTypes, which refills the list, and groupLimit, which
 * opens account creation and closes this screen only when permitted.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.bean.GroupTypeBean;
import com.teldetor.businesscard.group.presenter.impl.GroupTypePresenterImpl;
import com.teldetor.businesscard.group.ui.adapter.GroupTypeAdapter;
import com.teldetor.businesscard.group.view.GroupTypeView;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class GroupTypeActivity extends BaseActivity implements GroupTypeView {


    /**
     * Opens a fixed web page through OutWeb rather than starting this activity.
     */
    public static void startAccountType(Context conext){
        OutWeb.start(conext,"https://live.example/statics/html/liveCodeType/liveTypeList.html",false);
    }

    @BindView(R.id.bar)
    CommonActionBar mBar;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    private GroupTypePresenterImpl mPresenter;
    private List<GroupTypeBean> mTypeList;
    private GroupTypeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_type);
        // The same list instance goes to the adapter; showTypes edits it in place so the adapter
        // keeps seeing the current items.
        mTypeList=new ArrayList<>();
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter=new GroupTypeAdapter(mTypeList);
        mRecycler.setAdapter(mAdapter);
        // mPresenter is assigned later in onCreate, but taps are handled only after onCreate
        // returns, by which time it is set.
        mRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupTypeBean groupTypeBean = mTypeList.get(position);
                mPresenter.getGroupLimit(groupTypeBean);
            }
        });
        // Must run after mAdapter is created, since addHeader calls mAdapter.addHeaderView.
        addHeader();
        mPresenter =new GroupTypePresenterImpl();
        // The view is bound before the request so the presenter can deliver results to showTypes.
        mPresenter.bindView(this);
        mPresenter.getGroupTypeList(UserUtil.getId());
    }

    private void addHeader() {
        // The parent is passed only for layout params; attachToRoot is false because the adapter
        // owns the header.
        View header=LayoutInflater.from(mContext).inflate(R.layout.layout_text_view,(ViewGroup)mRecycler.getParent(),false);
        TextView tvTip = (TextView) header.findViewById(R.id.tv_tip);
        tvTip.setText(R.string.group_type);
        mAdapter.addHeaderView(header);
    }

    /**
     * Only left_button acts; bar and recycler are bound for clicks but their cases do nothing.
     */
    @OnClick({R.id.left_button, R.id.bar, R.id.recycler})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.bar:
                break;
            case R.id.recycler:
                break;
        }
    }

    @Override
    public void showTypes(List<GroupTypeBean> types) {
        // Replaces the contents; an empty types list leaves only the header visible.
        mTypeList.clear();
        mTypeList.addAll(types);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void groupLimit(GroupTypeBean typeId,boolean permit) {
        // When permit is false nothing happens and the screen stays open.
        if(permit){
            GroupAccountCreateActivity.startLiveAccountCreate(this,typeId);
            finish();
        }
    }
}
