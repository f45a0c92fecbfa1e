/*
 * Maps five layout attributes onto LinearItemLayout setters. When an expression sets
 * linearItemLeftText, linearItemLeftImage, linearItemRightText, linearItemRightImage or
 * linearItemCenterText, the binding compiler calls the matching setter.
 */
package com.teldetor.businesscard.common.binding;

import android.databinding.BindingMethod;
import android.databinding.BindingMethods;

import com.teldetor.businesscard.widget.LinearItemLayout;

@BindingMethods({
        @BindingMethod(type = LinearItemLayout.class, attribute = "linearItemLeftText", method = "setLeftText"),
        @BindingMethod(type = LinearItemLayout.class, attribute = "linearItemLeftImage", method = "setLeftImage"),
        @BindingMethod(type = LinearItemLayout.class, attribute = "linearItemRightText", method = "setRightText"),
        @BindingMethod(type = LinearItemLayout.class, attribute = "linearItemRightImage", method = "setRightImage"),
        @BindingMethod(type = LinearItemLayout.class, attribute = "linearItemCenterText", method = "setCenterText"),
})
public class LinearItemLayoutBindingAdapter {
}
