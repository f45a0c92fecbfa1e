/*
 * Adds response caching to ReqCommon. parseJson keeps the raw text before the normal parse, and
 * cacheData saves it with the request URL and an optional saved URL through CacheDataUtil.
 */
package com.teldetor.businesscard.common.provider.req;

import com.teldetor.businesscard.common.utils.CacheDataUtil;

import org.json.JSONException;

/**
 * 需要缓存的请求解析
 */
public abstract class ReqCacheCommon<T> extends ReqCommon<T> {
    protected String json = null;

    @Override
    public int parseJson(String json) throws JSONException {
        this.json = json;
        return super.parseJson(json);
    }

    public void cacheData() {
        cacheData(null);
    }

    public void cacheData(String savedUrl) {
        try {
            CacheDataUtil.saveCacheData(getUrl(), savedUrl, this.json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
