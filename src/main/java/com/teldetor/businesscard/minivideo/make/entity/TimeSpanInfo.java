/*
 * Groups a caption, an untyped sticker object and a time-line span; all three are public, mutable
 * and set here only by the constructor.
 */
package com.teldetor.businesscard.minivideo.make.entity;

import com.teldetor.businesscard.minivideo.make.ui.edit.timelineeditor.NvsTimelineTimeSpan;
import com.meicam.sdk.NvsTimelineCaption;

/**
 * 一条字幕和它在时间线编辑器上的区间。
 */
public class TimeSpanInfo {

    public NvsTimelineCaption caption;
    /**
     * Typed as Object, so any value or null fits.
     */
    public Object sticker;
    public NvsTimelineTimeSpan timeSpan;

    public TimeSpanInfo(NvsTimelineCaption caption, Object sticker, NvsTimelineTimeSpan timeSpan) {
        this.caption = caption;
        this.sticker = sticker;
        this.timeSpan = timeSpan;
    }
}
