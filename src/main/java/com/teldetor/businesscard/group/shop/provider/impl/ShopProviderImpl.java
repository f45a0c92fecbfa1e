/*
 * Implements ShopProvider on top of a Retrofit ShopService built by Requester, wrapping each
 * service Observable in ObservableWrapper. getProduct maps the raw JSON response through
 * ProductConverter, while stopPushProduct passes the service's Result through unchanged.
 */
package com.teldetor.businesscard.group.shop.provider.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.group.shop.bean.ShopBean;
import com.teldetor.businesscard.group.shop.provider.ShopProvider;
import com.teldetor.businesscard.group.shop.provider.converter.ProductConverter;
import com.teldetor.businesscard.group.shop.provider.service.ShopService;

public class ShopProviderImpl implements ShopProvider {

    private ShopService mShopService;

    public ShopProviderImpl() {
        // Created once per provider, so both calls share one service instance.
        mShopService = Requester.get().create(ShopService.class);
    }

    @Override
    public ObservableWrapper<Result<ShopBean>> getProduct(String bizId, String productId) {
        // A new ProductConverter is made per call and runs on each emitted response.
        return new ObservableWrapper<>(
                mShopService.getProduct(bizId, productId)
                        .map(new ProductConverter())
        );
    }

    @Override
    public ObservableWrapper<Result> stopPushProduct(String bizId, String productId) {
        return new ObservableWrapper<>(
                mShopService.stopPushProduct(bizId, productId)
        );
    }
}
