package com.teldetor.businesscard.search.provider.dao;

import com.teldetor.businesscard.search.entity.SearchHistoryEntity;

import java.util.List;

/**
 * In the shown implementation a keyword is unique: saving an existing one refreshes its time
 * instead of adding a row.
 */
public interface SearchHistoryDao {
    /**
     * 分页查询历史
     * @param pageIndex 页码
     * @param pageSize 页限
     */
    List<SearchHistoryEntity> findHistory(int pageIndex, int pageSize);

    /**
     * 保存搜索历史
     * @param keywords 关键词
     */
    void saveHistory(String keywords);

    /**
     * 删除历史记录
     * @param keywords 关键词
     */
    void deleteHistory(String keywords);

    /**
     * 清除minTime之前的历史记录
     * @param minTime
     */
    void clearByTime(long minTime);
}
