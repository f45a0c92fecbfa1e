/*
 * Contract for sending one TrackBean and getting back a wrapped observable of the server Result;
 * TrackProviderImpl implements it.
 */
package com.teldetor.businesscard.common.track.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.track.bean.TrackBean;

public interface TrackProvider {

    /**
     * 埋点数据
     */
    ObservableWrapper<Result> track(TrackBean trackBean);
}
