/*
 * Keeps the live type list, the rows with bizType=1, in the local database. Reading fetches them
 * ordered by localSort and then sorts them again in memory so that a higher topRank comes first.
 * Saving removes all such rows before writing the new list in one batch.
 */
package com.teldetor.businesscard.live.provider.impl;

import com.teldetor.businesscard.base.provider.impl.BaseDaoImpl;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.live.provider.LiveTypeDao;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LiveTypeDaoImpl extends BaseDaoImpl<TypeBean> implements LiveTypeDao {

    private String TYPE_ORDER_BY = "localSort asc";


    /**
     * 排序规则:先top标识,再sort标识
     */
    private List<TypeBean> comparator(List<TypeBean> typeBeanList) {
        // A higher topRank sorts first, and equal topRank falls back to ascending localSort. For
        // example, (rank 0, sort 1) and (rank 2, sort 5) order with the rank-2 item first.
        Collections.sort(typeBeanList, new Comparator<TypeBean>() {
            @Override
            public int compare(TypeBean o1, TypeBean o2) {
                if (o1.topRank < o2.topRank) {
                    return 1;
                } else if (o1.topRank == o2.topRank && o1.localSort > o2.localSort) {
                    return 1;
                } else if (o1.topRank == o2.topRank && o1.localSort == o2.localSort) {
                    return 0;
                }
                return -1;
            }
        });
        return typeBeanList;
    }





    @Override
    protected Object getId(TypeBean entity) {
        return entity.id;
    }

    /**
     * 获取直播类型
     */
    @Override
    public List<TypeBean> findLiveTypes() {
        // The list is sorted in place, and null or empty results are returned unchanged.
        List<TypeBean> typeBeen = getDB().findAllByWhere(TypeBean.class, "bizType=1", TYPE_ORDER_BY);
        if (typeBeen != null && typeBeen.size()>0) {
            comparator(typeBeen);
        }
        return typeBeen;
    }

    @Override
    public void saveList(final List<TypeBean> typeBeans) {
        // Deleting first means types that are absent from the new list do not stay in the cache.
        deleteAll();
        DBUtil.batch(new Callback<Object>() {
            @Override
            public void execute(Object o) {
                for (TypeBean typeBean : typeBeans) {
                    // Each type is saved or updated under its id converted to a string.
                    DBUtil.saveOrUpdate(typeBean.id + "", typeBean);
                }
            }
        });
    }

    @Override
    public void deleteAll() {
        getDB().deleteByWhere(TypeBean.class,"bizType=1");
    }

}
