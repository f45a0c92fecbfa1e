/*
 * A BaseView contract for screens that play a sound tip for success or failure, with an int
 * vibration argument.
 */
package com.teldetor.businesscard.account.view;

import com.teldetor.businesscard.base.view.BaseView;

public interface SoundTipView extends BaseView {
    /**
     * 播放声音
     * @param success
     * @param vibrator
     */
    public void soundTip(boolean success, int vibrator);

}
