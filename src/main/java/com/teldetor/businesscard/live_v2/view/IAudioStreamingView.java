package com.teldetor.businesscard.live_v2.view;

import com.teldetor.businesscard.live_v2.presenter.IAudioStreamingPresenter;

/**
 * 音频直播
 */
public interface IAudioStreamingView extends IBaseStreamingView {

    /**
     * 音频presenter
     */
    IAudioStreamingPresenter getAudioStreamingPresenter();
}
