/*
 * Loads a group's members page by page from MemberProvider and the group's basic record from
 * GroupDao, and reports both to MemberListView. PageRecorder holds the paging state shared across
 * calls. requestMemberList reads the page number from it before the request and calls changeNo
 * only when a non-empty page arrives, so failed or empty responses never call changeNo. The group
 * lookup runs on the io scheduler and delivers on the main thread.
 */
package com.teldetor.businesscard.group.member.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.utils.PageRecorder;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.member.presenter.MemberListPresenter;
import com.teldetor.businesscard.group.member.provider.MemberProvider;
import com.teldetor.businesscard.group.member.provider.impl.MemberProviderImpl;
import com.teldetor.businesscard.group.member.ui.view.MemberListView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MemberListPresenterImpl extends BasePresenterImpl<MemberListView> implements MemberListPresenter {
    private MemberProvider mMemberProvider;
    private GroupDao mGroupDao;
    private PageRecorder mPageRecorder;

    public MemberListPresenterImpl() {
        mMemberProvider = new MemberProviderImpl();
        mGroupDao = new GroupDaoImpl();
        mPageRecorder = new PageRecorder();
    }

    @Override
    public void requestMemberList(final String groupId, final boolean refresh) {
        // The page number is taken before the request; the recorder is touched again only in
        // onSuccess, and only for a non-empty page.
        final int pageNo = mPageRecorder.request(refresh);
        final int pageSize = mPageRecorder.pageSize();

        mMemberProvider.getMemberList(groupId, pageNo, pageSize)
                .bind(getView())
                .subscribe(new ResponseObserver<Result<List<UserCircleRelBean>>>() {
                    @Override
                    public void onSuccess(Result<List<UserCircleRelBean>> result) {
                        // A null or empty page skips changeNo, but the view is still notified
                        // below with that data; the third argument passed to the view is always
                        // false here.
                        if (ListUtil.isNotEmpty(result.data)) {
                            mPageRecorder.changeNo(refresh);
                        }

                        getView().onRequestSuccess(result.data, refresh, false);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMessage) {
                        // The same refresh flag is forwarded, so the view can tell whether a
                        // refresh or a next-page load failed.
                        getView().onRequestFailure(refresh, errorNo, strMessage);
                    }
                });
    }

    @Override
    public void loadGroupBasic(final String groupId) {
        // The DAO lookup runs off the main thread. When no group is found the stream completes
        // without a value, so onLoadGroupBasic is not called at all.
        Observable.create(new ObservableOnSubscribe<GroupBean>() {
            @Override
            public void subscribe(ObservableEmitter<GroupBean> emitter) throws Exception {
                GroupBean groupBean = mGroupDao.findBasicById(groupId);
                if (groupBean != null) {
                    emitter.onNext(groupBean);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GroupBean>() {
                    @Override
                    public void accept(GroupBean groupBean) throws Exception {
                        getView().onLoadGroupBasic(groupBean);
                    }
                });
    }
}
