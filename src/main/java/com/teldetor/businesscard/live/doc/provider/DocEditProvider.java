package com.teldetor.businesscard.live.doc.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;

/**
 * @className DocEditProvider
 */

public interface DocEditProvider {
    /**
     * 获取文档排序,删除反馈
     *
     * @param groupId 群id
     * @param liveId  直播id
     * @param docIds  文档id，排序传递文档id字符串并','分割，删除直接传递docId
     * @param type    类型 order排序,del删除
     * @return
     */
    ObservableWrapper<Result> getDocEdit(String groupId, String liveId, String docIds, String type);
}
