/*
 * Persistence contract for upload records, adding a lookup of the unfinished uploads for one
 * bizId.
 */
package com.teldetor.businesscard.upload.provider;

import com.teldetor.businesscard.base.provider.BaseDao;
import com.teldetor.businesscard.upload.bean.UploadBean;

import java.util.List;

public interface UploadDao<T extends UploadBean> extends BaseDao<T> {
    List<T> findAllUploading(String bizId);
}
