/*
 * Generic FinalDb DAO: subclasses supply only getId, and the entity class used for lookups and
 * deletes is read by reflection from the subclass's type argument. Every call uses the app-wide
 * database from App.
 */
package com.teldetor.businesscard.base.provider.impl;

import com.teldetor.base.util.ClassUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.provider.BaseDao;
import com.teldetor.businesscard.common.utils.DBUtil;

import java.lang.reflect.ParameterizedType;

import net.tsz.afinal.FinalDb;

public abstract class BaseDaoImpl<T> implements BaseDao<T> {

    /**
     * Entity class cached on the first getType call.
     */
    private Class<T> mClass;

    @Override
    @SuppressWarnings("unchecked")
    public T findById(Object id) {
        return getDB().findById(id, getType());
    }

    @Override
    public void save(T entity) {
        getDB().save(entity);
    }

    @Override
    public void update(T entity) {
        // Unlike save, update first passes the entity through DBUtil.updateInsertTime.
        DBUtil.updateInsertTime(entity);
        getDB().update(entity);
    }

    @Override
    public void saveOrUpdate(T entity) {
        // Inserts when no row with this id exists and updates otherwise; a null id makes the whole
        // call a no-op.
        Object id = getId(entity);
        if (null != id) {
            if (null == getDB().findById(id, entity.getClass())) {
                save(entity);
            } else {
                update(entity);
            }
        }
    }

    @Override
    public void delete(Object id) {
        getDB().deleteById(getType(), id);
    }

    protected abstract Object getId(T entity);

    protected FinalDb getDB() {
        return App.getAppLike().getDB();
    }

    @SuppressWarnings("unchecked")
    protected Class<T> getType() {
        // Needs the runtime class to extend BaseDaoImpl directly with a concrete type argument;
        // otherwise the ParameterizedType cast throws.
        if (null == mClass) {
            mClass = (Class<T>) ClassUtil.getParameterUpperBound(0, (ParameterizedType) getClass()
                    .getGenericSuperclass());
        }
        return mClass;
    }
}
