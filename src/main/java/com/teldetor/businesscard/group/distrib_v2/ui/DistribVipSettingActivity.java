/*
 * Lets the user turn a VIP requirement on or off for one condition of a group, choose which VIP
 * types count, and save that choice. startForResult packs the VIP list, group id, condition id and
 * status into the intent, and onCreate reads them back into fields. The toggle, the item rows, the
 * select-all header and VIPs added from CircleCheckVip all change the shared mVipBeans list and
 * its isSelected flags. showView shows at most one of three panels. After a successful save the
 * inner view returns the status and the full list to the caller.
 */
package com.teldetor.businesscard.group.distrib_v2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.group.consts.LiveAccountTipsUtil;
import com.teldetor.businesscard.group.distrib_v2.consts.DistribConsts;
import com.teldetor.businesscard.group.distrib_v2.contract.DistridVipSettingContract;
import com.teldetor.businesscard.group.distrib_v2.contract.presenter.DistridVipSettingPresenter;
import com.teldetor.businesscard.group.distrib_v2.ui.adapter.DistribVipSettingAdapter;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.vip.bean.VipBean;
import com.teldetor.businesscard.topic.ui.CircleCheckVip;
import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.businesscard.widget.ToggleButton;
import com.teldetor.contract.view.DialogView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.widget.RecyclerListView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class DistribVipSettingActivity extends BaseActivity {

    @BindView(R.id.linearitem_layout)
    LinearItemLayout mLinearitemLayout;
    @BindView(R.id.recycler_listview)
    RecyclerListView mRecyclerListview;
    @BindView(R.id.layout_no_vip_type)
    RelativeLayout mLayoutNoVipType;
    @BindView(R.id.layout_no_permission)
    RelativeLayout mLayoutNoPermission;
    private String mGroupId;
    private List<VipBean> mVipBeans = new ArrayList<>();
    /**
     * "1" means on and any other value means off; this value is sent to the presenter and returned
     * in the result.
     */
    private String mVipStatus;
    private DistridVipSettingPresenter mDistridVipSettingPresenter;
    private String mConditionId;
    private DistribVipSettingAdapter mAdapter;
    private ImageView mImageSelectAll;
    /**
     * True only while the header shows every VIP as selected; showSelectAll and the header click
     * keep it in step with the flags.
     */
    private boolean mSelectAll = false;
    /**
     * Set once in onCreate from the group's vipUrl.
     */
    private int mVipPermission;  //是否有VIP权限 0:无 1:有

    /**
     * vipBeans must really be an ArrayList because of the cast below; the caller gets its answer
     * under DistribConsts.REQUEST_CODE_SET_VIP.
     */
    public static void startForResult(Activity act, List<VipBean> vipBeans, String groupId, String conditionId, String vipStatus) {
        act.startActivityForResult(new Intent(act, DistribVipSettingActivity.class)
                .putParcelableArrayListExtra("extra_list", (ArrayList<? extends Parcelable>) vipBeans)
                .putExtra("extra_circle_id", groupId)
                .putExtra("extra_id", conditionId)
                .putExtra("extra_string", vipStatus), DistribConsts.REQUEST_CODE_SET_VIP);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distrid_vip_setting_activity);
        // These extra keys must match the ones written by startForResult.
        List<VipBean> vipBeans = getIntent().getParcelableArrayListExtra("extra_list");
        mGroupId = getIntent().getStringExtra("extra_circle_id");
        mConditionId = getIntent().getStringExtra("extra_id");
        mVipStatus = getIntent().getStringExtra("extra_string");
        // A group whose auth.vipUrl is not blank gets 1; a blank or missing url gives 0, and
        // openToggleButton then shows the no-permission panel.
        mVipPermission = StringUtil.isNotBlank(new GroupDaoImpl().findGroupById(mGroupId).auth.vipUrl) ? 1 : 0;
        // An empty or absent list leaves mVipBeans as the empty list created with the field.
        if (ListUtil.isNotEmpty(vipBeans)) {
            mVipBeans.clear();
            mVipBeans.addAll(vipBeans);
        }
        // The presenter and its view are set up before the buttons can be used, so a save always
        // has somewhere to report back.
        mDistridVipSettingPresenter = new DistridVipSettingPresenter(this);
        mDistridVipSettingPresenter.bindView(new DistridVipSettingView(this));
        initViews();
    }

    private void initViews() {
        // The right child of the item layout must be a ToggleButton, or this cast throws.
        ToggleButton toggBtn = (ToggleButton) mLinearitemLayout.getRightChild();
        // The panels are chosen from the incoming status before the change listener is attached.
        if (StringUtil.equals("1", mVipStatus)) {  //打开
            openToggleButton();
            toggBtn.setCheckedState(true);
        } else {
            showView(null);
            toggBtn.setCheckedState(false);
        }
        toggBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Stored here so that a later save and the returned result use the current toggle
                // position.
                mVipStatus = b ? "1" : "0";
                if (b) {   //打开
                    openToggleButton();
                } else {
                    showView(null);
                }
            }
        });
        mAdapter = new DistribVipSettingAdapter(mVipBeans);
        mRecyclerListview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<VipBean>() {
            @Override
            public void onItemClick(View view, @NonNull VipBean data, int position) {
                // Flips one item, redraws the list, then rechecks whether the header should show
                // all selected.
                mVipBeans.get(position).isSelected = !mVipBeans.get(position).isSelected;
                mAdapter.notifyDataSetChanged();
                showSelectAll();
            }
        });
        // The header reuses the VIP item layout, relabelled as a select-all row.
        View header = inflater.inflate(R.layout.item_distribution_choose_vip, mRecyclerListview, false);
        mAdapter.addHeaderView(header);
        TextView tvName = (TextView) header.findViewById(R.id.text_vip_name);
        tvName.setText("全选");
        mImageSelectAll = (ImageView) header.findViewById(R.id.image_select);
        header.findViewById(R.id.image_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every item gets the opposite of mSelectAll; for example, when it is false, all
                // items become selected and the icon changes to circle_check2.
                for (int i = 0; i < mVipBeans.size(); i++) {
                    mVipBeans.get(i).isSelected = !mSelectAll;
                }
                mSelectAll = !mSelectAll;
                mImageSelectAll.setImageResource(mSelectAll ? R.drawable.circle_check2 : R.drawable.circle_check1);
                mAdapter.notifyDataSetChanged();
            }
        });
        showSelectAll();
    }

    /**
     * Stops at the first unselected item and shows circle_check1. It reaches circle_check2 only
     * when the last item is selected too. For example, [true,false,true] stops at index 1, while
     * [true,true] sets true at index 1. An empty list leaves both the icon and the flag unchanged.
     */
    private void showSelectAll() {
        for (int i = 0; i < mVipBeans.size(); i++) {
            if (!mVipBeans.get(i).isSelected) {
                mImageSelectAll.setImageResource(R.drawable.circle_check1);
                mSelectAll = false;
                break;
            } else if (i == mVipBeans.size() - 1 && mVipBeans.get(i).isSelected) {
                mImageSelectAll.setImageResource(R.drawable.circle_check2);
                mSelectAll = true;
            }
        }
    }

    /**
     * Permission is checked first, then whether any VIP types exist; otherwise the no-VIP-type
     * panel is shown.
     */
    private void openToggleButton() {
        if (mVipPermission == 0) {
            showView(mLayoutNoPermission);
        } else if (ListUtil.isNotEmpty(mVipBeans)) {
            showView(mRecyclerListview);
        } else {
            showView(mLayoutNoVipType);
        }
    }

    /**
     * Hides all three panels before showing the one given; passing null, as happens when the
     * toggle is off, leaves all of them hidden.
     */
    private void showView(View view) {
        mLayoutNoPermission.setVisibility(View.GONE);
        mLayoutNoVipType.setVisibility(View.GONE);
        mRecyclerListview.setVisibility(View.GONE);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.left_button, R.id.right_button, R.id.tv_add, R.id.tv_add_permission})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.right_button:
                // Sends the current status and the comma-joined selected productIds; a successful
                // save comes back through saveSuccess.
                mDistridVipSettingPresenter.saveDistribVipSetting(mGroupId, mConditionId, mVipStatus, getNewRmberIds());
                break;
            case R.id.tv_add: //添加vip
                // Request code 1110 is the one matched in onActivityResult.
                startActivityForResult(new Intent(mContext, CircleCheckVip.class)
                        .putExtra("mBizId", mGroupId), 1110);
                break;
            case R.id.tv_add_permission: //添加权限
                LiveAccountTipsUtil.startOutWeb(mContext, mGroupId, "6");
                break;
        }
    }

    /**
     * For example, selected ids "a" and "c" give "a,c", and no selection gives "".
     */
    private String getNewRmberIds() { //获取选中VIP的productId，以逗号分隔
        List<String> myIds = new ArrayList<>();
        for (int i = 0; i < mVipBeans.size(); i++) {
            VipBean userCard = mVipBeans.get(i);
            if (userCard.isSelected) {
                myIds.add(userCard.productId);
            }
        }
        return ListUtil.isEmpty(myIds) ? "" : StringUtil.join(myIds, ",");
    }

    @Override
    public void onBackPressed() {
        // Just finishes, so the left button, the back key and saveSuccess all close the screen the
        // same way.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returned VIPs are appended as they arrive. The list panel is then shown and the header
        // rechecked, because the new items bring their own isSelected values.
        if (requestCode == 1110 && resultCode == RESULT_OK) {
            ArrayList<VipBean> vipBeans = data.getExtras().getParcelableArrayList("models");
            mVipBeans.addAll(vipBeans);
            mAdapter.notifyDataSetChanged();
            showView(mRecyclerListview);
            showSelectAll();
        }
    }

    /**
     * Receives the presenter's callbacks while the activity is still alive, since it is an inner
     * class that reaches the activity's fields.
     */
    private class DistridVipSettingView extends DialogView implements DistridVipSettingContract.View {
        DistridVipSettingView(Activity context) {
            super(context);
        }

        @Override
        public void saveSuccess() {
            ToastUtil.showMessage("保存成功");
            // The result carries the status and the whole list, selected and unselected, under the
            // keys "vipStatus" and "extra_list".
            Intent intent = new Intent();
            intent.putExtra("vipStatus", mVipStatus);
            intent.putParcelableArrayListExtra("extra_list", (ArrayList<? extends Parcelable>) mVipBeans);
            setResult(DistribConsts.RESULT_CODE_SET_VIP, intent);
            onBackPressed();
        }
    }

}
