/*
 * Implements each data operation by calling the matching ZMEyesService method and wrapping the
 * resulting Observable in an ObservableWrapper. Most responses pass through a converter mapped
 * onto the stream, which turns the raw response into a typed Result. getZMEMallInfo,
 * getZMECloudInfo and saveLive return the service stream without any mapping. The methods hold no
 * state beyond the single service instance created with the provider.
 */
package com.teldetor.businesscard.zmeyes.provider.impl;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.live.bean.LivePermissionBean;
import com.teldetor.businesscard.zmeyes.bean.LiveCreatBean;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesBean;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesVideoListBean;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesVideoPiceBean;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesWatchBean;
import com.teldetor.businesscard.zmeyes.converter.LiveTypesConverter;
import com.teldetor.businesscard.zmeyes.converter.ZMEyesConverter;
import com.teldetor.businesscard.zmeyes.converter.ZMEyesLiveCreateConverter;
import com.teldetor.businesscard.zmeyes.converter.ZMEyesVideoListConvert;
import com.teldetor.businesscard.zmeyes.converter.ZMEyesVideoPiceConvert;
import com.teldetor.businesscard.zmeyes.converter.ZMEyesWatchListConvert;
import com.teldetor.businesscard.zmeyes.provider.ZMEyesProvider;
import com.teldetor.businesscard.zmeyes.provider.service.ZMEyesService;

import io.reactivex.Observable;

import java.util.List;

public class ZMEyesProviderImpl  implements ZMEyesProvider {
    /**
     * Created once per provider via Requester.get(). Each presenter builds its own provider, so
     * each presenter also gets its own service instance.
     */
    private final ZMEyesService mZmEyesService = Requester.get().create(ZMEyesService.class);
    @Override
    public ObservableWrapper<Result<List<ZMEyesBean>>> getZMEyesData(String videoOver, String liveSource) {
        // The list comes from the service's getPacketDetail call, and ZMEyesConverter turns that
        // response into the ZMEyesBean list.
        return  new ObservableWrapper<>(mZmEyesService.getPacketDetail(videoOver , liveSource ).map(new ZMEyesConverter()));
    }


    @Override
    public ObservableWrapper<JsonResult> getZMEMallInfo() {
        // No converter is mapped, so the caller receives the JsonResult exactly as the service
        // returns it.
        Observable<JsonResult> observable = mZmEyesService.getZMEMallInfo();
        return new ObservableWrapper<>(observable);
    }

    @Override
    public ObservableWrapper<JsonResult> getZMECloudInfo(String videoId, String isVideoEnd) {
        Observable<JsonResult> observable = mZmEyesService.getZMECloudInfo(videoId , isVideoEnd);
        return new ObservableWrapper<>(observable);
    }

    @Override
    public ObservableWrapper<Result<List<ZMEyesVideoListBean>>> getZMEVideoDateList(String videoOver, String liveSource, String liveSourceName) {
        // liveSourceName is forwarded along with the two filters, and ZMEyesVideoListConvert
        // builds the date-list beans.
        Observable<Result<List<ZMEyesVideoListBean>>> observable = mZmEyesService.getZMEVideoDateList(videoOver , liveSource ,liveSourceName).map(new ZMEyesVideoListConvert());
        return new ObservableWrapper<>(observable);
    }

    @Override
    public ObservableWrapper<Result<List<ZMEyesVideoPiceBean>>> getZMEVideoPice(String sn, String beginTime, String endTime) {
        Observable<Result<List<ZMEyesVideoPiceBean>>>  observable = mZmEyesService.getZMEVideoPice(sn , beginTime ,endTime).map(new ZMEyesVideoPiceConvert());
        return new ObservableWrapper<>(observable);
    }

    @Override
    public ObservableWrapper<Result<LiveCreatBean>> createLive(LivePermissionBean liveBean) {
        // Each bean field goes into a separate service argument, in the order of the service
        // signature. Reordering these getters would send values in the wrong slots. getLiveType is
        // supplied at two positions.
        return  new ObservableWrapper<>(mZmEyesService.createLive(liveBean.getAuthData(), liveBean.getmBizId(), liveBean.getLiveAuth(),
                liveBean.getLiveDesc(), liveBean.getPic(), liveBean.getLiveSource(), liveBean.getLiveState(), liveBean.getLiveTitle(),
                liveBean.getLiveType(), liveBean.getLiveTypeIds(), liveBean.getSingleChargePrice(), liveBean.getLiveType()
                ).map(new ZMEyesLiveCreateConverter()));
    }

    @Override
    public ObservableWrapper<Result<Void>> saveLive(LivePermissionBean liveBean) {
        // Uses the same argument list as createLive, with getLiveId added last. The service
        // already returns Result<Void>, so no converter is mapped.
        Observable<Result<Void>> observable = mZmEyesService.saveLive(liveBean.getAuthData(), liveBean.getmBizId(), liveBean.getLiveAuth(),
                liveBean.getLiveDesc(), liveBean.getPic(), liveBean.getLiveSource(), liveBean.getLiveState(), liveBean.getLiveTitle(),
                liveBean.getLiveType(), liveBean.getLiveTypeIds(), liveBean.getSingleChargePrice(), liveBean.getLiveType(),
                liveBean.getLiveId());
        return new ObservableWrapper<>(observable);
    }



    @Override
    public ObservableWrapper<Result<List<TypeBean>>> getLiveTypes(String id) {
        // LiveTypesConverter maps the response for the given owner id into the TypeBean list.
        return new ObservableWrapper<>(mZmEyesService.getLiveTypes(id).map(new LiveTypesConverter()));
    }

    @Override
    public ObservableWrapper<Result<String>> getBuyZMEyesUrl() {
        // Inline converter: parse receives the response body as a JSONObject and supplies the
        // String carried in the Result<String>.
        Observable<Result<String>> observable = mZmEyesService.getBuyZMEyesUrl().map(new BaseConverterFunction<String>() {
            @Override
            protected String parse(JSONObject object) {
                JSONObject urlObj = object.getJSONObject("result");
                // If the body has no result object, parse returns null. A result object without a
                // url key also yields null from getString. In both cases the presenter passes null
                // to the view.
                if (urlObj != null) {
                    return urlObj.getString("url");
                }
                return null;
            }
        });
        return new ObservableWrapper<>(observable);
    }

    @Override
    public ObservableWrapper<Result<List<ZMEyesWatchBean>>> getZMEyesWatchList(String videoOver, String liveTypeId, String shopId) {
        // videoOver, liveTypeId and shopId are forwarded unchanged, and ZMEyesWatchListConvert
        // builds the ZMEyesWatchBean list.
        Observable<Result<List<ZMEyesWatchBean>>> observable  = mZmEyesService.getZMEyesWatchList(videoOver, liveTypeId, shopId).map(new ZMEyesWatchListConvert());
        return new ObservableWrapper<>(observable);
    }
}
