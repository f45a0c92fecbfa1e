package com.teldetor.businesscard.live_v2.provider;

import com.teldetor.base.http.bean.MapResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.live_v2.bean.RtcRoomInfo;
import com.teldetor.businesscard.live_v2.bean.RtcStateBean;
import com.teldetor.businesscard.live_v2.bean.RtcUserInfo;

import java.util.List;

/**
 * Network calls for a live stream and its RTC room. Every call returns a wrapped observable, and
 * nothing is sent until that observable is subscribed.
 */
public interface IStreamingProvider {

    /**
     * oper takes a StreamingService.Control value. The result string is the playback URL, or empty
     * when the response has no result object.
     */
    ObservableWrapper<Result<String>> changeLiveState(String circleId, int liveId, int oper, String videoSize);

    /**
     * The response is passed through as a raw map, with no converter.
     */
    ObservableWrapper<MapResult> getViceRtcRoom(String circleId, int liveId);

    /**
     * 上传状态；
     * @param circleId
     * @param liveId
     * @param roomId
     * @param oper
     * @param targetUserId
     * @return
     */
    ObservableWrapper<Result<RtcStateBean>> uploadRtcState(String circleId, int liveId, int roomId,
        int oper, String targetUserId);

    /**
     * 连接房间；
     * @param circleId
     * @param liveId
     * @return
     */
    ObservableWrapper<Result<RtcRoomInfo>> getAnchorRoomData(String circleId, int liveId);


    /**
     * 连接房间成功后需要获取房间内用户的情况；
     * @param circleId
     * @param liveId
     * @param roomId
     * @return
     */
    ObservableWrapper<Result<List<RtcUserInfo>>> getRoomQueue(String circleId, int liveId, int roomId);
}
