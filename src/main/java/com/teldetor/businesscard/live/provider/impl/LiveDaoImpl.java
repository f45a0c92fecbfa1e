/*
 * Local database access for cached LiveBean rows. Rows are looked up and deleted by their sid
 * column, while getId keys saves on the id field. Every query quotes the sid values and doubles
 * any single quotes inside them.
 */
package com.teldetor.businesscard.live.provider.impl;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.provider.impl.BaseDaoImpl;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.provider.LiveDao;

import java.util.List;

public class LiveDaoImpl extends BaseDaoImpl<LiveBean> implements LiveDao<LiveBean> {

    /**
     * Builds an IN clause, so sids {"a", "b'c"} become sid in ('a','b''c'). Null elements stay
     * null in the escaped array.
     */
    public List<LiveBean> findBySids(String[] sids){
        String[] escaped = null;
        if (sids != null) {
            escaped = new String[sids.length];
            for (int i = 0; i < sids.length; i++) {
                escaped[i] = sids[i] == null ? null : sids[i].replace("'", "''");
            }
        }
        return getDB().findAllByWhere(getType(), "sid in ('" + StringUtil.join(escaped, "','") + "')");
    }

    @Override
    public LiveBean findLiveById(String sid) {
        // The sid is escaped like the other queries. The first matching row is returned, or null if none.
        List<LiveBean> list = getDB().findAllByWhere(getType(), "sid='" + String.valueOf(sid).replace("'", "''") + "'");
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public void deleteBySid(String sid) {
        // A null sid becomes the text "null" through String.valueOf, so it matches only a row
        // whose sid is that text.
        getDB().deleteByWhere(getType(),"sid='"+String.valueOf(sid).replace("'", "''")+"'");
    }

    @Override
    protected Object getId(LiveBean entity) {
        return entity.id;
    }

    public void find(int...ids){
        new LiveBean();
    }
}
