package com.teldetor.businesscard.live.doc.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.live.bean.DocumentBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * @ClassName DocumentProvider
 */

public interface DocumentProvider {
    /**
     * 服务器获取文档图片URL
     *
     * @param id     当前用户ID
     * @param liveId 直播ID
     * @return Observable<Result<List<DocumentBean>>>
     */
    Observable<Result<List<DocumentBean>>> getDocUrls(String id, String liveId);
}
