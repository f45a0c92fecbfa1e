/*
 * Callbacks for showing the audio player and setting fragment badges, by default or by position.
 */
package com.teldetor.businesscard.home.ui.listener;

public interface OnHomeFragmentListener {

    void showAudioPlayer(boolean isMulticast);

    //for badge
    void showFragmentBadge(int number);
    void showFragmentBadge(int position, int number);

}
