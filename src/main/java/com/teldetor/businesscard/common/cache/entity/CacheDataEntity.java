/*
 * Row caching one request result as text: id is the request key and data is the serialized result.
 * Both fields are private and are reached only through their getters and setters.
 */
package com.teldetor.businesscard.common.cache.entity;

import com.teldetor.businesscard.base.bean.BaseBean;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * 请求结果缓存：以请求的key为id，data为序列化后的结果
 */
public class CacheDataEntity extends BaseBean {

    @Id
    private String id;
    private String data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
