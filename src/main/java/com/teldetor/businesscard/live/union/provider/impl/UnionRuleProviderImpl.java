/*
 * Requests the union authorization rules of one circle with a GET call that sends the circle id
 * and a type parameter. The raw response goes to a CallbackCompat built from both the request
 * object and the caller's callback.
 */
package com.teldetor.businesscard.live.union.provider.impl;

import com.teldetor.base.net.Callback;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.businesscard.common.callback.CallbackCompat;
import com.teldetor.businesscard.live.rules.provider.req.RuleListReq;
import com.teldetor.businesscard.live.union.bean.UnionRuleBean;
import com.teldetor.businesscard.live.union.provider.UnionRuleProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnionRuleProviderImpl implements UnionRuleProvider {

    @Override
    public void getRuleDetail(String circleId, RuleListReq req, Callback<List<UnionRuleBean>> callback) {
        String urlStr =  "https://m.example/api/relay/list";
        Map<String, String> map = new HashMap<String, String>();
        map.put("circleId", circleId);
        // Every call sends the literal type "2"; only circleId varies.
        map.put("type", "2");
        NetAsynTask.connectByGet(urlStr, map, new CallbackCompat(req,callback),req);
    }
	

}
