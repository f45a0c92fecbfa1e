/*
 * Binds LiveDocAuthView's annotated fields to views found under a source view and wires their
 * clicks, in ButterKnife's binding pattern. The constructor looks up each id as a required view
 * and casts it to the field's type. For the four clickable ids it also stores the view and
 * attaches a DebouncingOnClickListener that calls target.onViewClicked. unbind reverses this by
 * nulling the target's fields and detaching each stored listener, and it may run only once.
 */
package com.teldetor.businesscard.live.doc.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

/**
 * 文档（PPT）需要授权配置的View（输入密码，查询手机号等）
 */
public class LiveDocAuthView_ViewBinding implements Unbinder {
    private LiveDocAuthView target;

    /**
     * These four fields hold the clickable views so that unbind can detach their listeners after
     * the target's fields are cleared.
     */
    private View view2131298641;
    private View view2131296841;
    private View view2131296534;
    private View view2131299358;

    @UiThread
    public LiveDocAuthView_ViewBinding(LiveDocAuthView target) {
        // Uses the target itself as the source, so lookups search the target's own view hierarchy.
        this(target, target);
    }

    @UiThread
    public LiveDocAuthView_ViewBinding(final LiveDocAuthView target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is absent. castView then
        // checks the view's type.
        view = Utils.findRequiredView(source, R.id.parent_layout, "field 'mLayoutParent' and method 'onViewClicked'");
        target.mLayoutParent = Utils.castView(view, R.id.parent_layout, "field 'mLayoutParent'", LinearLayout.class);
        view2131298641 = view;
        // ButterKnife's debouncing drops a repeat click that arrives right after one has fired,
        // before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views that take no click handler are found and cast in one step and need no stored
        // reference.
        target.mTvAuthTip = Utils.findRequiredViewAsType(source, R.id.tv_auth_tip, "field 'mTvAuthTip'", TextView.class);
        target.mLayoutText = Utils.findRequiredViewAsType(source, R.id.layout_text, "field 'mLayoutText'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd' and method 'onViewClicked'");
        target.mEtPwd = Utils.castView(view, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
        view2131296841 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'onViewClicked'");
        target.mBtnSure = Utils.castView(view, R.id.btn_sure, "field 'mBtnSure'", TextView.class);
        view2131296534 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLayoutPwd = Utils.findRequiredViewAsType(source, R.id.layout_pwd, "field 'mLayoutPwd'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_check_mobile, "field 'mTvCheckMobile' and method 'onViewClicked'");
        target.mTvCheckMobile = Utils.castView(view, R.id.tv_check_mobile, "field 'mTvCheckMobile'", TextView.class);
        view2131299358 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLayoutPromptMobile = Utils.findRequiredViewAsType(source, R.id.layout_prompt_mobile, "field 'mLayoutPromptMobile'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveDocAuthView target = this.target;
        // target is cleared before the fields are, so a second unbind throws instead of repeating
        // the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutParent = null;
        target.mTvAuthTip = null;
        target.mLayoutText = null;
        target.mEtPwd = null;
        target.mBtnSure = null;
        target.mLayoutPwd = null;
        target.mTvCheckMobile = null;
        target.mLayoutPromptMobile = null;

        // Removing the listeners ends the views' references to the target through the anonymous
        // handlers.
        view2131298641.setOnClickListener(null);
        view2131298641 = null;

        view2131296841.setOnClickListener(null);
        view2131296841 = null;
        view2131296534.setOnClickListener(null);
        view2131296534 = null;
        view2131299358.setOnClickListener(null);
        view2131299358 = null;
    }
}
