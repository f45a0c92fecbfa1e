/*
 * Callbacks for live play success or failure, an access token error, and playback start and stop.
 */
package com.teldetor.businesscard.monitor.ui.view;

import com.teldetor.businesscard.base.view.BaseView;

public interface MonitorPlayerView extends BaseView {

    void onPlayFailure(final String msg);

    void onPlaySuccess();

    void onAccessTokenError();

    void onPlayBackSuccess();

    void onPlayBackStopSuccess();

}
