package com.teldetor.businesscard.minivideo.upload.presenter;

import com.teldetor.businesscard.upload.bean.ImageBean;

/**
 * Publish-screen actions: fetch the Qiniu upload token, check the text for sensitive words, and
 * upload the cover.
 */
public interface MiniVideoPublishPresenter {
    /**
     * 视频上传成功后，将截取的封面上传
     *
     * @param imageBean     图片实体
     */
    void uploadVideoCover(ImageBean imageBean);

    /**
     * 获取七牛云上传token
     */
    void getUploadToken();

    /**
     * 检查标题与描述敏感词
     *
     * @param title     标题
     * @param desc      描述
     */
    void checkSensitiveWord(String title, String desc);
}
