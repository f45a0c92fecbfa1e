/*
 * Hosts the group management page. Whenever it becomes visible it asks its presenter for the
 * last-used or default group, and it then shows either a template page for that group or, from
 * onNoGroup, a browser page. onGroupLoaded fills the header and calls switchGroup, which replaces
 * the child fragment only when the group id changes and otherwise only rechecks the ban state.
 * Picking another group in GroupSelectActivity only saves the choice through the manager and
 * publish presenters; the shown group changes on a later getLastOrDefault call. A lifecycle-bound
 * RxBus subscription refreshes the child page when the current group's certification result
 * changes.
 */
package com.teldetor.businesscard.group.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.BrowserFragment;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.consts.GroupEvent;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.contract.GroupManagerContract;
import com.teldetor.businesscard.group.main.contract.GroupPublishContract;
import com.teldetor.businesscard.group.main.contract.presenter.GroupManagerPresenter;
import com.teldetor.businesscard.group.main.contract.presenter.GroupPublishPresenter;
import com.teldetor.businesscard.group.utils.GroupBanedHelper;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.templates.ui.TemplateFragment;
import com.teldetor.businesscard.templates.ui.config.Style;
import com.teldetor.lifecycle.LifecycleUtil;
import com.teldetor.mobilecard.R;
import com.teldetor.utils.ViewUtil;
import com.teldetor.utils.basic.StringUtil;
import com.teldetor.utils.basic.UrlUtil;

import io.reactivex.functions.Consumer;

public class GroupManagerFragment extends BaseFragment implements View.OnClickListener,GroupManagerContract.View{
    /**
     * Touch target that opens group selection; bindGroup makes it visible along with the name and
     * switch views once a group is loaded.
     */
    private View mViewSwitchDelegate;
    private TextView mTvGroupName;
    private View mTvSwitch;
    private View mImgSwitch;
    private static final String TAG_CREATE="tag_create";
    /**
     * The tags tell the two kinds of child page apart in the child fragment manager, so onNoGroup
     * can reuse an existing browser page instead of adding another.
     */
    private static final String TAG_MANAGER=GroupManagerFragment.class.getName();
    private static final int REQUEST_CODE_SWITCH=10001;

    /**
     * Id of the group whose template page is shown, or null while none is shown; a null value
     * makes the next switchGroup rebuild the page.
     */
    private String mId;
    private Style mStyle;
    private GroupBean mGroup;
    private BaseFragment mCurrentFragment;
    private GroupManagerContract.Presenter mPresenter;
    private GroupPublishContract.Presenter mPublishPresenter;

    /**
     * Last ban state seen for mId, so checkBaned reloads only on a change; it is reset to false
     * whenever a different group is shown.
     */
    private boolean mBaned;

    public static GroupManagerFragment newInstance(){
        Bundle bundle=new Bundle();
        GroupManagerFragment fragment=new GroupManagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.group_fragment_manager,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvGroupName=view.findViewById(R.id.tv_group_name);
        mTvSwitch=view.findViewById(R.id.tv_switch);
        mImgSwitch=view.findViewById(R.id.img_switch);
        mViewSwitchDelegate=view.findViewById(R.id.view_switch_delegate);
        ViewUtil.bindClick(this,mViewSwitchDelegate);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here, and onResume always follows onActivityCreated, so the getLastOrDefault
        // calls below have a presenter.
        mPresenter =new GroupManagerPresenter(this);
        mPresenter.bindView(this);

        mStyle=new Style();
        mStyle.dividerHeight=getResources().getDimensionPixelOffset(com.teldetor.library.zm.R.dimen.module_spacing);
        mStyle.dividerColor=ContextCompat.getColor(getContext(), com.teldetor.library.zm.R.color.module_divider);

        registerEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips the lookup and onHiddenChanged does it once the fragment is
        // shown, so the group is looked up whichever way the fragment becomes visible.
        if(!isHidden()) {
            mPresenter.getLastOrDefault();
        }
    }

    /*****************GroupManagerContract.View start*****************/
    @Override
    public void onGroupLoaded(GroupBean group) {
        // Kept so the event handler can compare its id and accState with incoming state changes.
        mGroup=group;
        bindGroup(group.name);
        switchGroup(group.id);
    }

