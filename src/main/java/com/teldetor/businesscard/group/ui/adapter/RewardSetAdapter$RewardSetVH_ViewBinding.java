/*
 * Connects the RewardSetAdapter.RewardSetVH fields to the views of one reward item. The
 * constructor looks up tv_price, tv_set_default and image_set_def in the source view and fails if
 * any is missing or of the wrong type. unbind clears those fields and may run only once; a second
 * call throws IllegalStateException because target is already null.
 */
package com.teldetor.businesscard.group.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class RewardSetAdapter$RewardSetVH_ViewBinding implements Unbinder {
    private RewardSetAdapter.RewardSetVH target;

    @UiThread
    public RewardSetAdapter$RewardSetVH_ViewBinding(RewardSetAdapter.RewardSetVH target, View source) {
        this.target = target;

        // The quoted field name is used in the error message when a lookup fails.
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", EditText.class);
        target.mTvSetDefault = Utils.findRequiredViewAsType(source, R.id.tv_set_default, "field 'mTvSetDefault'", TextView.class);
        target.mImageSetDef = Utils.findRequiredViewAsType(source, R.id.image_set_def, "field 'mImageSetDef'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RewardSetAdapter.RewardSetVH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvPrice = null;
        target.mTvSetDefault = null;
        target.mImageSetDef = null;
    }
}
