/*
 * Declares the single call that requests advertisement data, delivered as an ObservableWrapper
 * around a Result carrying the parsed AdBean.
 */
package com.teldetor.businesscard.advertisements.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.advertisements.bean.AdBean;

public interface AdProvider {
    ObservableWrapper<Result<AdBean>> getHomeAdv();
}
