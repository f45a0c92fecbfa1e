/*
 * Carries an event code, an optional typed payload in data, and a private map of extra values
 * filled through put, which returns the event so calls can chain. Each typed getter reads that map
 * through MapUtil, so a subclass that overrides the getters can point them at another map.
 */
package com.teldetor.businesscard.common.utils.rxbus;

import android.support.v4.util.ArrayMap;

import com.teldetor.base.util.MapUtil;

import java.util.Map;

public class Event<T> {
    /**
     * 事件码
     */
    public String code;
    public T data;
    private Map<String, Object> map;

    /**
     * The code starts as an empty string rather than null, and data stays null until a caller
     * assigns it.
     */
    public Event() {
        map = new ArrayMap<>();
        code = "";
    }

    public Event(String code) {
        map = new ArrayMap<>();
        this.code = code;
    }

    public Event(String code, T value) {
        map = new ArrayMap<>();
        this.code = code;
        this.data = value;
    }

    /**
     * For example, new Event<>("x").put("a", 1).put("b", 2) leaves both keys in the map, and
     * putting "a" again replaces its earlier value.
     */
    public Event<T> put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    /**
     * This overloads Object.equals rather than overriding it and compares the exact runtime class,
     * so a MapEvent given Event.class returns false.
     */
    public <C extends Event> boolean equals(Class<C> clazz) {
        Class<? extends Event> iClazz = this.getClass();
        return iClazz == clazz;
    }

    public Object get(String key) {
        return MapUtil.get(map, key);
    }

    public int getInt(String key) {
        return MapUtil.getInt(map, key);
    }

    public int getInt(String key, int defaultValue) {
        return MapUtil.getInt(map, key, defaultValue);
    }

    public long getLong(String key) {
        return MapUtil.getLong(map, key);
    }

    public long getLong(String key, long defaultValue) {
        return MapUtil.getLong(map, key, defaultValue);
    }

    public double getDouble(String key) {
        return MapUtil.getDouble(map, key);
    }

    public double getDouble(String key, double defaultValue) {
        return MapUtil.getDouble(map, key, defaultValue);
    }

    public String getString(String key) {
        return MapUtil.getString(map, key);
    }

    public String getString(String key, String defaultValue) {
        return MapUtil.getString(map, key, defaultValue);
    }

    public Boolean getBoolean(String key) {
        return MapUtil.getBoolean(map, key);
    }

    public Boolean getBoolean(String key, boolean defaultValue) {
        return MapUtil.getBoolean(map, key, defaultValue);
    }

}
