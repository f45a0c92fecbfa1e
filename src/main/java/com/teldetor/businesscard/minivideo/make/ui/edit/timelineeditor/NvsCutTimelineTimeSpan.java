/*
 * Trim range for the cut editor; it behaves exactly as NvsTimelineTimeSpan because it only passes
 * the context through.
 */
package com.teldetor.businesscard.minivideo.make.ui.edit.timelineeditor;

import android.content.Context;

/**
 * 裁剪用的时间区间（NvsCutTimelineEditor）：同 NvsTimelineTimeSpan，拖左右把手改入点、出点。
 */
public class NvsCutTimelineTimeSpan extends NvsTimelineTimeSpan {

    public NvsCutTimelineTimeSpan(Context context) {
        super(context);
    }
}
