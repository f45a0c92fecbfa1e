package com.teldetor.businesscard.group.provider.service;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.MapResult;
import com.teldetor.base.http.bean.Result;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 熟人接口
 *
 */
public interface GroupService {

    /**
     * 加圈
     */
    @PUT("https://m.service.example/api/zm/w/circle/member")
    @FormUrlEncoded
    Observable<Result> joinGroup(@Field("circleId") String circleId, @Field("type") String type, @Field("content") String reqInfo);


    /**
     * 退圈 or 踢人
     */
    @DELETE("https://m.service.example/api/zm/w/circle/member")
    Observable<Result<Void>> quitGroup(@Query("circleId") String circleId, @Query("type") int userType, @Query("ids") String ids);

    /**
     * 打开或关闭浏览人数及名单
     */
    @POST("https://m.service.example/api/zm/w/live/visit-num-set")
    @FormUrlEncoded
    Observable<Result> toggleViewNum(@Field("circleId") String circleId, @Field("state") String state);

    /**
     * 禁言与解禁
     */
    @POST("https://m.service.example/api/v2/w/circle/member/")
    @FormUrlEncoded
    Observable<Result<Void>> setCardOrMsg(@Field("circleId") String circleId, @Field("ids") String gagOption,
                                          @Field("type") int type);


    /**
     * 设置马甲 or 群昵称
     */
    @POST("https://m.service.example/api/v2/w/circle/member/")
    @FormUrlEncoded
    Observable<Result<Void>> setGroupName(@Field("circleId") String circleId, @Field("ids") String ids,
                                          @Field("type") int type, @Field("nickname") String name);


    /**
     * 直播账号状态查询
     *
     * @param liveType  直播类型 0云直播1云语音2录播3微视频
     * @param from      客户端标识Android: android;iOS: ios;web: web;小程序: wechat;PC: client
     */
    @GET("https://m.service.example/api/zm/live/auth")
    Observable<JsonResult> getLiveAccountState(@Query("circleId") String circleId , @Query("liveType") int liveType,
                                                     @Query("from") String from);


    /**
     * 获取群自定义权限列表
     *
     * @param circleId 圈子id
     */
    @GET("https://m.service.example/api/zm/circle/auth-list")
    Observable<JsonResult>  getGroupAuthList(@Query("circleId") String circleId);


    /**
     * 获取群禁言状态
     *
     * @param userIds 用户id
     * @param circleId 圈子id
     */
    @GET("https://m.service.example/api/v2/circle/member/circle-rights/")
    Observable<JsonResult> getMemberAuth(@Query("userIds") String userIds, @Query("circleId") String circleId);


    /**
     * 创建群
     * @param circleName 群名称
     * @param inviteCode 邀请码
     * @param pid 分销用户id
     * @param userId 成员id
     */
    @FormUrlEncoded
    @PUT("https://m.service.example/api/zm/v2/w/circle/")
    Observable<JsonResult> getCreateGroup(@Field("circleName") String circleName, @Field("inviteCode") String inviteCode,
                                                 @Field("pid") String pid, @Field("salesType") String salesType, @Field("userId") String userId);


    /**
     * 修改群资料
     * @param logo 群头像
     * @param circleId 群id
     * @param circleName 群名称
     * @param introdruc 群简介
     */
    @FormUrlEncoded
    @POST("https://m.service.example/api/zm/w/circle/")
    Observable<Result> editGroupInfo(@Field("logo") String logo, @Field("circleId") String circleId,
                                              @Field("circleName") String circleName,
                                              @Field("introdruc") String introdruc);

    /**
     * 解散群
     * @param circleId 群id
     */
    @DELETE("https://m.service.example/api/zm/w/circle/")
    Observable<Result> abolishGroup(@Query("circleId") String circleId);

    /**
     * 获取群限制
     */
    @GET("https://m.service.example/api/zm/circle/limit")
    Observable<JsonResult> getGroupLimit(@Query("salesType") String salesType, @Query("userId") String userId);

    /**
     * 验证加圈 权限
     */
    @GET("https://m.service.example/api/zm/w/circle/join-limit/")
    Observable<Result<Void>> getJoinGroupLimit(@Query("circleId") String circleId, @Query("userId") String userId);


    /**
     * 群密语互动
     */
    @GET("https://m.service.example/api/zm/circle/read-tip/")
    Observable<JsonResult> getRewardData(@Query("circleId") String circleId);

    /**
     * 修改保存密语互动数据
     */
    @POST("https://m.service.example/api/zm/circle/write-tip/")
    @FormUrlEncoded
    Observable<Result<Void>> saveTipData(@Field("circleId") String circleId, @Field("tipList") String noteList);


    /**
     * 获取用户免费的邀约圈VIP
     */
    @GET("https://ma.service.example/api/product/free")
    Observable<JsonResult> getGroupTypeList(@Query("userId") String userId);

    /**
     * 设置客服
     */
    @POST("https://m.service.example/restful/customService/save")
    @FormUrlEncoded
    Observable<Result<Void>> postCustomerServiceData(@Field("circleId") String circleId, @Field("qrcodeImg") String logo,
                                                    @Field("wechart") String wxChart, @Field("phone") String phone, @Field("invitations") String invitations);

    /**
     * 获取客服数据
     * circleId  群id
     */
    @GET("https://m.service.example/restful/customService/getCircleConfig")
    Observable<JsonResult> getCustomerServiceData(@Query("circleId") String circleId);


    /**
     * 某分类下VIP列表
     *
     * @param id       群id
     */
    @GET("https://m.service.example/api/vip/{circleId}/products/")
    Observable<JsonResult> getVipTypes(@Path("circleId") String id, @Query("dataType") int dataType);


    /**
     * 获取群信息资料
     */
    @GET("https://m.service.example/api/zm/circle/role-detail")
    Observable<JsonResult> getCircleDetailData(@Query("circleId") String circleId, @Query("type") String type,
                                               @Query("deviceType") String deviceType);
    /**
     * 获取群广告
     *
     * @param circleId 圈id
     */
    @GET("https://m.service.example/api/zm/live/message")
    Observable<JsonResult> getGroupNotice(@Query("circleId") String circleId);


    /**
     * 获取统计
     */
    @GET("https://bang.service.example/api/statistic/element/")
    Observable<Result>  uploadRanking(@Query("bizType") String bizType, @Query("parentId") String liveId, @Query("circleId") String circleId);


    /**
     * 获取水印信息
     */
    @GET("https://m.service.example/api/zm/circle/watermark/info/")
    Observable<MapResult> getWatermarkInfo(@Query("circleId") String circleId);



    /**
     * 保存水印设置
     */
    @POST("https://m.service.example/api/zm/w/circle/watermark/")
    @FormUrlEncoded
    Observable<MapResult> saveWatermark(@Field("circleId") String circleId,
                                        @Field("contentType") int contentType, @Field("position") int position);
    /**
     * 获取进入规则
     */
    @GET("https://m.service.example/api/sf/card/enterRule")
    Observable<MapResult> getEnableShowSfcard(@Query("bizType") String bizType,
                                              @Query("circleId") String circleId,
                                              @Query("liveId") String liveId,
                                              @Query("productId") String productId);

}
