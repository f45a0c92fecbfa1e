/*
 * View callbacks for the voice-recording lifecycle: starting, stopping with a file and duration,
 * failure or cancel, playback, and delete.
 */
package com.teldetor.businesscard.signin.view;

import com.teldetor.businesscard.base.view.BaseView;

import java.io.File;

public interface RecordView extends BaseView {
    void startRecord();
    void stopRecord(File file, long timeMillis);
    void onRecordFailedOrCancle();
    void playVoice();
    void playFailed();
    void stopVoice();
    void deleteVoice();
}
