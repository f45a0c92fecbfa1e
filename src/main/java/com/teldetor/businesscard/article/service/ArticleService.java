/*
 * Declares the Retrofit endpoints of the news API used by the article providers, each returning an
 * RxJava Observable of the server reply. Ids, modes and paging values travel as query parameters.
 * Publish, update and the password check send form-encoded fields, the first two as a whole map
 * built from an ArticleBean. All methods but getList return the raw JsonResult and leave
 * conversion to the caller; getList instead names ArticleListConver through a ResponseConverter
 * annotation.
 */
package com.teldetor.businesscard.article.service;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.businesscard.article.bean.ArticleListBean;
import com.teldetor.businesscard.article.converter.ArticleListConver;
import com.teldetor.http.result.Result;
import com.teldetor.library.http.converter.ResponseConverter;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Each endpoint is given as a full URL, so Retrofit ignores any base URL for these calls; publish,
 * update and delete share one path and differ only by HTTP method.
 */
public interface ArticleService {
    /**
     * 删除新闻
     * @param newsId 新闻id
     */
    @DELETE("https://m.news.example/api/news/extranet/")
    Observable<JsonResult> deleteArticle(@Query("newsId") String newsId,
                                         @Query("special") String special);

    /**
     * 新闻详情
     * @param articleId 新闻id
     */
    @GET("https://m.news.example/api/news/detail/")
    Observable<JsonResult> detailArticle(@Query("circleId") String searchType,
                                         @Query("newsId") String articleId,
                                         @Query("newsMode") String special,
                                         @Query("requestFrom") String requestChannel);

    /**
     * 新闻列表
     */
    @GET("https://m.news.example/api/news/list")
    @ResponseConverter(ArticleListConver.class)
    Observable<com.teldetor.http.result.Result<List<ArticleListBean>>> getList(@Query("id") String id,
                                                                @Query("circleId") String circleId,
                                                               @Query("queryType") String queryType,
                                                           @Query("pageNo") int pageNo,
                                                          @Query("pageSize") int pageSize);

    /**
     * 发布新闻
     * @param articleMap 属性见ArticleBean
     */
    @PUT("https://m.news.example/api/news/extranet/")
    @FormUrlEncoded
    Observable<JsonResult> publishArticle(@FieldMap Map<String,String > articleMap);

    /**
     * 修改新闻
     * @param articleMap 属性见ArticleBean
     */
    @POST("https://m.news.example/api/news/extranet/")
    @FormUrlEncoded
    Observable<JsonResult> updateArticle(@FieldMap Map<String,String> articleMap);

    /**
     * 文章验证密码
     * @param newsId 文章id
     * @param password 密码
     * @param userId 用户id
     */
    @POST("https://m.news.example/api/news/extranet/check/")
    @FormUrlEncoded
    Observable<JsonResult> passwordArticle(@Field("circleId") String circleId,
                                           @Field("newsId") String newsId,
                                           @Field("newsPasd") String password,
                                           @Field("userId") String userId);


    /**
     * Same path and parameters as getList, but the raw JsonResult is returned;
     * ArticleProviderImpl.articleList converts it with ArticleListConver after the call.
     */
    @GET("https://m.news.example/api/news/list")
    Observable<JsonResult> queryArticleList(@Query("id") String id,
                                            @Query("circleId") String circleId,
                                            @Query("queryType") String queryType,
                                            @Query("pageNo") int pageNo,
                                            @Query("pageSize") int pageSize);


    /**
     * 文章详情专题接口
     */
    @GET("https://m.news.example/api/news/special/list/")
    Observable<JsonResult> getArticleTopic(@Query("circleId") String circleId, @Query("newsId") String newsId);

}
