/*
 * Shows a numeric binding value in a TextView through a single number attribute. There is one
 * overload per type, and the binding compiler picks the one that matches the expression's type.
 */
package com.teldetor.businesscard.common.binding;

import android.databinding.BindingAdapter;
import android.widget.TextView;

public class TextViewBindingAdapter {
    @BindingAdapter(value = {"number"})
    public static void setIntNumber(TextView textView, int number) {
        textView.setText(String.valueOf(number));
    }

    @BindingAdapter(value = {"number"})
    public static void setLongNumber(TextView textView, long number) {
        textView.setText(String.valueOf(number));
    }

    @BindingAdapter(value = {"number"})
    public static void setFloatNumber(TextView textView, float number) {
        // Uses Java's default float text, so 2 shows as 2.0 and very large values use exponent
        // form, such as 1.0E10.
        textView.setText(String.valueOf(number));
    }

    @BindingAdapter(value = {"number"})
    public static void setDoubleNumber(TextView textView, double number) {
        textView.setText(String.valueOf(number));
    }

    @BindingAdapter(value = {"number"})
    public static void setStringNumber(TextView textView, String number) {
        // The string is shown as it is, with no parsing and no check that it is numeric.
        textView.setText(number);
    }
}
