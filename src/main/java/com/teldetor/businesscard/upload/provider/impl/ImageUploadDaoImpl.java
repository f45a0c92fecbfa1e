/*
 * Image upload DAO built entirely from the generic UploadDaoImpl with ImageBean as its type.
 */
package com.teldetor.businesscard.upload.provider.impl;

import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.upload.provider.ImageUploadDao;

public class ImageUploadDaoImpl extends UploadDaoImpl<ImageBean> implements ImageUploadDao {}
