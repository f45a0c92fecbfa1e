/*
 * Declares the server calls on individual broadcasts, their categories and their ads. Each call
 * returns an ObservableWrapper of a Result for the caller to subscribe to. LiveBannerPresenterImpl
 * uses getAds and passes a banner position as adCodes.
 */
package com.teldetor.businesscard.live.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.live.bean.BannerBean;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.bean.LiveStateBean;

import java.util.List;

public interface LiveProvider {

    ObservableWrapper<Result<LiveBean>> getLiveDetail(String id, long updatatime);

    ObservableWrapper<Result<List<LiveBean>>> getRelatedLives(String id, int pageNo, int pageSize, int extra);

    ObservableWrapper<Result<String>> liveControl(String liveId, int status, int type);

    /**
     * getSign has two overloads: this one takes a live id, the other takes a timestamp and a share
     * id.
     */
    ObservableWrapper<Result<String>> getSign(String liveId);

    ObservableWrapper<Result<LiveStateBean>> getStatus(String liveId, int type);

    /**
     * These return a raw Result, so callers get no typed data back from pinning or deleting.
     */
    ObservableWrapper<Result> top(String id, long topStartTime, long topEndTime, boolean isRecommend);

    ObservableWrapper<Result> delete(String id, String actionType);

    ObservableWrapper<Result<List<BannerBean>>> getAds(String adCodes);

    ObservableWrapper<Result<List<TypeBean>>> getLiveUnionTypes(String unionId);

    ObservableWrapper<Result<String>> getSign(int timestamp, String shareId);

    ObservableWrapper<Result<List<LiveBean>>> getLiveDetailByIds(String shareIds, long updateTime, String last);

    ObservableWrapper<Result<List<LiveBean>>> getLiveListIds(String collectKey, long updateTime, int pageNo);

    ObservableWrapper<Result<List<LiveBean>>> getLiveNews(String qyId, int type, int pageNo);

    ObservableWrapper<Result<List<TypeBean>>> getLiveTypes(String category);
}
