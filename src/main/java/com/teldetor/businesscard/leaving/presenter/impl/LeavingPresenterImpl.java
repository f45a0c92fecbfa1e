/*
 * Loads a card's messages one page at a time and posts new messages, handing results to the
 * attached LeavingView. PageRecorder holds the paging state: requestMsgList asks it for the page
 * to fetch and calls changeNo only when the response carried items. Both requests pass getView()
 * to bind before subscribing. Outcomes reach the view through its success and failure callbacks.
 */
package com.teldetor.businesscard.leaving.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.common.utils.PageRecorder;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.leaving.bean.LeavingBean;
import com.teldetor.businesscard.leaving.presenter.LeavingPresenter;
import com.teldetor.businesscard.leaving.provider.LeavingProvider;
import com.teldetor.businesscard.leaving.provider.LeavingProviderImpl;
import com.teldetor.businesscard.leaving.ui.view.LeavingView;

import java.util.List;

/**
 * 留言
 */

public class LeavingPresenterImpl extends BasePresenterImpl<LeavingView> implements LeavingPresenter {

    private LeavingProvider mLeavingProvider;
    private GroupDao mGroupDao;
    private PageRecorder mPageRecorder;

    public LeavingPresenterImpl(){
        mLeavingProvider = new LeavingProviderImpl();
        mGroupDao = new GroupDaoImpl();
        mPageRecorder = new PageRecorder();
    }

    /**
     * 获取留言列表
     *
     * @param id    名片id
     * @param fresh true-刷新
     */
    @Override
    public void requestMsgList(final String id,final boolean fresh) {
        // fresh is passed to the recorder to pick the page number, and the page size also comes
        // from the recorder.
        int page = mPageRecorder.request(fresh);
        mLeavingProvider.getLeavingList(id,page,mPageRecorder.pageSize())
        .bind(getView())
        .subscribe(new ResponseObserver<Result<List<LeavingBean>>>() {
            @Override
            public void onSuccess(Result<List<LeavingBean>> result) {
                // changeNo runs only for a non-empty page, so an empty or missing result leaves
                // the recorder unchanged.
                if (ListUtil.isNotEmpty(result.data)) {
                    mPageRecorder.changeNo(fresh);
                }
                getView().onRequestListSuccess(result.data,fresh,false);
            }

            @Override
            public void onFailure(int errorCode, String error) {
                getView().onRequestListFailure(fresh,errorCode,error);
            }
        });
    }

    /**
     * 提交新内容
     *
     * @param id      名片id
     * @param content 内容
     */
    @Override
    public void postLeaving(String id, String content) {
        mLeavingProvider.postLeaving(id, content)
        .bind(getView())
        .subscribe(new DialogObserver<Result<String>>(getView()) {
            @Override
            public void onSuccess(Result<String> result) {
                super.onSuccess(result);
                getView().onPostContentSuccess(result.data);

            }
        });
    }
}
