/*
 * Declares one request, keyed by document name, user id and order number, whose ImageBean list
 * result goes to the caller's observer instead of a view.
 */
package com.teldetor.businesscard.live.doc.presenter;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.upload.bean.ImageBean;

import java.util.List;

public interface DocUploadURLPresenter extends BasePresenter {

    void getUploadUrls(String docName, String userId, String orderNo, ResponseObserver<Result<List<ImageBean>>> observer);
}
