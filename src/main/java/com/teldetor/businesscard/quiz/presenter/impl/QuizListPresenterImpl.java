/*
 * Loads one page of a circle's quiz activities of a given type and passes it to a QuizListView. A
 * PageRecorder tracks which page comes next. A refresh and a load-more differ only in the page
 * number they request and in how the recorder advances on success.
 */
package com.teldetor.businesscard.quiz.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.utils.PageRecorder;
import com.teldetor.businesscard.quiz.presenter.QuizListPresenter;
import com.teldetor.businesscard.quiz.provider.bean.QuizBean;
import com.teldetor.businesscard.quiz.provider.impl.QuizProviderImpl;
import com.teldetor.businesscard.quiz.ui.QuizListView;

import java.util.List;

public class QuizListPresenterImpl extends BasePresenterImpl<QuizListView> implements QuizListPresenter {

    private final QuizProviderImpl mProvider = new QuizProviderImpl();
    /**
     * The recorder is kept across calls, and the page that request hands out is committed through
     * changeNo only after a non-empty reply.
     */
    private PageRecorder mPageRecorder = new PageRecorder();

    /**
     * type is sent as the provider's last argument.
     */
    @Override
    public void getQuizListData(String circleId, int type, final boolean isRefresh) {
        int page = mPageRecorder.request(isRefresh);
        int pageSize = mPageRecorder.pageSize();

        mProvider.getQuizListData(circleId, page, pageSize, type)
                .bind(getView())
                .subscribe(new ResponseObserver<Result<List<QuizBean>>>() {
                    @Override
                    public void onSuccess(Result<List<QuizBean>> result) {
                        super.onSuccess(result);
                        // An empty or missing page leaves the recorder as it was, while the view
                        // still receives the empty result.
                        if (ListUtil.isNotEmpty(result.data)) {
                            mPageRecorder.changeNo(isRefresh);
                        }
                        getView().getQuizListData(result.data, isRefresh, false);
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        // super.onFailure is not called, so the view alone handles the error, told
                        // whether it was a refresh.
                        getView().onRequestFailure(isRefresh, errorCode, message);
                    }
                });
    }

}
