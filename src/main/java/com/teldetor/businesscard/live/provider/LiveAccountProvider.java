/*
 * Declares the account-side live requests. Each returns an ObservableWrapper of a Result that
 * presenters bind to a view and then subscribe to.
 */
package com.teldetor.businesscard.live.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.live.bean.BannerBean;
import com.teldetor.businesscard.live.bean.LiveBean;

import java.util.List;

public interface LiveAccountProvider {

    /**
     * All paging and filter arguments are strings. LiveListPresenterImpl sends page and pageSize
     * as decimal text, with pageSize set to 15.
     */
    ObservableWrapper<Result<List<LiveBean>>> getLiveList(String parentId,
                                                          String category,
                                                          String order,
                                                          String statusList,
                                                          String lastId,
                                                          String page,
                                                          String pageSize);

    ObservableWrapper<Result<List<BannerBean>>> getBanner(String position);

    /**
     * 获取当前用户的直播回看列表
     */
    ObservableWrapper<Result<List<LiveBean>>> getLivePlayRecordList(String page, String pageSize);
}
