package com.teldetor.businesscard.templates.provider;

import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.businesscard.templates.provider.converter.ApplicationConverter;
import com.teldetor.businesscard.templates.provider.converter.TemplateConverter;
import com.teldetor.http.result.Result;
import com.teldetor.library.http.converter.ResponseConverter;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Describe: 圈子主页模板服务类。
 */
public interface TemplateService {

    /**
     * 从服务器获取圈子主页模板。
     * @param groupId   圈子Id
     * @param code      模板代码（模块代码）
     */
    @ResponseConverter(TemplateConverter.class)
    @GET("https://m.service.example/api/taocan/templateCircle/show")
    Observable<Result<List<ModuleEntity>>> getTemplate(@Query("circleId") String groupId,
                                                       @Query("templateCategory") String code);

    /**
     * 从服务器获取圈子点击进入的子应用列表 -- 数据结构和模板大体一致，只是颗粒度到了功能，并且模块没有隔开。
     * @param groupId   圈子Id
     */
    @ResponseConverter(ApplicationConverter.class)
    @GET("https://m.service.example/api/taocan/templateCircle/application/show")
    Observable<Result<List<ModuleEntity>>> getApplication(@Query("circleId") String groupId);

}
