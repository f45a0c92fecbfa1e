/*
 * Sends a password sync request for the current user along with the shared network parameters.
 */
package com.teldetor.businesscard.account;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.common.req.ReqResult;
import com.teldetor.businesscard.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 账号工具
 */
public class AccountManager {
	
	public static void passwordSync() {
		
		Map<String, String> param = new HashMap<String, String>();
		// The shared parameters go in first, so userId and source override any key of the same
		// name; the reply goes to a plain ReqResult.
		NetHelper.parseParam(param);
		param.put("userId", User.getId());
		param.put("source", "mc");
		NetAsynTask.connectByPost(Urls.Account.PASSWORD_SYNC, param, null, new ReqResult());
	}

}
