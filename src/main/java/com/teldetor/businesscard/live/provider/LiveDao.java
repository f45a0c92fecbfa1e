/*
 * Extends the base DAO for LiveBean subtypes with a lookup by id and a delete by qyId.
 */
package com.teldetor.businesscard.live.provider;

import com.teldetor.businesscard.base.provider.BaseDao;
import com.teldetor.businesscard.live.bean.LiveBean;

public interface LiveDao<T extends LiveBean> extends BaseDao<T> {
    LiveBean findLiveById(String id);

    void deleteBySid(String qyId);
}
