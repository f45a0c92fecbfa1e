/*
 * Contract for sending audio to the server, one bean or a list, with each answer wrapped as an
 * observable Result.
 */
package com.teldetor.businesscard.upload.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.upload.bean.AudioBean;

import java.util.List;

public interface AudioUploadProvider {
    ObservableWrapper<Result<AudioBean>> upload(AudioBean bean);
    ObservableWrapper<Result<List<AudioBean>>> upload(List<AudioBean> list);
}
