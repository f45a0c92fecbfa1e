/*
 * Keeps group profiles in memory for the whole process. Up to 20 entries are held in an LRU map,
 * each keyed by group id and wrapped in a Cache. A miss falls back to the local GroupDao, and the
 * loaded profile is stored in the map. putProfile stores newer data from other sources.
 */
package com.teldetor.businesscard.group.main.utils;

import android.support.v4.util.LruCache;

import com.teldetor.businesscard.common.cache.Cache;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;

public class GroupCache {

    private static GroupCache groupCache;
    private LruCache<String, Cache<GroupProfileBean>> mGroupProfiles;
    private GroupDao mGroupDao;

    private GroupCache() {
        mGroupProfiles = new LruCache<>(20);
        mGroupDao = new GroupDaoImpl();
    }

    /**
     * Creates the single instance lazily on the first call.
     */
    public static GroupCache getInstance() {
        if (groupCache == null) {
            groupCache = new GroupCache();
        }
        return groupCache;
    }

    public Cache<GroupProfileBean> getProfile(String id) {
        Cache<GroupProfileBean> cache = mGroupProfiles.get(id);
        // A missing entry, or one with no data, is reloaded from the DAO. Entries loaded this way
        // are marked expired, unlike those stored by putProfile. If the DAO has no record, null is
        // returned.
        if (cache == null || !cache.hasData()) {
            GroupProfileBean profile = mGroupDao.findGroupById(id);
            if (profile != null) {
                cache = new Cache<>(profile);
                cache.setExpired();
                mGroupProfiles.put(profile.id, cache);
            } else {
                cache = null;
            }
        }
        return cache;
    }

    public void putProfile(GroupProfileBean profile) {
        if (profile == null || profile.id == null) {
            return;
        }
        // An existing wrapper is updated in place, so any caller still holding the Cache returned
        // by getProfile sees the new profile.
        Cache<GroupProfileBean> cache = mGroupProfiles.get(profile.id);
        if (cache != null) {
            cache.setData(profile);
        } else {
            mGroupProfiles.put(profile.id, new Cache<>(profile));
        }
    }

}
