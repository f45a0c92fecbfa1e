package com.teldetor.businesscard.minivideo.make.presenter;

/**
 * Loads the video effects of the given type and hpFlag.
 */
public interface VideoEffectPresenter {
    void getVideoEffects(String type, int hpFlag);
}
