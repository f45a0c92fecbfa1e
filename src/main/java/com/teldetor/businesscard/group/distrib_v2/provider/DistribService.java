/*
 * Retrofit interface for the distribution calls of a circle, each returning an RxJava Observable
 * that emits a Result. Reads are GET requests with query parameters and a dedicated converter that
 * turns the result JSON into entities. Writes are form-encoded POST requests with @Field values
 * and the plain ResultDataConverter, returning a raw Result with no typed payload. Every call is
 * keyed by circleId, sent as a query parameter, a form field or, for the two condition saves, a
 * path segment.
 */
package com.teldetor.businesscard.group.distrib_v2.provider;

import com.teldetor.businesscard.group.distrib_v2.entity.DistrbRuleEntity;
import com.teldetor.businesscard.group.distrib_v2.entity.DistrbSettingEntity;
import com.teldetor.businesscard.group.distrib_v2.entity.DistribEntity;
import com.teldetor.businesscard.group.distrib_v2.provider.converter.DistribConverter;
import com.teldetor.businesscard.group.distrib_v2.provider.converter.DistribInvitatUrlConverter;
import com.teldetor.businesscard.group.distrib_v2.provider.converter.DistribRuleConverter;
import com.teldetor.businesscard.group.distrib_v2.provider.converter.DistribSettingConverter;
import com.teldetor.http.result.Result;
import com.teldetor.library.http.converter.ResponseConverter;
import com.teldetor.zm.http.converter.ResultDataConverter;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DistribService {

    @GET("https://m.service.example/api/sf/v2/followers/message")
    @ResponseConverter(DistribConverter.class)
    Observable<Result<DistribEntity>> requestData(@Query("circleId") String circleId);

    /**
     * The type is a String here but an int in getRuleList. Retrofit writes it, and the boolean
     * state, as their string forms in the form body.
     */
    @FormUrlEncoded
    @POST("https://m.service.example/api/sf/v2/followers/update/state")
    @ResponseConverter(ResultDataConverter.class)
    Observable<Result> updateRuleState(@Field("circleId") String circleId, @Field("type") String type, @Field("state") boolean state);

    @GET("https://m.service.example/api/sf/v2/followers/rule/list")
    @ResponseConverter(DistribRuleConverter.class)
    Observable<Result<List<DistrbRuleEntity>>> getRuleList(@Query("circleId") String circleId, @Query("type") int type);

    @GET("https://m.service.example/api/sf/v2/followers/invitation/url")
    @ResponseConverter(DistribInvitatUrlConverter.class)
    Observable<Result<DistribEntity>> getInvitationUrl(@Query("circleId") String circleId);

    /**
     * ruleRankList is a single String field, so the caller must serialize the whole rank list
     * before calling. Nothing in this interface builds it.
     */
    @FormUrlEncoded
    @POST("https://m.service.example/api/sf/v2/followers/save/rule")
    @ResponseConverter(ResultDataConverter.class)
    Observable<Result> saveDistribRule(@Field("circleId") String circleId, @Field("ruleRankList") String ruleRankList);


    @GET("https://m.service.example/api/sf/v2/followers/setup/message")
    @ResponseConverter(DistribSettingConverter.class)
    Observable<Result<DistrbSettingEntity>> getSettingMessage(@Query("circleId") String circleId);


    /**
     * All four values go out as form fields exactly as passed, with no client-side formatting in
     * this interface.
     */
    @FormUrlEncoded
    @POST("https://m.service.example/api/sf/v2/followers/save/lockDays")
    @ResponseConverter(ResultDataConverter.class)
    Observable<Result> saveTime(@Field("circleId") String circleId, @Field("conditionId") String conditionId
            , @Field("agentTime") String agentTime, @Field("time") String time);

    /**
     * circleId fills the {circleId} path segment instead of a form field. newRmberIds is one
     * String, so the caller must join several ids beforehand.
     */
    @FormUrlEncoded
    @POST("https://m.service.example/api/w/sf/{circleId}/condition/rember/")
    @ResponseConverter(ResultDataConverter.class)
    Observable<Result> saveDistribVipSetting(@Path("circleId") String circleId, @Field("conditionId") String conditionId
            , @Field("rmberState") String rmberState, @Field("newRmberIds") String newRmberIds);


    /**
     * 入会条件 (joinState) of a condition, beside the membership condition saved through
     * condition/rember/.
     */
    @FormUrlEncoded
    @POST("https://m.service.example/api/w/sf/{circleId}/condition/join/")
    @ResponseConverter(ResultDataConverter.class)
    Observable<Result> saveDistribJoinSetting(@Path("circleId") String circleId, @Field("conditionId") String conditionId
            , @Field("joinState") String joinState);

}
