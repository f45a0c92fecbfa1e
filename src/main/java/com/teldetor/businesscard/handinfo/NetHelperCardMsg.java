/*
 * Requests the current user's card activity statistics with a GET call and parses the JSON reply
 * into four counters. getCardMsg builds the query from the common parameters that
 * NetHelper.parseParam fills, plus the user id, and hands the callback and a ReqCardDynamic to
 * NetAsynTask, which receives the response.
 */
package com.teldetor.businesscard.handinfo;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.util.NetHelper;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetHelperCardMsg {
    //名片动态统计
    public static void getCardMsg(NetCallbackAdapter callback, ReqCardDynamic mReq) {
        Map<String, String> mMap = new HashMap<String, String>();
        NetHelper.parseParam(mMap);
        // Put after parseParam, so this user id replaces any userId entry that parseParam may have
        // added.
        mMap.put("userId", Constant.getUid());

        NetAsynTask.connectByGet(Constant.url_base + "api/zm/card/dynamic-statistical", mMap, callback, mReq);
    }

    public static class ReqCardDynamic extends BaseRequest {
        public int cardExchangeNum;      //名片被交换
        public int followNum;            //关注我
        public int laudNum;              //赞了我
        public int viewNum;              //浏览过我

        @Override
        public int parseJson(String json) throws JSONException {
            JSONObject jb = NBSJSONObjectInstrumentation.init(json);
            final int code = jb.optInt("code");
            // A non-zero code or a missing "result" object returns FAILURE before any field is
            // written, so the counters keep their earlier values.
            if (code != 0) {
                return FAILURE;
            }
            JSONObject obj = jb.optJSONObject("result");
            if (obj == null) {
                return FAILURE;
            }
            // optInt gives 0 for a missing or non-numeric key, so an absent counter reads as zero,
            // not as an error.
            cardExchangeNum = obj.optInt("cardExchange");
            followNum = obj.optInt("attenMe");
            laudNum = obj.optInt("laudMe");
            viewNum = obj.optInt("browseMe");
            return SUCCESS;
        }
    }
}
