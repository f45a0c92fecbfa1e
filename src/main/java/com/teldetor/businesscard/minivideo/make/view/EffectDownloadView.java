package com.teldetor.businesscard.minivideo.make.view;

import com.teldetor.businesscard.base.view.BaseView;

public interface EffectDownloadView extends BaseView {

    /**
     * 下载的回调接口
     * @param error 是否发生错误
     * @param finished 是否成功完成
     */
    void onDownLoadResult(boolean error, boolean finished);

    /**
     *下载过程中，提供下载的百分比
     * @param percent 下载的百分比
     */
    void onDownloadChanged(int percent);


    /**
     * A separate failure callback, in addition to the error flag passed to onDownLoadResult.
     */
    void onFailed();

}
