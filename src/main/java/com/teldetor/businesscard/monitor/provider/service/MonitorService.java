/*
 * Declares the monitor HTTP endpoints as a Retrofit interface; each method posts to an absolute
 * URL, so no base URL applies, and returns an RxJava Observable of the response. Field parameters
 * are sent as form-encoded body fields under the names given in their annotations.
 */
package com.teldetor.businesscard.monitor.provider.service;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MonitorService {

    @FormUrlEncoded
    @POST("https://api.service.example/api/v1/device/add")
    Observable<Result> addDevice(@Field("circleId") String circleId, @Field("deviceSerial") String deviceSerial, @Field("validateCode") String validateCode);

    @FormUrlEncoded
    @POST("https://api.service.example/api/v1/device/updateDeviceName")
    Observable<Result> modifyDeviceName(@Field("circleId") String circleId, @Field("deviceSerial") String deviceSerial, @Field("deviceName") String deviceName);

    @FormUrlEncoded
    @POST("https://api.service.example/api/v1/device/updateChannelName")
    Observable<Result> modifyChannelName(@Field("circleId") String circleId, @Field("deviceSerial") String deviceSerial, @Field("channelNo") String channelNo, @Field("channelName") String channelName);

    @FormUrlEncoded
    @POST("https://api.service.example/api/v1/device/unbind")
    Observable<Result> unbindDevice(@Field("circleId") String circleId, @Field("deviceSerial") String deviceSerial);

    /**
     * deviceList, capture and access return JsonResult rather than Result, so MonitorProviderImpl
     * can map the raw JSON with its converters.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/api/v1/device/deviceList")
    Observable<JsonResult> deviceList(@Field("circleId") String circleId);

    @FormUrlEncoded
    @POST("https://api.service.example/api/v1/device/capture")
    Observable<JsonResult> capture(@Field("circleId") String circleId, @Field("deviceSerial") String deviceSerial, @Field("channelNo") String channelNo);

    /**
     * This request carries no fields and is not marked FormUrlEncoded; Retrofit rejects a
     * form-encoded method that has no Field parameter.
     */
    @POST("https://api.service.example/api/v1/device/secret")
    Observable<JsonResult> access();

    @POST("https://api.service.example/api/v1/device/deviceInfo")
    @FormUrlEncoded
    Observable<Result> getDeviceInfo(@Field("circleId") String circleId, @Field("deviceSerial") String deviceSerial);

}
