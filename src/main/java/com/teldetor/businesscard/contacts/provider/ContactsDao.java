package com.teldetor.businesscard.contacts.provider;

import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.provider.BaseDao;

import java.util.List;

/**
 * 用户表数据库操作接口
 */
public interface ContactsDao extends BaseDao<UserBean> {
    /**
     * 获取联系人
     * @param userKeys UserBean的userKey
     * @return
     */
    List<UserBean> getContacts(String[] userKeys);
}
