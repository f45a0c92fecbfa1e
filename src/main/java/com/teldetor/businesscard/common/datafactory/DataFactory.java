/*
 * Abstract base for loading paged list data. It holds the url, the parameter map, the parser that
 * receives the response, the callback and a 1-based page counter. Subclasses fill the params in
 * onPreRequest and send them in requestData. The loadCache, cacheData and cancel hooks do nothing
 * here.
 */
package com.teldetor.businesscard.common.datafactory;

import com.teldetor.base.net.Callback;
import com.teldetor.base.util.MapUtil;
import com.teldetor.businesscard.common.provider.req.ReqCommon;

import java.util.HashMap;
import java.util.Map;

public abstract class DataFactory<T> {

    private int mPageNo = 1;
    private int mPageSize = 15;
    private String mUrl;
    private Map<String, String> mParams;
    private ReqCommon<T> mDataParser;//解析后保存的数据结构
    private Callback<T> mCallback;
    private boolean mCachable;//是否需要缓存

    /**
     * The page counter only moves through these two package-private methods, which subclasses call
     * after a successful response.
     */
    void resetPage() {
        mPageNo = 1;
    }

    void nextPage() {
        mPageNo = mPageNo + 1;
    }

    /**
     * 下拉刷新
     */
    public boolean isRefresh() {
        // Reads the pageNo already written into the params, so 0 or 1 counts as a refresh; mParams
        // stays null until setRequest runs.
        int pageNo = MapUtil.getInt(mParams, "pageNo");
        return pageNo == 0 || pageNo == 1;
    }

    /**
     * 回调
     */
    public Callback<T> getCallback() {
        return mCallback;
    }

    /**
     * 获取页码
     */
    public int getPageNo() {
        return mPageNo;
    }

    /**
     * 获取页大小
     */
    public int getPageSize() {
        return mPageSize;
    }

    /**
     * 获取url
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * 获取参数
     */
    public Map<String, String> getParams() {
        return mParams;
    }

    /**
     * 获取数据解析器
     */
    public ReqCommon<T> getDataParser() {
        return mDataParser;
    }

    /**
     * 是否可以缓存
     */
    public boolean isCachable() {
        return mCachable;
    }

    public void setCallback(Callback<T> callback) {
        mCallback = callback;
    }

    /**
     * 设置解析器
     */
    public void setRequest(String url, Map<String, String> params, ReqCommon dataParser) {
        mUrl = url;
        // A null map is replaced by an empty one, so the puts in onPreRequest need no null check.
        if (params == null) {
            mParams = new HashMap<>();
        } else {
            mParams = params;
        }
        this.mDataParser = dataParser;
    }

    public void setCachable(boolean cachable) {
        mCachable = cachable;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    /**
     * 缓存数据
     */
    public void cacheData() {
    }

    /**
     * 取消
     */
    public void cancel() {
    }

    /**
     * 请求前回调
     */
    public void onPreRequest(boolean isRefresh) {
    }

    public T loadCache() {
        return null;
    }

    /**
     * 请求数据
     */
    public void requestData(boolean isRefresh) {
    }
}
