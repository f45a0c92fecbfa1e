/*
 * Uploads image beans the same way as audio: RequestBodyUtil builds a multipart body,
 * UploadService posts it to the image endpoint, and ImageConverterUtil maps the JSON reply. Beyond
 * the interface it offers lazy helpers that build the request and subscribe a caller's observer at
 * once.
 */
package com.teldetor.businesscard.upload.provider.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.upload.provider.ImageUploadProvider;
import com.teldetor.businesscard.upload.provider.service.UploadService;
import com.teldetor.businesscard.upload.utils.ImageConverterUtil;
import com.teldetor.businesscard.upload.utils.RequestBodyUtil;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

public class ImageUploadProviderImpl implements ImageUploadProvider {

    private UploadService uploadService;

    @Override
    public ObservableWrapper<Result<ImageBean>> upload(ImageBean bean) {
        // The one bean is passed as a list so the shared body builder applies; a bean whose file
        // is missing adds no file part.
        RequestBody requestBody = RequestBodyUtil.parseBody(ListUtil.valueOf(bean));
        Observable observable = getUploadService().uploadImage(requestBody);
        observable = observable.map(ImageConverterUtil.buildJsonToBean());
        return new ObservableWrapper<>(observable);
    }

    @Override
    public ObservableWrapper<Result<List<ImageBean>>> uploadList(List<ImageBean> list) {
        RequestBody requestBody = RequestBodyUtil.parseBody(list);
        Observable observable = getUploadService().uploadImage(requestBody);
        observable = observable.map(ImageConverterUtil.buildJsonToList());
        return new ObservableWrapper<>(observable);
    }

    public void uploadListForLazy(List<ImageBean> list, ResponseObserver<Result<List<ImageBean>>> observer) {
        // Defaults to subscribing through bindThread().
        uploadListForLazy(list, observer, false);
    }

    public void uploadListForLazy(List<ImageBean> list, ResponseObserver<Result<List<ImageBean>>> observer, boolean isCurrentThread) {
        ObservableWrapper<Result<List<ImageBean>>> wrapper = uploadList(list);
        if (wrapper != null) {
            // True subscribes to getActual() directly, skipping whatever bindThread() adds; false
            // goes through bindThread().
            if (isCurrentThread) wrapper.getActual().subscribe(observer);
            else wrapper.bindThread().subscribe(observer);
        }
    }

    /**
     * Single-bean variant with no thread choice: it always subscribes through bindThread().
     */
    public void uploadForLazy(ImageBean bean, ResponseObserver<Result<ImageBean>> observer) {
        ObservableWrapper<Result<ImageBean>> wrapper = upload(bean);
        if (wrapper != null) wrapper.bindThread().subscribe(observer);
    }

    /**
     * Same lazily created, cached service as the audio provider, held per instance.
     */
    private UploadService getUploadService() {
        if (uploadService == null) {
            uploadService = Requester.get().create(UploadService.class);
        }
        return uploadService;
    }
}
