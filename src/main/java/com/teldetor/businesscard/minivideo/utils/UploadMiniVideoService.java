/*
 * Runs a background queue that uploads recorded mini videos one at a time to cloud storage and
 * then publishes each one with the metadata of its matching live entry. Tasks come from the
 * database in onCreate and from start intents. uploadMiniVideo always takes the head of the list
 * it is given, and the upload and publish callbacks end by clearing isUploading and calling it
 * again, which chains the queue. Paused, failed and non-waiting tasks sit in mUnUploadList until
 * MiniBind.refreshState puts them back, and bound clients use MiniBind to watch progress, pause,
 * resume or delete tasks.
 */
package com.teldetor.businesscard.minivideo.utils;

import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOADING;
import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_COMPLETE;
import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_FAILED;
import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_PAUSE;
import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_WAIT;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.provider.impl.LiveDaoImpl;
import com.teldetor.businesscard.minivideo.bean.MiniVideoBean;
import com.teldetor.businesscard.minivideo.upload.provider.impl.MiniVideoUploadDaoImpl;
import com.teldetor.businesscard.minivideo.upload.provider.impl.MiniVideoUploadProviderImpl;
import com.teldetor.businesscard.third.bugly.BuglyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadMiniVideoService extends Service {
    /**
     * mMiniVideoBeanList is the upload queue, whose head is the active or next task; mUnUploadList
     * holds tasks that are not waiting to upload.
     */
    private List<MiniVideoBean> mMiniVideoBeanList, mUnUploadList;

    /**
     * Supplies the publish metadata, matched to a task when the entry's sid equals the task's live
     * id.
     */
    private List<LiveBean> mLiveBeanList;

    private QiniuUploadUtil mUpLoadUtils;

    /**
     * Stops a second upload from starting while one is uploading or publishing; every callback
     * path clears it before moving on.
     */
    private boolean isUploading = false;

    /**
     * Set by refreshState just before cancelling, read once in uploadFail to record paused instead
     * of failed, then reset.
     */
    private boolean isPause = false;

    /**
     * Live id of the active task, cleared to "" when it finishes, pauses or is deleted; null
     * before the first upload.
     */
    private String mLiveId;

    private MiniVideoUploadDaoImpl mMiniVideoUploadDao;

    private LiveDaoImpl mLiveDao;

    /**
     * mToken outlives single tasks: the latest start intent overwrites it, and a task's own extra
     * is used only when it is empty.
     */
    private String mUploadKey, mToken;
    public double mProgress;

    public UploadMiniVideoService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new MiniBind, but all of them act on this one service's lists and
        // flags.
        IBinder binder = new MiniBind();
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLiveBeanList = new ArrayList<>();
        mMiniVideoBeanList = new ArrayList<>();
        mUnUploadList = new ArrayList<>();
        mMiniVideoUploadDao = new MiniVideoUploadDaoImpl();
        mLiveDao = new LiveDaoImpl();
        // Reloads persisted tasks across the listed states so work left by an earlier process is
        // picked up again.
        mMiniVideoBeanList.addAll(mMiniVideoUploadDao.findAllByState(UPLOAD_WAIT, UPLOADING, UPLOAD_FAILED, UPLOAD_PAUSE, 10, UPLOAD_COMPLETE));
        // Sized to the full loaded list and filled before entries are removed, so live entries are
        // fetched for tasks in both lists.
        String[] sids = new String[mMiniVideoBeanList.size()];
        // Walk backwards so removing an entry doesn't shift the ones not yet visited
        for (int i = mMiniVideoBeanList.size() - 1; i >= 0; i--) {
            sids[i] = mMiniVideoBeanList.get(i).liveId;
            // Only state 13 stays queued; everything else waits in the un-uploaded list
            if (mMiniVideoBeanList.get(i).getState() != UPLOAD_WAIT) {
                mUnUploadList.add(mMiniVideoBeanList.get(i));
                mMiniVideoBeanList.remove(i);
            }
        }
        // Replaces the empty list created above with the stored live entries for those sids.
        mLiveBeanList = mLiveDao.findBySids(sids);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent adds nothing and starts nothing.
        if (intent != null) {
            MiniVideoBean miniVideoBean = intent.getParcelableExtra("extra_bean");
            LiveBean liveBean = intent.getParcelableExtra("liveBean");
            mToken = intent.getStringExtra("extra_token");
            // Tasks are deduplicated by id, live entries by sid, so repeated start commands for
            // the same task do not queue it twice.
            if (miniVideoBean != null && !isMiniVideoExisted(miniVideoBean))
                mMiniVideoBeanList.add(miniVideoBean);
            if (liveBean != null && !isLiveExisted(liveBean)) {
                mLiveBeanList.add(liveBean);
            }
            // While an upload runs, the new task just waits; the running chain reaches it when the
            // current task ends.
            if (!isUploading) uploadMiniVideo(mMiniVideoBeanList);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private boolean isMiniVideoExisted(MiniVideoBean miniVideoBean) {
        for (MiniVideoBean existBean : mMiniVideoBeanList) {
            if (StringUtil.equals(miniVideoBean.getId(), existBean.getId())) return true;
        }
        return false;
    }

    private boolean isLiveExisted(LiveBean liveBean) {
        for (LiveBean existBean : mLiveBeanList) {
            if (StringUtil.equals(liveBean.getSid(), existBean.getSid())) return true;
        }
        return false;
    }

    private void uploadMiniVideo(final List<MiniVideoBean> miniVideoBeanList) {
        if (ListUtil.isNotEmpty(miniVideoBeanList)) {
            final MiniVideoBean loopVideoBean = miniVideoBeanList.get(0);
            if (loopVideoBean.getState() == UPLOAD_WAIT) {
                mLiveId = loopVideoBean.getLiveId();
                isUploading = true;
                File sourceFile = new File(loopVideoBean.getPath());
                // The parent directory of the video file is the key passed to getInstance.
                String keyName = sourceFile.getParentFile().toString();
                mUpLoadUtils = QiniuUploadUtil.getInstance(keyName);
                loopVideoBean.setState(UPLOADING);
                // Reusing a stored key makes a resumed or retried upload target the same object; a
                // new key is saved to the database right away so later retries reuse it.
                if (StringUtil.isNotEmpty(loopVideoBean.getKey()))
                    mUploadKey = loopVideoBean.getKey();
                else {
                    // For a time of 1000 the key becomes live/user/video/1000/1000.mp4.
                    mUploadKey = getUploadKey(System.currentTimeMillis() + "");
                    loopVideoBean.setKey(mUploadKey);
                    if (mMiniVideoUploadDao == null)
                        mMiniVideoUploadDao = new MiniVideoUploadDaoImpl();
                    mMiniVideoUploadDao.saveOrUpdate(loopVideoBean);
                }
                if (StringUtil.isEmpty(mToken)) mToken = loopVideoBean.getExtra();
                mUpLoadUtils.upLoad(loopVideoBean.getPath(), mUploadKey, mToken, new UploadCallBack() {
                    @Override
                    public void uploadSuccess() {
                        loopVideoBean.setState(UPLOAD_COMPLETE);
                        mMiniVideoUploadDao.saveOrUpdate(loopVideoBean);
                        uploadToZM(miniVideoBeanList, loopVideoBean);
                    }

                    @Override
                    public void uploadFail(int error) {
                        // The task was removed by deleteTask during the upload, so no state is
                        // recorded and the queue just moves on.
                        if (!miniVideoBeanList.contains(loopVideoBean)) {
                            isPause = false;
                            isUploading = false;
                            uploadMiniVideo(mMiniVideoBeanList);
                            return;
                        }
                        if (isPause)
                            loopVideoBean.setState(UPLOAD_PAUSE);
                        else
                            loopVideoBean.setState(UPLOAD_FAILED);
                        mLiveId = "";
                        mUnUploadList.add(loopVideoBean);
                        miniVideoBeanList.remove(loopVideoBean);
                        // The state is persisted only when findById with the live id returns a
                        // row.
                        if (mMiniVideoUploadDao.findById(loopVideoBean.getLiveId()) != null)
                            mMiniVideoUploadDao.saveOrUpdate(loopVideoBean);
                        // The listener receives the new state constant as its error code.
                        if (mCallBack != null && isPause)
                            mCallBack.uploadFail(UPLOAD_PAUSE);
                        if (mCallBack != null && !isPause)
                            mCallBack.uploadFail(UPLOAD_FAILED);
                        isPause = false;
                        isUploading = false;
                        uploadMiniVideo(mMiniVideoBeanList);
                    }

                    @Override
                    public void getProgress(double progress) {
                        // Every progress tick is also written to the database, so a reload in
                        // onCreate sees the last progress.
                        if (mCallBack != null) mCallBack.getProgress(progress);
                        mProgress = progress;
                        loopVideoBean.setProgress(mProgress);
                        mMiniVideoUploadDao.saveOrUpdate(loopVideoBean);
                    }
                });
            } else {
                // A head that is not waiting is parked and the rest is tried; recursion stops once
                // the queue is empty, leaving isUploading false.
                mUnUploadList.add(loopVideoBean);
                mMiniVideoBeanList.remove(loopVideoBean);
                if (ListUtil.isNotEmpty(mMiniVideoBeanList))
                    uploadMiniVideo(mMiniVideoBeanList);
            }
        } else if (miniVideoBeanList == null) {
            // An empty but non-null list is the idle case and does nothing.
            reportError("uploadMiniVideo error! miniVideoBeanList is null");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses the same string as both folder and file name under the fixed prefix.
     */
    private String getUploadKey(String time) {
        String key = "live/user/video/" + time + "/" + time + ".mp4";
        return key;
    }

    /**
     * Single listener set through MiniBind.getUploading; each call replaces the previous one, and
     * it may be null.
     */
    public UploadCallBack mCallBack;

    /**
     * Runs after a successful upload: publishes the task using its live entry, then removes the
     * task or parks it, and restarts the queue.
     */
    private void uploadToZM(final List<MiniVideoBean> miniVideoBeanList, final MiniVideoBean loopVideoBean) {
        for (int i = 0; i < mLiveBeanList.size(); i++) {
            final LiveBean uploadLiveBean = mLiveBeanList.get(i);
            // Tasks and live entries are linked by live id equal to sid. Only the first match is
            // published, because of the return.
            if (StringUtil.equals(uploadLiveBean.getSid(), loopVideoBean.getLiveId())) {
                new MiniVideoUploadProviderImpl()
                        .publishMiniVideo(uploadLiveBean.getBizId(), loopVideoBean.getKey(), uploadLiveBean.getIntro(), uploadLiveBean.getPic(), uploadLiveBean.getTitle())
                        .subscribe(new ResponseObserver<Result<String>>() {
                            @Override
                            public void onSuccess(Result<String> info) {
                                super.onSuccess(info);
                                mLiveId = "";
                                // The broadcast and RxBus event go out before the lists and
                                // database are updated.
                                sendBroadcast(new Intent("action_refresh_list"));
                                RxBus.getDefault().post(new UploadEvent(12288));
                                // Deleting both rows keeps onCreate from reloading a task that is
                                // already published.
                                mMiniVideoUploadDao.deleteByLiveId(loopVideoBean.getLiveId());
                                mLiveDao.deleteBySid(uploadLiveBean.getSid());
                                File sourceFile = new File(loopVideoBean.getPath());
                                miniVideoBeanList.remove(loopVideoBean);
                                mLiveBeanList.remove(uploadLiveBean);
                                // The next queued upload starts once publishing ends.
                                isUploading = false;
                                uploadMiniVideo(mMiniVideoBeanList);
                                // The listener hears of success only after the next upload has
                                // been started.
                                if (mCallBack != null)
                                    mCallBack.uploadSuccess();
                            }

                            @Override
                            public void onFailure(int code, String reason) {
                                super.onFailure(code, reason);
                                mLiveId = "";
                                // The task stays in state UPLOAD_COMPLETE here, and the listener
                                // gets UPLOAD_COMPLETE as its code, which separates publish
                                // failure from upload failure.
                                mUnUploadList.add(loopVideoBean);
                                mMiniVideoBeanList.remove(loopVideoBean);
                                isUploading = false;
                                uploadMiniVideo(mMiniVideoBeanList);
                                if (mCallBack != null) mCallBack.uploadFail(UPLOAD_COMPLETE);
                                reportError("Upload to ZM error! code = " + code + ", message = " + reason);
                            }
                        });
                return;
            }
        }
        // With no matching live entry the task is still the head with state UPLOAD_COMPLETE, so
        // the next uploadMiniVideo call takes its else branch and parks it in mUnUploadList.
        isUploading = false;
        uploadMiniVideo(mMiniVideoBeanList);
    }

    private void reportError(String error) {
        // Wraps the message in a Throwable so it can be sent to Bugly as a caught exception.
        Throwable throwable = new Throwable(error);
        BuglyUtils.postCatchedException(throwable);
    }

    /**
     * Binder handed to clients; its methods read and change the service's queue state directly.
     */
    public class MiniBind extends Binder {
        public String getLiveId() {
            return mLiveId;
        }

        public void getUploading(UploadCallBack callBack) {
            mCallBack = callBack;
        }

        /**
         * The state of the given bean is the command: UPLOAD_PAUSE pauses the matching queued
         * task, UPLOAD_WAIT resumes a matching parked one, and any other state does nothing.
         */
        public void refreshState(MiniVideoBean miniVideoBean) {
            switch (miniVideoBean.getState()) {
                case UPLOAD_PAUSE:
                    for (int i = 0; i < mMiniVideoBeanList.size(); i++) {
                        MiniVideoBean loopVideoBean = mMiniVideoBeanList.get(i);
                        if (StringUtil.equals(loopVideoBean.getLiveId(), miniVideoBean.getLiveId())) {
                            // An active upload is only cancelled here; the move to mUnUploadList
                            // happens in uploadFail, where isPause marks it paused.
                            if (loopVideoBean.getState() == UPLOADING) {
                                isPause = true;
                                mLiveId = "";
                                mUpLoadUtils.cancellUpLoad();
                            } else {
                                // A waiting task is parked at once; the break right after
                                // remove(i) keeps the shifted indexes from being used.
                                loopVideoBean.setState(UPLOAD_PAUSE);
                                mUnUploadList.add(loopVideoBean);
                                mMiniVideoBeanList.remove(i);
                            }
                            break;
                        }
                    }
                    break;
                case UPLOAD_WAIT:
                    for (int i = 0; i < mUnUploadList.size(); i++) {
                        MiniVideoBean loopVideoBean = mUnUploadList.get(i);
                        if (StringUtil.equals(loopVideoBean.getLiveId(), miniVideoBean.getLiveId())) {
                            // A resumed task goes to the end of the queue, behind the tasks
                            // already waiting.
                            loopVideoBean.setState(UPLOAD_WAIT);
                            mMiniVideoBeanList.add(loopVideoBean);
                            mUnUploadList.remove(i);
                            break;
                        }
                    }
                    if (!isUploading && ListUtil.isNotEmpty(mMiniVideoBeanList))
                        uploadMiniVideo(mMiniVideoBeanList);
                    break;
            }

        }

        public void deleteTask(MiniVideoBean miniVideoBean, LiveBean liveBean) {
            // The state of the given bean picks which list is searched: waiting or uploading tasks
            // in the queue, all others in mUnUploadList.
            if (miniVideoBean.getState() == UPLOAD_WAIT || miniVideoBean.getState() == UPLOADING) {
                for (int i = 0; i < mMiniVideoBeanList.size(); i++) {
                    MiniVideoBean loopVideoBean = mMiniVideoBeanList.get(i);
                    if (StringUtil.equals(loopVideoBean.getLiveId(), miniVideoBean.getLiveId())) {
                        mLiveBeanList.remove(liveBean);
                        mMiniVideoBeanList.remove(loopVideoBean);
                        // The queued copy's state decides whether a running upload must be
                        // cancelled.
                        if (loopVideoBean.getState() == UPLOADING) {
                            mLiveId = "";
                            mUpLoadUtils.cancellUpLoad();
                        }
                        break;
                    }
                }
            } else {
                for (int i = 0; i < mUnUploadList.size(); i++) {
                    MiniVideoBean loopVideoBean = mUnUploadList.get(i);
                    if (StringUtil.equals(loopVideoBean.getLiveId(), miniVideoBean.getLiveId())) {
                        mLiveBeanList.remove(liveBean);
                        mUnUploadList.remove(loopVideoBean);
                        break;
                    }
                }
            }
            // The database rows and the RxBus event are handled whether or not a matching task was
            // found in either list.
            mMiniVideoUploadDao.deleteByLiveId(miniVideoBean.getLiveId());
            mLiveDao.deleteBySid(liveBean.getSid());
            RxBus.getDefault().post(new UploadEvent(12288));
        }
    }
}
