/*
 * Runs the actions of the live-management screen: confirming and deleting a live, opening the live
 * editor, and starting a stream. Starting a stream is a chain of asynchronous requests. First the
 * live account state is checked, then a live-control request is sent, then the group's watermark
 * is fetched, and finally StreamingDetailActivity is opened. Each request is bound to the view and
 * observed by a DialogObserver, so each later step runs only from the onSuccess of the step before
 * it. A successful delete is posted on RxBus and reported to the view.
 */
package com.teldetor.businesscard.live.main.presenter.impl;

import android.view.View;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.bean.LiveAccountStateBean;
import com.teldetor.businesscard.group.main.bean.WatermarkBean;
import com.teldetor.businesscard.group.main.provider.WatermarkDao;
import com.teldetor.businesscard.group.main.provider.impl.WatermarkDaoImpl;
import com.teldetor.businesscard.group.main.utils.LiveAccountStateUtil;
import com.teldetor.businesscard.group.provider.GroupProvider;
import com.teldetor.businesscard.group.provider.impl.GroupProviderImpl;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.consts.LiveEvent;
import com.teldetor.businesscard.live.main.presenter.LiveManagerPresenter;
import com.teldetor.businesscard.live.main.view.LiveManagerView;
import com.teldetor.businesscard.live.provider.LiveProvider;
import com.teldetor.businesscard.live.provider.impl.LiveProviderImpl;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.live_v2.utils.StreamingUtils;
import com.teldetor.businesscard.live_v2.view.StreamingDetailActivity;
import com.teldetor.businesscard.widget.ConfirmDialog;

public class LiveManagerPresenterImpl extends BasePresenterImpl<LiveManagerView> implements LiveManagerPresenter {

    private LiveProvider mLiveProvider = new LiveProviderImpl();
    private GroupProvider mGroupProvider = new GroupProviderImpl();
    /**
     * Stays null until the first call to getWatermarkAndStart creates it. The same instance is
     * then reused for later starts on this presenter.
     */
    private WatermarkDao mWatermarkDao;

    /**
     * Only the delete button leads to a request. It dismisses the dialog and then calls delete.
     * The cancel button only dismisses the dialog.
     */
    @Override
    public void showDeleteDialog(final String groupId, final LiveBean live) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        // A live whose liveSource is 10 gets a title warning that all of its playback recordings
        // are deleted with it. Every other source gets a plain confirmation.
        dialog.setTitle(live.liveSource == 10 ? "如果删除将连同此直播的所有回放录像一起删除" : "确定删除？");
        dialog.setTwoButtonListener("删除", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View v) {
                dialog.dismiss();
                delete(groupId, live.id);
            }
        }, "取消", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View v) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * The int id is sent to the provider as a string. If the request fails, onSuccess does not
     * run, so no event is posted and the view is not told.
     */
    @Override
    public void delete(final String groupId, final int liveId) {
        mLiveProvider.delete(groupId, String.valueOf(liveId)).bind(getView()).subscribe(
                new DialogObserver<Result>(getView()) {
                    @Override
                    public void onSuccess(Result result) {
                        // The event is posted before the view is updated. Other RxBus subscribers
                        // learn of the delete through the action key and the live id.
                        Event event = new Event<>("com.teldetor.businesscard.live.edit");
                        event.put("key_action", LiveEvent.Edit.ACTION_DELETE);
                        event.put("key_live_id", liveId);
                        RxBus.getDefault().post(event);
                        getView().showMsg("删除成功");
                        getView().onDeleted(groupId, liveId);
                    }
                }
        );
    }

    /**
     * Hands the whole edit to LiveManager. The group supplies its id, role and live auth, and the
     * live supplies its id and source. This means group.basic and group.auth must be set.
     */
    @Override
    public void edit(GroupProfileBean group, LiveBean live) {
        LiveManager.editLive(group, getActivity(), live, group.id, live.id, group.basic.role, group.auth.liveAuth,
                live.liveSource);
    }

    /**
     * The account-state request always runs first. After it, only liveType 2 (audio check) or 1
     * (video check) can go on. Any other type stops silently. liveControl runs only when the
     * matching check returns true.
     */
    @Override
    public void startStreaming(final GroupProfileBean group, final LiveBean live, final int actionType, final String followerId) {
        // 检查直播账号状态后开始直播
        mGroupProvider.getLiveAccountState(group.id, live.liveType, "2").bind(getView()).subscribe(
                new DialogObserver<Result<LiveAccountStateBean>>(getView()) {
                    @Override
                    public void onSuccess(Result<LiveAccountStateBean> result) {
                        if (live.liveType == 2) {
                            if (LiveAccountStateUtil.checkAudio(getActivity(), result.data, group.id, group.basic.role)) {
                                liveControl(group, live, actionType, followerId);
                            }
                        } else if (live.liveType == 1) {
                            if (LiveAccountStateUtil.checkVideo(getActivity(), result.data, group.id, group.code, group.basic.role)) {
                                liveControl(group, live, actionType, followerId);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Sends actionType to the server. The string in result.data is passed on unchanged as
     * starParam to the streaming screen.
     */
    private void liveControl(final GroupProfileBean group, final LiveBean live, final int actionType, final String followerId) {
        mLiveProvider.liveControl(group.id, live.id, actionType).bind(getView()).subscribe(
                new DialogObserver<Result<String>>(getView()) {
                    @Override
                    public void onSuccess(Result<String> result) {
                        getWatermarkAndStart(group, live, followerId, result.data, actionType);
                    }
                }
        );
    }

    private void getWatermarkAndStart(final GroupProfileBean group, final LiveBean live, final String followerId, final String starParam, final int actionType) {
        if (mWatermarkDao == null) {
            mWatermarkDao = new WatermarkDaoImpl();
        }
        StreamingUtils.getWatermarkOrUpdate(mWatermarkDao, mGroupProvider, getView(), group.id, new Callback<WatermarkBean>() {
            @Override
            public void execute(WatermarkBean watermark) {
                // Builds the watermark from its type, the group name and the group code. The
                // returned URL is then passed to the activity together with starParam, followerId,
                // the live and actionType.
                String watermarkUrl = StreamingUtils.saveWatermark(getContext().getResources(), watermark.type, group.basic.name, group.code);
                StreamingDetailActivity.start(getActivity(), group.id, starParam, followerId, watermarkUrl, live, actionType);
            }
        });
    }
}
