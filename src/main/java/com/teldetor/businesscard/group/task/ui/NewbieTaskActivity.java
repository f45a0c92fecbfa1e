/*
 * Base screen for a group's newbie task checklist: a header with the group name, logo and tip sits
 * above a list of TaskBean rows. onCreate sets up the DAO and presenter, reads the group id,
 * builds the list and asks the presenter for the group profile. On success the profile is stored,
 * and subclasses supply the tip and rows through getTip and initData. Subclasses share mGroupId,
 * mNewbieTaskDao and the row list. An edit event from RxBus refreshes only the header.
 */
package com.teldetor.businesscard.group.task.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.R;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.presenter.GroupProfilePresenter;
import com.teldetor.businesscard.group.main.presenter.impl.GroupProfilePresenterImpl;
import com.teldetor.businesscard.group.main.ui.view.GroupProfileView;
import com.teldetor.businesscard.group.task.bean.TaskBean;
import com.teldetor.businesscard.group.task.provider.impl.NewbieTaskDaoImpl;
import com.teldetor.businesscard.group.task.ui.adapter.NewbieTaskAdapter;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.GYImageView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public abstract class NewbieTaskActivity extends BaseActivity implements GroupProfileView {

    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(R.id.listView)
    RecyclerView mListView;

    private View mHeadView;
    private TextView mTipTv;
    private TextView mGroupNameTv;
    private GYImageView mGroupLogoImg;

    /**
     * Shared with subclasses, which read stored rows from it and save finished states through it.
     */
    protected NewbieTaskDaoImpl mNewbieTaskDao;
    protected String mGroupId;

    private NewbieTaskAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled rather than
     * replaced.
     */
    private List<TaskBean> mData = new ArrayList<>();

    private GroupProfilePresenter mGroupPresenter;
    /**
     * Null until the first successful profile request; subclasses test it with hasCircleBean.
     */
    private GroupProfileBean mCircleBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.teldetor.mobilecard.R.layout.activity_newbie_task);
        mNewbieTaskDao = new NewbieTaskDaoImpl();
        mGroupPresenter = new GroupProfilePresenterImpl();
        mGroupPresenter.bindView(this);
        // The id must be read before getGroupDetail sends it, and initView must create the adapter
        // before any result can call notifyDataSetChanged.
        getArguments();
        initView();
        getGroupDetail();
        addRxBusEvent();
    }

    protected void getArguments() {
        mGroupId = getIntent().getStringExtra("extra_id");
    }

    private void initView() {
        getHeadView();
        mAdapter = new NewbieTaskAdapter(mData);
        mAdapter.addHeaderView(mHeadView);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(mAdapter);
    }

    /**
     * 获取群组详情
     */
    private void getGroupDetail() {
        mGroupPresenter.requestData(mGroupId);
    }

    /**
     * Runs after each profile success. An empty or null initData result leaves the previous rows
     * in place, and a blank tip leaves the old text.
     */
    private void setContentToView() {
        updateHeadView();
        String tip = getTip();
        if (StringUtil.isNotBlank(tip)) {
            mTipTv.setText(tip);
        }
        List<TaskBean> taskBeans = initData();
        if (ListUtil.isNotEmpty(taskBeans)) {
            mData.clear();
            mData.addAll(taskBeans);
        }
        notifyDataSetChanged();
    }

    private void updateHeadView() {
        // Only reached after mCircleBean has been set, either from the success callback or from an
        // edit event.
        mGroupNameTv.setText(mCircleBean.basic.name);
        mGroupLogoImg.setImage(mCircleBean.basic.logo, this);
    }

    protected void getHeadView() {
        // Inflated against the list's parent for its layout params but not attached, since the
        // adapter adds it as a header.
        mHeadView = LayoutInflater.from(this).inflate(com.teldetor.mobilecard.R.layout.head_view_newbie_task, (ViewGroup) mListView.getParent(), false);
        mTipTv = mHeadView.findViewById(com.teldetor.mobilecard.R.id.tv_tips);
        mGroupNameTv = mHeadView.findViewById(com.teldetor.mobilecard.R.id.tv_group_name);
        mGroupLogoImg = mHeadView.findViewById(com.teldetor.mobilecard.R.id.img_group_logo);
    }

    @OnClick(com.teldetor.mobilecard.R.id.left_button)
    public void onViewClicked(View view) {
        if (view.getId() == com.teldetor.mobilecard.R.id.left_button) {
            finish();
        }
    }

    @Override
    public void onRequestGroupSuccess(GroupProfileBean data, boolean needLoadCache) {
        mCircleBean = data;
        setContentToView();
    }

    @Override
    public void onRequestGroupFailure(int errorCode, String json, GroupProfileBean data) {
        // Shows the json argument itself as the toast text; the screen keeps its earlier content.
        ToastUtil.showMessage(json);
    }

    protected abstract String getTip();

    protected abstract List<TaskBean> initData();

    private void addRxBusEvent() {
        RxBus.getDefault().toEvent().bind(this).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                if (event != null) {
                    switch (event.code) {
                        case "com.teldetor.businesscard.group.edit"://编辑群资料
                            // The edited profile replaces the stored one and refreshes the name
                            // and logo; the task rows are not rebuilt.
                            GroupProfileBean bean = (GroupProfileBean) event.get("key_group");
                            if (bean != null) {
                                mCircleBean = bean;
                                updateHeadView();
                            }
                            break;
                    }
                }
            }
        });
    }

    protected void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    protected List<TaskBean> getData() {
        return mData;
    }

    protected GroupProfileBean getCircleBean() {
        return mCircleBean;
    }

    protected boolean hasCircleBean() {
        return getCircleBean() != null;
    }
}
