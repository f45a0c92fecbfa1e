/*
 * Edits the rule name in a text input limited to 50 characters and prefilled with the current
 * name. A blank entry shows a toast and sets mFinish to false, so the editor stays open. Any other
 * text is stored on mUnionRule.
 */
package com.teldetor.businesscard.live.union.ui;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.common.ui.TextInputFragment;

/**
 * @packge：com.teldetor.businesscard.live.union.ui
 */
public class SetNameActivity extends UnionParentActivity {
    @Override
    protected void onSaveResult(String text) {
        if (StringUtil.isNotBlank(text)) {
            mUnionRule.setName(text);
            mFinish = true;
        } else {
            ToastUtil.showMessage("请填写规则名称");
            mFinish = false;
        }
    }

    @Override
    public TextInputFragment getTextInputFragment() {
        TextInputFragment.Config config = new TextInputFragment.Config();
        config.hint = "请输入规则名称，最多50个汉字";
        config.type = 2;
        config.maxLength = 50;
        config.showClear = true;
        config.title = "规则名称";
        config.text = mUnionRule.getName();
        return TextInputFragment.newInstance(config);
    }
}
