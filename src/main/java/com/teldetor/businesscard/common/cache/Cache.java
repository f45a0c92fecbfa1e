/*
 * Holds one in-memory value with the time it was last set and a lifetime, ten minutes by default,
 * so callers can test freshness.
 */
package com.teldetor.businesscard.common.cache;

public class Cache<T> {
    private static final long DURATION = 10 * 60 * 1000;
    private long cacheTime;
    private T data;
    private long duration;

    public Cache(T data) {
        this(data, 0);
    }

    public Cache(long duration) {
        this(null, duration);
    }

    public Cache(T data, long duration) {
        this.data = data;
        // A zero or negative duration falls back to 600000 ms.
        this.duration = duration <= 0 ? DURATION : duration;
        updateCacheTime();
    }

    public void setData(T data) {
        this.data = data;
        updateCacheTime();
    }

    public void setExpired() {
        // With cacheTime at 0 the elapsed time exceeds the duration, so isExpired stays true until
        // setData is called.
        cacheTime = 0;
    }

    public T getData() {
        return data;
    }

    private void updateCacheTime() {
        cacheTime = System.currentTimeMillis();
    }

    public boolean hasData() {
        return this.data != null;
    }

    public boolean isExpired() {
        // A null value counts as expired whatever its timestamp.
        return data == null ? true : (System.currentTimeMillis() - cacheTime) > duration;
    }

}
