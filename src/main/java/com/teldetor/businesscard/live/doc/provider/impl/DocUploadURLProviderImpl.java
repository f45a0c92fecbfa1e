/*
 * Requests upload ids for documents and writes them back onto the ImageBeans supplied through
 * setData. The response is mapped by the inner converter, which fills imgId on that shared list in
 * place, and is then composed with ThreadTransformer.
 */
package com.teldetor.businesscard.live.doc.provider.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.base.http.transformer.ThreadTransformer;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.live.doc.provider.DocUploadURLProvider;
import com.teldetor.businesscard.live.doc.service.DocUploadUrlService;
import com.teldetor.businesscard.upload.bean.ImageBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * @className DocUploadURLProviderImpl
 */

public class DocUploadURLProviderImpl implements DocUploadURLProvider {
    private DocUploadUrlService mService;
    /**
     * Must be set with setData before subscribing; the converter changes and returns this same
     * list, so the caller's beans receive the ids.
     */
    private List<ImageBean> mData;

    public void setData(List<ImageBean> mData) {
        this.mData = mData;
    }

    public DocUploadURLProviderImpl() {
        mService = Requester.get().create(DocUploadUrlService.class);
    }


    @Override
    public Observable<Result<List<ImageBean>>> getUploadUrls(String id, String biz, String num) {
        return mService.getUploadUrls(id, biz, num)
                .map(new DocUploadConverter())
                .compose(new ThreadTransformer<List<ImageBean>>());
    }

    private class DocUploadConverter extends BaseConverterFunction<List<ImageBean>> {
        @Override
        protected List<ImageBean> parse(JSONObject json) {
            if (json != null) {
                JSONArray array = json.getJSONArray("result");
                // The i-th id in "result" goes onto the i-th bean, so the list must hold at least
                // as many beans as there are ids; with ids [7, 8] and three beans, the third bean
                // keeps its previous imgId.
                for (int i = 0; array != null && i < array.size(); i++) {
                    mData.get(i).imgId = array.getInteger(i);
                }
            }
            return mData;
        }
    }
}
