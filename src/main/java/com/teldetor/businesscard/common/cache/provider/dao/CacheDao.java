/*
 * Storage contract for cached entries: save or update one, look one up by id, and clear by a date
 * value.
 */
package com.teldetor.businesscard.common.cache.provider.dao;

import com.teldetor.businesscard.common.cache.entity.CacheDataEntity;

/**
 * 缓存接口
 */

public interface CacheDao {

    void saveOrUpdate(CacheDataEntity entity);

    CacheDataEntity findById(String id);

    void clear(long date);

}
