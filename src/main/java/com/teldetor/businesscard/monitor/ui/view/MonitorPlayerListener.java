/*
 * Player controls without view access: live play start and stop, playback pause, resume, stop,
 * seek and start by time or record file, OSD time and release.
 */
package com.teldetor.businesscard.monitor.ui.view;

import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;

public interface MonitorPlayerListener {

    void startPlay();

    void stopPlay();

    void pausePlayback();

    void resumePlayback();

    void stopPlayback();

    void seekPlayback(Calendar selTime);

    void startPlaybackForTime(Calendar startTime, Calendar selC);

    void startPlayback(EZDeviceRecordFile lastFile);

    Calendar getOSDTime();

    void releasePlayer();

}
