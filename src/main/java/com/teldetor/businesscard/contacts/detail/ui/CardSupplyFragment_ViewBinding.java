/*
 * Assigns CardSupplyFragment's two TextView fields from the inflated layout, throwing if either id
 * is missing or not a TextView. unbind nulls them and clears target, so a second unbind throws
 * IllegalStateException.
 */
package com.teldetor.businesscard.contacts.detail.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class CardSupplyFragment_ViewBinding implements Unbinder {
    private CardSupplyFragment target;


    @UiThread
    public CardSupplyFragment_ViewBinding(CardSupplyFragment target, View source) {
        this.target = target;

        target.mTvOffer = Utils.findRequiredViewAsType(source, R.id.tv_offer, "field 'mTvOffer'", TextView.class);
        target.mTvNeed = Utils.findRequiredViewAsType(source, R.id.tv_need, "field 'mTvNeed'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling target before the fields makes any repeated call fail at the check below.
        CardSupplyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvOffer = null;
        target.mTvNeed = null;


    }
}
