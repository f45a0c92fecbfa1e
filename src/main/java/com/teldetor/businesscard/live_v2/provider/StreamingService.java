/*
 * Declares the Retrofit endpoints for live stream control and RTC co-host rooms, each returning an
 * RxJava Observable whose request runs on subscription. Control holds the codes sent as the
 * control type, and StreamingProviderImpl builds one instance and converts each response.
 */
package com.teldetor.businesscard.live_v2.provider;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.MapResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StreamingService {

    /**
     * Codes sent as the type field of both live state calls; the provider sends STOP to
     * changeLiveStateV2 and any other code to changeLiveState.
     */
    class Control {
        /**
         * 开始推流；
         */
        public static final int START = 4;

        /**
         * 暂停推流；
         */
        public static final int PAUSE = 2;

        /**
         * 停止推流；
         */
        public static final int STOP = 3;

        /**
         * 关闭推流；
         */
        public static final int CLOSE = 0x10;
    }

    /**
     * 开始/结束推流；
     * @param circleId
     * @param oper
     * @param videoSize 视频尺寸；
     * @return
     */
    @FormUrlEncoded
    @POST("https://m.service.example/api/zm/w/live/control")
    Observable<JsonResult> changeLiveState(@Field("circleId") String circleId,
        @Field("id") int liveId, @Field("type") int oper, @Field("videoSize") String videoSize);

    /**
     * 开始/结束推流；
     * @param circleId
     * @param oper
     * @return
     */
    @FormUrlEncoded
    @POST("https://m.service.example/restful/helpProxyService/generateReplay")
    Observable<JsonResult> changeLiveStateV2(@Field("circleId") String circleId,
        @Field("liveId") int liveId, @Field("type") int oper);

    /**
     * Returns a MapResult instead of a JsonResult, and the provider passes it on with no
     * converter.
     */
    @GET("https://m.service.example/api/rtc/live-room")
    Observable<MapResult> getViceRtcRoom(@Query("circleId") String circleId,
        @Query("liveId") int liveId);

    /**
     * Sends both the acting userId and the targetUserId; the provider fills userId itself from
     * UserUtil.getId().
     */
    @FormUrlEncoded
    @POST("https://m.service.example/api/w/rtc/live-room/workflow")
    Observable<JsonResult> upLoadRtcState(@Field("circleId") String circleId,
        @Field("liveId") int liveId,
        @Field("roomId") int roomId,
        @Field("oper") int oper,
        @Field("userId") String userId,
        @Field("targetUserId") String targetUserId
    );

    /**
     * A form POST carrying only circleId and liveId; RtcRoomInfoConverter parses its response.
     */
    @FormUrlEncoded
    @POST("https://m.service.example/api/w/rtc/live-room")
    Observable<JsonResult> getAnchorRoomData(@Field("circleId") String circleId,
        @Field("liveId") int liveId
    );

    /**
     * Its response is read from a results array, not a result object.
     */
    @GET("https://m.service.example/api/rtc/live-room/user-queue")
    Observable<JsonResult> getRoomQueue(@Query("circleId") String circleId,
        @Query("liveId") int liveId,
        @Query("roomId") int roomId
    );
}
