/*
 * Keeps search keywords in the app-wide FinalDb database, one row per keyword with the time it was
 * last searched. Rows are read newest first, and saving a known keyword refreshes its time instead
 * of adding a duplicate.
 */
package com.teldetor.businesscard.search.provider.dao.impl;

import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.search.entity.SearchHistoryEntity;
import com.teldetor.businesscard.search.provider.dao.SearchHistoryDao;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.utils.ClassUtils;

public class SearchHistoryDaoImpl implements SearchHistoryDao {

    private static final String TABLE = ClassUtils.getTableName(SearchHistoryEntity.class);
    /**
     * Newest first, so page 0 holds the most recent searches.
     */
    private static final String ORDER_BY = "searchTime DESC";

    @Override
    public List<SearchHistoryEntity> findHistory(int pageIndex, int pageSize) {
        // The DBUtil limit text is appended right after the ordering and passed as the orderBy
        // argument, with no where filter.
        String limit = DBUtil.createLimitSql(pageIndex, pageSize);
        String sql = ORDER_BY + limit;
        return getDB().findAllByWhere(SearchHistoryEntity.class, null, sql);
    }

    @Override
    public void saveHistory(String keywords) {
        // The cleaned value is used only in the where clause; the stored keyword keeps the
        // caller's original text.
        String keywords_ = DBUtil.replaceIllegal(keywords);
        SearchHistoryEntity entity = DBUtil.findByWhere(SearchHistoryEntity.class, "keyword='" + keywords_ + "'");
        if (entity == null) {
            entity = new SearchHistoryEntity();
            entity.keyword = keywords;
            entity.searchTime = System.currentTimeMillis();
            getDB().save(entity);
        } else {
            // Searching a known keyword again only bumps its time, which moves it to the top of
            // the newest-first list.
            entity.searchTime = System.currentTimeMillis();
            getDB().update(entity);
        }
    }

    @Override
    public void deleteHistory(String keywords) {
        String sql = "keyword='" + DBUtil.replaceIllegal(keywords) + "'";
        getDB().deleteByWhere(SearchHistoryEntity.class, sql);
    }

    @Override
    public void clearByTime(long minTime) {
        // The strict comparison keeps rows whose time equals minTime.
        String sql = "searchTime < " + minTime;
        getDB().deleteByWhere(SearchHistoryEntity.class, sql);
    }

    private FinalDb getDB() {
        return App.getAppLike().getDB();
    }
}
