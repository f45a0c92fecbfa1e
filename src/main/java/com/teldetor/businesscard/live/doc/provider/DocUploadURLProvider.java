package com.teldetor.businesscard.live.doc.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.upload.bean.ImageBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * @ClassName DocUploadURLProvider
 */

public interface DocUploadURLProvider {
    /**
     * 获取文档图片URL
     *
     * @param bizId 业务ids
     * @param biz   业务类型，upload:doc
     * @param num   数量
     */
    Observable<Result<List<ImageBean>>> getUploadUrls(String bizId, String biz, String num);
}
