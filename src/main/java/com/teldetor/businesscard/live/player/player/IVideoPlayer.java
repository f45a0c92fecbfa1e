package com.teldetor.businesscard.live.player.player;

import android.view.View;

/**
 * <player> Video player interface
 */
public interface IVideoPlayer extends IMediaPlayer {

    /**
     * Values for setDisplayAspectRatio and getDisplayAspectRatio. They are contiguous from 0 to 4,
     * so a new mode should take the next number.
     */
    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;
    /**
     * The 16:9 and 4:3 modes force a fixed ratio. ORIGIN, FIT_PARENT and PAVED_PARENT depend on
     * the source or the parent.
     */
    public static final int ASPECT_RATIO_16_9 = 3;
    public static final int ASPECT_RATIO_4_3 = 4;

    /**
     * Set the screen aspect ratio
     *
     * @param aspectRatio AspectRatio
     */
    public void setDisplayAspectRatio(int aspectRatio);

    /**
     * 获取屏幕显示比例
     *
     * @return int
     */
    public int getDisplayAspectRatio();

    /**
     * 获取播放器自带Layout
     *
     * @return View
     */
    public View getPlayerLayout();


    /**
     * 设置封面背景图
     *
     * @param coverView Cover view
     */
    public void setCoverView(View coverView);


    /**
     * 设置屏幕播放的Orientation
     *
     * @param surfaceViewOrientation Orientation
     */
    public void setDisplayOrientation(int surfaceViewOrientation);

    /**
     * 在播放器加载时显示的View, 可以自定义LOADING动画样式
     *
     * @param bufferingView Buffering view
     */
    public void setBufferingView(View bufferingView);

/*------------------------------------------------------------------------------------------------------------------------------------*/

}
