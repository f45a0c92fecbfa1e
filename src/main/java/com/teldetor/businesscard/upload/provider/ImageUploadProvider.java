/*
 * Contract for uploading one image or a list; the list variant is named uploadList rather than
 * overloading upload.
 */
package com.teldetor.businesscard.upload.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.upload.bean.ImageBean;

import java.util.List;

public interface ImageUploadProvider {
    ObservableWrapper<Result<ImageBean>> upload(ImageBean bean);
    ObservableWrapper<Result<List<ImageBean>>> uploadList(List<ImageBean> list);
}
