package com.teldetor.businesscard.minivideo.make.ui.edit.timelineeditor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 字幕的时间线编辑器：缩略图上每条字幕一个区间。Lays spans out as NvsCutTimelineEditor does; its
 * spans are handed out as NvsTimelineTimeSpan.
 */
public class NvsTimelineEditor extends NvsCutTimelineEditor {

    public NvsTimelineEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 选中这个TimeSpan; spans of another editor are ignored.
     */
    public void selectTimeSpan(NvsTimelineTimeSpan timeSpan) {
        if (timeSpan instanceof NvsCutTimelineTimeSpan) {
            selectTimeSpan((NvsCutTimelineTimeSpan) timeSpan);
        }
    }

    /**
     * 删除这个TimeSpan; spans of another editor are ignored.
     */
    public void deleteSelectedTimeSpan(NvsTimelineTimeSpan timeSpan) {
        if (timeSpan instanceof NvsCutTimelineTimeSpan) {
            deleteSelectedTimeSpan((NvsCutTimelineTimeSpan) timeSpan);
        }
    }
}
