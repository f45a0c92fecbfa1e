/*
 * Shows a context menu of actions for a long-pressed live item and runs the chosen action against
 * the server. A long press turns the row position into a LiveBean from the shared list, and a
 * sequence of add* methods each decides from the group role, the live's state and its type whether
 * to add its own item to a SelectDialog. Chosen actions call the live or group provider through a
 * DialogObserver that is bound to the hosting Activity. On success they post RxBus events so other
 * screens can refresh, and some also update the local bean or group fields. The Activity passed in
 * must also implement BaseView, because every request casts it to that type.
 */
package com.teldetor.businesscard.live.main.ui.listener;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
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
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.consts.LiveEvent;
import com.teldetor.businesscard.live.provider.LiveProvider;
import com.teldetor.businesscard.live.provider.impl.LiveProviderImpl;
import com.teldetor.businesscard.live.provider.service.LiveService;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.live.utils.LiveStartHelper;
import com.teldetor.businesscard.live_v2.utils.StreamingUtils;
import com.teldetor.businesscard.live_v2.view.StreamingDetailActivity;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.businesscard.zmeyes.ui.SecPrepareEyesActivity;
import com.teldetor.mobilecard.R;
import com.teldetor.support.umeng.ShareNewUIUtil;

import java.util.List;

/**
 * Implements both the adapter-library long-click interface and the AdapterView one, so the same
 * listener can be attached to a quick adapter or to a ListView; both paths end in the
 * three-argument overload.
 */
public class OnLiveLongClickListener implements BaseQuickAdapter.OnItemLongClickListener, AdapterView.OnItemLongClickListener {

    private LiveProvider mLiveProvider;
    private OnPreClickListener mOnPreClickListener;
    /**
     * Used as the context for dialogs, provider bindings and activity starts, and cast to BaseView
     * for each DialogObserver.
     */
    private Activity mContext;
    /**
     * Supplies the group id, role, auth limits, name, code and share url; visitCountState is also
     * written back here after a successful toggle.
     */
    private GroupProfileBean mGroup;
    /**
     * Positions from the click index straight into this list, and the same list is handed to
     * LiveStartHelper.checkOverMax when a live is started.
     */
    private List<LiveBean> mData;
    /**
     * Created on first use in liveControl and reused for later starts.
     */
    private WatermarkDao mWatermarkDao;
    private GroupProvider mGroupProvider;
    /**
     * Sent with every top or cancel-top request.
     */
    private long mTypeId;// 需要排序的直播类型ID
    /**
     * Passed on to sharing, StreamingDetailActivity and SecPrepareEyesActivity.
     */
    private String mFollowerId;

    public OnLiveLongClickListener(Activity context, GroupProfileBean group, List<LiveBean> data,
                                   long typeId, String followerId) {
        mContext = context;
        mGroup = group;
        mData = data;
        mTypeId = typeId;
        mFollowerId = followerId;

        mLiveProvider = new LiveProviderImpl();
        mGroupProvider = new GroupProviderImpl();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header rows, so the header count is subtracted to get the index
        // into mData; with one header, a press on position 3 reads index 2. The parent is cast to
        // ListView, so this overload expects to be attached to one, and it passes null because the
        // adapter argument is not read.
        return onItemLongClick(null, view, position - ((ListView) parent).getHeaderViewsCount());
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // The pre-click hook can veto the menu; returning false leaves the long press unconsumed.
        if (mOnPreClickListener != null && mOnPreClickListener.onPreClick())
            return false;

        // When no bean is returned for the position, no menu is shown and false is returned.
        LiveBean bean = ListUtil.get(mData, position);
        if (bean != null) {
            // Items appear in the order of the calls below; each add method applies its own role
            // and state checks and may add nothing.
            final SelectDialog dialog = new SelectDialog(mContext);
            addShare(dialog, bean);
            addRelay(dialog, bean);
            addStartStreaming(dialog, bean);
            addStopStreaming(dialog, bean);
            addPush(dialog, bean);
            addEdit(dialog, bean);
            addUnbound(dialog, bean);
            addTop(dialog, bean);
            addQr(dialog, bean);
            addViewNum(dialog);
            addDelete(dialog, bean);
            dialog.show();
            return true;
        }
        return false;
    }

