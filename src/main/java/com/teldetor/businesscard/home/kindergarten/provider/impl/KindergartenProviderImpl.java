/*
 * Implements the provider over the Retrofit service built by Requester. Invite data passes through
 * InviteRemainConverter before it is wrapped. Review submissions are wrapped with the raw
 * JsonResult left as is.
 */
package com.teldetor.businesscard.home.kindergarten.provider.impl;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.home.kindergarten.provider.KindergartenProvider;
import com.teldetor.businesscard.home.kindergarten.provider.bean.InviteRemainBean;
import com.teldetor.businesscard.home.kindergarten.provider.converter.InviteRemainConverter;
import com.teldetor.businesscard.home.kindergarten.provider.service.KindergartenService;

public class KindergartenProviderImpl implements KindergartenProvider {
	/**
	 * Created once per provider instance, and each presenter builds its own provider.
	 */
	private KindergartenService mService = Requester.get().create(KindergartenService.class);


	@Override
	public ObservableWrapper<Result<InviteRemainBean>> getInviteRemain() {
		// The converter runs on each emitted response and turns it into a typed Result.
		return new ObservableWrapper<>(mService.getInviteRemain().map(new InviteRemainConverter()));
	}

	@Override
	public ObservableWrapper<JsonResult> commitResult(String examineId, int examineState) {
		return new ObservableWrapper<>(mService.commitResult(examineId, examineState));
	}
}
