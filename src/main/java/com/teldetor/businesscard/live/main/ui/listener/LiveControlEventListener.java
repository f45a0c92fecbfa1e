/*
 * Callback contract for switching the playing live, showing the group view, and passing the
 * previous and next entries.
 */
package com.teldetor.businesscard.live.main.ui.listener;

import com.teldetor.businesscard.live.bean.LiveBean;

public interface LiveControlEventListener {
    void switchLive(String liveTitle, int liveId, int liveType, String liveSource, boolean isPlay, String video);

    void showGroup(boolean isShowFloatWindow);

    void setPreAndNext(LiveBean pre,LiveBean next);

}
