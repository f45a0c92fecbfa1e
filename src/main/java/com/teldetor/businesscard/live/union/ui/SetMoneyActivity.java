/*
 * Edits the union authorization price in a numeric input prefixed with "￥". Blank or zero input
 * shows a toast and keeps the editor open. A changed value updates the price and marks it as
 * edited.
 */
package com.teldetor.businesscard.live.union.ui;

import android.text.InputType;

import com.teldetor.base.util.NumberUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.common.ui.TextInputFragment;

/**
 * @packge：com.teldetor.businesscard.live.union.ui
 */
public class SetMoneyActivity extends UnionParentActivity {
    @Override
    protected void onSaveResult(String text) {
        if (StringUtil.isNotBlank(text)) {
            //不能为0
            if (Double.parseDouble(text) == 0) {
                ToastUtil.showMessage("联盟授权金额必须大于0");
                mFinish = false;
            }else if(Double.parseDouble(text) == mUnionRule.getPrice()){
                mFinish = true;
            }else{
                mFinish = true;
                mUnionRule.setPrice(Double.parseDouble(text));
                mUnionRule.setPriceEdit(true);
            }
        } else {
            ToastUtil.showMessage("请填写联盟授权金额");
            mFinish = false;
        }
    }

    @Override
    public TextInputFragment getTextInputFragment() {
        TextInputFragment.Config config = new TextInputFragment.Config();
        config.hint = "请输入联盟授权金额";
        config.type = 1;
        config.inputType = InputType.TYPE_CLASS_NUMBER;
        config.prefix = "￥";
        config.showClear = false;
        config.title = "联盟授权金额";
        // With a price of 0 or less the field starts empty, so the hint shows instead.
        if(mUnionRule.getPrice() > 0)
            config.text = NumberUtil.stripZeros(mUnionRule.getPrice()) ;
        return TextInputFragment.newInstance(config);
    }
}
