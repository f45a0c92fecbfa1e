/*
 * Video streaming view contract: adds access to the video presenter and the camera preview view on
 * top of the base streaming view.
 */
package com.teldetor.businesscard.live_v2.view;

import com.teldetor.businesscard.live.streaming.CameraPreviewFrameView;
import com.teldetor.businesscard.live_v2.presenter.IVideoStreamingPresenter;

public interface IVideoStreamingView extends IBaseStreamingView {

    /**
     * 视频presenter
     */
    IVideoStreamingPresenter getVideoStreamingPresenter();

    /**
     * 获取相机视图
     */
    CameraPreviewFrameView getSurfaceView();
}
