/*
 * Edits the rule description in a text input limited to 1000 characters and prefilled with the
 * current description. A blank entry shows a toast and sets mFinish to false, so the editor stays
 * open. Any other text is stored on mUnionRule.
 */
package com.teldetor.businesscard.live.union.ui;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.common.ui.TextInputFragment;

/**
 * @packge：com.teldetor.businesscard.live.union.ui
 */
public class SetDescActivity extends UnionParentActivity {
    @Override
    protected void onSaveResult(String text) {
        if (StringUtil.isNotBlank(text)) {
            mUnionRule.setDesc(text);
            mFinish = true;
        } else {
            ToastUtil.showMessage("请填写规则介绍");
            mFinish = false;
        }
    }

    @Override
    public TextInputFragment getTextInputFragment() {
        TextInputFragment.Config config = new TextInputFragment.Config();
        config.hint = "请输入规则介绍，最多1000个汉字";
        config.type = 2;
        config.maxLength = 1000;
        config.showClear = true;
        config.title = "规则介绍";
        config.text  = mUnionRule.getDesc();
        return TextInputFragment.newInstance(config);
    }
}
