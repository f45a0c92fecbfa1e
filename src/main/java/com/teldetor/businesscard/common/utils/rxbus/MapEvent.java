/*
 * Holds its payload in a key-value map: the constructor creates a map and stores it in data, and
 * every getter reads from data instead of the parent's private map.
 */
package com.teldetor.businesscard.common.utils.rxbus;

import android.support.v4.util.ArrayMap;

import com.teldetor.base.util.MapUtil;

import java.util.Map;

public class MapEvent extends Event<Map<String, Object>> {

    /**
     * Refers to the same map object that the constructor stores in data.
     */
    private Map<String, Object> map;

    public MapEvent(String code) {
        super(code);
        map = new ArrayMap<>();
        // This runs after super(code), which leaves data null; from here data and map are one
        // object, so entries added through data are seen by the getters.
        this.data = map;
    }

    /**
     * Lookups go through the public data field, so if a caller assigns another map to data, every
     * getter here follows that map.
     */
    @Override
    public Object get(String key) {
        return MapUtil.get(data, key);
    }

    @Override
    public int getInt(String key) {
        return MapUtil.getInt(data, key);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return MapUtil.getInt(data, key, defaultValue);
    }

    @Override
    public long getLong(String key) {
        return MapUtil.getLong(data, key);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return MapUtil.getLong(data, key, defaultValue);
    }

    @Override
    public double getDouble(String key) {
        return MapUtil.getDouble(data, key);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        return MapUtil.getDouble(data, key, defaultValue);
    }

    @Override
    public String getString(String key) {
        return MapUtil.getString(data, key);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return MapUtil.getString(data, key, defaultValue);
    }

    @Override
    public Boolean getBoolean(String key) {
        return MapUtil.getBoolean(data, key);
    }

    @Override
    public Boolean getBoolean(String key, boolean defaultValue) {
        return MapUtil.getBoolean(data, key, defaultValue);
    }

}
