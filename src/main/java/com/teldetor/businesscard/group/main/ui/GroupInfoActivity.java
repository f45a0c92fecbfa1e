/*
 * Shows a group's profile (logo, name, code and intro) together with its creator's avatar and
 * name, and links to the QR code, the creator's card, editing and reporting. onCreate reads the
 * group id and the fromApps flag, loads a GroupProfileBean from GroupDaoImpl, starts the
 * asynchronous creator lookup, and then fills the views. Every handler shares mProfileBean, so
 * findGroupById must return a group: getCreatorData, initView and each click dereference it.
 */
package com.teldetor.businesscard.group.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.report.ContentReporter;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.contacts.utils.ContactsBriefHelper;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.ui.CircleDimensionCodeDetail;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.MenuDialog;
import com.teldetor.mobilecard.R;

import java.util.Map;

public class GroupInfoActivity extends BaseActivity {


    @BindView(R.id.tv_group_name)
    TextView mTvGroupName;
    @BindView(R.id.group_logo)
    GYImageView mGroupLogo;
    @BindView(R.id.tv_group_number)
    TextView mTvGroupNumber;
    @BindView(R.id.tv_group_info)
    TextView mTvGroupInfo;
    @BindView(R.id.image_creator_head)
    GYImageView mImageCreatorHead;
    @BindView(R.id.tv_creator_name)
    TextView mTvCreatorName;
    @BindView(R.id.tv_edit)
    TextView mTvEdit;
    private GroupProfileBean mProfileBean;
    private MenuDialog mMenuDialog;
    private ContactsBriefHelper mContactsHelper;

    /**
     * Set from "extra_boolean"; when true, the edit button stays hidden.
     */
    private boolean mFromAppsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        String groupId = getIntent().getStringExtra("extra_circle_id");
        mFromAppsFragment = getIntent().getBooleanExtra("extra_boolean", false);
        GroupDaoImpl groupDao = new GroupDaoImpl();
        mProfileBean = groupDao.findGroupById(groupId);
        // The creator request is started here, and its callback writes the creator views whenever
        // it runs, separately from initView.
        getCreatorData();
        initView();
    }

    private void initView() {
        // The edit button is shown only when basic.role is 0 and the screen was not opened with
        // fromApps set to true; otherwise it keeps the visibility from the layout.
        if (mProfileBean.basic.role == 0 && !mFromAppsFragment) {
            mTvEdit.setVisibility(View.VISIBLE);
        }
        this.mGroupLogo.setImage(mProfileBean.basic.logo);
        this.mTvGroupName.setText(mProfileBean.basic.name);
        // The number field shows code, while the QR and edit actions are given id.
        this.mTvGroupNumber.setText(mProfileBean.code);
        this.mTvGroupInfo.setText(mProfileBean.basic.intro);
    }

    @OnClick({R.id.layout_qr, R.id.layout_creator, R.id.left_button, R.id.right_button, R.id.tv_edit})
    public void onViewClicked(View view) {
        // Handles exactly the five ids listed in @OnClick, one case each.
        switch (view.getId()) {
            case R.id.layout_qr://群二维码
                CircleDimensionCodeDetail.start(mCon, mProfileBean.id, null, "save_group_qr");
                break;
            case R.id.layout_creator://创建人主页
                CardDetailsActivity.intoCardDetail(mCon, mProfileBean.getCreator(), null);
                break;
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.right_button: {
                showMenu(view);
                break;
            }
            case R.id.tv_edit: {
                EditGroupInfoActivity.start(mCon, mProfileBean.id);
                break;
            }
        }
    }

    private void getCreatorData() {
        if (mContactsHelper == null) {
            mContactsHelper = new ContactsBriefHelper(this);
        }
        // Requests brief user data for the creator id; the result maps user ids to UserBean.
        mContactsHelper.requestBrief(mProfileBean.creator, new ResponseObserver<Result<Map<String, UserBean>>>() {
            @Override
            public void onSuccess(Result<Map<String, UserBean>> result) {
                // Both the map and the creator's entry must be present. A response without the
                // creator's key leaves the head image and name unchanged.
                if (result.data != null && result.data.get(mProfileBean.creator) != null) {
                    mImageCreatorHead.setImage(result.data.get(mProfileBean.creator).headimg);
                    mTvCreatorName.setText(result.data.get(mProfileBean.creator).name);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    public void showMenu(View view) {
        // The dialog is created once and then reused, so the report item is added a single time
        // however often the menu opens.
        if (mMenuDialog == null) {
            mMenuDialog = new MenuDialog(this);
            mMenuDialog.addItem(getString(R.string.content_report),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The report uses the group's code, id and name, and the dialog is
                            // dismissed once the report call returns.
                            ContentReporter.reportLiveAccount(GroupInfoActivity.this,
                                    mProfileBean.code, mProfileBean.id,
                                    mProfileBean.basic.name);
                            mMenuDialog.dismiss();
                        }
                    });

        }
        mMenuDialog.showAsDropDown(view);
    }

    protected static final int REQUEST_CODE_EDIT = 1003;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EDIT) {
            if (null != data) {
                data.getStringExtra("quanname_last");
                data.getStringExtra("path");
            }
        }
    }


    /**
     * These extra keys must match the ones onCreate reads; passing true for fromApps hides the
     * edit button.
     */
    public static void start(Context context, String groupId, boolean fromApps) {
        context.startActivity(new Intent(context, GroupInfoActivity.class)
                .putExtra("extra_circle_id", groupId)
                .putExtra("extra_boolean", fromApps));
    }
}
