/*
 * Generic persistence for upload records on top of BaseDaoImpl, keyed by the bean's id, with a
 * query for uploads that have not completed.
 */
package com.teldetor.businesscard.upload.provider.impl;

import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_COMPLETE;
import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_READY;

import com.teldetor.businesscard.base.provider.impl.BaseDaoImpl;
import com.teldetor.businesscard.upload.bean.UploadBean;
import com.teldetor.businesscard.upload.provider.UploadDao;

import java.util.List;

public class UploadDaoImpl<T extends UploadBean> extends BaseDaoImpl<T> implements UploadDao<T> {

    @Override
    protected Object getId(T bean) {
        return bean.id;
    }

    @Override
    public List<T> findAllUploading(String bizId) {
        // quotes are doubled so the id cannot break out of the SQL literal
        String safeBizId = String.valueOf(bizId).replace("'", "''");
        // States from UPLOAD_READY (10) up to but excluding UPLOAD_COMPLETE (16) match, so rows in
        // states 10 to 15, ready through not-existed, are returned and completed ones are not.
        return getDB().findAllByWhere(getType(), "bizId='" + safeBizId + "' AND state>=" + UPLOAD_READY + " AND state<" + UPLOAD_COMPLETE);
    }

}
