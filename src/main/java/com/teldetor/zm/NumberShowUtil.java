/*
 * Formats a count for display: below 10000 it is shown as is, otherwise divided by 10000, so
 * 123456 becomes "12.3456" before NumberUtil.subDecimal and the unit string resource.
 */
package com.teldetor.zm;

import com.teldetor.common.AppConfig;
import com.teldetor.library.zm.R;
import com.teldetor.utils.basic.NumberUtil;

public class NumberShowUtil {

    public static String withUnit(int n) {
        return n < 10000 ? String.valueOf(n)
                : AppConfig.getContext().getString(R.string.common_number_show_with_unit,
                NumberUtil.subDecimal(String.valueOf((float) n / 10000), 1));
    }

}
