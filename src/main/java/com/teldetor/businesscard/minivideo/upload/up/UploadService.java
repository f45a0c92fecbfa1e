/*
 * Runs mini-video uploads for one group in the background, one at a time. onStartCommand reads the
 * group id, and startUpload picks a stored MiniVideoBean of that group and runs its QiniuUpload.
 * The RxBus subscription then marks the bean complete and publishes it when RESULTUPLOAD arrives.
 * On a successful "publish_completed" it deletes the record, shows the share toast, notifies
 * listeners and starts the next task. The static maps of uploads and weakly held callbacks are
 * shared with QiniuUpload and with the UI through pause, reStart, remove and the delegate methods,
 * so they outlive any one service instance.
 */
package com.teldetor.businesscard.minivideo.upload.up;

import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_COMPLETE;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.minivideo.bean.MiniVideoBean;
import com.teldetor.businesscard.minivideo.upload.callback.UploadCallBack;
import com.teldetor.businesscard.minivideo.upload.presenter.impl.MvPublishPresenterImpl;
import com.teldetor.businesscard.minivideo.upload.provider.impl.MiniUploadDaoImpl;
import com.teldetor.businesscard.minivideo.upload.provider.impl.MiniVideoUploadProviderImpl;
import com.teldetor.businesscard.minivideo.upload.ui.ShareMiniActivity;
import com.teldetor.businesscard.minivideo.utils.MiExToast;
import com.teldetor.businesscard.minivideo.utils.UploadEvent;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.tsz.afinal.FinalDb;

public class UploadService extends Service {

    public static final String PUBLISH_COMPLETE = "completed_publish";
    public static final String PARAMS = "params";
    public static final String ACTION_UPLOAD_SUFFIX = "upload_minivideo";
    public static final String NAMESPACE = "com.teldetor.businesscard.minivideo.upload.up";


    private static final String TAG = "UploadService";
    /**
     * Holds one QiniuUpload per upload key. Entries stay until remove(), so the same instance,
     * with its cancel flag, is reused by pause, reStart and later startUpload calls.
     */
    private static Map<String, QiniuUpload> qiNiuUploads = new ConcurrentHashMap<String, QiniuUpload>();
    private MiniUploadDaoImpl uploadDao;
    private Disposable eventDisposable;

    /**
     * Held weakly so a registered screen is not kept alive; cleared references are pruned by
     * getUploadStatusDelegate.
     */
    private static Map<String, WeakReference<UploadCallBack>> uploadCallBacks = new ConcurrentHashMap<String, WeakReference<UploadCallBack>>();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        uploadDao = new MiniUploadDaoImpl();

