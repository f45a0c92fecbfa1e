/*
 * Panel shown for a newly created group whose sales type is 2, with an invite link and a
 * group-detail link. onCreate reads the group id argument, loads the profile through GroupDaoImpl
 * and subscribes to the RxBus group-edit event, so both links act on the newest bean. Unlike the
 * sales-type-1 panel, it starts nothing for a result.
 */
package com.teldetor.businesscard.group.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

public class GroupCreateFamilyFragment extends BaseFragment
{

    @BindView(R.id.tv_invite)
    TextView mTvInvite;
    @BindView(R.id.tv_group_detail)
    TextView mTvGroupDetail;
    Unbinder unbinder;
    /**
     * Both click handlers read it, so it must be non-null before either link is tapped.
     */
    private GroupProfileBean mCircleBean;
    private String mGroupId;

    public static GroupCreateFamilyFragment newInstance(String groupId)
    {
        Bundle bundle = new Bundle();
        bundle.putString("extra_id", groupId);
        GroupCreateFamilyFragment fragment = new GroupCreateFamilyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_group_create_family;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before the lookup, because the lookup needs mGroupId.
        getArgument();
        mCircleBean = new GroupDaoImpl().findProfileById(mGroupId);
        addRxBusEvent();
    }

    private void getArgument()
    {
        mGroupId = getArguments().getString("extra_id");
    }

    @OnClick({ R.id.tv_invite, R.id.tv_group_detail })
    public void onViewClicked(View view)
    {
        switch (view.getId()) {
            case R.id.tv_invite:
                // Builds the share dialog for the current bean with an empty third argument and
                // shows it at once.
                ShareUtil.shareGroup(getActivity(), mCircleBean, "").show();
                break;
            case R.id.tv_group_detail:
                // Uses the bean's id field rather than mGroupId, so a bean replaced by an edit
                // event decides which group opens.
                GroupDetailActivity.start(getActivity(), mCircleBean.id);
                break;
        }
    }

    private void addRxBusEvent()
    {
        // Same group-edit handling as in the sales-type-1 panel: a non-null "key_group" bean
        // replaces mCircleBean, and other events and null beans are ignored.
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
