/*
 * Loads a list in two stages. A refresh fetches the ids from a separate url, through a parser that
 * is also given the detail parser, and reports that detail parser's data as the first page. Each
 * load-more requests details for the next slice of the stored ids. onPreRequest must run before
 * requestData, because it writes the page number and the id slice into the params that both
 * requests send.
 */
package com.teldetor.businesscard.common.datafactory;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.businesscard.common.callback.CallbackCompat;
import com.teldetor.businesscard.common.provider.req.ReqIdsData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public class IdsDataFactory<T> extends PageDataFactory<T> {

    private String mIdsKey;
    private String mIdsUrl;
    private ReqIdsData<String> mIdsDataParser;
    private Call mIdsCall;
    private Call mDetailCall;

    private List<String> mIds;

    public IdsDataFactory() {
        mIds = new ArrayList<>();
    }

    @Override
    public void onPreRequest(boolean isRefresh) {
        if (isRefresh) {
            getParams().put("pageNo", "1");
            // On refresh the ids key is set to null, so no slice left from an earlier page is
            // sent.
            putParamIds(null);
        } else {
            // For example, at page 1 with pageSize 15 this sends pageNo 2 and the ids from index
            // 15 onward.
            getParams().put("pageNo", String.valueOf(getPageNo() + 1));
            putParamIds(getIdsByPageNo());
        }
        getParams().put("pageSize", String.valueOf(getPageSize()));
    }

    @Override
    public void requestData(boolean isRefresh) {
        if (isRefresh) {
            requestIdsAndDetail();
        } else {
            requestDetail(false);
        }
    }

    private void requestIdsAndDetail() {
        // The ids parser is built once, on the first refresh, with the ids key current at that
        // time; later setIdsKey calls do not reach it.
        if (mIdsDataParser == null) {
            mIdsDataParser = new ReqIdsData<String>(mIdsKey);
            mIdsDataParser.setDetailParser(getDataParser());
        }
        mIdsCall = NetAsynTask.connectByGet(mIdsUrl, getParams(), new CallbackCompat(mIdsDataParser, getCallback()) {
            @Override
            public void onGetSucc() {
                if (mIdsDataParser.code == 0) {
                    mIds.clear();
                    if (mIdsDataParser.hasData()) {
                        mIds.addAll((Collection) mIdsDataParser.getData());
                    }
                    // A successful refresh replaces the id list, returns to page 1 and hands the
                    // detail parser's data to the callback without a second request.
                    resetPage();
                    getCallback().onSuccess(getDataParser().getData());
                } else {
                    getCallback().onError(mIdsDataParser.code, mIdsDataParser.message);
                }
            }
        }, mIdsDataParser);
    }

    private void requestDetail(final boolean isRefresh) {
        // This is only called with isRefresh false, so success advances the page. A non-zero code
        // leaves the page unchanged, so the next load-more rebuilds the same slice.
        mDetailCall = NetAsynTask.connectByGet(getUrl(), getParams(), new CallbackCompat<T>(getDataParser(), getCallback()) {
            @Override
            public void onGetSucc() {
                if (getDataParser().code == 0) {
                    if (isRefresh) {
                        resetPage();
                    } else {
                        nextPage();
                    }
                }
                super.onGetSucc();
            }
        }, getDataParser());
    }

    private void putParamIds(String ids) {
        getParams().put(mIdsKey, ids);
    }

    /**
     * Example: with mPageNo 1 and pageSize 15 this joins ids 15 to 29 as "a,b,c". end is clamped
     * to mIds.size(), and the result is an empty string once start is past the end.
     */
    private String getIdsByPageNo() {
        StringBuilder builder = new StringBuilder();
        int start = getPageNo() * getPageSize();
        int end = Math.min((getPageNo() + 1) * getPageSize(), mIds.size());
        for (int i = start; i < end; i++) {
            builder.append("," + String.valueOf(mIds.get(i)));
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(0);
        }
        return builder.toString();
    }

    @Override
    public void cacheData() {
        // The url is set on the parser before PageDataFactory writes the cache, and that step
        // casts the parser to ReqCacheCommon.
        getDataParser().setUrl(getUrl());
        super.cacheData();
    }

    @Override
    public void cancel() {
        // Either request may still be running, so each one is cancelled separately.
        if (mIdsCall != null && !mIdsCall.isCanceled()) {
            mIdsCall.cancel();
        }
        if (mDetailCall != null && !mDetailCall.isCanceled()) {
            mDetailCall.cancel();
        }
    }

    public void setIdsRequest(String idsUrl) {
        this.mIdsUrl = idsUrl;
    }

    public void setIdsKey(String idsKey) {
        this.mIdsKey = idsKey;
    }
}
