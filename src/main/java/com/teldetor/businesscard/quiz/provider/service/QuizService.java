/*
 * Declares the quiz activity service's HTTP endpoints as Retrofit methods that return RxJava
 * Observables. The two list reads are GETs with query parameters and return a raw JsonResult,
 * which the provider converts. Publishing an activity is a form-encoded PUT, and every other write
 * is a form-encoded POST whose reply is read as Result<Void>. Each annotation holds a full URL,
 * which Retrofit uses as given instead of joining it to a base URL.
 */
package com.teldetor.businesscard.quiz.provider.service;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface QuizService {

    /**
     * 获取问答活动列表
     *
     * @return RxJava
     */
    @GET("https://m.quizservice.example/restful/goTopActivityProxyService/createList")
    Observable<JsonResult> getQuizListData(@Query("circleId") String circleId,
                                           @Query("pageNo") int pageNo,
                                           @Query("pageSize") int pageSize,
                                           @Query("type") int type);


    /**
     * 获取与活动相对应的题目
     *
     * @return RxJava
     */
    @GET("https://m.quizservice.example/restful/goTopActivityProxyService/question/list")
    Observable<JsonResult> getQuestionsListData(@Query("activityId") String activityId);

    /**
     * 发布一个活动
     */
    @PUT("https://m.quizservice.example/restful/goTopActivityProxyService/createActivity")
    @FormUrlEncoded
    Observable<Result<Void>> publishActivity(@Field("circleId") String circleId,
                                             @Field("awardCount") int awardCount,
                                             @Field("content") String content,
                                             @Field("money") double money,
                                             @Field("startDate") String startDate,
                                             @Field("title") String title,
                                             @Field("type") int type);

    /**
     * 添加活动题目
     */
    @POST("https://m.quizservice.example/restful/goTopActivityProxyService/question/create")
    @FormUrlEncoded
    Observable<Result<Void>> addQuestions(@Field("activityId") String activityId,
                                          @Field("answer1") String answer1,
                                          @Field("answer2") String answer2,
                                          @Field("answer3") String answer3,
                                          @Field("answer4") String answer4,
                                          @Field("question") String question);

    /**
     * 更新活动题目
     */
    @POST("https://m.quizservice.example/restful/goTopActivityProxyService/question/update")
    @FormUrlEncoded
    Observable<Result<Void>> updateQuestions(@Field("activityId") String activityId,
                                             @Field("questionId") String questionId,
                                             @Field("answer1") String answer1,
                                             @Field("answer2") String answer2,
                                             @Field("answer3") String answer3,
                                             @Field("answer4") String answer4,
                                             @Field("question") String question);

    /**
     * 删除活动题目
     */
    @POST("https://m.quizservice.example/restful/goTopActivityProxyService/question/delete")
    @FormUrlEncoded
    Observable<Result<Void>> deleteQuestion(@Field("activityId") String activityId,
                                            @Field("questionId") String questionId);

    /**
     * 删除活动
     */
    @POST("https://m.quizservice.example/restful/goTopActivityProxyService/delete")
    @FormUrlEncoded
    Observable<Result<Void>> deleteActicity(@Field("activityId") String activityId);

    /**
     * 关闭活动
     */
    @POST("https://m.quizservice.example/restful/goTopActivityProxyService/close")
    @FormUrlEncoded
    Observable<Result<Void>> closeActicity(@Field("activityId") String activityId);

    /**
     * 更新活动
     */
    @POST("https://m.quizservice.example/restful/goTopActivityProxyService/update")
    @FormUrlEncoded
    Observable<Result<Void>> updateActivity(@Field("circleId") String circleId,
                                            @Field("activityId") String activityId,
                                            @Field("content") String content,
                                            @Field("startDate") String startDate,
                                            @Field("title") String title);

}
