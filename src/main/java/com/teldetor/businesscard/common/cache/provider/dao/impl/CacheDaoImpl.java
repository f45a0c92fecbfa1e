/*
 * Implements cache storage over the app's FinalDb database. Lookups go straight to FinalDb, while
 * writes and date-based clearing go through DBUtil helpers.
 */
package com.teldetor.businesscard.common.cache.provider.dao.impl;

import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.cache.entity.CacheDataEntity;
import com.teldetor.businesscard.common.cache.provider.dao.CacheDao;
import com.teldetor.businesscard.common.utils.DBUtil;

import net.tsz.afinal.FinalDb;

public class CacheDaoImpl implements CacheDao {

    @Override
    public void saveOrUpdate(CacheDataEntity entity) {
        DBUtil.saveOrUpdate(entity.getId(), entity);
    }

    @Override
    public CacheDataEntity findById(String id) {
        return getDB().findById(id, CacheDataEntity.class);
    }

    @Override
    public void clear(long date) {
        DBUtil.clearCacheByDate(CacheDataEntity.class, date);
    }

    private FinalDb getDB() {
        // The database is fetched from App on every call rather than held in a field.
        return App.getAppLike().getDB();
    }

}
