/*
 * Wires CustomerServiceActivity's annotated fields to views in its layout and routes clicks from
 * five views to onViewClicked. The constructor finds each view by id and casts it to the field's
 * type. It also keeps the clickable views so unbind can detach their listeners. unbind reverses
 * this by nulling the activity's fields and the listeners, and it may be called only once.
 */
package com.teldetor.businesscard.group.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

public class CustomerServiceActivity_ViewBinding implements Unbinder {
    private CustomerServiceActivity target;

    private View tvUploadView;
    private View tvUploadAgainView;
    private View imageDeleteView;
    private View leftButtonView;
    private View rightButtonView;

    @UiThread
    public CustomerServiceActivity_ViewBinding(CustomerServiceActivity activity) {
        // Uses the window's decor view as the lookup root, so the activity's layout must already
        // be set or the required lookups fail.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public CustomerServiceActivity_ViewBinding(final CustomerServiceActivity target, View source) {
        this.target = target;


        View view;
        // Required lookups throw an exception naming the field if the id is missing or the view
        // has another type, rather than leaving a null field.
        target.mIamgeQr = Utils.findRequiredViewAsType(source, R.id.iamge_qr, "field 'mIamgeQr'", GYImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_upload, "field 'mTvUpload' and method 'onViewClicked'");
        target.mTvUpload = Utils.castView(view, R.id.tv_upload, "field 'mTvUpload'", TextView.class);
        // Kept only so unbind can remove this listener later.
        tvUploadView = view;
        // Debounced listener. Every clickable view here funnels into the same onViewClicked, which
        // switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mEditWeixinNumber = Utils.findRequiredViewAsType(source, R.id.edit_weixin_number, "field 'mEditWeixinNumber'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_upload_again, "field 'mTvUploadAgain' and method 'onViewClicked'");
        target.mTvUploadAgain = Utils.castView(view, R.id.tv_upload_again, "field 'mTvUploadAgain'", TextView.class);
        tvUploadAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mEdPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'mEdPhone'", EditText.class);
        target.mEdInvitation = Utils.findRequiredViewAsType(source, R.id.ed_invitation, "field 'mEdInvitation'", EditText.class);
        view = Utils.findRequiredView(source, R.id.image_delete, "field 'mImageDelete' and method 'onViewClicked'");
        target.mImageDelete = Utils.castView(view, R.id.image_delete, "field 'mImageDelete'", ImageView.class);
        imageDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // left_button and right_button have no field on the activity; only their listeners and the
        // references kept here are stored.
        view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
        leftButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.right_button, "method 'onViewClicked'");
        rightButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CustomerServiceActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the bound views.
        target.mIamgeQr = null;
        target.mTvUpload = null;
        target.mEditWeixinNumber = null;
        target.mTvUploadAgain = null;
        target.mEdPhone = null;
        target.mEdInvitation = null;
        target.mImageDelete = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // into the activity.
        tvUploadView.setOnClickListener(null);
        tvUploadView = null;
        tvUploadAgainView.setOnClickListener(null);
        tvUploadAgainView = null;
        imageDeleteView.setOnClickListener(null);
        imageDeleteView = null;
        leftButtonView.setOnClickListener(null);
        leftButtonView = null;
        rightButtonView.setOnClickListener(null);
        rightButtonView = null;
    }
}
