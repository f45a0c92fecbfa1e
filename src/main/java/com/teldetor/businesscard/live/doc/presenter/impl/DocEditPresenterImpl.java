/*
 * Forwards getDocEdit to DocEditProviderImpl, binds the request to the current view and reports
 * the outcome through DocEditView.docEdit as a success flag plus a message. Server code 0 counts
 * as success and sends an empty message. Any other code passes the server's message. Transport
 * failures pass the error text after the base observer's own handling.
 */
package com.teldetor.businesscard.live.doc.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.live.doc.presenter.DocEditPresenter;
import com.teldetor.businesscard.live.doc.provider.impl.DocEditProviderImpl;
import com.teldetor.businesscard.live.doc.view.DocEditView;

public class DocEditPresenterImpl extends BasePresenterImpl<DocEditView> implements DocEditPresenter {


    private DocEditProviderImpl mDocEditProvider;

    /**
     * The provider is created once per presenter, so every request from this presenter goes
     * through the same instance.
     */
    public DocEditPresenterImpl() {
        mDocEditProvider = new DocEditProviderImpl();
    }

    @Override
    public void getDocEdit(String fileId, String docId, String userId, String title) {
        mDocEditProvider.getDocEdit(fileId, docId, userId, title)
                .bind(getView())
                .subscribe(new ResponseObserver<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        // Only code 0 is success; result.message reaches the view only for other
                        // codes.
                        if (result.code == 0) {
                            DocEditPresenterImpl.this.getView().docEdit(true, "");
                        } else {
                            DocEditPresenterImpl.this.getView().docEdit(false, result.message);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String error) {
                        // super.onFailure runs the base observer's default handling first, and
                        // only then is the view told.
                        super.onFailure(errorCode, error);
                        DocEditPresenterImpl.this.getView().docEdit(false, error);
                    }
                });

    }
}
