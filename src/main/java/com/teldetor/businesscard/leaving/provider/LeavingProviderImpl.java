/*
 * Builds the card message requests from a LeavingService created by Requester and turns each raw
 * response into a typed Result. The list call maps responses through LeavingConverter. The post
 * call reads a single string out of the response.
 */
package com.teldetor.businesscard.leaving.provider;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.leaving.bean.LeavingBean;
import com.teldetor.businesscard.leaving.provider.converter.LeavingConverter;
import com.teldetor.businesscard.leaving.provider.service.LeavingService;

import java.util.List;

public class LeavingProviderImpl implements LeavingProvider {
    private LeavingService mLeavingService;

    public LeavingProviderImpl(){
        mLeavingService = Requester.get().create(LeavingService.class);
    }

    /**
     * 获取留言内容
     *
     * @param cardId 名片id
     */
    @Override
    public ObservableWrapper<Result<List<LeavingBean>>> getLeavingList(String cardId, int pageNo, int pageSize) {
        // A new LeavingConverter is created for each request, so each call parses into its own
        // converter instance.
        return new ObservableWrapper<>(mLeavingService.getLeavingList(cardId, pageNo, pageSize)
        .map(new LeavingConverter()));
    }

    /**
     * 提交留言
     *
     * @param cardId  名片id
     * @param content 内容
     */
    @Override
    public ObservableWrapper<Result<String>> postLeaving(String cardId, String content) {
        return new ObservableWrapper<>(mLeavingService.postLeaving(cardId,content)
        .map(new BaseConverterFunction<String>() {
            @Override
            protected String parse(JSONObject jsonObject) {
                // Returns result.qrcode from the response, or null when the result object is
                // absent.
                JSONObject obj = jsonObject.getJSONObject("result");
                return obj != null ? obj.getString("qrcode") : null;
            }
        }));
    }
}
