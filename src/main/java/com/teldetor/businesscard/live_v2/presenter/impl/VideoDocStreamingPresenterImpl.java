/*
 * Adds document (picture) streaming to a video streaming presenter by registering an SDK event
 * listener and a state listener on it. The SDK manager is captured in onPostConfig, and when a
 * start succeeds the listener toggles between camera and picture depending on the view's
 * preference and on whether the last pause happened while on the picture. Document lists are
 * cached per bizId through DocDaoImpl and cleared once replay creation finishes. setCurrentDocPath
 * and switchDocOrCamera need mSdkManager, so the wrapped presenter must have been initialised
 * first.
 */
package com.teldetor.businesscard.live_v2.presenter.impl;

import com.teldetor.base.util.Log;
import com.teldetor.businesscard.live.provider.impl.DocDaoImpl;
import com.teldetor.businesscard.live_v2.consts.ZMStreamingState;
import com.teldetor.businesscard.live_v2.listener.StreamingSDKEventListener;
import com.teldetor.businesscard.live_v2.listener.StreamingStateListener;
import com.teldetor.businesscard.live_v2.presenter.IVideoStreamingPresenter;
import com.teldetor.businesscard.live_v2.view.IVideoDocView;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;

import java.util.List;

public class VideoDocStreamingPresenterImpl {

    private IVideoDocView mVideoDocView;
    private IVideoStreamingPresenter mVideoStreamingPresenter;
    private RTCMediaStreamingManager mSdkManager;
    private DocDaoImpl mDocDao;

    private StreamingSDKEventListener mSDKEventListener = new StreamingSDKEventListener.Simple() {
        @Override
        public void onPostConfig(boolean forceInitNewBuilder) {
            // The only place mSdkManager is assigned.
            mSdkManager = mVideoStreamingPresenter.getStreamingManager();
        }

        @Override
        public void onStartStreamingInvoked(boolean ret) {

            // If the SDK failed to start, no toggle is attempted and the preference stays as it
            // is.
            if (!ret) {
                return;
            }

            // region 开始推流执行顺序：initStreamingManager -> onStartStreamingInvoked -> onStreaming
            if (!mIsStreamingEverPause) {
                // On a first start the SDK is taken to begin on the camera, so one toggle is
                // needed only when the view prefers the document.
                if (shouldSwitchToDoc()) {
                    // 推流未曾暂停过
                    Log.i("PicStreaming", "shouldSwitchToDoc true ！！！ ");
                    if (!togglePictureStreaming()) {
                        onDocStreamingFailed();
                    }
                }
            } else {
                // 推流曾暂停过
                if (!shouldSwitchToDoc()) {
                    // 当前只希望推预览画面
                    Log.i("PicStreaming", "shouldSwitchToDoc false ！！！ ");
                    // After a pause, a toggle is needed only when the preferred source differs
                    // from the one recorded at pause time; each mismatch gets exactly one toggle.
                    if (mIsStopInPic) {
                        // 上次是停在文档画面上的
                        Log.i("PicStreaming", "stopInPic true ！！！ ");
                        if (!togglePictureStreaming()) {
                            // The SDK is still on the picture, so keep the preference and UI on it.
                            mVideoDocView.setIsPreferDoc(true);
                            mVideoDocView.updateDocUi(true);
                        }
                    }
                } else {
                    // 当前希望推文档画面
                    Log.i("PicStreaming", "shouldSwitchToDoc true ！！！ ");
                    if (!mIsStopInPic) {
                        // 上次是停在预览画面上的
                        Log.i("PicStreaming", "stopInPic false ！！！ ");
                        if (!togglePictureStreaming()) {
                            // A failed switch to the picture falls back to the camera in
                            // preference and UI.
                            onDocStreamingFailed();
                        }
                    }
                }
            }
            // endregion
        }
    };

    private boolean mIsStreamingEverPause = false;
    /**
     * Read only after a pause, and onPauseStreaming always overwrites it first, so the initial
     * true is never used.
     */
    private boolean mIsStopInPic = true;
    private StreamingStateListener mInnerStateListener = new StreamingStateListener.Simple() {
        @Override
        public void onPauseStreaming() {
            // Records the view's preference at pause time as the source that was active when the
            // stream stopped.
            mIsStopInPic = mVideoDocView.getIsPreferDoc();
            mIsStreamingEverPause = true;
        }

        @Override
        public void onFinishCreateRelay(int code) {
            // Runs after any code 3 response, successful or not, and clears the cache for the
            // current bizId.
            if (mDocDao != null) {
                // 清空文档缓存
                deleteLastDocCache();
            }
        }
    };

    public VideoDocStreamingPresenterImpl(IVideoDocView pVideoDocView, IVideoStreamingPresenter pVideoStreamingPresenter) {
        mVideoDocView = pVideoDocView;
        mVideoStreamingPresenter = pVideoStreamingPresenter;
        mVideoStreamingPresenter.addSDKEventListener(mSDKEventListener);
        mVideoStreamingPresenter.addOnStreamingStateListener(mInnerStateListener);
        mDocDao = new DocDaoImpl();
    }

    public void setCurrentDocPath(String filePath) {
        // Throws if called before onPostConfig has set mSdkManager.
        mSdkManager.setPictureStreamingFilePath(filePath);
    }

    public List<ImageBean> getLastDocCache() {
        // Keyed by the bizId from the view's config bean; delete uses the same key.
        return mDocDao.getLastDocCache(mVideoDocView.getConfigBean().bizId);
    }

    public void deleteLastDocCache() {
        mDocDao.deleteCache(mVideoDocView.getConfigBean().bizId);
    }

    public void saveDocToCache(List<ImageBean> docs) {
        mDocDao.saveDocCache(docs);
    }

    public boolean startCapture() { return mVideoStreamingPresenter.startCapture(); }

    public void stopCapture() { mVideoStreamingPresenter.stopCapture(); }

    public void switchDocOrCamera(boolean nextPicOnly) {
        // While STREAMING, a failed toggle returns before the UI changes; outside STREAMING only
        // the UI is updated and the SDK switch happens at the next onStartStreamingInvoked, based
        // on getIsPreferDoc.
        if (mVideoStreamingPresenter.getStreamingState() == ZMStreamingState.STREAMING)
            if (!togglePictureStreaming()) return;
        mVideoDocView.updateDocUi(nextPicOnly);
    }

    private boolean togglePictureStreaming()
    {
        return mSdkManager.togglePictureStreaming();
    }

    private void onDocStreamingFailed() {
        // Used when switching to the picture fails, so preference and UI fall back to the camera.
        mVideoDocView.setIsPreferDoc(false);
        mVideoDocView.updateDocUi(false);
    }

    private boolean shouldSwitchToDoc() { return mVideoDocView.getIsPreferDoc(); }
}
