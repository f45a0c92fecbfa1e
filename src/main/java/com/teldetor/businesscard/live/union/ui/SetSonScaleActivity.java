/*
 * Edits the share percentage given to sub-groups in a numeric input with a "%" suffix. Values from
 * 0 to 100 inclusive are stored on mUnionRule. Blank or out-of-range input shows a toast and keeps
 * the editor open.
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
public class SetSonScaleActivity extends UnionParentActivity {
    @Override
    protected void onSaveResult(String text) {
        if (StringUtil.isNotBlank(text)) {
            //设置最大最小值
            if (Double.parseDouble(text) < 0 || Double.parseDouble(text) > 100) {
                ToastUtil.showMessage("分成比例必须大于等于0小于等于100");
                mFinish = false;
            } else {
                mFinish = true;
                mUnionRule.setScale(Double.parseDouble(text));
            }
        } else {
            ToastUtil.showMessage("请填写分成比例");
            mFinish = false;
        }
    }

    @Override
    public TextInputFragment getTextInputFragment() {
        TextInputFragment.Config config = new TextInputFragment.Config();
        config.type = 1;
        config.inputType = InputType.TYPE_CLASS_NUMBER;
        config.suffix = "%";
        config.showClear = false;
        config.title = "会员、直播获得分成比例";
        config.hint = "请输入子群会员、直播获得分成比例";
        // Because the check is >= 0, a scale of 0 is shown as "0", and only a negative scale
        // leaves the field empty.
        if (mUnionRule.getScale() >= 0)
            config.text = NumberUtil.stripZeros(mUnionRule.getScale());
        config.tips = "联盟后，主群的会员类型会同步到子群中，在子群中销售的会员类型及单节付费直播可以按设置的比例给子群分成\n分成可以随时修改，修改后的新比例对所有子群起作用";
        return TextInputFragment.newInstance(config);
    }
}
