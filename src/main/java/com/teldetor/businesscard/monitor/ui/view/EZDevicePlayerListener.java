/*
 * Lets player code reach the screen's play button, full-screen playback scale bar and message
 * text, and drive it. The controls cover live play start and stop, playback pause, resume, stop
 * and seek, and starting playback from a time range or a record file. Reading the OSD time and
 * releasing the player are included too.
 */
package com.teldetor.businesscard.monitor.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.monitor.ui.widget.PlayBackScaleBar;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;

public interface EZDevicePlayerListener {

    ImageView getPlayBtn();

    PlayBackScaleBar getfullScreenPlayBackScroll();

    TextView getPlayerMsg();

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

    void showPlayBtn();

}
