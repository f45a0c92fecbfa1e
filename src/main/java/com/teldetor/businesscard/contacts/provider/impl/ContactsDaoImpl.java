/*
 * Stores UserBean rows keyed by userid, and loads the rows whose userid is in a given array by
 * building the SQL IN list by hand.
 */
package com.teldetor.businesscard.contacts.provider.impl;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.provider.impl.BaseDaoImpl;
import com.teldetor.businesscard.contacts.provider.ContactsDao;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class ContactsDaoImpl extends BaseDaoImpl<UserBean> implements ContactsDao {

    @Override
    protected Object getId(UserBean contactsBean) {
        return contactsBean.userid;
    }

    @Override
    public List<UserBean> getContacts(String[] userIds) {
        FinalDb db = getDB();
        String[] ids = userIds;
        if (userIds != null) {
            ids = new String[userIds.length];
            for (int i = 0; i < userIds.length; i++) {
                // Doubling each single quote keeps every id inside its quoted slot; e.g. {"a",
                // "o'b"} becomes userid in ('a','o''b') after the join below.
                ids[i] = userIds[i] == null ? null : userIds[i].replace("'", "''");
            }
        }
        String str = StringUtil.join(ids, "','");
        return db.findAllByWhere(UserBean.class, "userid in ('" + str + "')");
    }

}
