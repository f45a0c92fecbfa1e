/*
 * Streaming types, each carrying an int code, with audio and video checks.
 */
package com.teldetor.businesscard.live_v2.consts;

import java.io.Serializable;

public enum StreamingType implements Serializable {
    VIDEO(1), AUDIO(2), AUDIO_RTC(3), VIDEO_RTC(4), VIDEO_DOC(5),VIDEO_PORTRAIT(6);
    private int data;

    StreamingType(int data) {
        this.data = data;
    }

    public boolean isAudio() {
        return data == AUDIO.data || data == AUDIO_RTC.data;
    }

    /**
     * VIDEO_PORTRAIT (6) matches neither check, so both isVideo and isAudio return false for it.
     */
    public boolean isVideo() {
        return data == VIDEO.data || data == VIDEO_RTC.data || data == VIDEO_DOC.data;
    }
}
