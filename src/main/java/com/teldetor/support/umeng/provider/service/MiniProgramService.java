/*
 * Retrofit GET request to the ShareConsts endpoint with the business id sent as the bizId query
 * parameter, its body parsed by MiniProgramShareConverter into an Observable of Result.
 */
package com.teldetor.support.umeng.provider.service;

import com.teldetor.http.result.Result;
import com.teldetor.library.http.converter.ResponseConverter;
import com.teldetor.support.umeng.consts.ShareConsts;
import com.teldetor.support.umeng.entity.MiniProgramShareEntity;
import com.teldetor.support.umeng.provider.converter.MiniProgramShareConverter;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MiniProgramService {

    /**
     * 获取小程序分享信息
     */
    @GET(ShareConsts.MINI_PROGRAM_INFO)
    @ResponseConverter(MiniProgramShareConverter.class)
    Observable<Result<MiniProgramShareEntity>> getShareInfo(@Query("bizId") String id);

}
