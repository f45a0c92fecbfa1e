/*
 * Pages through a server list by sending pageNo and pageSize, and can read or write a cached copy
 * of the response keyed by url and cache type. The page counter changes only after a response with
 * code 0, so a failed load-more leaves it where it was.
 */
package com.teldetor.businesscard.common.datafactory;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.businesscard.common.callback.CallbackCompat;
import com.teldetor.businesscard.common.provider.req.ReqCacheCommon;
import com.teldetor.businesscard.common.utils.CacheDataUtil;

import okhttp3.Call;

import org.json.JSONException;

public class PageDataFactory<T> extends DataFactory<T> {

    private String mCacheType;
    private Call mCall;

    @Override
    public T loadCache() {
        // Any miss returns null: caching off, no stored text, a JSON parse error, or a parsed
        // result without data.
        if (isCachable()) {
            try {
                String data = CacheDataUtil.getCacheData(getUrl(), mCacheType);
                if (data != null) {
                    getDataParser().parseJson(data);
                    if (getDataParser().hasData()) {
                        return getDataParser().getData();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onPreRequest(boolean isRefresh) {
        if (isRefresh) {
            getParams().put("pageNo", "1");
        } else {
            getParams().put("pageNo", String.valueOf(getPageNo() + 1));
        }
        getParams().put("pageSize", String.valueOf(getPageSize()));
    }

    @Override
    public void requestData(final boolean isRefresh) {
        mCall = NetAsynTask.connectByGet(getUrl(), getParams(), new CallbackCompat<T>(getDataParser(), getCallback()) {
            @Override
            public void onGetSucc() {
                if (getDataParser().code == 0) {
                    if (isRefresh) {
                        // The counter is updated before super forwards the data, so the callback
                        // already sees the new page. For example, at page 2 a load-more sends
                        // pageNo 3, and the counter becomes 3 here.
                        resetPage();
                    } else {
                        nextPage();
                    }
                }
                super.onGetSucc();
            }
        }, getDataParser());
    }

    /**
     * The parser must be a ReqCacheCommon, or the cast below throws ClassCastException.
     */
    @Override
    public void cacheData() {
        ((ReqCacheCommon) getDataParser()).cacheData(mCacheType);
    }

    @Override
    public void cancel() {
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }

    public void setCacheType(String cacheType) {
        mCacheType = cacheType;
    }
}
