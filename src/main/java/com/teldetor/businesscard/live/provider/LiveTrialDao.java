/*
 * Finds stored trial data for a live by id and type, and clears that store.
 */
package com.teldetor.businesscard.live.provider;

import com.teldetor.businesscard.live.bean.TrialBean;

public interface LiveTrialDao {

    TrialBean findByLiveId(String id, int type);

    void clearCache();

}
