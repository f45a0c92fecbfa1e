/*
 * Extends the video streaming view with toggling the document UI and a preferred-document flag.
 */
package com.teldetor.businesscard.live_v2.view;

/**
 * 图文直播
 */
public interface IVideoDocView extends IVideoStreamingView {

    void updateDocUi(boolean showDoc);

    boolean getIsPreferDoc();

    void setIsPreferDoc(boolean isPreferDoc);
}
