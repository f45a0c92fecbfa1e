/*
 * Static wrappers around Android SharedPreferences. Overloads without a fileName argument use the
 * private file "BusinessCard"; those with one open the named private file, so a key written
 * through one group is not visible through the other. Most writes use commit() and return whether
 * it reached disk, while both putStringSet overloads use apply() and return nothing. Getters pass
 * a default through to SharedPreferences, and reading a key stored under a different type throws
 * ClassCastException.
 */
package com.teldetor.businesscard.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class PreferencesUtils {

    /** 写 SharedPreferences */
    public static boolean putString(Context context, String key, String value) {
        // Delegates to the named-file overload, so default-file string writes share one code path
        // with named-file writes.
        return putString("BusinessCard", context, key, value);
    }

    public static boolean putString(String fileName, Context context, String key, String value) {
        // MODE_PRIVATE keeps the file readable only by this app, and the file is created on the
        // first write if it does not exist.
        SharedPreferences spf = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(key, value);
        // commit() writes synchronously and returns false if the write fails, so the calling
        // thread waits until the disk write is done.
        return editor.commit();
    }
    /** 读 SharedPreferences */
    public static String getString(Context context, String key) {
        // A missing key yields null here, so callers must null-check the result.
        return getString(context, key, null);
    }
    /** 读 SharedPreferences */
    public static String getString(Context context, String key, String defValue) {
        return getString("BusinessCard", context, key, defValue);
    }

    public static String getString(String fileName, Context context, String key, String defValue) {
        SharedPreferences spf = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Writing null through putString removes the key, so afterwards this returns defValue.
        return spf.getString(key, defValue);
    }
    /** 写 SharedPreferences */
    public static void putStringSet(Context context, String key, Set<String> values) {
        SharedPreferences preferences = context.getSharedPreferences("BusinessCard", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(key, values);
        // apply() updates memory at once and writes to disk in the background, so unlike the other
        // setters no success flag can be returned.
        editor.apply();
    }
    /** 读 SharedPreferences */
    public static Set<String> getStringSet(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("BusinessCard", Context.MODE_PRIVATE);
        // Returns null, not an empty set, when the key has never been written.
        return preferences.getStringSet(key, null);
    }
    public static void putStringSet(String fileName, Context context, String key, Set<String> values) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(key, values);
        editor.apply();
    }
    public static Set<String> getStringSet(String fileName, Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getStringSet(key, null);
    }
    /** 写 SharedPreferences */
    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("BusinessCard", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /** 读 SharedPreferences */
    public static int getInt(Context context, String key) {
        // A stored -1 cannot be told apart from a missing key through this overload; pass an
        // explicit default if -1 is a valid value.
        return getInt(context, key, -1);
    }
    /** 读 SharedPreferences */
    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences spf = context.getSharedPreferences("BusinessCard", Context.MODE_PRIVATE);
        return spf.getInt(key, defValue);
    }
    /** 写 SharedPreferences */
    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("BusinessCard", Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        return editor.commit();
    }
    /** 读 SharedPreferences */
    public static long getLong(Context context, String key) {
        // Uses the same -1 default as getInt; the int literal widens to long.
        return getLong(context, key, -1);
    }
    /** 读 SharedPreferences */
    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences spf = context.getSharedPreferences("BusinessCard", Context.MODE_PRIVATE);
        return spf.getLong(key, defValue);
    }
    /** 写 SharedPreferences */
    public static boolean putFloat(Context context, String key, float value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("BusinessCard", Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        return editor.commit();
    }
    /** 读 SharedPreferences */
    public static float getFloat(Context context, String key) {
        // The -1 default widens to -1.0f.
        return getFloat(context, key, -1);
    }
    /** 读 SharedPreferences */
    public static float getFloat(Context context, String key, float defValue) {
        SharedPreferences spf = context.getSharedPreferences("BusinessCard", Context.MODE_PRIVATE);
        return spf.getFloat(key, defValue);
    }
    /** 写 SharedPreferences */
    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("BusinessCard", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }
    /** 读 SharedPreferences */
    public static boolean getBoolean(Context context, String key) {
        // Missing keys in the default file read as false.
        return getBoolean(context, key, false);
    }
    /** 读 SharedPreferences */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences spf = context.getSharedPreferences("BusinessCard", Context.MODE_PRIVATE);
        return spf.getBoolean(key, defValue);
    }
    /** 写 SharedPreferences */
    public static boolean putBoolean(String fileName, Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }
    /** 读 SharedPreferences */
    public static boolean getBoolean(String fileName, Context context, String key) {
        // Unlike the default-file overload, a missing key in a named file reads as true.
        return getBoolean(fileName, context, key, true);
    }
    /** 读 SharedPreferences */
    public static boolean getBoolean(String fileName, Context context, String key, boolean defValue) {
        SharedPreferences spf = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return spf.getBoolean(key, defValue);
    }

    /** 写 SharedPreferences */
    public static boolean putInt(String fileName, Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        return editor.commit();
    }
    /** 读 SharedPreferences */
    public static int getInt(String fileName, Context context, String key) {
        // Missing keys read as -1, matching the default-file getInt.
        return getInt(fileName, context, key, -1);
    }
    /** 读 SharedPreferences */
    public static int getInt(String fileName, Context context, String key, int defValue) {
        SharedPreferences spf = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return spf.getInt(key, defValue);
    }

    /**
     * Writes every supported entry through one editor and one commit(), so the file sees all of
     * them together. Values are routed by runtime type: Boolean, Float, Integer, Long and String;
     * any other type, or null, is skipped with no error. For example {"a": 1, "b": 2L, "c": 1.5}
     * stores a as int and b as long, while c, a Double, is not written.
     */
    public static boolean putMap(Context context, Map<String, Object> map) {
        SharedPreferences preferences = context.getSharedPreferences("BusinessCard", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, Object> entry: map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // The checks are separate ifs rather than else-ifs; since these types are disjoint, at
            // most one matches per value.
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            }
            if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            }
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            }
            if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            }
            if (value instanceof String) {
                editor.putString(key, (String) value);
            }
        }
        // Returns true even when entries were skipped, because it only reports whether the commit
        // succeeded; an empty map still commits.
        return editor.commit();
    }
}
