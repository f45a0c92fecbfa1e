/*
 * Binds a boolean show attribute to visibility. False uses GONE, so the hidden view takes no
 * space.
 */
package com.teldetor.businesscard.common.binding;

import android.databinding.BindingAdapter;
import android.view.View;

public class ViewBindingAdapter {
    @BindingAdapter(value = {"show"})
    public static void show(View view, boolean show) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
