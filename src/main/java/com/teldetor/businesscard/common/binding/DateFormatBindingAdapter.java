/*
 * Formats a millisecond timestamp into a TextView from data-binding attributes.
 */
package com.teldetor.businesscard.common.binding;

import android.databinding.BindingAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.teldetor.businesscard.common.utils.DateShowUtil;

public class DateFormatBindingAdapter {

    @BindingAdapter(value = {"date", "format"}, requireAll = false)
    public static void formatDate(TextView textView, long date, String format) {
        // With no pattern, or with a date of zero or less, formatting falls to DateShowUtil.
        // Otherwise a new SimpleDateFormat in the default locale is built on each call.
        if (format == null || date <= 0) {
            textView.setText(DateShowUtil.format(date));
        } else {
            textView.setText(new SimpleDateFormat(format, Locale.getDefault()).format(new Date(date)));
        }
    }
}
