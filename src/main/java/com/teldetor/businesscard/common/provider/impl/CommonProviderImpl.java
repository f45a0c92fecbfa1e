/*
 * Implements both like requests by creating a CommonService through Requester and wrapping that
 * service's call in an ObservableWrapper.
 */
package com.teldetor.businesscard.common.provider.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.common.provider.CommonProvider;
import com.teldetor.businesscard.common.service.CommonService;

import java.util.Map;

public class CommonProviderImpl implements CommonProvider {

    @Override
    public ObservableWrapper<Result> reqLaud(Map<String, String> params) {
        // A new service is created on every call, and none is kept between requests.
        CommonService service = Requester.get().create(CommonService.class);
        // params are passed to the service as given.
        return new ObservableWrapper<Result>(service.laud(params));
    }

    @Override
    public ObservableWrapper<Result> reqCancelLaud(Map<String, String> params) {
        CommonService service = Requester.get().create(CommonService.class);
        return new ObservableWrapper<Result>(service.cancelLaud(params));
    }
}
