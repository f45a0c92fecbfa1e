/*
 * Storage access for image upload records, with UploadDao's queries fixed to ImageBean.
 */
package com.teldetor.businesscard.upload.provider;

import com.teldetor.businesscard.upload.bean.ImageBean;

public interface ImageUploadDao extends UploadDao<ImageBean> {}
