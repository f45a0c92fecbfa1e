/*
 * Connects the two child views of a SelectLabelVH row to its fields when the row is created, and
 * clears them on unbind. The constructor must run before unbind, and unbind may run only once for
 * each binding.
 */
package com.teldetor.businesscard.label.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetor.base.widget.FlowLayout;
import com.teldetor.mobilecard.R;

public class SelectLabelAdapter$SelectLabelVH_ViewBinding implements Unbinder {
    private SelectLabelAdapter.SelectLabelVH target;

    @UiThread
    public SelectLabelAdapter$SelectLabelVH_ViewBinding(SelectLabelAdapter.SelectLabelVH target,
            View source) {
        this.target = target;

        target.mTvParentName = Utils.findRequiredViewAsType(source, R.id.tv_parent_name, "field 'mTvParentName'", TextView.class);
        target.mFlowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'mFlowlayout'", FlowLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target into a local and nulling the field makes a second unbind call throw
        // instead of clearing the fields twice.
        SelectLabelAdapter.SelectLabelVH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvParentName = null;
        target.mFlowlayout = null;
    }
}
