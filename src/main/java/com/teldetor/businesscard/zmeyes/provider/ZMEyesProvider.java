/*
 * Defines the network-backed data operations for this module, each returning an ObservableWrapper
 * that callers bind to a view and subscribe to. Most operations yield a Result holding a bean or a
 * list of beans. getZMECloudInfo and getZMEMallInfo instead return a raw JsonResult and leave
 * parsing to the caller. createLive and saveLive both read their request values from a
 * LivePermissionBean.
 */
package com.teldetor.businesscard.zmeyes.provider;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.live.bean.LivePermissionBean;
import com.teldetor.businesscard.zmeyes.bean.LiveCreatBean;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesBean;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesVideoListBean;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesVideoPiceBean;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesWatchBean;

import java.util.List;

public interface ZMEyesProvider {

    /**
     * 首次创建直播
     */
    ObservableWrapper<Result<LiveCreatBean>>  createLive(LivePermissionBean liveBean);

    /**
     * 获取获取购买正明天眼的url
     */
    ObservableWrapper<Result<String>>  getBuyZMEyesUrl();

    /**
     * 获取直播的视频类形
     *
     * @param id  直播的所属id
     */
    ObservableWrapper<Result<List<TypeBean>>> getLiveTypes(String id);

    /**
     * 获取当前视频的点赞，观看数信息
     */
    ObservableWrapper<JsonResult> getZMECloudInfo(String videoId, String isVideoEnd);

    /**
     * Takes no parameters and, like getZMECloudInfo, yields unparsed JSON rather than a typed
     * Result.
     */
    ObservableWrapper<JsonResult> getZMEMallInfo();

    /**
     * 录播日期列表
     */
    ObservableWrapper<Result<List<ZMEyesVideoListBean>>>  getZMEVideoDateList(String videoOver, String liveSource, String liveSourceName);

    /**
     * 获取当前视频的地址
     */
    ObservableWrapper<Result<List<ZMEyesVideoPiceBean>>>  getZMEVideoPice(String sn, String beginTime, String endTime);

    /**
     * 获取天眼列表
     */
    ObservableWrapper<Result<List<ZMEyesBean>>>  getZMEyesData(String videoOver, String liveSource);

    /**
     * 获取获取天眼的标题列表
     */
    ObservableWrapper<Result<List<ZMEyesWatchBean>>>  getZMEyesWatchList(String videoOver, String liveTypeId, String shopId);

    /**
     * 编辑直播
     */
    ObservableWrapper<Result<Void>>  saveLive(LivePermissionBean liveBean);
}