    private void addShare(final SelectDialog dialog, final LiveBean live) {
        dialog.addItem("分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createShareDialog(live).show();
                dialog.dismiss();
            }
        });
    }

    /**
     * Writes the group name and share url into the bean before sharing, so the bean itself is
     * changed; the QR action builds the same share object and calls createPoster on it.
     */
    private ShareNewUIUtil createShareDialog(LiveBean bean) {
        bean.bizName = mGroup.basic.name;
        bean.shareUrl = mGroup.shareUrl;
        return ShareUtil.shareLiveTo(mContext, bean, mFollowerId);
    }

    private void addRelay(final SelectDialog dialog, final LiveBean live) {
        // The relay item appears only when LiveManager accepts the live's relay value.
        if (LiveManager.enableToRelay(live.relay)) {
            dialog.addItem("转播到我的社群", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The string resource is used as a format pattern and must take the user id,
                    // group id and live id, in that order.
                    String url = String.format(
                            "https://m.host.example/" + mContext.getString(R.string.relay_rule_url),
                            UserUtil.getId(), mGroup.id, live.id);
                    OutWeb.start(mContext, url, false);
                }
            });
        }
    }

    private void addStartStreaming(final SelectDialog dialog, final LiveBean live) {
        // Lives matched by isZMEyes get no start item.
        if (isZMEyes(live)) return;

        if (LiveManager.enableStreaming(live, mGroup.basic.role)) {
            // The control type is 1 when the live is in preview state and 8 otherwise, and the
            // same value goes both to the control request and to StreamingDetailActivity.
            final int type;
            String action;
            if (LiveBean.isPreview(live.liveState)) {// 马上直播
                action = "马上直播";
                type = 1;
            } else {
                action = "继续直播";
                type = 8;
            }
            dialog.addItem(action, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    checkLiveAccountState(live, type);
                }
            });
        }
    }

    /**
     * 检查社群账号时否过期
     */
    private void checkLiveAccountState(final LiveBean live, final int type) {
        // Stops before any request when checkOverMax reports that the group's multiLiveNum limit
        // is reached, judged against the shared list.
        if (LiveStartHelper.checkOverMax(mContext, mData, mGroup.auth.multiLiveNum))
            return;

        // The live type and a fixed "2" are passed along with the group id. Only liveType 2,
        // marked audio, and liveType 1, marked video, are handled on success; any other type does
        // nothing.
        mGroupProvider.getLiveAccountState(mGroup.id, live.liveType, "2")
                .bind(mContext)
                .subscribe(new DialogObserver<Result<LiveAccountStateBean>>((BaseView) mContext) {
                    @Override
                    public void onSuccess(Result<LiveAccountStateBean> result) {
                        if (live.liveType == 2) {//音频
                            if (LiveAccountStateUtil.checkAudio(mContext, result.data, mGroup.id,
                                    mGroup.basic.role)) {
                                liveControl(live, type);
                            }
                        } else if (live.liveType == 1) {//视频
                            if (LiveAccountStateUtil.checkVideo(mContext, result.data, mGroup.id,
                                    mGroup.code, mGroup.basic.role)) {
                                liveControl(live, type);
                            }
                        }
                    }
                });
    }

    /*
     *修改直播状态并且跳转直播页面
     */
    private void liveControl(final LiveBean live, final int type) {
        // The steps run in order: the control request first, then the watermark lookup or update,
        // then saving the watermark and starting the detail screen with the control result's data.
        // A failure at any step stops the chain before the screen opens.
        mLiveProvider.liveControl(mGroup.id, live.id, type)
                .bind(mContext)
                .subscribe(new DialogObserver<Result<String>>((BaseView) mContext) {
                    @Override
                    public void onSuccess(final Result<String> result) {
                        if (mWatermarkDao == null) {
                            mWatermarkDao = new WatermarkDaoImpl();
                        }

                        // The callback receives the watermark bean, and its type, together with
                        // the group name and code, decides which watermark image gets saved.
                        StreamingUtils.getWatermarkOrUpdate(mWatermarkDao, mGroupProvider, (BaseView) mContext
                                , mGroup.id, new Callback<WatermarkBean>() {
                                    @Override
                                    public void execute(WatermarkBean bean) {
                                        // 缓存图片
                                        String url = StreamingUtils.saveWatermark(
                                                mContext.getResources(), bean.type, mGroup.basic.name,
                                                mGroup.code);
                                        StreamingDetailActivity.start(mContext, mGroup.id,
                                                result.data, mFollowerId, url, live, type);
                                    }
                                });
                    }
                });
    }

    private void addStopStreaming(final SelectDialog dialog, final LiveBean live) {
        // Lives matched by isZMEyes get no stop item either, even while playing.
        if (isZMEyes(live)) return;

        // Only managers see this item, and only while the live is playing.
        if (isManager() && LiveBean.isPlaying(live.liveState)) {
            dialog.addItem("结束直播", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    stopStreaming(live.id);
                }
            });
        }
    }

    /**
     * 停止直播
     */
    private void stopStreaming(final int liveId) {
        // After the stop request succeeds, a control event carrying the live id and STATE_STOP is
        // posted; the bean and the list are not changed here, so listeners of that event must
        // refresh them.
        mLiveProvider.liveControl(mGroup.id, liveId, LiveService.Control.STOP)
                .bind(mContext)
                .subscribe(new DialogObserver<Result<String>>((BaseView) mContext) {
                    @Override
                    public void onSuccess(Result<String> result) {
                        Event event = new Event<>("com.teldetor.businesscard.live.control");
                        event.put("key_live_id", liveId);
                        event.put("key_state", LiveEvent.Control.STATE_STOP);
                        RxBus.getDefault().post(event);
                    }
                });
    }

    private void addPush(final SelectDialog dialog, final LiveBean live) {
        if (isManager() && LiveBean.isPlaying(live.liveState)) {//只有管理员且直播为播放状态才有此操作
            dialog.addItem("推送直播", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    LiveManager.pushNotification(mContext, mGroup.id, live.id);
                }
            });
        }
    }

    private void addEdit(final SelectDialog dialog, final LiveBean live) {
        // Whether editing is allowed depends on the group role and the live's creator, as decided
        // by LiveManager.
        if (LiveManager.enableEditLive(mGroup.basic.role, live.creator)) {
            dialog.addItem("编辑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Passes the whole group as well as its id, role and live auth, plus the
                    // live's id and source.
                    LiveManager.editLive(mGroup, mContext, live, mGroup.id, live.id, mGroup.basic.role,
                            mGroup.auth.liveAuth, live.liveSource);
                }
            });
        }
    }

    private void addUnbound(final SelectDialog dialog, final LiveBean live) {
        //更换掌门眼（管理员）
        if (isZMEyes(live) && isManager()
                && LiveManager.hasEyesAuth(mGroup.auth.liveAuth) && !LiveBean.isPlaying(live.liveState)) {
            dialog.addItem("更换掌门眼", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SecPrepareEyesActivity.start(mContext, live.bizId, mFollowerId, live.getId(),
                            "更换掌门眼");
                }
            });
        }
    }

    // 解绑直播与设备
    private void unboundZmEyes(final LiveBean live) {
        // Uses a new LiveProviderImpl rather than mLiveProvider, and on success posts the same
        // stop event that stopStreaming posts, after showing a toast.
        new LiveProviderImpl().liveControl(mGroup.id, live.id, LiveService.Control.UNBUNDLE)
                .bind(mContext)
                .subscribe(new DialogObserver<Result<String>>((BaseView) mContext) {
                    @Override
                    public void onSuccess(Result<String> result) {
                        ToastUtil.showMessage("解绑成功");

                        Event event = new Event<>("com.teldetor.businesscard.live.control");
                        event.put("key_live_id", live.id);
                        event.put("key_state", LiveEvent.Control.STATE_STOP);
                        RxBus.getDefault().post(event);
                    }
                });
    }

    private void addTop(final SelectDialog dialog, final LiveBean live) {
        //管理员可置顶未直播中的直播
        if (isManager() && !LiveBean.isPlaying(live.liveState)) {
            // Pinning and unpinning both go through requestTopLive, and only unpinning asks for
            // confirmation first.
            dialog.addItem(live.liveSort > 0 ? "取消置顶" : "置顶", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (live.liveSort > 0) {
                        cancelTopLive(live);
                    } else {
                        topLive(live);
                    }
                }
            });
        }
    }

    private void topLive(LiveBean bean) {
        requestTopLive(bean, true);
    }

    private void cancelTopLive(final LiveBean live) {
        new ConfirmDialog(mContext)
                .setTitle("确定取消置顶")
                .setMessage("取消置顶后，该直播将不显示在置顶区域了")
                .setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View view) {
                        dialog.dismiss();
                        requestTopLive(live, false);
                    }
                })
                .show();
    }

    private void requestTopLive(final LiveBean live, final boolean top) {
        // liveSort is set to 1 or 0 only after the server succeeds, so a failed request leaves the
        // menu label unchanged.
        mLiveProvider.top(mGroup.id, live.id, mTypeId, top)
                .bind(mContext)
                .subscribe(new DialogObserver<Result>((BaseView) mContext) {
                    @Override
                    public void onSuccess(Result result) {
                        String message;
                        if (top) {
                            message = "置顶成功";
                            live.liveSort = 1;
                        } else {
                            message = "取消置顶成功";
                            live.liveSort = 0;
                        }

                        Event event = new Event<>("com.teldetor.businesscard.live.edit");
                        event.put("key_action", LiveEvent.Edit.ACTION_TOP);
                        event.put("key_live_id", live.id);
                        // The event encodes pinning as 1 and unpinning as 2, not 1 and 0 like
                        // liveSort.
                        event.put("key_value", top ? 1 : 2);
                        RxBus.getDefault().post(event);

                        ToastUtil.showMessage(message);
                    }
                });
    }

    private void addQr(final SelectDialog dialog, final LiveBean bean) {
        // Only the group creator gets the save-QR item; it reuses the share object to build a
        // poster.
        if (GroupManager.isCreator(mGroup.basic.role)) {
            dialog.addItem("保存二维码", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    createShareDialog(bean).createPoster();
                }
            });
        }
    }

    /**
     * 添加是否显示观看人数的操作
     *
     * @param dialog
     */
    private void addViewNum(final SelectDialog dialog) {
        // 只有管理员才有所示
        if (isManager()) {
            // A visitCountState of 0 means viewer counts are hidden, so the item offers to enable
            // them; any other value is treated as shown.
            dialog.addItem(mGroup.visitCountState == 0 ? "开启观看人数" : "关闭观看人数",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Both paths open a confirmation dialog before any request is sent.
                            if (mGroup.visitCountState == 0) {
                                showViewNum();// 显示
                            } else {
                                hideViewNum();// 隐藏
                            }
                        }
                    });
        }
    }

    /**
     * 显示观看人数
     */
    private void showViewNum() {
        new ConfirmDialog(mContext)
                .setTitle("开启观看人数")
                .setMessage("开启后，用户可看到观看人数")
                .setTwoButtonListener("取消", null, "开启", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View view) {
                        dialog.dismiss();
                        toggleViewNum(true);
                    }
                })
                .show();
    }

    /**
     * 隐藏观看人数
     */
    private void hideViewNum() {
        new ConfirmDialog(mContext)
                .setTitle("关闭观看人数")
                .setMessage("关闭后，用户将看不到观看人数")
                .setTwoButtonListener("取消", null, "关闭", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View view) {
                        dialog.dismiss();
                        toggleViewNum(false);
                    }
                })
                .show();

    }

    /**
     * 切换是否显示观看人数
     *
     * @param show 是否显示
     */
    private void toggleViewNum(final boolean show) {
        mGroupProvider.toggleViewNum(mGroup.id, show)
                .bind(mContext)
                .subscribe(new DialogObserver<Result>((BaseView) mContext) {
                    @Override
                    public void onSuccess(Result result) {
                        // The posted state is 1 for shown and 2 for hidden, while the local field
                        // below stores 1 and 0.
                        Event event = new Event<>("com.teldetor.businesscard.group.view_num_state");
                        event.put("key_group_id", mGroup.id);
                        if (show) {// 老的是隐藏要求改为显示
                            event.put("key_view_num_state", 1);
                        } else {// 老的是显示要求改为隐藏
                            event.put("key_view_num_state", 2);
                        }
                        RxBus.getDefault().post(event);

                        // Updating the shared group bean makes the next long press show the
                        // opposite label without reloading the group.
                        mGroup.visitCountState = show ? 1 : 0;
                    }
                });
    }

    private void addDelete(final SelectDialog dialog, final LiveBean live) {
        // Deletion is offered only for lives not matched by isZMEyes, and only when LiveManager
        // allows it for the role and live state.
        if (!isZMEyes(live) && LiveManager.enableDeleteLive(mGroup.basic.role, live.liveState)) {
            dialog.addItem("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showDeleteDialog(live);
                }
            });
        }
    }

    private void showDeleteDialog(final LiveBean live) {
        ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setTitle(isZMEyes(live) ? "如果删除将连同此直播的所有回放录像一起删除" : "确定删除？");
        // The first button sends the delete request and the second only closes the dialog.
        dialog.setTwoButtonListener("删除", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog confirm, View view) {
                confirm.dismiss();
                delete(live.id);
            }
        }, "取消", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void delete(final int liveId) {
        // The live id is sent as a string; on success an edit event with ACTION_DELETE is posted,
        // and removal from the list is left to listeners of that event.
        mLiveProvider.delete(mGroup.id, String.valueOf(liveId))
                .bind(mContext)
                .subscribe(new DialogObserver<Result>((BaseView) mContext) {
                    @Override
                    public void onSuccess(Result result) {
                        Event event = new Event<>("com.teldetor.businesscard.live.edit");
                        event.put("key_action", LiveEvent.Edit.ACTION_DELETE);
                        event.put("key_live_id", liveId);
                        RxBus.getDefault().post(event);

                        ToastUtil.showMessage("删除成功");
                    }
                });
    }

    private boolean isZMEyes(LiveBean bean) {
        // Both checks must hold: liveType 1 alone or liveSource 10 alone is not enough.
        return bean.liveType == 1 && bean.liveSource == 10;
    }

    private boolean isManager() {
        // The group role decides manager status through GroupManager.
        return GroupManager.isManager(mGroup.basic.role);
    }

    /**
     * Passing null removes the hook, so every long press reaches the menu.
     */
    public void setOnPreClickListener(OnPreClickListener onPreClickListener) {
        mOnPreClickListener = onPreClickListener;
    }

    /**
     * Implementations return true to stop the menu from being shown for that long press.
     */
    public interface OnPreClickListener {
        boolean onPreClick();
    }
}
