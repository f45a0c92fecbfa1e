/*
 * Base dialog fragment that inflates an optional layout, binds ButterKnife to it, and sizes and
 * places the dialog window in onActivityCreated. The window setup uses hooks that subclasses can
 * override: layout id, gravity, width, height, animation and back handling. A back key press
 * becomes onBackPressed. The $, $c and $r helpers route child clicks to this fragment's onClick.
 * Progress and message calls go through a BaseViewHelper made in onCreate from the host activity.
 */
package com.teldetor.businesscard.base.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teldetor.businesscard.base.utils.BaseViewHelper;
import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.common.utils.Mobile;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatDialogFragment;

public abstract class BaseDialogFragment extends RxAppCompatDialogFragment
        implements View.OnClickListener,BaseView {
    private Unbinder mUnbinder;
    private BaseViewHelper mBaseViewHelper;
    /**
     * Set on the first back key down and cleared after the matching key up, so only a complete
     * press received by this dialog dismisses it.
     */
    private boolean mCanFinish;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style resource 0 keeps the default dialog theme and only removes the title bar.
        setStyle(STYLE_NO_TITLE, 0);
        mBaseViewHelper = new BaseViewHelper(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // A non-positive id, such as the default 0, skips inflation and binding and leaves
        // mUnbinder null.
        if (layoutId > 0) {
            View root = LayoutInflater.from(getContext()).inflate(layoutId, container, false);
            mUnbinder = ButterKnife.bind(this, root);
            return root;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is null when the fragment is shown without a dialog, and then neither the
        // window setup nor the key listener is applied.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            // For a centered window the background is kept and the size comes from the hooks. Any
            // other gravity gets a transparent background. Gravity 0 fills the screen, while for
            // example Gravity.BOTTOM gives a full-width window of getDialogHeight() pinned to the
            // bottom.
            if (getWindowGravity() == Gravity.CENTER) {
                // 居中情况单独处理
                window.setLayout(getDialogWidth(), getDialogHeight());
            } else {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                if (getWindowGravity() == 0) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getDialogHeight());
                    window.setGravity(getWindowGravity());
                }
            }
            int animation = getWindowAnimations();
            // Only a positive style resource is applied, so the default 0 keeps the theme's window
            // animations.
            if (animation > 0) {
                window.getAttributes().windowAnimations = animation;
            }
        }
        // 监听返回键
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // A repeat count of 0 ignores the repeated downs produced by holding the key.
                    // Returning true consumes the event, so the dialog's own cancel-on-back does
                    // not run.
                    if (event.getAction() == KeyEvent.ACTION_DOWN
                            && event.getRepeatCount() == 0) {
                        mCanFinish = true;
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP && mCanFinish) {
                        onBackPressed();
                        mCanFinish = false;
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getWindowGravity() {
        return Gravity.CENTER;
    }

    // 弹窗宽度，默认 6/7 * 屏宽
    protected int getDialogWidth() {
        // Multiplying before dividing keeps precision: if SCREEN_WIDTH is 1080, this gives 6480 /
        // 7 = 925 by integer division.
        return Mobile.SCREEN_WIDTH * 6 / 7;
    }

    // 弹窗高度，默认自适应
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @StyleRes
    protected int getWindowAnimations() {
        return 0;
    }

    // 监听物理返回键,按下会自动消失
    protected void onBackPressed(){
        // Dismissing with state loss allowed lets the back key close the dialog even after the
        // host has saved its state.
        dismissAllowingStateLoss();
    }

    // 自己实现show 方法，允许在状态丢失时提交
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // The tag is what callers pass to findFragmentByTag to find this dialog again.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    protected <T extends View> T $(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * 为多个子布局绑定点击事件
     */
    protected void $c(View parent, int... viewIds) {
        for (int id : viewIds) {
            // Every id must exist under parent, since findViewById's result is used without a null
            // check.
            parent.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * 寻找子布局并绑定点击事件
     */
    protected <T extends View> T $r(View parent, int childId) {
        T childView = parent.findViewById(childId);
        childView.setOnClickListener(this);
        return childView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mUnbinder is null when no layout was inflated.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return null;
    }

    @Override
    public void showProgress() {
        mBaseViewHelper.showProgress();
    }

    @Override
    public void showProgress(String msg) {
        mBaseViewHelper.showProgress(msg);
    }

    @Override
    public void hideProgress() {
        mBaseViewHelper.dismissProgress();
    }

    @Override
    public void showMsg(String msg) {
        mBaseViewHelper.toast(msg);
    }

}
