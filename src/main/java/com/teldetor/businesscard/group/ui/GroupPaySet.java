/*
 * Lets the user edit a group's join fee and join memo, pre-filled from the MONEY and JOIN_MEMO
 * extras, and hands the edited pair back to the caller as a RESULT_OK intent carrying the same two
 * keys. The on-screen back button compares the fields with the incoming values and either finishes
 * or raises the base class's warning dialog, whose confirm and cancel callbacks save or discard.
 * The hardware back key and the right-hand button both go through onSave.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.group.utils.PayEidtUtil;
import com.teldetor.mobilecard.R;

public class GroupPaySet extends SimpleActivity {

    /**
     * These keys are shared by the incoming and outgoing intents, so a caller reads the result
     * with the same names it used to launch the screen.
     */
    public static String JOIN_MEMO = "extra_join_memo";
    public static String MONEY = "extra_money";
    private EditText mTvJoinMemo, mEtJoinMoney;
    private String defMemo, defMoney;
    private TextView mTvCount;
    /**
     * -1 marks that no fee was passed in; any value of zero or more counts as an existing fee.
     */
    private double mJoinMoney = -1;
    private String mStrJoinMemo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_pay_set);
        $c(new int[]{R.id.btn_back, R.id.mImgClear, R.id.mBtnRight});

        mTvJoinMemo = (EditText) $(R.id.mEtGYZY);
        mEtJoinMoney = (EditText) $(R.id.money_et);
        mTvCount = (TextView) $(R.id.mTvCount);

        mStrJoinMemo = getIntent().getStringExtra(JOIN_MEMO);
        if (StringUtil.isNotBlank(mStrJoinMemo)) {
            mTvJoinMemo.setText(mStrJoinMemo);
        }

        mJoinMoney = getIntent().getDoubleExtra(MONEY, -1);

        if (mJoinMoney >= 0) {
            mEtJoinMoney.setText(StringUtil.doubleToString(mJoinMoney));
        }
        // Snapshots are taken after pre-filling; onSave compares against these, while the back
        // button compares against mJoinMoney and mStrJoinMemo.
        defMoney = mEtJoinMoney.getText().toString();
        defMemo = mTvJoinMemo.getText().toString();

        // The width handed to PayEidtUtil is 8 unless the passed-in fee's text has more characters
        // before its decimal point: text such as 123456789.5 gives indexOf 9 and width 9, and text
        // without a point gives -1 and keeps 8.
        int keangdu = 8;
        int len = StringUtil.doubleToString(mJoinMoney).indexOf(".");
        keangdu = len <= keangdu ? keangdu : len;
        PayEidtUtil.setPricePoint(mEtJoinMoney, keangdu);
        mTvJoinMemo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The counter is marked selected once the memo passes 400 characters, e.g. at 401;
                // the count itself is drawn in black ahead of the fixed /400.
                mTvCount.setSelected(GroupPaySet.this.mTvJoinMemo.length() > 400);
                mTvCount.setText(Html.fromHtml("<font color=black>" + mTvJoinMemo.length() + "</font>" + "/400" ));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                Utils.hideSoftInput(this, v);
                // With no fee passed in, the original is taken as the empty string, so leaving the
                // fee field empty is not a change.
                boolean isMoneyModified = checkModified(mJoinMoney >= 0 ? StringUtil.doubleToString(mJoinMoney) : "", mEtJoinMoney.getText().toString());
                boolean isMemoModified = checkModified(mStrJoinMemo, mTvJoinMemo.getText().toString());
                if (isMoneyModified || isMemoModified) {
                    showWarnDialog();
                } else {
                    finish();
                }
                break;
            case R.id.mImgClear:
                mTvJoinMemo.setText("");
                break;
            case R.id.mBtnRight:
                onSave();
                break;
        }
    }

    private void onSave() {
        String mEditMemo = mTvJoinMemo.getText().toString();
        String money = mEtJoinMoney.getText().toString();

        // If nothing changed since onCreate, the screen finishes without setting a result.
        if (defMemo.equals(mEditMemo) && defMoney.equals(money)) {
            finish();
            return;
        }

        // A changed form needs a non-blank fee of zero or more; otherwise a toast asks for the fee
        // and the screen stays open.
        if (!(StringUtil.isNotBlank(money) && Double.valueOf(money) >= 0)) {
            ToastUtil.showMessage("请设置入群费用");
            return;
        }

        double moneys = Double.valueOf(mEtJoinMoney.getText().toString());
        Intent i = new Intent();
        i.putExtra(MONEY, moneys);
        i.putExtra(JOIN_MEMO, mEditMemo);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key saves rather than warns, unlike the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onSave();
        }
        return false;
    }

    // Limits the input to two decimal places and normalizes leading "." and "0"
    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // This counts the digits after the point: 1.234 gives 5 - 1 - 1 = 3, so the
                    // text is cut to 1.23 and the cursor moved to its end. setText fires this
                    // watcher again, but the shorter text passes every check.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        s = editText.getText().toString();
                        editText.setSelection(s.length());
                    }
                }
                // A lone point, after trimming, becomes 0. with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // A leading zero may only be followed by a point: 05 is cut back to 0 with the
                // cursor at 1, while 0.5 is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Two empty strings count as equal, one empty and one not as changed, and otherwise the text
     * is compared exactly, so 5 and 5.0 count as different.
     */
    private boolean checkModified(String str1, String str2) {
        boolean isEmpty1 = StringUtil.isEmpty(str1);
        boolean isEmpty2 = StringUtil.isEmpty(str2);

        if (isEmpty1 && isEmpty2) {
            return false;
        }

        if (isEmpty2) {
            return true;
        }
        if (isEmpty1) {
            return true;
        }

        return !StringUtil.equals(str2, str1);
    }

    @Override
    public void onSureClicked() {
        super.onSureClicked();
        onSave();
    }

    @Override
    public void onCancleClicked() {
        super.onCancleClicked();
        finish();
    }
}
