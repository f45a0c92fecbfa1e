package com.teldetor.base.http.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * An answer read as a map of values: data is the answer's "result" object (the whole answer when
 * it has none), and the getters read keys from it.
 */
public class MapResult extends Result<JSONObject> {

    public Object get(String key) {
        return data == null ? null : data.get(key);
    }

    public String getString(String key) {
        return data == null ? null : data.getString(key);
    }

    /**
     * false when the key is missing.
     */
    public boolean getBoolean(String key) {
        return data != null && data.getBooleanValue(key);
    }

    /**
     * 0 when the key is missing.
     */
    public int getInt(String key) {
        return data == null ? 0 : data.getIntValue(key);
    }

    public int getIntValue(String key) {
        return getInt(key);
    }

    public long getLong(String key) {
        return data == null ? 0 : data.getLongValue(key);
    }

    public double getDouble(String key) {
        return data == null ? 0 : data.getDoubleValue(key);
    }
}
