/*
 * Lets the user pick one of two viewing-permission options for a RelayRuleBean passed in the
 * launching Intent, then returns the edited bean as the result. onCreate reads the bean, failing
 * fast if it is missing, and marks the stored choice. Clicks on the two option rows call showP or
 * showS, which update the check marks and write viewAuth 1 or 2 straight into the bean. Back or
 * the left button compares the current viewAuth with the starting value and asks about saving only
 * when they differ. save puts the bean back under the same "ModelRelayRules" key and finishes.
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
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;

/**
 * 类描述：观看权限
 */

public class SetPermissionActivity extends BaseActivity {
  @BindView(R.id.tv_from_p) TextView tvFromP;
  @BindView(R.id.iv_from_p_ok) ImageView ivFromPOk;
  @BindView(R.id.lay_from_parent) RelativeLayout layFromParent;
  @BindView(R.id.tv_from_s) TextView tvFromS;
  @BindView(R.id.iv_from_s_ok) ImageView ivFromSOk;
  @BindView(R.id.lay_from_son) RelativeLayout layFromSon;
  @BindView(R.id.lay_permission) LinearLayout layPermission;
  @BindView(R.id.activity_rule_set) RelativeLayout activityRuleSet;
  @BindView(R.id.tab_info) TextView tabInfo;

  /**
   * The same bean instance the option rows edit in place; it reaches the caller only through save.
   */
  private RelayRuleBean modelRule;
  /**
   * viewAuth as it was when the screen opened, the baseline for isEdit; stays 0 if the bean's
   * viewAuth was neither 1 nor 2.
   */
  private int modelRulesPermission;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_set_permission);
    // Must run before initView, which dereferences modelRule.
    getIntentData();
    initView();
  }

  private void initView() {
    // A bean arriving with viewAuth 2 gets the second check mark, the info tab and baseline 2; any
    // other value than 1 or 2 leaves both check marks as the layout defines them.
    switch (modelRule.getViewAuth()) {
      case 1:
        showP();
        modelRulesPermission = 1;
        break;
      case 2:
        showS();
        modelRulesPermission = 2;
        break;
    }
  }

  private boolean isEdit() {
    // True once the other option is picked: with baseline 1, showS sets viewAuth to 2, and 1 != 2.
    return (modelRulesPermission == modelRule.getViewAuth()) ? false : true;
  }

  private void getIntentData() {
    modelRule = (RelayRuleBean) getIntent().getSerializableExtra("ModelRelayRules");
    if (modelRule == null){
      throw new NullPointerException("请传入 ModelRelayRule");
    }
  }

  @OnClick({R.id.lay_from_parent, R.id.lay_from_son, R.id.right_button, R.id.left_button}) @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.lay_from_parent:
        showP();
        break;
      case R.id.lay_from_son:
        showS();
        break;
      case R.id.left_button:
        onBackPressed();
        break;
      case R.id.right_button:
        save();
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // Choosing yes runs save, which can still stop at its toast and leave the screen open if the
    // bean reports no permission set.
    if (isEdit()) {
      new ConfirmDialog(this).setTitle("是否保存此次编辑？")
          .setTwoButtonListener(getString(R.string.no), new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View view) {
              dialog.dismiss();
              finish();
            }
          }, getString(R.string.yes), new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View view) {
              dialog.dismiss();
              save();
            }
          }).show();
    } else {
      finish();
    }
  }

  private void save() {
    // Whether a permission counts as set is decided by the bean's isSetPermission; the result
    // intent is produced only when it passes.
    if (!modelRule.isSetPermission()) {
      ToastUtil.showMessage("请选择在接收转播群观看权限");
      return;
    }
    Intent intent = new Intent();
    intent.putExtra("ModelRelayRules", modelRule);
    setResult(0, intent);
    finish();
  }

  private void showS() {
    // Option 2 also reveals tabInfo, which showP hides again.
    ivFromSOk.setVisibility(View.VISIBLE);
    ivFromPOk.setVisibility(View.GONE);
    modelRule.setViewAuth(2);
    tabInfo.setVisibility(View.VISIBLE);
  }

  private void showP() {
    ivFromPOk.setVisibility(View.VISIBLE);
    ivFromSOk.setVisibility(View.GONE);
    modelRule.setViewAuth(1);
    tabInfo.setVisibility(View.GONE);
  }
}
