/*
 * Supplies advertisement data by creating an AdService once per provider through Requester. Each
 * getHomeAdv call then maps the raw JsonResult stream through a fresh AdConverter into
 * Result<AdBean> values and hands that stream back inside an ObservableWrapper.
 */
package com.teldetor.businesscard.advertisements.provider.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.advertisements.bean.AdBean;
import com.teldetor.businesscard.advertisements.converter.AdConverter;
import com.teldetor.businesscard.advertisements.provider.AdProvider;
import com.teldetor.businesscard.advertisements.provider.service.AdService;
import com.teldetor.businesscard.common.http.Requester;

public class AdProviderImpl implements AdProvider {
    private final AdService mHomeService;

    public AdProviderImpl() {
        mHomeService = Requester.get().create(AdService.class);
    }

    @Override
    public ObservableWrapper<Result<AdBean>> getHomeAdv() {
        return new ObservableWrapper<>(mHomeService.getHomeAdv().map(new AdConverter()));
    }
}
