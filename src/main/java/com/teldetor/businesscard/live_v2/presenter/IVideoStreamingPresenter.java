/*
 * Extends the base presenter with camera and video controls: orientation, camera switching, focus,
 * zoom and face beauty.
 */
package com.teldetor.businesscard.live_v2.presenter;

/**
 * 视频直播执行者
 */
public interface IVideoStreamingPresenter extends IBaseStreamingPresenter {

    /**
     * 切换横竖屏
     */
    void changePortrait(boolean isPortrait);

    /**
     * 重置StreamingManager，并且重启摄像头
     *
     * @param isPortrait 横竖屏
     */
    boolean resetStreamingManager(boolean isPortrait);

    /**
     * 开始对焦
     */
    void startFocus(int rawX, int rawY);

    /**
     * 调用qiniu点击了摄像头翻转
     */
    boolean switchCamera();

    /**
     * Flips face beauty on or off; isFaceBeautyEnable() reads the current setting.
     */
    void toggleFaceBeauty();

    /**
     * Takes a float zoom factor and returns a boolean flag.
     */
    boolean setZoom(float radio);

    boolean isFaceBeautyEnable();//是否美颜

    void refreshOritationState();
}
