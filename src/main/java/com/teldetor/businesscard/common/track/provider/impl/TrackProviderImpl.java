/*
 * Turns a TrackBean into a form POST. The constructor builds one TrackService from the shared
 * Requester. Then each track call passes the bean's eight fields to it and wraps the returned
 * Observable, so callers can pick threads and subscribe.
 */
package com.teldetor.businesscard.common.track.provider.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.common.track.bean.TrackBean;
import com.teldetor.businesscard.common.track.provider.TrackProvider;
import com.teldetor.businesscard.common.track.provider.service.TrackService;

public class TrackProviderImpl implements TrackProvider {

    private TrackService mTrackService;

    public TrackProviderImpl() {
        mTrackService = Requester.get().create(TrackService.class);
    }

    @Override
    public ObservableWrapper<Result> track(TrackBean trackBean) {
        // Arguments go by position and must match TrackService.track's order. A null bean throws
        // here, before any request exists.
        return new ObservableWrapper<>(
                mTrackService.track(
                        trackBean.action,
                        trackBean.bizType,
                        trackBean.bizId,
                        trackBean.pageType,
                        trackBean.visitType,
                        trackBean.platform,
                        trackBean.title,
                        trackBean.params
                ));
    }
}
