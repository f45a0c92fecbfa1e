/*
 * Fetches the current user's card statistics with a GET request and parses them into
 * ReqCardDynamic. getCardMsg adds the shared base parameters plus userId, then hands the url,
 * parameters, callback and body to NetAsynTask.connectByGet.
 */
package com.teldetor.businesscard.im.utils;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.NetHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块网络层帮助类
 */
public class NetHelperCardMsg {

    /**
     * 获取名片的资料动态*
     */
    public static void getCardMsg(NetCallbackAdapter netCallbackAdapter, ReqCardDynamic body) {
        Map<String, String> params = new HashMap<>();
        NetHelper.parseParam(params);
        // Put after parseParam, so it replaces any userId the shared parameters set.
        params.put("userId", Constant.getUid());
        String url = Constant.url_base + "api/zm/card/dynamic-statistical";
        NetAsynTask.connectByGet(url, params, netCallbackAdapter, body);
    }

    /**
     * 名片动态资料*
     */
    public static class ReqCardDynamic extends BaseRequest {
        public int cardExchangeNum;
        public int followNum;
        public int laudNum;
        public int viewNum;


        @Override
        public int parseJson(String text) throws JSONException {
            JSONObject object = new JSONObject(text);
            if (object.optInt("code") == 0) {
                JSONObject jsonObject = object.optJSONObject("result");
                if (jsonObject == null) {
                    return FAILURE;
                }
                cardExchangeNum = jsonObject.optInt("cardExchange");
                followNum = jsonObject.optInt("attenMe");
                laudNum = jsonObject.optInt("laudMe");
                viewNum = jsonObject.optInt("browseMe");
                return SUCCESS;
            }
            return FAILURE;
        }
    }


}
