// Stand-in for com.zhihu.matisse.filter.Filter of Matisse 0.5.1 (com.zhihu.android:matisse is not
// served by Maven Central).
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/**
 * Refuses items of its constraint types that do not meet its rule.
 */
public abstract class Filter {

    public static final int MIN = 0;
    public static final int MAX = Integer.MAX_VALUE;
    public static final int K = 1024;

    /**
     * The types this filter checks.
     */
    protected abstract Set<MimeType> constraintTypes();

    /**
     * Why the item cannot be chosen, or null when it can.
     */
    public abstract IncapableCause filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            if (type.checkType(context.getContentResolver(), item.getContentUri())) {
                return true;
            }
        }
        return false;
    }
}
