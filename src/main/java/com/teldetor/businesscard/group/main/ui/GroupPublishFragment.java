/*
 * Shows a dialog that lists publish actions for one group and binds the group's basic profile
 * through data binding. The group id comes from the arguments, with the switch controls hidden,
 * or, when opened from home, from the publish presenter's last or default id. switchGroup asks the
 * publish presenter for cached profile data; the inner GroupPublishView either binds it or has the
 * profile presenter fetch it, and fetch results return through the GroupProfileView callbacks.
 * Tapping an item asks the presenter to check the group's role and the item type, then closes the
 * dialog; a successful check starts publishing through LiveStartHelper.
 */
package com.teldetor.businesscard.group.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.businesscard.base.ui.BaseDialogFragment;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.contract.GroupPublishContract;
import com.teldetor.businesscard.group.main.contract.presenter.GroupPublishPresenter;
import com.teldetor.businesscard.group.main.presenter.GroupProfilePresenter;
import com.teldetor.businesscard.group.main.presenter.impl.GroupProfilePresenterImpl;
import com.teldetor.businesscard.group.main.ui.adapter.GroupPublishAdapter;
import com.teldetor.businesscard.group.main.ui.view.GroupProfileView;
import com.teldetor.businesscard.live.utils.LiveStartHelper;
import com.teldetor.contract.view.DialogView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.mobilecard.R;
import com.teldetor.mobilecardProphet.databinding.BindingGroupFragmentPublish;
import com.teldetor.utils.basic.StringUtil;

import java.util.List;

public class GroupPublishFragment extends BaseDialogFragment implements GroupProfileView{
    private BindingGroupFragmentPublish mBinding;
    private GroupProfilePresenter mProfilePresenter;
    private GroupPublishContract.Presenter mPresenter;
    private GroupPublishAdapter mAdapter;

    /**
     * True only for instances made by the no-argument newInstance; it decides whether the id comes
     * from the presenter and whether switching stays available.
     */
    private boolean mFromHome;
    /**
     * Set only by bindData, so it stays null until a profile has been bound; onRequestGroupFailure
     * relies on that to decide whether to show the error overlay.
     */
    private GroupProfileBean mGroup;
    private LiveStartHelper mPublishHelper;
    private static final int REQUEST_CODE_SWITCH=10001;
    private String mId;


    public static GroupPublishFragment newInstance(){
        Bundle bundle=new Bundle();
        // Only this variant sets the flag; the id-based variant leaves it absent, which getBoolean
        // reads as false.
        bundle.putBoolean("extra_boolean",true);
        GroupPublishFragment fragment=new GroupPublishFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * For a known group: the id is stored, and onActivityCreated hides the switch controls.
     */
    public static GroupPublishFragment newInstance(String id){
        Bundle bundle=new Bundle();
        bundle.putString("extra_id",id);
        GroupPublishFragment fragment=new GroupPublishFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding=DataBindingUtil.inflate(inflater,R.layout.group_fragment_publish,container,false);
        mBinding.setFragment(this);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initCalendar();
        initRecycler();
        mBinding.layoutRefresh.setEnableLoadMore(false);
        mBinding.layoutRefresh.setRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout view) {
                // Refresh goes straight to the profile presenter for the current mId and skips the
                // cache lookup that switchGroup makes.
                mProfilePresenter.requestData(mId);
            }

            @Override
            public void onLoadMore(RefreshLayout view) {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read first because the branch below and switchGroup depend on mId and
        // mFromHome.
        parseArgument();

        mProfilePresenter=new GroupProfilePresenterImpl();
        mProfilePresenter.bindView(this);

        mPresenter=new GroupPublishPresenter(this);
        // The contract view is the inner GroupPublishView, so cache callbacks arrive there while
        // profile request results arrive on this fragment.
        mPresenter.bindView(new GroupPublishView(getActivity()));

        if(mFromHome){
            // The home variant carries no id in its arguments, so the presenter's choice becomes
            // mId.
            mId=mPresenter.getLastOrDefault();
            // Any reply comes through GroupPublishView.onNoMoreGroup, which hides the switch
            // controls.
            mPresenter.hasMoreGroup();
        }else{
            hideSwitch();
        }

        switchGroup(mId);
    }

    /**
     * 获取参数
     */
    private void parseArgument(){
        if(getArguments()!=null){
            mId=getArguments().getString("extra_id");
            mFromHome=getArguments().getBoolean("extra_boolean");
        }
    }

    /*****************GroupProfileView start*****************/
    @Override
    public void onRequestGroupSuccess(GroupProfileBean group,boolean isOnlyRequest) {
        // A successful call with a null group is treated as an error: the overlay shows the common
        // request-error text and the refresh ends.
        if(group!=null){
            bindData(group);
        }else{
            mBinding.layoutLoading.show(getString(com.teldetor.library.zm.R.string.common_tips_request_error));
            mBinding.layoutRefresh.finishLoading();
        }
    }

    @Override
    public void onRequestGroupFailure(int what,String msg,GroupProfileBean group) {
        // Once a group has been shown, a failure only ends the refresh and leaves the earlier data
        // visible.
        if(mGroup==null){
            mBinding.layoutLoading.show(msg);
        }
        mBinding.layoutRefresh.finishLoading();
    }
    /*****************GroupProfileView end*****************/

    /*****************private method*****************/
    /**
     * 时间补零
     */
    private String fillZero(int t){
        // Pads single digits to two characters: 7 becomes "07", while 12 stays "12".
        if(t<10){
            return "0"+t;
        }
        return String.valueOf(t);
    }

    /**
     * 切换群组
     */
    private void switchGroup(String id){
        // Only records the id and starts the cache lookup; the display changes later through the
        // GroupPublishView callbacks.
        mId=id;
        mPresenter.loadProfileCache(mId);
    }

    private void bindData(GroupProfileBean group){
        // mGroup is set before the adapter receives items, because item clicks read
        // mGroup.basic.role.
        mGroup=group;
        mBinding.setGroup(mGroup.basic);
        List<PublishItem> publishItems=mPresenter.getPublishItems(mGroup);
        mAdapter.replaceData(publishItems);
        mBinding.layoutLoading.hide();
        mBinding.layoutRefresh.finishLoading();
        // Every successful bind, refreshes included, records the bound group as the last checked
        // one.
        mPresenter.saveLastCheckedGroup(mGroup.id);
    }

    private void hideSwitch(){
        mBinding.imgSwitch.setVisibility(View.GONE);
        mBinding.tvSwitch.setVisibility(View.GONE);
        mBinding.viewSwitchDelegate.setVisibility(View.GONE);
    }

    @Override
    protected int getWindowGravity() {
        return Gravity.NO_GRAVITY;
    }

    /**
     * 初始化日历控件
     */
    private void initCalendar(){
    }

    /**
     * 初始化列表控件
     */
    private void initRecycler(){
        mBinding.layoutRecycler.setNestedScrollingEnabled(false);
        // The adapter starts empty and gets items only in bindData, after mGroup is set, so no
        // click can reach a null mGroup.
        mAdapter=new GroupPublishAdapter(null);
        mBinding.layoutRecycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<PublishItem>() {
            @Override
            public void onItemClick(View view, @NonNull PublishItem entity, int position) {
                mPresenter.checkGroup(mId,mGroup.basic.role,entity.type);
                // The dialog closes right after the check is requested; publishing goes on through
                // onCheckSuccess.
                close();
            }
        });
    }

