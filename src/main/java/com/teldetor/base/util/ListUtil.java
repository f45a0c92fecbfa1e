/*
 * Static list helpers that hand each call to the same-named method of
 * com.teldetor.utils.basic.ListUtil and return its result as is. This class adds no checks of its
 * own, so null lists, bad indexes and the kind of list valueOf builds are all settled by that
 * class.
 */
package com.teldetor.base.util;

import java.util.List;

/**
 * List helpers of the base package; the work is done by com.teldetor.utils.basic.ListUtil.
 */
public class ListUtil {

    /**
     * Private so the class is used only through its static methods.
     */
    private ListUtil() {
    }

    public static int getSize(List<?> list) {
        return com.teldetor.utils.basic.ListUtil.getSize(list);
    }

    public static boolean isEmpty(List<?> list) {
        return com.teldetor.utils.basic.ListUtil.isEmpty(list);
    }

    public static boolean isNotEmpty(List<?> list) {
        return com.teldetor.utils.basic.ListUtil.isNotEmpty(list);
    }

    public static <T> void add(List<T> list, T t) {
        com.teldetor.utils.basic.ListUtil.add(list, t);
    }

    /**
     * The index is passed through as given; nothing here checks or clamps it.
     */
    public static <T> void add(List<T> list, int index, T t) {
        com.teldetor.utils.basic.ListUtil.add(list, index, t);
    }

    public static <T> void addAll(List<T> list, List<T> ts) {
        com.teldetor.utils.basic.ListUtil.addAll(list, ts);
    }

    public static <T> T get(List<T> list, int index) {
        return com.teldetor.utils.basic.ListUtil.get(list, index);
    }

    public static <T> List<T> valueOf(T t) {
        return com.teldetor.utils.basic.ListUtil.valueOf(t);
    }
}