    @Override
    public void requestData() {
        super.requestData();
        // Forwards only when a child page exists; before the first onGroupLoaded or onNoGroup
        // there is nothing to refresh.
        if(mCurrentFragment!=null){
            mCurrentFragment.requestData();
        }
    }
    /*****************GroupManagerContract.View end*****************/

    private void bindGroup(String name){
        // These views are shown only here, and onNoGroup does not hide them again.
        ViewUtil.show(mTvGroupName,mTvSwitch,mImgSwitch,mViewSwitchDelegate);
        mTvGroupName.setText(name);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            mPresenter.getLastOrDefault();
        }
    }

    @Override
    public void onNoGroup() {
        // Clearing mId makes any later group load, even of the previous id, replace this browser
        // page instead of only rechecking the ban.
        mId=null;
        // Looking up by tag first makes repeated calls reuse the existing browser page rather than
        // stack a second one.
        mCurrentFragment=(BaseFragment)getChildFragmentManager().findFragmentByTag(TAG_CREATE);
        if(mCurrentFragment==null){
            mCurrentFragment=BrowserFragment.newInstance(UrlUtil.appendParams("https://app.example/statics/html/liveCodeType/liveTypeList.html","mode=1"),null,false,false);
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_content,mCurrentFragment,TAG_CREATE)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 切换群组
     */
    private void switchGroup(String id){
        // Same id as the shown page: no new fragment, only the ban check; for example, a second
        // onGroupLoaded for group "a" while "a" is shown replaces nothing.
        if(StringUtil.equals(id,mId)){
            //检查禁言
            checkBaned();
            return;
        }
        mBaned=false;
        //显示群组
        mId=id;
        // A new TemplateFragment is built on each id change, and replace removes whatever page was
        // in the container before.
        mCurrentFragment= TemplateFragment.newInstance(mId,"MANAGE",mStyle);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_content,mCurrentFragment,TAG_MANAGER)
                .commitAllowingStateLoss();
        //保存ID
        mPresenter.saveLastCheckedGroup(mId);
    }

    /**
     * 检查禁言
     */
    private void checkBaned(){
        // Reloads only on a change; for example, stored false and returned true sets mBaned to
        // true and reloads the child, while a second true does nothing.
        boolean baned= GroupBanedHelper.get().isBaned(mId);
        if(baned!=mBaned){
            mBaned=baned;
            if(mCurrentFragment!=null){
                mCurrentFragment.requestData();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.view_switch_delegate:
                // Passes 0 here where GroupPublishFragment passes 1; the chosen id comes back
                // through onActivityResult under REQUEST_CODE_SWITCH.
                GroupSelectActivity.start(this,0, REQUEST_CODE_SWITCH);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE_SWITCH:
                if(resultCode==Activity.RESULT_OK){
                    // data is read without a null check, so a RESULT_OK result must carry an
                    // Intent.
                    String id=data.getStringExtra("extra_id");
                    // A blank id, or the id already shown, is ignored, so re-selecting the current
                    // group saves nothing.
                    if(StringUtil.isNotBlank(id) && !id.equals(mId)){
                        // Only saves the choice; the page is not switched here, and onResume,
                        // which runs after the result is delivered, asks the presenter for the
                        // last or default group again.
                        mPresenter.saveLastCheckedGroup(id);
                        //供发直播使用
                        if(mPublishPresenter==null){
                            // Created lazily on the first accepted selection and reused
                            // afterwards, so the publishing flow stores the same choice.
                            mPublishPresenter=new GroupPublishPresenter(this);
                        }
                        mPublishPresenter.saveLastCheckedGroup(id);
                    }
                }
                break;
        }
    }

    private void registerEvent() {
        RxBus.getDefault()
                .event()
                .as(LifecycleUtil.create(this))
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        if(event.equals(GroupEvent.AccStateChanged.class)){
                            GroupEvent.AccStateChanged change=(GroupEvent.AccStateChanged)event;
                            // Ignores events for other groups and any event that arrives before a
                            // group has loaded.
                            if(mGroup!=null && StringUtil.equals(mGroup.id,change.groupId)){
                                // Compares GroupManager's certification result rather than the raw
                                // states, so a state change that keeps the same result neither
                                // updates accState nor reloads.
                                if (GroupManager.isCertificated(mGroup.accState) != GroupManager.isCertificated(change.state)) {
                                    mGroup.accState=change.state;
                                    requestData();
                                }
                            }
                        }
                    }
                });
    }
}
