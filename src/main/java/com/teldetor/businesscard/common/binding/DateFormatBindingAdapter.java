package com.teldetor.businesscard.common.binding;

import android.databinding.BindingAdapter;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.DateShowUtil;

public class DateFormatBindingAdapter {

    /**
     * With requireAll false, either attribute may be bound alone. An unbound date arrives as 0.
     */
    @BindingAdapter(value = {"date", "format"}, requireAll = false)
    public static void formatDate(TextView textView, long date, String format) {
        textView.setText(DateShowUtil.format(date));
    }
}
