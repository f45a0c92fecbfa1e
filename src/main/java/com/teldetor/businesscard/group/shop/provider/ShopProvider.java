/*
 * Declares the shop's asynchronous product calls: fetching one pushed product of a circle as a
 * ShopBean result, and stopping that product's push.
 */
package com.teldetor.businesscard.group.shop.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.group.shop.bean.ShopBean;

public interface ShopProvider {

    ObservableWrapper<Result<ShopBean>> getProduct(String bizId, String productId);

    ObservableWrapper<Result> stopPushProduct(String bizId, String productId);
}
