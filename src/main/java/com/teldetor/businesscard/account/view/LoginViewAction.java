package com.teldetor.businesscard.account.view;

import com.teldetor.businesscard.account.provider.req.RequestLogin;

/**
 * @script 登录接口
 * 
 */
public interface LoginViewAction {

	/**
	 * 登录
	 * @param req
	 */
	public void loginAction(RequestLogin req);

}
