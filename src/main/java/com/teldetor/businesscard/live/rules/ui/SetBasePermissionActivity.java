/*
 * Lets the user set a relay rule's content permission, following the upper or the lower level, and
 * its effective time, by editing the RelayRuleBean received under "ModelRelayRules". initView
 * records the starting content auth and expire time, and showP and showS write 1 or 2 into the
 * bean as the user taps. Tapping the time row asks a presenter for the time options. These come
 * back through getEffectiveTimeData, and picking one writes its time and name into the bean. save
 * requires the bean's isSetBasePermission check and returns the bean; onBackPressed compares the
 * bean with the recorded start.
 */
package com.teldetor.businesscard.live.rules.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.live.rules.bean.EffectiveTimeBean;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;
import com.teldetor.businesscard.live.rules.presenter.impl.GetEffectiveTimePresenterImp;
import com.teldetor.businesscard.live.rules.provider.impl.EffectiveTimeInterImp;
import com.teldetor.businesscard.live.rules.view.EffectiveTimeView;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.businesscard.widget.item.PlaneTextItem;
import com.teldetor.mobilecard.R;

import java.util.List;

/**
 * Implements EffectiveTimeView so the presenter created in onClick can hand the time options back
 * to getEffectiveTimeData.
 */
public class SetBasePermissionActivity extends BaseActivity implements EffectiveTimeView {

    @BindView(R.id.tv_son)
    TextView tvSon;
    @BindView(R.id.iv_son_ok)
    ImageView ivSonOk;
    @BindView(R.id.lay_son)
    RelativeLayout laySon;
    @BindView(R.id.tv_pre)
    TextView tvPre;
    @BindView(R.id.iv_pre_ok)
    ImageView ivPreOk;
    @BindView(R.id.lay_parent)
    RelativeLayout layParent;
    @BindView(R.id.lay_base_permission)
    LinearLayout layBasePermission;
    @BindView(R.id.activity_rule_set)
    RelativeLayout activityRuleSet;
    /**
     * Starting content auth, left at 0 when the bean holds neither 1 nor 2; compared in isEdit.
     */
    private int contentAuth;
    /**
     * Starting expire time, copied from the bean before any change; compared in isEdit.
     */
    private long effectiveTime;


    /**
     * Built from the first non-empty option list and reused for later taps.
     */
    private SelectDialog selectDialog;
    @BindView(R.id.tv_time) PlaneTextItem tvTime;
    private LoadingDialog loadingDialog;

    private RelayRuleBean modelRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_base_permission);
        getIntentData();
        initView();

    }

    private void initView() {
        // 1: 按上级, 2: 按下级
        switch (modelRule.getContentAuth()) {
            case 1:
                showP();
                contentAuth = 1;
                break;

            case 2:
                showS();
                contentAuth = 2;
                break;

            default:
        }

        // Taken from the bean after the permission is shown, so later edits to the bean can be
        // compared against it.
        effectiveTime = modelRule.getExpireTime();
        tvTime.setText(modelRule.getTimeDesc());
    }

    private void getIntentData() {
        modelRule = (RelayRuleBean) getIntent().getSerializableExtra("ModelRelayRules");
        if (modelRule == null) {
            throw new NullPointerException("请传入 ModelRelayRule");
        }
    }

    @Override
    @OnClick({R.id.left_button, R.id.right_button, R.id.lay_parent, R.id.lay_son, R.id.tv_time})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.right_button:
                save();
                break;
            case R.id.lay_parent:
                showP();
                break;
            case R.id.lay_son:
                showS();
                break;
            case R.id.tv_time:
                // Each tap creates and binds a new presenter; its result arrives in
                // getEffectiveTimeData.
                GetEffectiveTimePresenterImp p = new GetEffectiveTimePresenterImp(new EffectiveTimeInterImp());
                p.bindView(this);
                p.getEffectiveTime();
                break;
            default:
        }
    }

    /**
     * 对比规则是否修改
     */
    private boolean isEdit() {
        // Either a changed permission or a changed expire time counts as an edit; the time
        // description alone is not compared.
        if (contentAuth != modelRule.getContentAuth() || effectiveTime != modelRule.getExpireTime()) {
            return true;
        }
        return false;
    }

    private void save() {
        // The bean itself decides whether the permission is complete enough to save.
        if (!modelRule.isSetBasePermission()) {
            ToastUtil.showMessage("请选择内容基本权限");
            return;
        }
        // The caller reads the edited bean from the "ModelRelayRules" extra of this result intent.
        Intent data = new Intent();
        data.putExtra("ModelRelayRules", modelRule);
        setResult(RESULT_CANCELED, data);
        finish();
    }

    private void showS() {
        ivSonOk.setVisibility(View.VISIBLE);
        ivPreOk.setVisibility(View.GONE);
        modelRule.setContentAuth(2);
    }

    private void showP() {
        ivPreOk.setVisibility(View.VISIBLE);
        ivSonOk.setVisibility(View.GONE);
        modelRule.setContentAuth(1);
    }

    @Override
    public void getEffectiveTimeData(List<EffectiveTimeBean.EffectiveTimeEntity> data) {

        // A null or empty option list shows nothing.
        if (data != null && data.size() > 0) {
            // Items are only added when the dialog is first built, so later responses reuse the
            // first set of options.
            if (selectDialog == null) {
                selectDialog = new SelectDialog(this);
                if (data.size() > 0) {
                    for (final EffectiveTimeBean.EffectiveTimeEntity modelEffectiveEntity : data) {
                        selectDialog.addItem(modelEffectiveEntity.getId(), modelEffectiveEntity.getName(),new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each listener captures its own entity, so the chosen
                                        // option's name and time are written to the label and the
                                        // bean.
                                        tvTime.setText(modelEffectiveEntity.getName());
                                        modelRule.setExpireTime(modelEffectiveEntity.getTime());
                                        modelRule.setTimeDesc(modelEffectiveEntity.getName());
                                        selectDialog.dismiss();

                                    }
                                }
                        );

                    }

                }
            }
            selectDialog.show();
        }

    }

    @Override
    public void onBackPressed() {
        //判断是否修改，如果没修改不提示直接返回

        if (isEdit()) {
            // "No" closes the screen without a result; "Yes" runs save, which stays open if no
            // permission is set.
            new ConfirmDialog(this)
                    .setTitle(getString(R.string.warn_cancel_edit))
                    .setTwoButtonListener(getString(R.string.no), new ConfirmDialog.OnConfirmDialogClickListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog, View v) {
                                    dialog.dismiss();
                                    finish();
                                }
                            },
                            getString(R.string.yes), new ConfirmDialog.OnConfirmDialogClickListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog, View v) {
                                    dialog.dismiss();
                                    save();
                                }
                            })
                    .show();
        }
        else {
            finish();
        }

    }

}
