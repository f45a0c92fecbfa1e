/*
 * Base for screens that edit one field of a UnionRuleBean. onCreate reads the bean from the
 * intent, or starts from an empty one. It then asks the subclass for a configured
 * TextInputFragment and shows it. On save, the subclass validates the text, writes it into
 * mUnionRule and sets mFinish. The bean is then put into the result with code UPDATE, and the
 * screen closes only if mFinish is true. Dismissing the input always closes the screen.
 */
package com.teldetor.businesscard.live.union.ui;

import android.content.Intent;
import android.os.Bundle;

import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.ui.TextInputFragment;
import com.teldetor.businesscard.live.union.bean.UnionRuleBean;
import com.teldetor.mobilecard.R;

/**
 * @packge：com.teldetor.businesscard.live.union.ui
 */
public abstract class UnionParentActivity extends BaseActivity {
    /**
     * GroupUnionActivity also uses this value as the request code when it opens a rule setup
     * screen.
     */
    public static final int UPDATE = 4096;
    public UnionRuleBean mUnionRule;
    public TextInputFragment mTextInputFragment;
    /**
     * 是否完成了具体的设置
     */
    boolean mFinish = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_set);
        getIntentData();
        // getTextInputFragment runs after getIntentData, so subclasses can prefill from
        // mUnionRule.
        mTextInputFragment = getTextInputFragment();
        mTextInputFragment.showAllowingStateLoss(getSupportFragmentManager(), null);
        initEvent();
    }

    private void getIntentData() {
        mUnionRule = (UnionRuleBean) getIntent().getSerializableExtra(UnionRuleBean.UNION_RULE);
        if (mUnionRule == null) {
            mUnionRule = new UnionRuleBean();
        }
    }


    protected void initEvent() {
        if (mTextInputFragment != null) {
            mTextInputFragment.setOnEventListener(new TextInputFragment.OnEventListener() {
                @Override
                public void onSave(String text) {
                    onSaveResult(text);
                    // The result is set after every save, even a rejected one, so a later dismiss
                    // still returns the latest state of the bean.
                    setResult(UPDATE, new Intent().putExtra(UnionRuleBean.UNION_RULE, mUnionRule));
                    if (isFinish()) {
                        finish();
                    }
                }
            });
            mTextInputFragment.setOnDismissListener(new TextInputFragment.OnDismissListener() {
                @Override
                public void onDismiss() {
                    finish();
                }
            });
        }

    }

    private void startToActivity(Class cls) {
        Intent intent = new Intent(this, cls);
        mUnionRule = mUnionRule == null ? new UnionRuleBean() : mUnionRule;
        intent.putExtra(UnionRuleBean.UNION_RULE, mUnionRule);
        startActivityForResult(intent, UPDATE);
    }


    public boolean isFinish() {
        return mFinish;
    }

    protected abstract void onSaveResult(String text);

    public abstract TextInputFragment getTextInputFragment();
}
