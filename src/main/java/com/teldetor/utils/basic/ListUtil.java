/*
 * Null-tolerant list helpers: a null list reads as empty, and the add methods do nothing when the
 * list or the element is null.
 */
package com.teldetor.utils.basic;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {
    private ListUtil() {}

    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    public static boolean isNotEmpty(List<?> list) {
        return list != null && list.size() > 0;
    }

    public static <T> void add(List<T> list, T t) {
        if (list != null && t != null) {
            list.add(t);
        }
    }

    /**
     * Only a negative index is filtered here. An index greater than size still reaches List.add,
     * which throws IndexOutOfBoundsException.
     */
    public static <T> void add(List<T> list, int index, T t) {
        if (index >= 0 && list != null && t != null) {
            list.add(index, t);
        }
    }

    public static <T> void addAll(List<T> list, List<T> ts) {
        if (list != null && isNotEmpty(ts)) {
            list.addAll(ts);
        }
    }

    /**
     * Out-of-range indexes return null rather than throwing, so null can mean either a missing
     * slot or a stored null.
     */
    public static <T> T get(List<T> list, int index) {
        if (index >= 0 && isNotEmpty(list) && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    /**
     * Unlike add, this stores a null t, which gives a one-element list holding null.
     */
    public static <T> List<T> valueOf(T t) {
        List<T> list = new ArrayList<>(1);
        list.add(t);
        return list;
    }
}
