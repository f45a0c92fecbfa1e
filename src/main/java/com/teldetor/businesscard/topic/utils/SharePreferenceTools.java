package com.teldetor.businesscard.topic.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps small key/value maps in a SharedPreferences file of their own, one file per name
 * ("content", "num", "biaoshi" …). Values keep their type for int, long, float and boolean;
 * anything else is stored as its text.
 */
public class SharePreferenceTools {

    private Context mContext;

    public SharePreferenceTools(Context context) {
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Writes every entry of params into the file name; keys not in params stay as they were.
     */
    public void writeSharedPreference(String name, Map<String, ?> params) {
        if (params == null) {
            return;
        }
        SharedPreferences.Editor editor = mContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                editor.remove(entry.getKey());
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else {
                editor.putString(entry.getKey(), value.toString());
            }
        }
        editor.commit();
    }

    /**
     * Everything stored in the file name; an empty map when nothing was written there.
     */
    public Map<String, Object> readSharedPreference(String name) {
        return new HashMap<String, Object>(mContext.getSharedPreferences(name, Context.MODE_PRIVATE).getAll());
    }
}