    /**关闭窗口*/
    public void close(){
        // Allows dismissal even after the fragment's state has been saved.
        dismissAllowingStateLoss();
    }

    /**
     * 开始直播
     */
    private void publish(int type){
        if(mPublishHelper==null){
            // The helper is created once with the first group, and setGroup then gives it the
            // current group on each call.
            mPublishHelper=new LiveStartHelper(getActivity(),mGroup,null);
        }
        mPublishHelper.setGroup(mGroup);
        mPublishHelper.start(type);
    }

    public void startSwitch(){
        // Passes 1 here where GroupManagerFragment passes 0; the result returns under
        // REQUEST_CODE_SWITCH.
        GroupSelectActivity.start(this,1, REQUEST_CODE_SWITCH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE_SWITCH:
                if(resultCode== Activity.RESULT_OK){
                    String id=data.getStringExtra("extra_id");
                    // Blank ids and the current group are ignored; otherwise switchGroup reloads
                    // from cache, and bindData later saves the new choice.
                    if(StringUtil.isNotBlank(id) && !id.equals(mId)){
                        switchGroup(id);
                    }
                }
                break;
        }
    }

    /*****************GroupPublishContract.View start*****************/
    private class GroupPublishView extends DialogView implements GroupPublishContract.View {
        /**
         * As an inner class it can call the fragment's bindData, hideSwitch and publish, and share
         * its presenters.
         */
        GroupPublishView(Activity activity) {
            super(activity);
        }

        @Override
        public void onNoCache(String id) {
            // With no cache the loading overlay is shown before fetching; an expired cache is
            // fetched without the overlay.
            mBinding.layoutLoading.showLoading();
            mProfilePresenter.requestData(id);
        }

        @Override
        public void onCacheLoaded(GroupProfileBean group) {
            bindData(group);
        }

        @Override
        public void onCacheExpired(String id) {
            mProfilePresenter.requestData(id);
        }

        @Override
        public void onNoMoreGroup() {
            hideSwitch();
        }

        @Override
        public void onCheckSuccess(int type) {
            publish(type);
        }

        @Override
        public void onCheckFailure(int msg) {
            toast(getString(msg));
        }
    }
    /*****************GroupPublishContract.View end*****************/

    public static class PublishItem{
        /**
         * type is passed to checkGroup and, after a successful check, to LiveStartHelper.start;
         * nameRes and drawableRes hold resource ids.
         */
        public int type;
        public int nameRes;
        public int drawableRes;
    }
}
