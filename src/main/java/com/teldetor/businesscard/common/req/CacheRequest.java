/*
 * Base request that keeps the raw response text so that a subclass's result can later be cached
 * under the request URL.
 */
package com.teldetor.businesscard.common.req;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.util.CacheDataUtil;

import org.json.JSONException;

public abstract class CacheRequest<T> extends BaseRequest<T>{

    protected String json = null;

    @Override
    public int parseJson(String paramString) throws JSONException{
        try{
            // Stored before parsing, so a response that parse rejects is still what cacheData
            // would save.
            json = paramString;
            return parse(paramString);
        }catch(Exception e){
            e.printStackTrace();
        }
        return ARequest.FAILURE;
    }

    public abstract int parse(String paramString);

    public void cacheData(){
        cacheData(null);
    }

    /**
     * Receives null from the no-argument overload. Failures are printed and ignored.
     */
    public void cacheData(String mdate){
        try {
            CacheDataUtil.saveCacheData(getUrl(), mdate, json);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
