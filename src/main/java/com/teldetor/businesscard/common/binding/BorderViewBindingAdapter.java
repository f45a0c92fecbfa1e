/*
 * Lets layouts set a BorderView's text through the borderViewText attribute by mapping it to
 * setText.
 */
package com.teldetor.businesscard.common.binding;

import android.databinding.BindingMethod;
import android.databinding.BindingMethods;

import com.teldetor.businesscard.widget.BorderView;

@BindingMethods({
        @BindingMethod(type = BorderView.class, attribute = "borderViewText", method = "setText")
})
public class BorderViewBindingAdapter {
}
