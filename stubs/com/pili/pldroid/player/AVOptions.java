// Stand-in for com.pili.pldroid.player.AVOptions (PLDroidPlayer SDK): the player options by key.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {

    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_START_ON_PREPARED = "start-on-prepared";
    public static final String KEY_LIVE_STREAMING = "live-streaming";
    public static final String KEY_PREPARE_TIMEOUT = "timeout";

    private final Map<String, Object> mOptions = new HashMap<>();

    public void setInteger(String key, int value) {
        mOptions.put(key, value);
    }

    public void setString(String key, String value) {
        mOptions.put(key, value);
    }

    public int getInteger(String key, int defaultValue) {
        Object value = mOptions.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public String getString(String key) {
        Object value = mOptions.get(key);
        return value instanceof String ? (String) value : null;
    }

    public boolean containsKey(String key) {
        return mOptions.containsKey(key);
    }
}
