package com.teldetor.businesscard.live_v2.presenter;

/**
 * 音频直播执行者
 */
public interface IAudioStreamingPresenter extends IBaseStreamingPresenter {//如果有一些audio better than video的接口放这

}
