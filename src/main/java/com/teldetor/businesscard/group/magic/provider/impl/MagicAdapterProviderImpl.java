/*
 * Sends the delete and detail requests for magic activities, wrapping the caller's callback in
 * CallbackCompat together with a result holder that is also passed to the network task. Delete
 * uses a DELETE request whose path is built from the first id and the activity id. Detail uses a
 * GET request with circle and activity ids as parameters.
 */
package com.teldetor.businesscard.group.magic.provider.impl;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.callback.CallbackAdapter;
import com.teldetor.businesscard.common.callback.CallbackCompat;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.group.magic.provider.MagicAdapterProvider;
import com.teldetor.businesscard.group.magic.provider.req.ReqMagicDetail;

import java.util.HashMap;
import java.util.Map;

public class MagicAdapterProviderImpl implements MagicAdapterProvider {
    @Override
    public void reqDelect(String userId,String groupId, String actId, CallbackAdapter callback) {

        // Urls.parse puts userId into the %1$s slot and actId into the %2$s slot.
        String url = Urls.parse("https://m.cardservice.example/api/w/magic/%1$s/%2$s",userId,actId);
        ReqResult reqResult = new ReqResult();

        Map<String, String> params = new HashMap<String, String>();
        params.put("circleId", userId);
        params.put("actId", actId);

        // The same reqResult goes to the wrapper and to the task, so both refer to one result
        // object.
        NetAsynTask.connectByDelete( url,params, new CallbackCompat(reqResult, callback), reqResult);

    }

    @Override
    public void reqEdit(String groupId, String actId, CallbackAdapter callback) {

        // The detail request uses ReqMagicDetail instead of the plain ReqResult used for delete,
        // which matches the MagicBean the edit callback expects.
        ReqMagicDetail reqResult = new ReqMagicDetail();

        Map<String, String> params = new HashMap<String, String>();
        params.put("circleId", groupId);
        params.put("actId", actId);

        NetAsynTask.connectByGet( "https://m.cardservice.example/api/magic/activity/detail",params, new CallbackCompat(reqResult, callback), reqResult);


    }
}
