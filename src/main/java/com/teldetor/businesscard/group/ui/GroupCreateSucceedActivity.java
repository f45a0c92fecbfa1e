/*
 * Screen shown after a group is created. It requests the group profile through
 * GroupProfilePresenter, then shows the name and logo, adds a panel chosen by the group's sales
 * type and sends a local task message into the group's team session. onCreate binds the presenter
 * to this view, starts the request, subscribes to group-edit events and records the group id in
 * the "groupTips" preference set. A failed request leaves the loading view showing a failure, and
 * tapping it retries. Activity results are passed on to the panel, which handles the permission
 * screens it started.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.presenter.GroupProfilePresenter;
import com.teldetor.businesscard.group.main.presenter.impl.GroupProfilePresenterImpl;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.main.ui.view.GroupProfileView;
import com.teldetor.businesscard.im.attach.TaskAttachment;
import com.teldetor.businesscard.im.utils.MessageHelper;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.mobilecard.R;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.Set;

public class GroupCreateSucceedActivity extends BaseActivity implements GroupProfileView
{
    @BindView(R.id.img)
    GYImageView mImg;
    @BindView(R.id.tv_group_name)
    TextView mTvGroupName;
    @BindView(R.id.content)
    FrameLayout mContent;
    @BindView(R.id.bar)
    CommonActionBar mBar;
    @BindView(R.id.left_button)
    View mBackView;
    @BindView(R.id.right_button)
    View mFinishView;
    @BindView(R.id.layout_loading)
    LoadingView mLayoutLoading;

    /**
     * Taken from the "extra_id" intent extra that start puts in.
     */
    private String mGroupId;
    private GroupProfilePresenter mGroupDetailPresenter;
    /**
     * Null until onRequestGroupSuccess. initFragment, setViewInfo and sendTaskMsg all read it, so
     * they run only after that callback.
     */
    private GroupProfileBean mCircleBean;
    /**
     * Stays null when the sales type is neither 1 nor 2; then no panel is shown and no results are
     * forwarded.
     */
    private BaseFragment mFragment;

    public static void start(Context context, String id)
    {
        Intent intent = new Intent();
        intent.setClass(context, GroupCreateSucceedActivity.class);
        intent.putExtra("extra_id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create_succeed);
        mGroupId = getIntent().getStringExtra("extra_id");
        mGroupDetailPresenter = new GroupProfilePresenterImpl();
        // Binding must come before requestData, so the success or failure callback reaches this
        // activity.
        mGroupDetailPresenter.bindView(this);
        getGroupDetail();
        addRxBusEvent();
        // Uses the id from the intent, so it is stored even if the profile request later fails.
        storeGroupData(mGroupId);
    }

    private void getGroupDetail()
    {
        // The loading animation starts only while the loading view is still on screen, which holds
        // for the first request and for retries after a failure.
        if (mLayoutLoading.getVisibility() == View.VISIBLE) {
            mLayoutLoading.showLoading();
        }
        mGroupDetailPresenter.requestData(mGroupId);
    }

    private void initFragment()
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The sales type picks the panel: 1 gives the business panel, 2 the family panel, and any
        // other value none.
        if (1 == mCircleBean.auth.salesType) {
            mFragment = GroupCreateBusinessFragment.newInstance(mCircleBean.id);
        } else if (2 == mCircleBean.auth.salesType) {
            mFragment = GroupCreateFamilyFragment.newInstance(mCircleBean.id);
        }
        if (mFragment != null) {
            transaction.add(R.id.content, mFragment);
            // commitAllowingStateLoss lets the commit go through even if the activity's state has
            // already been saved, since this runs from the presenter callback rather than from
            // onCreate.
            transaction.commitAllowingStateLoss();
        }
    }

    private void setViewInfo()
    {
        mTvGroupName.setText(mCircleBean.basic.name);
        mImg.setImage(mCircleBean.basic.logo, this);
        // Sales type 2 hides the finish button; INVISIBLE keeps its space in the bar.
        if (mCircleBean.auth.salesType == 2) {
            mFinishView.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({ R.id.left_button, R.id.right_button, R.id.layout_loading })
    public void onViewClicked(View view)
    {
        switch (view.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.right_button:
                // Finish opens the group detail and closes this screen, so going back from the
                // detail does not return here.
                GroupDetailActivity.start(this, mGroupId);
                finish();
                break;
            case R.id.layout_loading:
                // Tapping the loading view after a failure repeats the request.
                getGroupDetail();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestGroupSuccess(GroupProfileBean group, boolean changed)
    {
        mCircleBean = group;
        // The panel is added before the texts are set and the loading view is hidden; the task
        // message goes last, once mCircleBean is known.
        initFragment();
        setViewInfo();
        mLayoutLoading.hide();
        sendTaskMsg();
    }

    @Override
    public void onRequestGroupFailure(int statusCode, String msg, GroupProfileBean group)
    {
        // Keeps the loading view visible in its failed state, so the tap retry in onViewClicked
        // can fire.
        mLayoutLoading.showLoadFailed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also passed straight to the panel, when there is one. The panel's switch
        // ignores request codes other than its own two.
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void sendTaskMsg()
    {
        // Content stays empty for any sales type other than 1 or 2, and then the attachment gets
        // no description.
        String taskContent = "";
        switch (mCircleBean.auth.salesType) {
            case 1:
                taskContent = getString(R.string.group_task_content);
                break;
            case 2:
                taskContent = getString(R.string.family_task_content);
                break;
            default:
                break;
        }
        TaskAttachment attachment = new TaskAttachment();
        attachment.setContentType(40);
        attachment.setTitle(getString(R.string.task_title));
        if (StringUtil.isNotBlank(taskContent)) {
            // The chosen string resource is used as a format pattern, with the group name as its
            // only argument.
            attachment.setDesc(String.format(taskContent, mCircleBean.basic.name));
        }
        attachment.setBizId(mCircleBean.id);
        // The session id is the team id turned into a string by appending an empty string. The
        // message goes to that team session as a custom message carrying the attachment.
        MessageHelper.sendLocalMessage(MessageBuilder
                                               .createCustomMessage(mCircleBean.basic.tid + "",
                                                                    SessionTypeEnum.Team,
                                                                    attachment),
                                       true);
    }

    private void addRxBusEvent()
    {
        // Bound to this activity. A group-edit event with a non-null "key_group" bean replaces
        // mCircleBean, so later reads see the edited profile.
        RxBus
                .getDefault()
                .toEvent()
                .bind(this)
                .subscribe(new Consumer<Event>()
                {
                    @Override
                    public void accept(Event event) throws Exception
                    {
                        if (event != null && event.code.equals("com.teldetor.businesscard.group.edit")) {
                            GroupProfileBean bean = (GroupProfileBean) event.get("key_group");
                            if (bean != null)
                                mCircleBean = bean;
                        }
                    }
                });
    }

    // Adds the group id to the stored "groupTips" set.
    private void storeGroupData(String tId)
    {
        // Existing ids are copied into a fresh HashSet, so the set read from preferences is not
        // changed in place. Example: stored {"a","b"} and tId "c" give {"a","b","c"}; tId "a"
        // leaves {"a","b"}; nothing stored gives {"c"}.
        Set<String> dataSet = PreferencesUtils.getStringSet(this, "groupTips");
        Set<String> tidSet = new HashSet<>();
        if (dataSet != null && dataSet.size() > 0) {
            tidSet.addAll(dataSet);
            tidSet.add(tId);
        }
        tidSet.add(tId);
        this
                .getSharedPreferences("BusinessCard", Context.MODE_PRIVATE)
                .edit()
                .remove("groupTips");
        // Writes the merged set under "groupTips".
        PreferencesUtils.putStringSet(this, "groupTips", tidSet);
    }
}
