/*
 * Stores document ImageBeans in the local database, keyed by id and grouped by bizId. Lookups
 * return a group ordered by ascending sort, writes run as batches through DBUtil.batchBlock, and
 * group-wide deletes and lookups build their where clause from the escaped id.
 */
package com.teldetor.businesscard.live.doc.provider.impl;

import android.util.Log;

import com.teldetor.businesscard.base.provider.impl.BaseDaoImpl;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.live.doc.provider.DocUploadDao;
import com.teldetor.businesscard.upload.bean.ImageBean;

import java.util.List;

/**
 * @ClassName DocUploadDaoImpl
 */

public class DocUploadDaoImpl extends BaseDaoImpl<ImageBean> implements DocUploadDao {

    private static final String TAG = "DocUploadDaoImpl";

    @Override
    protected Object getId(ImageBean entity) {
        // Supplies the bean's id field as its key for BaseDaoImpl.
        return entity.id;
    }

    /**
     * Returns the sort value of the group's last row, which is the largest because findImageBeans
     * orders by ascending sort; rows with sort 1, 3 and 5 give 5, and an empty or null result
     * gives 0.
     */
    public int getSortValue(String groupId) {
        List<ImageBean> dbData = findImageBeans(groupId);
        if (dbData != null && dbData.size() > 0) {
            ImageBean imageBean = dbData.get(dbData.size() - 1);
            Log.i(TAG, "getSortValue: sort = " + imageBean.sort);
            return imageBean.sort;
        } else {
            return 0;
        }
    }


    public void deleteList(final List<ImageBean> data) {
        // All the deletes run inside a single batchBlock callback instead of as separate calls.
        DBUtil.batchBlock(new Callback<Object>() {
            @Override
            public void execute(Object param) {
                for (ImageBean bean : data) {
                    getDB().delete(bean);
                }
            }
        });
        //测试代码
        List<ImageBean> findData = getDB().findAll(ImageBean.class);
        Log.i(TAG, "deleteList: data = " + findData.size());
        for (ImageBean bean : findData) {
            Log.i(TAG, "deleteList: bizId = " + bean.bizId + ",sort = " + bean.sort);
        }
    }

    @Override
    public List<ImageBean> findImageBeans(String groupId) {
        Log.i(TAG, "findImageBeans: bizId = " + groupId);
        return getDB().findAllByWhere(ImageBean.class, "bizId='" + escape(groupId) + "'", "sort asc");
    }

    @Override
    public void saveToDB(final List<ImageBean> imageBeans) {
        DBUtil.batchBlock(new Callback<Object>() {
            @Override
            public void execute(Object param) {
                for (ImageBean bean : imageBeans) {
                    // Each bean is written with DBUtil.saveOrUpdate, keyed on its own id.
                    DBUtil.saveOrUpdate(bean.id, bean);
                }
            }
        });
        //保存后重新从数据库读取并打印日志
        List<ImageBean> dbData = getDB().findAll(ImageBean.class);
        for (ImageBean bean : dbData) {
            Log.i(TAG, "saveToDB: bizId = " + bean.bizId + ",sort = " + bean.sort + ",bizId = " + bean.bizId);
        }
    }

    @Override
    public void deleteAll(String bizId) {
        getDB().deleteByWhere(ImageBean.class, "bizId='" + escape(bizId) +"'");
    }

    // 转义单引号，防止拼接进where语句时被注入
    private static String escape(String value) {
        // String.valueOf turns a null id into the text "null", and each quote is doubled, so a'b
        // becomes a''b inside the quoted literal.
        return String.valueOf(value).replace("'", "''");
    }
}
