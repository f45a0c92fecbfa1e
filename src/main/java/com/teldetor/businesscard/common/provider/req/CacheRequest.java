/*
 * Base for requests whose raw response text is kept so it can be cached. parseJson stores the text
 * and then delegates to the subclass's parse, turning any exception into FAILURE. cacheData later
 * gives the request URL, an optional saved URL and that text to CacheDataUtil.
 */
package com.teldetor.businesscard.common.provider.req;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.common.utils.CacheDataUtil;

import org.json.JSONException;

public abstract class CacheRequest<T> extends BaseRequest<T> {
    protected String json = null;

    @Override
    public int parseJson(String json) throws JSONException {
        try {
            // The text is stored before parsing, so it is kept even when parse fails.
            this.json = json;
            return parse(json);
        } catch (Exception e) {
            e.printStackTrace();
            return ARequest.FAILURE;
        }
    }

    public abstract int parse(String json);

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
