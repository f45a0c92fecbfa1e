/*
 * Declares the three marketing requests — paged list, delete by id and create/publish — as
 * ObservableWrapper results. The presenters subscribe to these wrappers.
 */
package com.teldetor.businesscard.group.market.provider;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.group.market.bean.MarketBean;

import java.util.List;

public interface MarketProvider {
    /**
     * 获取营销推广列表页面
     */
    ObservableWrapper<Result<List<MarketBean>>> getMarketListData(String groupId, int pageNo, int pageSize);

    /**
     * 删除
     */
    ObservableWrapper<JsonResult> deleteMarketData(String id);

    /*发布*/
    ObservableWrapper<Result<String>> createMarketListData(String circleId, String marketId, String content, String shareAbstract, String shareTitle, String mImageUrl);
}
