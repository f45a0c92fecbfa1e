package com.teldetor.businesscard.leaving.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.leaving.bean.LeavingBean;

import java.util.List;

/**
 * 留言
 */
public interface LeavingProvider {
    /**
     * 获取留言内容
     * @param cardId 名片id
     */
    ObservableWrapper<Result<List<LeavingBean>>>  getLeavingList(String cardId, int pageNo, int pageSize);

    /**
     * 提交留言
     * @param cardId 名片id
     * @param content 内容
     */
    ObservableWrapper<Result<String>> postLeaving(String cardId,String content);
}
