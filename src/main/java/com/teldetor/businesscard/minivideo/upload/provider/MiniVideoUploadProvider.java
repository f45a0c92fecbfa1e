package com.teldetor.businesscard.minivideo.upload.provider;

import android.support.annotation.NonNull;

import com.teldetor.base.http.bean.Result;

import io.reactivex.Observable;

/**
 * 数据上传数据访问
 *
 */

public interface MiniVideoUploadProvider {

    /**
     * 发布视频直播
     *
     * @param groupId      视频组id
     * @param videoFileName 视频url
     * @param videoDesc     视频描述
     * @return  保存状态码
     */
    Observable<Result<String>> publishMiniVideo(@NonNull String groupId, String videoFileName, String videoDesc, String videoCoverName, String videoTitle);

    /**
     * 直接获取七牛云上传所需的凭证
     *
     * @return
     */
    Observable<Result<String>> getUploadToken();

    /**
     * 检查标题敏感词
     *
     * @param title 标题
     * @param desc  描述字段
     * @return
     */
    Observable<Result<String>> checkSensitiveWord(String title, String desc);
}
