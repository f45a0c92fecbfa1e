/*
 * View contract for the market page list: page data and a finish signal, each with a refresh flag,
 * plus a deletion notice.
 */
package com.teldetor.businesscard.group.market.ui.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.group.market.bean.MarketBean;

import java.util.List;

public interface MarketPageListView extends BaseView {
    void getMarketListData(List<MarketBean> list, boolean refresh);
    void getMarketListDataFinish(boolean refresh);
    void deleteMarket();
}
