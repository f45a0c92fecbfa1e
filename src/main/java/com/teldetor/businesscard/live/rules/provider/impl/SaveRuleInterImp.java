/*
 * Sends relay-rule create, update and delete requests to one path, told apart by HTTP method: PUT
 * for saveRule, POST for updateRule and DELETE for deleteRule. Each method copies rule fields into
 * string parameters and maps the reply onto a CommonResultBean or an error. Two request objects
 * are created once per instance and reused on every call. saveReq serves saves and parses the
 * reply; a plain ReqResult is shared by updates and deletes. Server code 0 means success, and
 * transport failures report code -1.
 */
package com.teldetor.businesscard.live.rules.provider.impl;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.teldetor.base.net.Callback;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.live.rules.bean.CommonResultBean;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;
import com.teldetor.businesscard.live.rules.bean.RuleAddOkEntityBean;
import com.teldetor.businesscard.live.rules.provider.SaveRuleInster;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SaveRuleInterImp implements SaveRuleInster<CommonResultBean> {
    /**
     * Shared by updateRule and deleteRule; only its code and message are read, never parsed data.
     */
    private ReqResult req = new ReqResult();
    /**
     * Used only by saveRule, whose success reply carries the parsed RuleAddOkEntityBean.
     */
    private SaveReq saveReq = new SaveReq();

    @Override
    public void saveRule(RelayRuleBean rule,final Callback<CommonResultBean> callback) {
        // Non-string fields are turned into text by concatenation. The create request carries type
        // but no ruleId.
        Map<String, String> params = new HashMap<>();
        params.put("circleId", rule.getCircleId());
        params.put("name", rule.getName());
        params.put("desc", rule.getDesc());
        params.put("price", rule.getPrice() + "");
        params.put("viewAuth", rule.getViewAuth() + "");
        params.put("scale", rule.getScale() + "");
        params.put("expireTime", rule.getExpireTime()+"");
        params.put("contentAuth", rule.getContentAuth() + "");
        params.put("type",rule.getType()+"");
        params.put("dismiss",rule.getDismiss()+"");

        NetAsynTask.connectByPut("https://api.example/api/w/relay/", params, new NetCallbackWrapper(saveReq) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                if (saveReq.code == 0) {
                    // The server code and message are wrapped, and the payload is the
                    // RuleAddOkEntityBean parsed from the whole reply.
                    CommonResultBean bean = new CommonResultBean(saveReq.code, saveReq.message);
                    bean.setT(saveReq.getData());
                    callback.onSuccess(bean);
                } else {
                    callback.onError(saveReq.code, saveReq.message);
                }
            }

            @Override
            public void onGetFaild() {
                super.onGetFaild();
                // Transport failure and transport error both report -1 with whatever message
                // saveReq holds, which keeps them apart from server codes.
                callback.onError(-1, saveReq.message);
            }

            @Override
            public void onGetError() {
                super.onGetError();
                callback.onError(-1, saveReq.message);
            }
        }, saveReq);
    }

    @Override
    public void updateRule(RelayRuleBean rule,final Callback<CommonResultBean> callback) {
        // Update parameters mirror saveRule, but they send ruleId instead of type to name the
        // existing rule.
        Map<String, String> params = new HashMap<>();
        params.put("circleId", rule.getCircleId());
        params.put("name", rule.getName());
        params.put("desc", rule.getDesc());
        params.put("price", rule.getPrice() + "");
        params.put("viewAuth", rule.getViewAuth() + "");
        params.put("scale", rule.getScale() + "");
        params.put("expireTime", rule.getExpireTime() +"");
        params.put("contentAuth", rule.getContentAuth() + "");
        params.put("ruleId",rule.getId()+"");
        params.put("dismiss",rule.getDismiss()+"");

        NetAsynTask.connectByPost("https://api.example/api/w/relay/", params, new NetCallbackWrapper(req) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                if (req.code == 0) {
                    // Success yields a CommonResultBean from the no-argument constructor; the
                    // server's code and message are not copied into it.
                    callback.onSuccess(new CommonResultBean());
                } else {
                    callback.onError(req.code, req.message);
                }
            }

            @Override
            public void onGetFaild() {
                super.onGetFaild();
                callback.onError(-1, req.message);
            }

            @Override
            public void onGetError() {
                super.onGetError();
                callback.onError(-1, req.message);
            }
        }, req);
    }

    // Parses the whole response object into the bean
    private class SaveReq extends ReqCommon<RuleAddOkEntityBean> {
        @Override
        protected void parseResult(@NonNull JSONObject jsonObject) throws Exception {
            setT(JSON.parseObject(jsonObject.toString(), RuleAddOkEntityBean.class));
        }
    }

    @Override
    public void deleteRule(final RelayRuleBean rule,final Callback<CommonResultBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("circleId", rule.getCircleId());
        // Only the circle and rule ids are sent; the rule object itself is kept for the success
        // reply.
        params.put("ruleId", rule.getId() + "");
        NetAsynTask.connectByDelete("https://api.example/api/w/relay/", params, new NetCallbackWrapper(req) {
            @Override
            public void onGetSucc() {
                // Both branches report through onSuccess. A server refusal is not routed to
                // onError, so callers must inspect the bean.
                if (req.code == 0) {
                    CommonResultBean bean = new CommonResultBean(req.code, req.message);
                    // The payload is the rule passed in, not data from the reply.
                    bean.setT(rule);
                    callback.onSuccess(bean);
                } else {
                    CommonResultBean bean = new CommonResultBean(req.code, req.message);
                    // This marks the bean as carrying a message to show, for example a non-zero
                    // code with the server's reason.
                    bean.setShowMsg(true);
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onGetFaild() {
                super.onGetFaild();
                // Only transport failures and errors reach onError here, each with code -1.
                callback.onError(-1, req.message);
            }

            @Override
            public void onGetError() {
                super.onGetError();
                callback.onError(-1, req.message);
            }
        }, req);
    }
}
