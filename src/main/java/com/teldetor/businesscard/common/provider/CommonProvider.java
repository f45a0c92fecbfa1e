/*
 * Declares the like and unlike requests; each takes request parameters and returns an
 * ObservableWrapper of the Result.
 */
package com.teldetor.businesscard.common.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;

import java.util.Map;

public interface CommonProvider {
    /**
     * 点赞
     */
    ObservableWrapper<Result> reqLaud(Map<String, String> params);

    /**
     * 取消点赞
     */
    ObservableWrapper<Result> reqCancelLaud(Map<String, String> params);
}