        registEvent();
    }

    @Override
    public void onDestroy() {
        // Disposing ends the subscription, so events posted after destruction no longer publish or
        // start uploads.
        if (eventDisposable != null) {
            eventDisposable.dispose();
            eventDisposable = null;
        }
        super.onDestroy();
    }

    private void registEvent() {


        eventDisposable = RxBus.getDefault().toObservable(Event.class).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                //上传完成，开始发布
                if (event != null && event.code.equals(QiniuUpload.RESULTUPLOAD)) {
                    // The bean is looked up by key among the current group's records; if none
                    // matches, the event is ignored.
                    Log.i(TAG, "accept: 上传完成，获取上传的MinivideoBean");
                    MiniVideoUploadProviderImpl impl = new MiniVideoUploadProviderImpl();
                    MvPublishPresenterImpl mvPresenter = new MvPublishPresenterImpl(impl);

                    MiniVideoBean miniVideoBean = getUplodBean(event.getString("key"));
                    if (miniVideoBean != null) {
                        Log.i(TAG, "accept: 获取成功，开始发布" + event.getString("url"));
                        // The stored URL is the event's "url" field, which QiniuUpload fills with
                        // the upload key.
                        miniVideoBean.setUrl(event.getString("url"));
                        miniVideoBean.setState(UPLOAD_COMPLETE);
                        // Saved before publishing, so the record shows the upload as done even if
                        // publishing fails.
                        uploadDao.update(miniVideoBean);
                        mvPresenter.publish(miniVideoBean);
                    }
                }

                //发布完成，成功时更新状态并通知界面，然后继续下一个上传任务
                if (event != null && event.code.equals("publish_completed")) {

                    // "0" marks a successful publish here; any other value skips the cleanup but
                    // still moves on to the next task.
                    if (event.get("success").equals("0")) {

                        MiniVideoBean miniVideoBean = uploadDao.findById(event.getString("key"));
                        // Returning here also skips startUpload, so no further task starts from
                        // this event.
                        if (miniVideoBean == null) {
                            return;
                        }
                        miniVideoBean.setState(UPLOAD_COMPLETE);
                        uploadDao.update(miniVideoBean);
                        // The row is updated and then deleted, so it is gone once this succeeds.
                        // remove() drops its upload and callback so getUpload will not pick it
                        // again.
                        uploadDao.delete(event.getString("key"));
                        UploadService.remove(event.getString("key"));

                        Log.i(TAG, "accept: 成功后，更新界面liveId = " + event.getString("liveId"));
                        // The liveId is set after the row is deleted, so it only reaches the toast
                        // and share pages, not the database.
                        miniVideoBean.setLiveId(event.getString("liveId"));
                        showToastView(miniVideoBean);

                        Event event1 = new Event(PUBLISH_COMPLETE);
                        event1.put("key", event.getString("key"));
                        RxBus.getDefault().post(event1);
                        //发送广播--刷新列表
                        sendBroadcast(new Intent("action_refresh_list"));
                        RxBus.getDefault().post(new UploadEvent(12288));

                    }
                    // Runs after both success and failure, so a failed publish still lets the
                    // queue advance.
                    startUpload();
                }


            }
        });

    }

    public void showToastView(final MiniVideoBean miniVideoBean) {

        final MiExToast exToast = new MiExToast(App.app);
        exToast.setDuration(10);
        View v = View.inflate(App.app, R.layout.minivideo_publish_toast_view, null);
        GYImageView imageViewCover = (GYImageView) v.findViewById(R.id.image_video_cover);
        imageViewCover.setImage(miniVideoBean.getCover());

        ImageView wx = (ImageView) v.findViewById(R.id.iv_we_chat);
        ImageView wxCircle = (ImageView) v.findViewById(R.id.iv_wechat_circle);
        ImageView qq = (ImageView) v.findViewById(R.id.iv_qq);
        ImageView wb = (ImageView) v.findViewById(R.id.iv_weibo);
        exToast.setView(v);
        exToast.show();

        // Each of the four icons opens the share screen for this video with its own code and then
        // hides the toast.
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareMiniActivity.goShareMiniAct(App.app, getLiveBean(miniVideoBean), 104);

                exToast.hide();
            }
        });
        wxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareMiniActivity.goShareMiniAct(App.app, getLiveBean(miniVideoBean), 103);

                exToast.hide();
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareMiniActivity.goShareMiniAct(App.app, getLiveBean(miniVideoBean), 107);

                exToast.hide();
            }
        });
        wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareMiniActivity.goShareMiniAct(App.app, getLiveBean(miniVideoBean), 105);

                exToast.hide();
            }
        });
    }

    public LiveBean getLiveBean(MiniVideoBean miniVideoBean) {
        LiveBean liveBean = new LiveBean();
        liveBean.setBizId(miniVideoBean.groupId);
        liveBean.setShareUrl(miniVideoBean.getShareUrl());
        // liveId is optional, but when present it must be a decimal integer after trimming, or
        // parseInt throws NumberFormatException.
        if (StringUtil.isNotBlank(miniVideoBean.getLiveId())) {
            liveBean.setId(Integer.parseInt(miniVideoBean.getLiveId().trim()));
        }

        liveBean.setTitle(miniVideoBean.getTitle());
        liveBean.setBizName(miniVideoBean.getGroupName());
        liveBean.setBizIntro(miniVideoBean.getDesc());
        liveBean.setLiveState(4);
        liveBean.setLiveSource(8);
        return liveBean;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any other start, including a restart by the system with a null intent, only decides
        // stickiness from the map.
        if (intent == null || !getActionUpload().equals(intent.getAction())) {
            return shutdownIfThereArentAnyActiveTasks();
        }

        // Sets the group that every later query reads, so it must come before startUpload.
        mCircleId = intent.getExtras().getString("extra_id");
        if (startUpload()) {
            // startUpload returns true when no task is eligible; the service is then non-sticky
            // only if no upload objects remain in the map.
            return shutdownIfThereArentAnyActiveTasks();
        }

        return START_STICKY;
    }

    String mCircleId;

    /**
     * Returns true when nothing was started and false when an upload was handed to the SDK.
     */
    public boolean startUpload() {
        QiniuUpload corre = getUpload();
        if (corre == null) {
            //没有可上传的任务
            return true;
        }
        corre.upload();
        return false;
    }

    private QiniuUpload getUpload() {
        // First registers a QiniuUpload for every record of the group, then chooses one.
        List<MiniVideoBean> uploadBeans = getMiniVideoBeans();
        for (MiniVideoBean uploadBean : uploadBeans) {
            UploadParams params = getUploadParams(uploadBean);
            // Existing instances are kept so their cancel flag and callback state are not lost.
            if (!qiNiuUploads.containsKey(params.getKey())) {
                qiNiuUploads.put(uploadBean.getKey(), new QiniuUpload(this, getUploadParams(uploadBean)));
            }
        }

        //优先继续状态为 11 的任务，其次是状态为 13 的任务
        MiniVideoBean videoBean = null;
        // State 11 wins over 13 regardless of list order, so states [13, 11] return the second
        // bean's upload; records in other states are registered but never chosen here.
        for (MiniVideoBean bean : uploadBeans) {
            if (bean.getState() == 11) {
                videoBean = bean;
                break;
            }
        }

        if (videoBean != null)
            return qiNiuUploads.get(videoBean.getKey());

        if (ListUtil.isNotEmpty(uploadBeans))
            for (MiniVideoBean bean : uploadBeans) {
                if (bean.getState() == 13) {
                    return qiNiuUploads.get(bean.getKey());
                }
            }

        return null;
    }


    private List<MiniVideoBean> getMiniVideoBeans() {
        FinalDb finalDb = DBUtil.getDb();
        // Single quotes are doubled to keep the id inside the SQL string literal, so "a'b" becomes
        // "a''b"; a null id becomes the literal text 'null' in the query.
        String s = mCircleId == null ? null : mCircleId.replace("'", "''");
        List<MiniVideoBean> beans = finalDb.findAllByWhere(MiniVideoBean.class, "groupId='" + s + "'");
        return beans;
    }

    private MiniVideoBean getUplodBean(String key) {
        List<MiniVideoBean> beans = getMiniVideoBeans();
        for (MiniVideoBean bean : beans) {
            // A linear scan by key over the group's rows; returns null when nothing matches.
            if (bean.getKey().equals(key)) {
                return bean;
            }
        }
        return null;
    }

    @NonNull
    private UploadParams getUploadParams(MiniVideoBean uploadBean) {
        UploadParams params = new UploadParams();
        params.setFilePath(uploadBean.getPath());
        // A stored record path is reused so a resumed upload finds its earlier progress. Otherwise
        // a per-key directory is created, for example path_upload + "k1/" for key "k1".
        if (StringUtil.isNotBlank(uploadBean.getRecordPath())) {
            params.setRecordPath(uploadBean.getRecordPath());
        } else {
            String path = Constant.path_upload + uploadBean.getKey() + "/";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            params.setRecordPath(path);
        }
        params.setKey(uploadBean.getKey());
        // The upload token is kept in the bean's extra field.
        params.setToken(uploadBean.getExtra());
        return params;
    }


    public static void pause(String key) {
        QiniuUpload qiNiuUpload = qiNiuUploads.get(key);
        if (qiNiuUpload != null) {
            // Sets the flag the SDK polls, which stops the transfer and ends it with a cancelled
            // result; unknown keys are ignored apart from the log.
            qiNiuUpload.setUploadCancle(true);
        }
        Log.e(TAG, "pause() called with: key = [" + key + "]");
    }

    public static void reStart(String key) {
        QiniuUpload qiNiuUpload = qiNiuUploads.get(key);
        if (qiNiuUpload != null) {
            // Clears the flag before upload() so the cancellation signal does not stop the new
            // attempt at once.
            qiNiuUpload.setUploadCancle(false);
            qiNiuUpload.upload();
        }
        Log.e(TAG, "reStart() called with: key = [" + key + "]uploads=" + qiNiuUploads.size() + "callback=" + uploadCallBacks.size());
    }

    public static void remove(String key) {
        // Once removed, getUpload recreates an upload for the key only if its record is still in
        // the database.
        if (qiNiuUploads.containsKey(key)) {
            qiNiuUploads.remove(key);
        }
        if (uploadCallBacks.containsKey(key)) {
            uploadCallBacks.remove(key);
        }
    }

    private int shutdownIfThereArentAnyActiveTasks() {
        // START_STICKY asks Android to recreate the service after it is killed; START_NOT_STICKY
        // lets it stay stopped.
        if (qiNiuUploads.isEmpty()) {
            return Service.START_NOT_STICKY;
        }
        return START_STICKY;
    }


    public static void setUploadStatusDelegate(String key, UploadCallBack callBacks) {

        // A null callback leaves any existing registration untouched.
        if (callBacks == null) {
            return;
        }
        if (uploadCallBacks.containsKey(key)) {
            uploadCallBacks.remove(key);
        }
        // Replaces any earlier registration for the key; the QiniuUpload picks it up on its next
        // upload() call.
        uploadCallBacks.put(key, new WeakReference<UploadCallBack>(callBacks));
        Log.d(TAG, "setUploadStatusDelegate() called with: key = [" + key + "], callBacks = [" + uploadCallBacks.size() + "]");
    }

    protected static UploadCallBack getUploadStatusDelegate(String key) {
        WeakReference<UploadCallBack> callBack = uploadCallBacks.get(key);

        if (callBack == null) {
            return null;
        }

        UploadCallBack uploadCallBack = callBack.get();
        if (uploadCallBack == null) {
            // Cleared references are removed so the map keeps no dead keys, and null is returned.
            uploadCallBacks.remove(key);
        }

        return uploadCallBack;
    }


    /**
     * No separator is added, so the result is
     * "com.teldetor.businesscard.minivideo.upload.upupload_minivideo".
     */
    protected static String getActionUpload() {
        String namespace = NAMESPACE;
        return namespace + ACTION_UPLOAD_SUFFIX;
    }
}
