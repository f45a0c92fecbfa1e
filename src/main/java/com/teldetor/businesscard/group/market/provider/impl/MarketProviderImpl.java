/*
 * Implements MarketProvider on top of the Retrofit MarketService built by Requester. Each method
 * wraps the service Observable in an ObservableWrapper. The list and create calls first map the
 * raw JsonResult through a converter, while delete passes it through unchanged.
 */
package com.teldetor.businesscard.group.market.provider.impl;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.common.http.converter.StringConverter;
import com.teldetor.businesscard.group.market.bean.MarketBean;
import com.teldetor.businesscard.group.market.provider.MarketProvider;
import com.teldetor.businesscard.group.market.provider.MarketService;
import com.teldetor.businesscard.group.market.provider.converter.MarketListConverter;

import java.util.List;

public class MarketProviderImpl implements MarketProvider {
    private final MarketService mService;

    public MarketProviderImpl() {
        // The service proxy is created once per provider instance. Each presenter creates its own
        // provider.
        mService = Requester.get().create(MarketService.class);
    }

    @Override
    public ObservableWrapper<Result<List<MarketBean>>> getMarketListData(String groupId, int pageNo, int pageSize) {

        // MarketListConverter turns the raw JsonResult into a Result holding the parsed MarketBean
        // list.
        return new ObservableWrapper<>(mService.getMarketListData(groupId, pageNo, pageSize).map(new MarketListConverter()));
    }

    @Override
    public ObservableWrapper<JsonResult> deleteMarketData(String id) {
        return new ObservableWrapper<>(mService.deleteMarketData(id));
    }

    @Override
    public ObservableWrapper<Result<String>> createMarketListData(String circleId, String marketId, String content, String shareAbstract, String shareTitle, String mImageUrl) {
        // The arguments are passed by position. marketId is sent as "id", content as
        // "marketingMessage", shareAbstract as "shareContent", shareTitle as "title" and mImageUrl
        // as "shareImage". The response is reduced to a String with StringConverter keyed by
        // "url".
        return new ObservableWrapper<>(mService.createMarketListData(circleId, marketId, content, shareAbstract, shareTitle, mImageUrl).map(new StringConverter("url")));
    }
}
