/*
 * Edits the profit scale of a RelayRuleBean from the launching Intent through a numeric text field
 * and returns the bean as the activity result. onCreate loads the bean, pre-fills the field when
 * the bean reports a profit setting, and records the starting scale. save checks the text and
 * writes the scale into the bean before returning it. Back compares the field with the starting
 * scale to decide whether to offer saving. A detail link opens a web page in OutWeb.
 */
package com.teldetor.businesscard.live.rules.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;

/**
 * 类描述：直播间收益方式
 */

public class SetProfitActivity extends BaseActivity {

  @BindView(R.id.et_price) EditText etPrice;
  @BindView(R.id.lay_charge) LinearLayout layCharge;
  @BindView(R.id.layout_profit) LinearLayout layoutProfit;
  @BindView(R.id.activity_rule_set) RelativeLayout activityRuleSet;
  @BindView(R.id.tv_profit_detail) TextView tvProfitDetail;
  @BindView(R.id.tv_charge) TextView tvCharge;
  @BindView(R.id.tv_percent) TextView tvPercent;

  private RelayRuleBean modelRule;
  /**
   * Scale captured at start; isEdit compares the parsed field against it.
   */
  double modelRulesScale = 0;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_set_profit);
    getIntentData();
    initView();
  }

  private void initView() {
    if (modelRule.isSetProfit()) {
      // The field is pre-filled only when isSetProfit is true, but the baseline below comes from
      // getScale either way, and a blank field never counts as an edit.
      etPrice.setText("" + modelRule.getScale());
      // Puts the cursor after the pre-filled digits.
      etPrice.setSelection(etPrice.getText().toString().length());
    }
    modelRulesScale = modelRule.getScale();
    Utils.limitEditText2Point(etPrice);
  }

  private void getIntentData() {
    modelRule = (RelayRuleBean) getIntent().getSerializableExtra("ModelRelayRules");
    if (modelRule == null) {
      throw new NullPointerException("请传入 ModelRelayRule");
    }
  }

  @OnClick({ R.id.right_button, R.id.left_button,R.id.tv_profit_detail}) @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.right_button:
        save();
        break;
      case R.id.tv_profit_detail:
        goToDetail();
        break;
      case R.id.left_button:
        onBackPressed();
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // Hides the keyboard before either the dialog or finish, so it does not stay on screen.
    Utils.hideSoftInput(this);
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

  private boolean isEdit() {
    // Blank text counts as unchanged; otherwise the parsed value is compared exactly with the
    // baseline: baseline 10.0 with text "10" parses equal and gives false, while "10.5" gives
    // true.
    return (StringUtil.isBlank(etPrice.getText().toString())) ? false
        : !((modelRulesScale == Double.parseDouble(etPrice.getText().toString())) ? true : false);
  }

  private void save() {
    // Blank input is saved as scale 0 rather than rejected.
    if (StringUtil.isBlank(etPrice.getText().toString())) {
      modelRule.setScale(0);
    } else if (Double.parseDouble(etPrice.getText().toString()) < 0 || Double.parseDouble(
        etPrice.getText().toString()) > 100) {
      ToastUtil.showMessage("您输入的格式不正确");
      return;
    } else {
      // The parsed number is turned back into text before StringUtil.isDecimal checks it, so
      // "12.50" is checked as "12.5".
      if (!StringUtil.isDecimal("" + Double.parseDouble(etPrice.getText().toString()))) {
        ToastUtil.showMessage("您输入的格式不正确");
        return;
      }
      modelRule.setScale(Double.parseDouble(etPrice.getText().toString()));
    }
    Utils.hideSoftInput(this);
    Intent intent = new Intent();
    intent.putExtra("ModelRelayRules", modelRule);
    setResult(0, intent);
    finish();
  }

  private void goToDetail() {
    Intent intent =  new Intent(this, OutWeb.class);
    intent.putExtra("extra_url","https://m.app.example/html/relay/fcExplain.html");
    // Sets the extras OutWeb reads, with sharing turned off for this page.
    intent.putExtra("isshowshare",false);
    startActivity(intent);
  }
}
