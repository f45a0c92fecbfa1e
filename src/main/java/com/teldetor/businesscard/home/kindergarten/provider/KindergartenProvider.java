/*
 * Data-source contract for the invite page. One call loads the remaining invite data and the other
 * submits a review decision, and both return wrapped observables.
 */
package com.teldetor.businesscard.home.kindergarten.provider;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.home.kindergarten.provider.bean.InviteRemainBean;

public interface KindergartenProvider {
	/**
	 * 我的邀请页面信息
	 */
	ObservableWrapper<Result<InviteRemainBean>> getInviteRemain();

	/**
	 * 提交结果
	 */
	public ObservableWrapper<JsonResult> commitResult(String examineId, int examineState);
}
