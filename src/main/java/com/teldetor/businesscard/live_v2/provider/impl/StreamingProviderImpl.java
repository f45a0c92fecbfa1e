/*
 * Implements IStreamingProvider over the Retrofit StreamingService: each method calls one endpoint
 * and wraps the Observable in an ObservableWrapper, and all but getViceRtcRoom first map the
 * JsonResult through a converter. Building the wrapper sends nothing; the request runs when the
 * Retrofit observable is subscribed. Live state changes are routed between two endpoints by
 * operation code, and the RTC state upload adds the current user id.
 */
package com.teldetor.businesscard.live_v2.provider.impl;

import com.teldetor.base.http.bean.MapResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.live_v2.bean.RtcRoomInfo;
import com.teldetor.businesscard.live_v2.bean.RtcStateBean;
import com.teldetor.businesscard.live_v2.bean.RtcUserInfo;
import com.teldetor.businesscard.live_v2.provider.IStreamingProvider;
import com.teldetor.businesscard.live_v2.provider.StreamingService;
import com.teldetor.businesscard.live_v2.provider.converter.RtcRoomInfoConverter;
import com.teldetor.businesscard.live_v2.provider.converter.RtcStateConverter;
import com.teldetor.businesscard.live_v2.provider.converter.RtcUserInfoConverter;
import com.teldetor.businesscard.live_v2.provider.converter.StreamingStateConverter;

import io.reactivex.Observable;

import java.util.List;

public class StreamingProviderImpl implements IStreamingProvider {

    /**
     * Created once per provider through Requester.get() and used by every method.
     */
    private StreamingService mService = Requester.get().create(StreamingService.class);

    @Override
    public ObservableWrapper<Result<String>> changeLiveState(String circleId, int liveId, int oper,
        String videoSize) {
        Observable<Result<String>> observable;
        // Example: oper 3 (STOP) goes to changeLiveStateV2 and videoSize is dropped, while 4
        // (START) or 2 (PAUSE) go to changeLiveState with videoSize. Both paths share
        // StreamingStateConverter, so either yields playBackUrl or an empty string.
        if(oper == StreamingService.Control.STOP) { // 停止推流时调用生成回放的接口
            observable = mService.changeLiveStateV2(circleId, liveId, oper)
                .map(new StreamingStateConverter());
        } else {
            observable = mService.changeLiveState(circleId, liveId, oper, videoSize)
                .map(new StreamingStateConverter());
        }
        return new ObservableWrapper<>(observable);
    }

    @Override
    public ObservableWrapper<Result<RtcStateBean>> uploadRtcState(String circleId, int liveId,
        int roomId, int oper, String targetUserId) {
        // The caller does not pass its own id; UserUtil.getId() supplies it each time this method
        // is called.
        String userId = UserUtil.getId();
        return new ObservableWrapper<Result<RtcStateBean>>(
                                                           mService
                                                               .upLoadRtcState(circleId, liveId,
                                                                   roomId, oper, userId,
                                                                   targetUserId).map(
                                                               new RtcStateConverter()));

    }

    @Override
    public ObservableWrapper<Result<RtcRoomInfo>> getAnchorRoomData(String circleId, int liveId) {
        return new ObservableWrapper<Result<RtcRoomInfo>>(
                                                          mService.getAnchorRoomData(circleId,
                                                              liveId)
                                                              .map(new RtcRoomInfoConverter()));

    }

    /**
     * When the queue array is missing or empty, the converted value is a null list, not an empty
     * one.
     */
    @Override
    public ObservableWrapper<Result<List<RtcUserInfo>>> getRoomQueue(String circleId, int liveId, int roomId) {
        return new ObservableWrapper<Result<List<RtcUserInfo>>>(
                                                          mService.getRoomQueue(circleId, liveId, roomId)
                                                              .map(new RtcUserInfoConverter()));
    }

    @Override
    public ObservableWrapper<MapResult> getViceRtcRoom(String circleId, int liveId) {
        // No converter here: the MapResult from the service is wrapped as is.
        Observable<MapResult> observable = mService.getViceRtcRoom(circleId, liveId);
        return new ObservableWrapper<>(observable);
    }
}
