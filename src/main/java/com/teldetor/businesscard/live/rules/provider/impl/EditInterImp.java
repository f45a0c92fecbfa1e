/*
 * Fetches one relay rule's detail with an asynchronous GET and parses the response's result field
 * into a rule bean. getRuleDetail builds a fresh RuleReq for each call and sends the rule's id,
 * circle id and type as query parameters. The overridden handlers then read the request's code,
 * message and data and map them onto the caller's Callback.
 */
package com.teldetor.businesscard.live.rules.provider.impl;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.teldetor.base.net.Callback;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;
import com.teldetor.businesscard.live.rules.provider.EditInter;
import com.teldetor.businesscard.live.union.bean.UnionRuleBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EditInterImp implements EditInter<RelayRuleBean> {
    private RuleReq req;

    @Override
    public void getRuleDetail(RelayRuleBean rule, final Callback<RelayRuleBean> callback) {
        // A local request object per call means each callback reads only the state of its own
        // request.
        final RuleReq req = new RuleReq();
        Map<String, String> params = new HashMap<>();
        params.put("ruleId", rule.getId());
        params.put("circleId", rule.getCircleId());
        params.put("type", "" + rule.getType());
        NetAsynTask.connectByGet("https://api.example/api/relay/", params, new NetCallbackWrapper(req) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                // Code 0 means success. Any other server code, for example 5, goes to onError with
                // the server's own code and message.
                if (req.code == 0) {
                    callback.onSuccess(req.getData());
                } else {
                    callback.onError(req.code, req.message);
                }
            }

            @Override
            public void onGetFaild() {
                super.onGetFaild();
                // Transport failures and errors report code -1, which keeps them apart from server
                // codes, together with whatever message the request holds.
                callback.onError(-1, req.message);
            }

            @Override
            public void onGetError() {
                super.onGetError();
                callback.onError(-1, req.message);
            }
        }, req);
    }

    private class RuleReq extends ReqCommon<UnionRuleBean> {

        @Override
        protected void parseResult(@NonNull JSONObject jsonObject) throws Exception {
            // When result is missing or blank, setT is skipped and the request's data stays unset.
            String result = jsonObject.optString("result");
            if (StringUtil.isNotBlank(result)) {
                UnionRuleBean rule = JSON.parseObject(result, UnionRuleBean.class);
                setT(rule);
            }
        }
    }
}
