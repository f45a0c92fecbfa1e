/*
 * Generic persistence contract: save, update, find, upsert and delete by id.
 */
package com.teldetor.businesscard.base.provider;

/**
 *
 * 基本数据操作
 * @param <T>
 */
public interface BaseDao<T> {

    void save(T entity);

    void update(T entity);

    T findById(Object id);

    void saveOrUpdate(T bean);

    void delete(Object id);
}
