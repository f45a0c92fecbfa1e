/*
 * Builds the Retrofit service once in the constructor through the shared Requester. Each status
 * check wraps the resulting Observable in an ObservableWrapper for callers.
 */
package com.teldetor.businesscard.player_v2.provider.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.player_v2.provider.PlayerProvider;
import com.teldetor.businesscard.player_v2.provider.PlayerService;

public class PlayerProviderImpl implements PlayerProvider {

    private PlayerService mPlayerService;

    public PlayerProviderImpl() {
        // The service proxy is created once per instance here, and every checkLiveIsStreaming call
        // reuses it.
        mPlayerService = Requester.get().create(PlayerService.class);
    }

    @Override
    public ObservableWrapper<Result<Void>> checkLiveIsStreaming(String streamId) {
        return new ObservableWrapper<>(mPlayerService.checkLiveIsStreaming(streamId));
    }
}
