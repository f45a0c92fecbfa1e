/*
 * Sizes the video view to the largest box that fits the measure specs while keeping the video's
 * width-to-height ratio. The video size comes only from the two setters, which do not request a
 * new layout, so a changed size takes effect on the next measure pass.
 */
package com.teldetor.businesscard.common.utils.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 此自定义View用于显示视频, 按视频宽高比缩放
 */
public class FullScreenVideoView extends VideoView {

    private int videoWidth;
    private int videoHeight;

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = getDefaultSize(videoWidth, widthMeasureSpec);
        int measureHeight = getDefaultSize(videoHeight, heightMeasureSpec);
        // A zero width or height, the default before the setters run, skips scaling and keeps the
        // spec sizes as they are.
        if (videoWidth > 0 && videoHeight > 0) {
            // Comparing cross products avoids division. For example, a 1920x1080 video in a
            // 1080x1920 space gives 3686400 > 1166400, so the height becomes 1080*1080/1920 = 607.
            if (videoWidth * measureHeight > videoHeight * measureWidth) {
                measureHeight = videoHeight * measureWidth / videoWidth;
            } else if (videoWidth * measureHeight < videoHeight * measureWidth) {
                measureWidth = videoWidth * measureHeight / videoHeight;
            }
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }
}
