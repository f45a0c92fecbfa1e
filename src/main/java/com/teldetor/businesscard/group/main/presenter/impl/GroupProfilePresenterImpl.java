/*
 * Loads a group's profile for the profile screen from a local store and from the server. Results
 * go to onRequestGroupSuccess with a flag marking cached or fresh data, and errors go to
 * onRequestGroupFailure. requestData decides whether the cache alone may answer. requestRemoteData
 * fetches profile and auth together, merges and saves them, and updates mute and ban state.
 * requestProfileData fetches the profile alone and stores nothing.
 */
package com.teldetor.businesscard.group.main.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.group.consts.GroupConsts;
import com.teldetor.businesscard.group.main.bean.GroupAuthBean;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.presenter.GroupProfilePresenter;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.main.ui.view.GroupProfileView;
import com.teldetor.businesscard.group.main.utils.GroupCache;
import com.teldetor.businesscard.group.provider.GroupProvider;
import com.teldetor.businesscard.group.provider.impl.GroupProviderImpl;
import com.teldetor.businesscard.group.utils.GroupBanedHelper;
import com.teldetor.businesscard.group.utils.MemberMuteHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class GroupProfilePresenterImpl extends BasePresenterImpl<GroupProfileView> implements GroupProfilePresenter {

    private GroupProvider mGroupProvider = new GroupProviderImpl();
    private GroupDao mGroupDao = new GroupDaoImpl();

    @Override
    public void loadCache(String id) {
        loadCache(id, true);
    }

    @Override
    public void loadCache(final String id,final boolean hasAuth) {
        Observable.create(new ObservableOnSubscribe<GroupProfileBean>() {
            @Override
            public void subscribe(ObservableEmitter<GroupProfileBean> emitter) throws Exception {
                // With hasAuth the full group record is read, otherwise the profile-only record.
                // The lookup runs on the io scheduler and the result is delivered on the main
                // thread.
                GroupProfileBean profileBean = hasAuth ? mGroupDao.findGroupById(id) : mGroupDao.findProfileById(id);
                // Nothing is emitted when no record exists, so the view is never called with a
                // null cached profile.
                if (profileBean != null) {
                    emitter.onNext(profileBean);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GroupProfileBean>() {
            @Override
            public void accept(GroupProfileBean profileBean) {
                getView().onRequestGroupSuccess(profileBean, true);
            }
        });
    }

    @Override
    public void requestData(String id) {
        // Without a cache flag, any cached profile is shown asynchronously and the server is
        // always asked.
        requestData(id, false);
    }

    @Override
    public void requestData(String id, boolean cache) {
        // With cache true, a stored profile answers synchronously and the server is skipped; if
        // none is stored, only the server is asked. With cache false, the asynchronous cache load
        // runs and the server is asked as well.
        if (cache) {
            GroupProfileBean profile = mGroupDao.findGroupById(id);
            if (profile != null) {
                getView().onRequestGroupSuccess(profile, true);
                return;
            }
        }else{
            loadCache(id);
        }
        requestRemoteData(id);
    }

    @Override
    public void requestRemoteData(final String id) {
        Observable<Result<GroupProfileBean>> profileObservable = mGroupProvider.getGroupProfile(id).bind(getView());
        Observable<Result<GroupAuthBean>> authObservable = mGroupProvider.getGroupAuth(id).bind(getView());
        // zip pairs one profile response with one auth response, so nothing reaches the observer
        // until both requests have emitted.
        Observable.zip(profileObservable, authObservable, new BiFunction<Result<GroupProfileBean>, Result<GroupAuthBean>, Result<GroupProfileBean>>() {


            @Override
            public Result<GroupProfileBean> apply(Result<GroupProfileBean> grouprsp, Result<GroupAuthBean> authrsp) throws Exception {
                // Merging runs only when both responses carry data. Otherwise the profile response
                // passes through unchanged and nothing is saved.
                if (grouprsp.data != null && authrsp.data != null) {
                    GroupBean old = mGroupDao.findBasicById(grouprsp.data.id);
                    // An existing basic record is refreshed from the new basic data and auth
                    // flags, then replaces the incoming basic part. Fields not copied here keep
                    // their stored values.
                    if (old != null) {
                        GroupBean nw = grouprsp.data.basic;
                        old.tid = nw.tid;
                        old.name = nw.name;
                        old.intro = nw.intro;
                        old.logo = nw.logo;
                        old.role = nw.role;
                        old.memberCount = nw.memberCount;
                        old.accState = nw.accState;
                        old.liveAuthority = authrsp.data.liveAuth;
                        old.liveTypeAuth = authrsp.data.liveTypeAuth;
                        old.salesType = authrsp.data.salesType;
                        grouprsp.data.basic = old;
                    }
                    grouprsp.data.auth = authrsp.data;
                    mGroupDao.saveOrUpdate(grouprsp.data);

                    //保存禁言状态
                    if (grouprsp.data.mute == 2) {
                        // A mute value of 2 records the group id in MemberMuteHelper; any other
                        // value removes it.
                        MemberMuteHelper.get().add(grouprsp.data.id);
                    } else {
                        MemberMuteHelper.get().remove(grouprsp.data.id);
                    }

                }
                return grouprsp;
            }
        }).subscribe(new ResponseObserver<Result<GroupProfileBean>>() {

            @Override
            public void onNext(Result<GroupProfileBean> response) {
                // Code 0 caches the profile in GroupCache, clears any ban mark for this id and
                // shows the profile as fresh. Any other code passes the code, message and data to
                // the failure callback.
                if (response.code == 0) {
                    GroupCache.getInstance().putProfile(response.data);
                    GroupBanedHelper.get().remove(id);
                    getView().onRequestGroupSuccess(response.data, false);
                } else {
                    // Only GROUP_SEAL marks the id as banned; every other failure code clears the
                    // mark.
                    if (response.code == GroupConsts.GROUP_SEAL) {//被封禁
                        GroupBanedHelper.get().add(id);
                    } else {
                        GroupBanedHelper.get().remove(id);
                    }
                    getView().onRequestGroupFailure(response.code, response.message, response.data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Here data is null, unlike the coded failure in onNext.
                getView().onRequestGroupFailure(code, msg, null);
            }
        });
    }

    @Override
    public void requestProfileData(final String id, boolean cache) {

        // This cache read uses the profile-only lookup. The fetched profile is neither merged with
        // auth data nor saved, and mute and ban state are left alone.
        if (cache) {
            loadCache(id, false);
        }
        mGroupProvider.getGroupProfile(id).bind(getView()).subscribe(new ResponseObserver<Result<GroupProfileBean>>() {
            @Override
            public void onSuccess(Result<GroupProfileBean> success) {
                getView().onRequestGroupSuccess(success.data, false);
            }

            @Override
            public void onFailure(int code, String msg) {
                getView().onRequestGroupFailure(code, msg, null);
            }
        });
    }


}
