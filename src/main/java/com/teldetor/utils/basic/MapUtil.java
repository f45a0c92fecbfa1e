/*
 * Null-tolerant map lookups with typed conversion. get returns null for a null map, and each typed
 * getter passes the looked-up value to ObjectUtil together with a default. That default applies
 * when the map is null, the key is absent, or the stored value is null. The getters without a
 * default argument use 0, false or null.
 */
package com.teldetor.utils.basic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapUtil {
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static <K, V> V get(Map<K, V> map, K key) {
        return map == null ? null : map.get(key);
    }

    public static <K, V> int getInt(Map<K, V> map, K key) {
        return getInt(map, key, 0);
    }

    /**
     * defValue is used only when the looked-up value is null. A non-null value is always handed to
     * NumberUtil.parseInt as text, so the result then depends on that parse alone.
     */
    public static <K, V> int getInt(Map<K, V> map, K key, int defValue) {
        return ObjectUtil.toInt(get(map, key), defValue);
    }

    public static <K, V> long getLong(Map<K, V> map, K key) {
        return getLong(map, key, 0);
    }

    public static <K, V> long getLong(Map<K, V> map, K key, long defValue) {
        return ObjectUtil.toLong(get(map, key), defValue);
    }

    public static <K, V> double getDouble(Map<K, V> map, K key) {
        return getDouble(map, key, 0);
    }

    public static <K, V> double getDouble(Map<K, V> map, K key, double defValue) {
        return ObjectUtil.toDouble(get(map, key), defValue);
    }

    public static <K, V> String getString(Map<K, V> map, K key) {
        return getString(map, key, null);
    }

    public static <K, V> String getString(Map<K, V> map, K key, String defValue) {
        return ObjectUtil.toString(get(map, key), defValue);
    }

    public static <K, V> boolean getBoolean(Map<K, V> map, K key) {
        return getBoolean(map, key, false);
    }

    /**
     * Conversion uses Boolean.valueOf on the value's text, so "TRUE" gives true and "yes" gives
     * false rather than defValue.
     */
    public static <K, V> boolean getBoolean(Map<K, V> map, K key, boolean defValue) {
        return ObjectUtil.toBoolean(get(map, key), defValue);
    }

    /**
     * Keys are collected in one pass and removed in a second, because removing entries while a
     * for-each loop walks entrySet throws ConcurrentModificationException on the standard maps.
     * For example, {a=1, b=null} ends as {a=1}.
     */
    public static <K, V> void removeNullValue(Map<K, V> map) {
        if (isEmpty(map)) return;
        List<K> nullValueKeyList = new ArrayList<>(map.size());
        Set<Map.Entry<K, V>> entrySet = map.entrySet();
        for (Map.Entry<K, V> entry : entrySet) {
            if (entry.getValue() == null) {
                nullValueKeyList.add(entry.getKey());
            }
        }
        for (K key : nullValueKeyList) {
            map.remove(key);
        }
    }
}
