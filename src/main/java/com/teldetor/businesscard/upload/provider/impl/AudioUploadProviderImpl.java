/*
 * Sends audio beans as one multipart POST: RequestBodyUtil builds the body, UploadService posts
 * it, and AudioConverterUtil turns the JSON reply into one bean or a list before the observable is
 * wrapped. The service is created once per instance and reused.
 */
package com.teldetor.businesscard.upload.provider.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.upload.bean.AudioBean;
import com.teldetor.businesscard.upload.provider.AudioUploadProvider;
import com.teldetor.businesscard.upload.provider.service.UploadService;
import com.teldetor.businesscard.upload.utils.AudioConverterUtil;
import com.teldetor.businesscard.upload.utils.RequestBodyUtil;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

public class AudioUploadProviderImpl implements AudioUploadProvider {

    private UploadService uploadService;

    @Override
    public ObservableWrapper<Result<AudioBean>> upload(AudioBean bean) {
        // ListUtil.valueOf turns the single bean into a list so the list-based body builder serves
        // both methods; the body, including which files exist, is fixed at this call.
        RequestBody requestBody = RequestBodyUtil.parseBody(ListUtil.valueOf(bean));
        Observable observable = getUploadService().uploadAudio(requestBody);
        observable = observable.map(AudioConverterUtil.buildJsonToBean());
        return new ObservableWrapper<>(observable);
    }

    @Override
    public ObservableWrapper<Result<List<AudioBean>>> upload(List<AudioBean> list) {
        RequestBody requestBody = RequestBodyUtil.parseBody(list);
        Observable observable = getUploadService().uploadAudio(requestBody);
        observable = observable.map(AudioConverterUtil.buildJsonToList());
        return new ObservableWrapper<>(observable);
    }

    /**
     * Created on first use from Requester and kept in the field for later calls.
     */
    private UploadService getUploadService() {
        if (uploadService == null) {
            uploadService = Requester.get().create(UploadService.class);
        }
        return uploadService;
    }
}
