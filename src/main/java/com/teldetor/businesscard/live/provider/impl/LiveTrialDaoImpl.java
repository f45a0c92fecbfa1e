/*
 * Stores trial viewing records for each user, finds one by user and live id, and prunes old ones.
 */
package com.teldetor.businesscard.live.provider.impl;

import com.teldetor.businesscard.base.provider.impl.BaseDaoImpl;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.live.bean.TrialBean;
import com.teldetor.businesscard.live.provider.LiveTrialDao;

public class LiveTrialDaoImpl extends BaseDaoImpl<TrialBean> implements LiveTrialDao {
    @Override
    protected Object getId(TrialBean entity) {
        return entity.id;
    }

    @Override
    public TrialBean findByLiveId(String userId, int liveId) {
        // userId is matched against groupId with its quotes doubled, and liveId is an int, so it
        // is appended directly.
        return DBUtil.findByWhere(getType(),"groupId='"+String.valueOf(userId).replace("'", "''")+"'AND liveId="+liveId);
    }

    @Override
    public void clearCache() {
        // 24*60*60*1000 is 86,400,000 ms, so rows whose updateTime is more than a day before now
        // are deleted.
        getDB().deleteByWhere(TrialBean.class, "updateTime<"+(System.currentTimeMillis()-24*60*60*1000));
    }
}
