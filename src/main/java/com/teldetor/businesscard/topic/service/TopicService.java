/*
 * Declares a Retrofit endpoint that deletes a circle topic, sending the map entries as query
 * parameters and emitting the server's Result.
 */
package com.teldetor.businesscard.topic.service;

import com.teldetor.base.http.bean.Result;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.QueryMap;

public interface TopicService {

    /**
     * 删除话题
     */
    @DELETE("https://m.api-host.example/api/zm/w/circle/topic/")
    Observable<Result> delete(@QueryMap Map<String, String> params);

}
