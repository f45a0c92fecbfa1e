package com.teldetor.businesscard.common.utils.checkmodify;

import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 检查页面数据是否被修改。
 * <p>
 * {@link #add(Object)} records the current value of every {@link CheckModify} field of the object
 * (its class and superclasses); {@link #check()} compares them again. A TextView counts by its
 * text, a {@link ModifyCheckable} by its check value, a collection by its elements, anything else
 * by equals.
 */
public class CheckModifyUtil {

    private final List<Entry> mEntries = new ArrayList<>();

    /**
     * 记录对象中带 {@link CheckModify} 的字段的当前值
     */
    public void add(Object host) {
        if (host == null) {
            return;
        }
        for (Class<?> cls = host.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (field.isAnnotationPresent(CheckModify.class)) {
                    field.setAccessible(true);
                    Entry entry = new Entry(host, field);
                    entry.original = entry.read();
                    mEntries.add(entry);
                }
            }
        }
    }

    /**
     * @return true表示没有修改，false表示有字段被修改过
     */
    public boolean check() {
        for (Entry entry : mEntries) {
            if (!equals(entry.original, entry.read())) {
                return false;
            }
        }
        return true;
    }

    private static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static Object snapshot(Object value) {
        if (value instanceof ModifyCheckable) {
            return ((ModifyCheckable) value).getCheckValue();
        }
        if (value instanceof TextView) {
            CharSequence text = ((TextView) value).getText();
            return text == null ? "" : text.toString();
        }
        if (value instanceof Collection) {
            return new ArrayList<>((Collection<?>) value);
        }
        return value;
    }

    private static class Entry {
        final Object host;
        final Field field;
        Object original;

        Entry(Object host, Field field) {
            this.host = host;
            this.field = field;
        }

        Object read() {
            try {
                return snapshot(field.get(host));
            } catch (IllegalAccessException e) {
                return null;
            }
        }
    }
}
