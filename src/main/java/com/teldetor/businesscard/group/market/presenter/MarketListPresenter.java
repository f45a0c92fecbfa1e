/*
 * Declares paged loading and deletion of a group's marketing entries.
 */
package com.teldetor.businesscard.group.market.presenter;

public interface MarketListPresenter {

    void getMarketListData(String groupId, boolean isRefresh);

    void deleteMarketData(String marketId);
}
