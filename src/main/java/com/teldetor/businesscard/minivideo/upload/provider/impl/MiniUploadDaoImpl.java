/*
 * Local-database access for MiniVideoBean rows built on UploadDaoImpl, with queries over the whole
 * table or filtered by the groupId column; beans are identified by getKey().
 */
package com.teldetor.businesscard.minivideo.upload.provider.impl;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.minivideo.bean.MiniVideoBean;
import com.teldetor.businesscard.minivideo.upload.provider.MiniUploadDao;
import com.teldetor.businesscard.upload.provider.impl.UploadDaoImpl;

import java.util.List;

public class MiniUploadDaoImpl extends UploadDaoImpl<MiniVideoBean> implements MiniUploadDao {
    @Override
    protected Object getId(MiniVideoBean upLoadBean) {
        return upLoadBean.getKey();
    }

    @Override
    public List<MiniVideoBean> findAll() {
        return getDB().findAll(MiniVideoBean.class);
    }

    @Override
    public int countAll() {
        // Loads every row just to count them, so the cost grows with the table size.
        List<MiniVideoBean> all = findAll();
        return ListUtil.getSize(all);
    }

    /**
     * A null circleId becomes the text null through String.valueOf, so it only matches rows whose
     * groupId holds that literal string.
     */
    @Override
    public List<MiniVideoBean> findAllByCircleId(String circleId) {
        // single quotes are doubled so the id stays inside the SQL literal
        return getDB().findAllByWhere(MiniVideoBean.class,
                "groupId='" + String.valueOf(circleId).replace("'", "''") + "'");
    }

}
