/*
 * Collects a group name and, when needed, an invite code, then asks a presenter to create the
 * group and opens a success screen once it answers. startLiveAccountCreate packs a GroupTypeBean
 * into the intent, and onCreate reads it back through getIntents before it builds the presenter
 * and attaches the name-length watcher. The create button stays unclickable until the watcher
 * reports at least 4 characters. A click sends the name, invite code, pId, sales type and current
 * user id to the presenter, which replies through onComplete.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.bean.GroupTypeBean;
import com.teldetor.businesscard.group.presenter.impl.GroupAccountCreatePresenterImpl;
import com.teldetor.businesscard.group.utils.GroupEventUtil;
import com.teldetor.businesscard.group.view.GroupAccountCreateView;
import com.teldetor.businesscard.widget.MaxLengthWatcher;
import com.teldetor.mobilecard.R;

public class GroupAccountCreateActivity extends BaseActivity implements GroupAccountCreateView {

    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_invite_code)
    EditText mEtInviteCode;
    @BindView(R.id.btn_create)
    Button mBtnCreate;
    @BindView(R.id.tv_agreement)
    TextView mTvAgreement;
    @BindView(R.id.tv_group_type)
    TextView mTvmSalesName;

    private String mSalesType;
    private String mInviteCode;
    private String mSalesName;
    private GroupAccountCreatePresenterImpl mPresenter;
    private String mPId;


    /**
     * @param sellModel 服务类型
     */
    public static void startLiveAccountCreate(Context context, GroupTypeBean sellModel) {
        // The "extra_model" key must match the one getIntents reads, or onCreate finds no bean.
        Intent intent = new Intent();
        intent.setClass(context, GroupAccountCreateActivity.class);
        intent.putExtra("extra_model", sellModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_account_create);
        // Must run before the setText below, because it is what fills mSalesName, mInviteCode,
        // mSalesType and mPId.
        getIntents();
        mPresenter = new GroupAccountCreatePresenterImpl();
        // Binding the view lets the presenter deliver its result back through onComplete.
        mPresenter.bindView(this);
        setMaxLength();
        mTvmSalesName.setText(mSalesName);

        // A code supplied by the type bean is still written into the hidden field, so the create
        // click reads it from there just like a typed one.
        if (StringUtil.isNotBlank(mInviteCode)) {
            mEtInviteCode.setText(mInviteCode);
            ViewUtil.hide(mEtInviteCode);
        } else {
            ViewUtil.show(mEtInviteCode);
        }

        // The button starts disabled, since the watcher only reports once the name text changes.
        mBtnCreate.setClickable(false);
    }

    private void getIntents() {
        // The activity must be started with an "extra_model" bean; without one, sellModel is null
        // and reading its fields throws.
        GroupTypeBean sellModel = getIntent().getParcelableExtra("extra_model");
        mSalesType = sellModel.salesType;
        mInviteCode = sellModel.inviteCode;
        mSalesName = sellModel.name;
        mPId = sellModel.pId;
    }

    private void setMaxLength() {
        MaxLengthWatcher.TextChangedListener nameTextChangeListener = new MaxLengthWatcher.TextChangedListener() {
            @Override
            public void getTextLength(int used) {
                // For example, 3 characters give a light red, unclickable button, and 4 characters
                // give a red, clickable one.
                if (used < 4) {
                    mBtnCreate.setClickable(false);
                    mBtnCreate.setBackgroundResource(R.drawable.bg_round_light_red);
                } else {
                    mBtnCreate.setClickable(true);
                    mBtnCreate.setBackgroundResource(R.drawable.bg_round_red);
                }
            }
        };
        // Caps the name at 40 and forwards each length change to the listener above.
        final MaxLengthWatcher nameWacher = new MaxLengthWatcher(40, mEtName, "", nameTextChangeListener);
        mEtName.addTextChangedListener(nameWacher);

    }

    @OnClick({R.id.btn_create, R.id.tv_agreement, R.id.left_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                finish();
                break;

            case R.id.btn_create:
                String name = mEtName.getText().toString();
                String inviteCode = mEtInviteCode.getText().toString();
                mPresenter.getCreateGroup(name, inviteCode, mPId, mSalesType, UserUtil.getId());
                break;
            case R.id.tv_agreement:
                // The agreement page URL is the base URL followed by the path held in the
                // live_agreement string resource.
                String url = String.format(Constant.url_base + getString(R.string.live_agreement));
                Intent intent = new Intent(this, OutWeb.class);
                intent.putExtra("extra_url", url);
                intent.putExtra("isshowshare", false);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onComplete(CircleBean model) {
        // A null result is ignored, so the form stays open for another try. On success, finish
        // removes the form so Back does not return to it.
        if (model != null) {
            GroupEventUtil.createGroupEvent();
            GroupCreateSucceedActivity.start(this, model.id);
            finish();
        }
    }
}
