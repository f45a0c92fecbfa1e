/*
 * Panel shown for a newly created group whose sales type is 1, with three rows that open the
 * group-data editor, the join-permission screen and the content-view permission screen. onCreate
 * reads the group id from the arguments, loads the profile bean through GroupDaoImpl and
 * subscribes to the RxBus group-edit event, which swaps in the edited bean. The two permission
 * screens are started for a result. onActivityResult copies the chosen settings into mCircleBean
 * and shows the returned label on the matching row. The host activity also forwards its results
 * here, and they are told apart by request code.
 */
package com.teldetor.businesscard.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teldetor.base.util.NumberUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.widget.item.PlaneTextItem;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

public class GroupCreateBusinessFragment extends BaseFragment
{
    /**
     * Request codes matched in onActivityResult; a result under any other code is ignored.
     */
    private static final int REQUEST_CODE_JOIN_GROUP = 1;
    private static final int REQUEST_CODE_VISIT_GROUP = 2;
    @BindView(R.id.text_info)
    PlaneTextItem mEditGroup;
    @BindView(R.id.join_group_auth)
    PlaneTextItem mJoinGroupAuth;
    @BindView(R.id.read_auth)
    PlaneTextItem mReadAuth;
    Unbinder unbinder;
    private String mGroupId;
    /**
     * Profile of the group: loaded in onCreate, replaced by group-edit events and changed in place
     * by the permission results. Every row handler reads it, so it must be non-null before any row
     * is tapped.
     */
    private GroupProfileBean mCircleBean;

    /**
     * The group id travels under the "extra_id" argument key, which getArgument reads back, so
     * both places must use the same key.
     */
    public static GroupCreateBusinessFragment newInstance(String groupId)
    {
        Bundle bundle = new Bundle();
        bundle.putString("extra_id", groupId);
        GroupCreateBusinessFragment fragment = new GroupCreateBusinessFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_group_create_business;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments must be read before the lookup, because the lookup uses mGroupId.
        getArgument();
        mCircleBean = new GroupDaoImpl().findProfileById(mGroupId);
        // Subscribing after the bean is loaded lets a later edit event replace it.
        addRxBusEvent();
    }

    private void getArgument()
    {
        mGroupId = getArguments().getString("extra_id");
    }

    @OnClick({ R.id.text_info, R.id.join_group_auth, R.id.read_auth })
    public void onViewClicked(View view)
    {
        switch (view.getId()) {
            case R.id.text_info:
                startEditGroupData();
                break;
            case R.id.join_group_auth:
                startSetJoinAuthority();
                break;
            case R.id.read_auth:
                startCentreAuthority();
                break;
            default:
                break;
        }
    }

    private void startEditGroupData()
    {
        Intent intent = new Intent();
        intent.setClass(getActivity(), EditGroupDataActivity.class);
        // Uses the id from the loaded bean rather than mGroupId, so this row needs mCircleBean to
        // be set.
        intent.putExtra("extra_id", mCircleBean.getId());
        startActivity(intent);
    }

    private void startSetJoinAuthority()
    {
        Intent intent = new Intent(getActivity(), SetAuthorityActivity.class);
        intent.putExtra("extra_id", mGroupId);
        intent.putExtra("vipType", false);
        // The result comes back to onActivityResult under REQUEST_CODE_JOIN_GROUP.
        startActivityForResult(intent, REQUEST_CODE_JOIN_GROUP);
    }

    private void startCentreAuthority()
    {
        // Hands the stored view permission to the screen so it starts from the current value; the
        // choice returns under REQUEST_CODE_VISIT_GROUP.
        CentreAuthorityActivity.start(this, mGroupId, mCircleBean.contentViewAuth, REQUEST_CODE_VISIT_GROUP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled screens and results without data leave the bean and the rows untouched.
        if ((resultCode != Activity.RESULT_OK) || (data == null)) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_JOIN_GROUP:
                setJoinGroupAuthResult(data);
                break;
            case REQUEST_CODE_VISIT_GROUP:
                setVisitGroupAuthResult(data);
                break;
        }

    }

    /**
     * Reads the extras returned by the join-permission screen: label text, method type, memo,
     * price and password. A missing price defaults to -1. The type must be a decimal integer
     * string, because Integer.parseInt throws otherwise; for example "2" gives joinMethod 2.
     */
    private void setJoinGroupAuthResult(Intent data)
    {
        String str = data.getStringExtra("extra_string");
        String type = data.getStringExtra("extra_type");
        String joinMemo = data.getStringExtra(GroupPaySet.JOIN_MEMO);
        double money = data.getDoubleExtra(GroupPaySet.MONEY, -1);
        String password = data.getStringExtra("password");
        mCircleBean.joinCode = password;
        mCircleBean.joinMethod = Integer.parseInt(type);
        mCircleBean.joinPriceIntro = joinMemo;
        mCircleBean.joinPrice = money;
        mJoinGroupAuth.setText(str);
    }

    private void setVisitGroupAuthResult(Intent data)
    {
        String str = data.getStringExtra("extra_string");
        String type = data.getStringExtra("extra_type");
        // NumberUtil does the conversion here, unlike the join result, which uses
        // Integer.parseInt.
        mCircleBean.contentViewAuth = NumberUtil.parseInt(type);
        mReadAuth.setText(str);
    }

    /**
     * Bound to the host activity. A group-edit event carrying a non-null "key_group" bean replaces
     * mCircleBean, so later permission results update the edited copy.
     */
    private void addRxBusEvent()
    {
        RxBus
                .getDefault()
                .toEvent()
                .bind(getActivity())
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
}
