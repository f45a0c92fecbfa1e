package com.teldetor.base.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A small file cache of strings: one file per key in a folder under the app's cache directory,
 * each value with an optional lifetime in seconds.
 */
public class ACache {

    private static final Map<String, ACache> INSTANCES = new HashMap<>();
    /**
     * The first line of a cache file holds the expiry time in milliseconds, 0 for never.
     */
    private static final char SEPARATOR = '\n';

    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
    }

    /**
     * The cache kept in the given folder: an absolute path is used as it is, any other name as a
     * folder under the app's cache directory.
     */
    public static synchronized ACache get(Context context, String cacheName) {
        File dir = cacheName.startsWith("/") ? new File(cacheName) : new File(context.getCacheDir(), cacheName);
        String key = dir.getAbsolutePath();
        ACache cache = INSTANCES.get(key);
        if (cache == null) {
            cache = new ACache(dir);
            INSTANCES.put(key, cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        write(key, 0, value);
    }

    /**
     * Keeps the value for saveTime seconds.
     */
    public void put(String key, String value, int saveTime) {
        write(key, System.currentTimeMillis() + saveTime * 1000L, value);
    }

    /**
     * The value, or null when there is none or it has expired (an expired file is deleted).
     */
    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        String content;
        try {
            content = read(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        int index = content.indexOf(SEPARATOR);
        if (index < 0) {
            return null;
        }
        long expiry = NumberUtil.parseLong(content.substring(0, index));
        if (expiry > 0 && System.currentTimeMillis() > expiry) {
            file.delete();
            return null;
        }
        return content.substring(index + 1);
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    private File file(String key) {
        return new File(mDir, String.valueOf(key.hashCode()));
    }

    private void write(String key, long expiry, String value) {
        FileOutputStream out = null;
        try {
            if (!mDir.exists()) {
                mDir.mkdirs();
            }
            out = new FileOutputStream(file(key));
            out.write((expiry + String.valueOf(SEPARATOR) + (value == null ? "" : value)).getBytes("UTF-8"));
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String read(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            while (offset < bytes.length) {
                int n = in.read(bytes, offset, bytes.length - offset);
                if (n < 0) {
                    break;
                }
                offset += n;
            }
            return new String(bytes, 0, offset, "UTF-8");
        } finally {
            in.close();
        }
    }
}
