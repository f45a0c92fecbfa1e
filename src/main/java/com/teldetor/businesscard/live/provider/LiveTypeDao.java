/*
 * Saves, reads back and deletes all of the stored list of live categories.
 */
package com.teldetor.businesscard.live.provider;

import com.teldetor.businesscard.common.bean.TypeBean;

import java.util.List;

public interface LiveTypeDao {
    void saveList(List<TypeBean> list);

    List<TypeBean> findLiveTypes();

    void deleteAll();
}
