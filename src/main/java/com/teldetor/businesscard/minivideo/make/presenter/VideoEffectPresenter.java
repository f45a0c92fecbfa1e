package com.teldetor.businesscard.minivideo.make.presenter;

/**
 * Loads the video effects found under the given asset path.
 */
public interface VideoEffectPresenter {
    void getVideoEffects(String assetPath, int i);
}
