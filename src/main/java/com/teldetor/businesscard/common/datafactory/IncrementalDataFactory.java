/*
 * Serves pages from a local store through the abstract load method. It uses the network only on
 * refresh, sending the stored last query time. A network refresh still ends by reloading page 1
 * locally, so the callback receives locally loaded data rather than the parsed response. With
 * requestOnce set, refreshes skip the network entirely.
 */
package com.teldetor.businesscard.common.datafactory;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.businesscard.common.callback.CallbackCompat;
import com.teldetor.businesscard.common.utils.DBUtil;

import okhttp3.Call;

public abstract class IncrementalDataFactory<T> extends DataFactory<T> {

    private Call mCall;
    private Class<?> mClassType;
    private String mFid;
    private boolean mRequestOnce = false;

    @Override
    public T loadCache() {
        return load(1, getPageSize());
    }

    @Override
    public void onPreRequest(boolean isRefresh) {
        if (isRefresh) {
            // The time is looked up by the class type and fid from setLastQueryTimeKey; no paging
            // params are sent, because pages come from load.
            getParams().put("lastQueryTime", DBUtil.getLastQueryTime(mClassType, mFid));
        }
    }

    @Override
    public boolean isRefresh() {
        // Reads the local page counter, because this class never puts a pageNo param.
        return getPageNo() == 1;
    }

    @Override
    public void requestData(final boolean isRefresh) {
        if (isRefresh && !mRequestOnce) {
            mCall = NetAsynTask.connectByGet(getUrl(), getParams(), new CallbackCompat(getDataParser(), getCallback()) {
                @Override
                public void onGetSucc() {
                    if (getDataParser().code == 0) {
                        resetPage();
                    }
                    if (getCallback() != null) {//请求完成后从本地加载第一页数据
                        // The page is loaded even for a non-zero code, but it is only passed on
                        // when the code is 0.
                        T data = load(1, getPageSize());
                        if (getDataParser().code == 0) {
                            getCallback().onSuccess(data);
                        } else {
                            getCallback().onError(getDataParser().code, getDataParser().message);
                        }
                    }
                }
            }, getDataParser());
        } else if (getCallback() != null) {//从本地加载数据
            // For example, after pages 1 and 2 a load-more moves to page 3 and loads it, while a
            // refresh returns to page 1.
            if (isRefresh) {
                resetPage();
            } else {
                nextPage();
            }
            getCallback().onSuccess(load(getPageNo(), getPageSize()));
        }
    }

    protected abstract T load(int pageNo, int pageSize);

    @Override
    public void cancel() {
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }

    /**
     * 设置上一次请求时间key
     */
    public void setLastQueryTimeKey(Class<?> classType, String fid) {
        this.mClassType = classType;
        this.mFid = fid;
    }

    /**
     * 是否只请求一次数据，默认false
     */
    public void setRequestOnce(boolean requestOnce) {
        this.mRequestOnce = requestOnce;
    }
}
