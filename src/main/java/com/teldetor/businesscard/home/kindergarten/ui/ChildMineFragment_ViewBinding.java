/*
 * Connects ChildMineFragment to its inflated layout for ButterKnife. The constructor finds each
 * view by id and writes it into the fragment's fields. Views that take clicks get a
 * DebouncingOnClickListener that forwards to the fragment's onClick. A private reference to each
 * clickable view is kept so that unbind can later remove its listener. unbind clears every field
 * and listener and may be called only once per binding.
 */
package com.teldetor.businesscard.home.kindergarten.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.item.CommonLinearItem;
import com.teldetor.mobilecard.R;

public class ChildMineFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses a null value to detect a second call.
     */
    private ChildMineFragment target;

    /**
     * Each clickable view is held here only so that unbind can detach its listener; eleven views
     * are registered and eleven are released.
     */
    private View layoutCustomerServiceView;
    private View layoutSettingView;
    private View layoutSelfAssistView;
    private View layoutAgentView;
    private View layoutUserView;
    private View textEditView;
    private View textCreditView;
    private View textPrivacyView;
    private View layoutWalletView;
    private View layoutOrderView;
    private View layoutPurchaseRecordView;

    @UiThread
    public ChildMineFragment_ViewBinding(ChildMineFragment target, View source) {
        this.target = target;

        // A required view that is missing or of the wrong type makes ButterKnife throw, and the
        // quoted description names the field in that error.
        target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", GYImageView.class);
        target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
        target.imageVerify = Utils.findRequiredViewAsType(source, R.id.image_verify, "field 'imageVerify'", ImageView.class);
        target.textPosition = Utils.findRequiredViewAsType(source, R.id.text_position, "field 'textPosition'", TextView.class);
        target.layoutContent = Utils.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
        View view;
        view = Utils.findRequiredView(source, R.id.layout_customer_service, "field 'layoutCustomerService' and method 'onClick'");
        target.layoutCustomerService = Utils.castView(view, R.id.layout_customer_service, "field 'layoutCustomerService'", CommonLinearItem.class);
        layoutCustomerServiceView = view;
        // Repeated clicks delivered in quick succession are dropped before they reach
        // target.onClick, which then switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_setting, "field 'layoutSetting' and method 'onClick'");
        target.layoutSetting = Utils.castView(view, R.id.layout_setting, "field 'layoutSetting'", CommonLinearItem.class);
        layoutSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layoutContainerAgent = Utils.findRequiredView(source, R.id.layout_container_agent, "field 'layoutContainerAgent'");
        // Id layout_self_assist is bound to the field named layoutAgentService; the fragment's
        // badge and visibility code use that field for this view.
        view = Utils.findRequiredView(source, R.id.layout_self_assist, "field 'layoutAgentService' and method 'onClick'");
        target.layoutAgentService = Utils.castView(view, R.id.layout_self_assist, "field 'layoutAgentService'", CommonLinearItem.class);
        layoutSelfAssistView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_agent, "field 'layoutAgent' and method 'onClick'");
        target.layoutAgent = Utils.castView(view, R.id.layout_agent, "field 'layoutAgent'", CommonLinearItem.class);
        layoutAgentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
        // From here on the views are looked up only for click handling, so no fragment field is
        // assigned and the description names just the method.
        view = Utils.findRequiredView(source, R.id.layout_user, "method 'onClick'");
        layoutUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_edit, "method 'onClick'");
        textEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_credit, "method 'onClick'");
        textCreditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_privacy, "method 'onClick'");
        textPrivacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_wallet, "method 'onClick'");
        layoutWalletView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_order, "method 'onClick'");
        layoutOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_purchase_record, "method 'onClick'");
        layoutPurchaseRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChildMineFragment target = this.target;
        // A second call throws, because target is set to null on the line below before anything
        // else is released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's view fields stops it from holding views after its layout is
        // gone.
        target.imageAvatar = null;
        target.textName = null;
        target.imageVerify = null;
        target.textPosition = null;
        target.layoutContent = null;
        target.layoutCustomerService = null;
        target.layoutSetting = null;
        target.layoutContainerAgent = null;
        target.layoutAgentService = null;
        target.layoutAgent = null;
        target.mNestedScrollView = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // back into the fragment.
        layoutCustomerServiceView.setOnClickListener(null);
        layoutCustomerServiceView = null;
        layoutSettingView.setOnClickListener(null);
        layoutSettingView = null;
        layoutSelfAssistView.setOnClickListener(null);
        layoutSelfAssistView = null;
        layoutAgentView.setOnClickListener(null);
        layoutAgentView = null;
        layoutUserView.setOnClickListener(null);
        layoutUserView = null;
        textEditView.setOnClickListener(null);
        textEditView = null;
        textCreditView.setOnClickListener(null);
        textCreditView = null;
        textPrivacyView.setOnClickListener(null);
        textPrivacyView = null;
        layoutWalletView.setOnClickListener(null);
        layoutWalletView = null;
        layoutOrderView.setOnClickListener(null);
        layoutOrderView = null;
        layoutPurchaseRecordView.setOnClickListener(null);
        layoutPurchaseRecordView = null;
    }
}
