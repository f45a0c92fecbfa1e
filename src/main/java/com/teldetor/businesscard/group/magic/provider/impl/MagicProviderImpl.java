/*
 * Saves a magic activity. The bean's name, description, product and time window go as request
 * parameters, and the activity id chooses the method. A non-empty id updates that activity with
 * POST to its own path. A null or empty id creates one with PUT to the same path with 0 in the id
 * slot.
 */
package com.teldetor.businesscard.group.magic.provider.impl;

import com.teldetor.base.net.Callback;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.callback.CallbackCompat;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.group.magic.bean.MagicBean;
import com.teldetor.businesscard.group.magic.provider.MagicProvider;

import java.util.HashMap;
import java.util.Map;

public class MagicProviderImpl implements MagicProvider {

	@Override
	public void requestData(String  userId,MagicBean magicBean, Callback<Void> callback) {
		
		ReqResult reqResult = new ReqResult();
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("circleId", userId);
		reqParams.put("name", magicBean.name);
		reqParams.put("desc", magicBean.desc);
		reqParams.put("productId", magicBean.productId);
		// Times are sent as decimal strings of the long values; for example, 1500 becomes "1500".
		reqParams.put("startTime", magicBean.startTime+"");
		reqParams.put("endTime", magicBean.endTime+"");


		// A null or empty actId goes to the create branch.
		if(StringUtil.isNotEmpty(magicBean.actId)){

			NetAsynTask.connectByPost( Urls.parse("https://m.cardservice.example/api/w/magic/%1$s/%2$s",userId,magicBean.actId),reqParams, new CallbackCompat(reqResult, callback), reqResult);
		}else {

			// A new activity has no id yet, so 0 fills the second path slot.
			NetAsynTask.connectByPut( Urls.parse("https://m.cardservice.example/api/w/magic/%1$s/%2$s",userId,0),  reqParams, new CallbackCompat(reqResult, callback), reqResult);

		}
	}

}
