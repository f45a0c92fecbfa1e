/*
 * Lets the user choose whether a relay rule is free or charged, and at what price, by editing the
 * RelayRuleBean passed in under "ModelRelayRules". initView records the starting mode in
 * modelrulestate, and the starting price for charged mode. After that, showFree and showCharge
 * write the chosen mode straight into the bean as the user taps. save checks a charged price,
 * stores it in the bean and returns the bean in the result intent. onBackPressed compares the bean
 * and price field with the recorded start to decide whether to ask before leaving.
 */
package com.teldetor.businesscard.live.rules.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;

/**
 * 设置转播授权
 */
public class SetAuthActivity extends BaseActivity {

    @BindView(R.id.tv_free) TextView tvFree;
    @BindView(R.id.iv_free_ok) ImageView ivFreeOk;
    @BindView(R.id.lay_free) RelativeLayout layFree;

    @BindView(R.id.tv_charge) TextView tvCharge;
    @BindView(R.id.et_price) EditText etPrice;
    @BindView(R.id.iv_charge_ok) ImageView ivChargeOk;
    @BindView(R.id.lay_charge) LinearLayout layCharge;

    @BindView(R.id.lay_auth) LinearLayout layAuth;
    @BindView(R.id.activity_rule_set) RelativeLayout activityRuleSet;
    /**
     * Edited in place: every tap on a mode writes into this bean at once, so it always holds the
     * current choice.
     */
    RelayRuleBean modelRule;
    /**
     * Starting auth mode, left at 0 when the bean has neither 1 nor 2; compared in isEdit.
     */
    int modelrulestate=0;
    /**
     * Starting price, only recorded when the rule starts in charged mode.
     */
    double price;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_set);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        modelRule = (RelayRuleBean) getIntent().getSerializableExtra("ModelRelayRules");
        if(modelRule==null){throw new NullPointerException("请传入 ModelRelayRule");}
    }

    private void initView() {
        // 1: 免费, 2: 收费
        switch(modelRule.getAuthMode()) {
            case 1:
                showFree();
                modelrulestate = 1;
                break;

            case 2:
                showCharge();
                price = modelRule.getPrice();
                modelrulestate = 2;
                break;

            default:
        }
        Utils.limitEditText2Point(etPrice);
    }

    @Override @OnClick({R.id.left_button,R.id.right_button,R.id.lay_free,R.id.lay_charge})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;

            case R.id.right_button:
                save();
                break;

            case R.id.lay_free:
                showFree();
                break;

            case R.id.lay_charge:
                showCharge();
                // Opens the keyboard so the user can type the price straight away.
                Utils.showSoftInput(this,v);
                break;

            default:
        }
    }

    private void save() {
        // Mode 0 means no choice has been tapped yet.
        if (modelRule.getAuthMode() == 0) {
            ToastUtil.showMessage("请选择转播授权方式");
            return;
        }
        if(modelRule.getAuthMode() == 2){
            if(StringUtil.isBlank(etPrice.getText().toString())){
                ToastUtil.showMessage(getString(R.string.enter_amount_fee));
                return;
            }else {
                // The typed value is parsed, normalised with parseNumber and then checked with
                // isDecimal; only a value that passes goes on to the check that it is greater than
                // zero.
                boolean istrue =StringUtil.isDecimal(StringUtil.parseNumber(Double.parseDouble(etPrice.getText().toString())));
                if(istrue==false) {
                    ToastUtil.showMessage("您输入的格式不正确");
                    return;
                }
                boolean isgo =Double.parseDouble(etPrice.getText().toString())>0;
                if(isgo==false) {
                    ToastUtil.showMessage("收费金额必须大于0");
                    return;
                }
                // The price is stored in its parseNumber form, so the bean keeps the normalised
                // value rather than the raw text.
                modelRule.setPrice(Double.parseDouble(StringUtil.parseNumber(Double.parseDouble(etPrice.getText().toString()))));
            }
        }
        Utils.hideSoftInput(this);
        Intent data = new Intent();
        // The caller reads the edited bean back from the "ModelRelayRules" extra of this result
        // intent.
        data.putExtra("ModelRelayRules",modelRule);
        setResult(RESULT_CANCELED,data);
        finish();
    }
    /**
     * Returns true when the mode differs from the start. In charged mode it also returns true when
     * the price differs. For example, if the rule starts charged at 5.0, typing "5" parses to 5.0
     * and counts as unchanged, while "6" counts as an edit. A blank field counts as unchanged. A
     * switch from free to charged is caught by the first check, because 1 differs from 2.
     */
    private boolean isEdit(){
        if(modelrulestate != modelRule.getAuthMode()){
            return true;
        }

        if (modelrulestate == 2){
            if(StringUtil.isBlank(etPrice.getText().toString())){
                return false;
            }else if(price!=Double.parseDouble(etPrice.getText().toString())){
                return true;
            }
        }
        return false;
    }
    private void showCharge() {
        ivFreeOk.setVisibility(View.GONE);
        ivChargeOk.setVisibility(View.VISIBLE);
        etPrice.setVisibility(View.VISIBLE);
        // An existing positive price is shown as text; otherwise only the hint appears, and the
        // cursor is moved to the end of whatever text there is.
        if(modelRule.getPrice()>0)   etPrice.setText(""+modelRule.getPrice());
        else etPrice.setHint(R.string.set_amount_of_fees);
        etPrice.setSelection(etPrice.getText().toString().length());
        modelRule.setAuthMode(2);
    }

    private void showFree() {
        ivChargeOk.setVisibility(View.GONE);
        ivFreeOk.setVisibility(View.VISIBLE);
        etPrice.setVisibility(View.GONE);
        modelRule.setAuthMode(1);
        // The price is reset with the mode, so a later tap on charged finds 0 and shows the hint
        // instead of an old price.
        modelRule.setPrice(0.0);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the dialog appears or the screen closes.
        Utils.hideSoftInput(this);

        //判断是否修改，如果没修改不提示直接返回
        if (isEdit()) {
            // "No" closes the screen without setting a result. "Yes" runs save, which keeps the
            // screen open and shows a toast if the price fails its checks.
            new ConfirmDialog(this)
                    .setTitle("是否保存此次编辑？")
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
        } else {
            finish();
        }
    }
}
