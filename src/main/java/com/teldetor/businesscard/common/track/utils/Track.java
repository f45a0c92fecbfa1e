/*
 * Process-wide entry point for tracking: a lazily built singleton holding one TrackProviderImpl,
 * whose post sends a bean and discards the response.
 */
package com.teldetor.businesscard.common.track.utils;

import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.businesscard.common.track.bean.TrackBean;
import com.teldetor.businesscard.common.track.provider.TrackProvider;
import com.teldetor.businesscard.common.track.provider.impl.TrackProviderImpl;

public class Track {

    private TrackProvider mTrackProvider;

    /**
     * The holder class is loaded on the first getInstance call, so INSTANCE is built once even
     * under concurrent calls.
     */
    private static class Singleton {
        private static final Track INSTANCE = new Track();
    }

    public static Track getInstance() {
        return Singleton.INSTANCE;
    }

    private Track() {
        mTrackProvider = new TrackProviderImpl();
    }

    /**
     * Fire-and-forget: the empty observer drops the outcome, so callers see neither success nor
     * error.
     */
    public void post(TrackBean trackBean) {
        mTrackProvider.track(trackBean)
                .bindThread()
                .subscribe(ResponseObserver.emptyObserver());
    }
}
