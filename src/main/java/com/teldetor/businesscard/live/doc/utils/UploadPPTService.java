/*
 * Runs a bound service that uploads document images one at a time, then submits the sorted list of
 * their URLs under the key and group id given to setServiceKey. Images move through HashMaps keyed
 * by bean id. upload and reUpload fill mPrepareMap, and setUploadData moves it into mUploadMap for
 * one round. Each result lands in mSucceedMap, mFailedMap or mNoneMap, while mDataMap holds the
 * whole batch as the progress total. uploadDocSingleV2 continues from each completion, so images
 * go strictly in sequence. Listeners added through the static addCallBack receive progress counts
 * and one final result code.
 */
package com.teldetor.businesscard.live.doc.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.live.doc.presenter.impl.DocUploadURLPresenterImpl;
import com.teldetor.businesscard.live.doc.provider.impl.DocUploadDaoImpl;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.upload.provider.impl.ImageUploadProviderImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadPPTService extends Service {
    private static final String TAG = "UploadPPTService";
    public static final String EXTRA_KEY = "extra_key";

    /**
     * Both flags are static, so every instance shares them and the static getters can read them.
     * While either is true, setUploadData returns early and new images only wait in mPrepareMap.
     */
    private static boolean isUploadImgRunning;
    private static boolean isUploadUrlsRunning;
    /**
     * This flag is checked only on entry to uploadDocSingleV2. A request already sent still
     * completes, and the step after it halts.
     */
    private boolean stopUpload = false;

    /**
     * The list is static and shared by every instance. sendCallBacks iterates over a copy of it.
     */
    private static List<ServiceCallBack<ImageBean>> mCallBacks = new ArrayList<>();
    private DocUploadDaoImpl mDocUploadDao;
    private DocUploadURLPresenterImpl mURLPresenter;

    private String mKey;
    private String mGroupId;
    public static String sTitle;
    /**
     * This is the position in the current round's list. Each branch of uploadDocSingleV2
     * increments it before it moves on.
     */
    private int mIndex;

    /**
     * Every map is keyed by ImageBean.id, so a repeated id replaces the earlier bean instead of
     * adding a second entry.
     */
    private HashMap<String, ImageBean> mPrepareMap = new HashMap();
    private HashMap<String, ImageBean> mSucceedMap = new HashMap();
    private HashMap<String, ImageBean> mNoneMap = new HashMap();
    private HashMap<String, ImageBean> mFailedMap = new HashMap();
    private HashMap<String, ImageBean> mUploadMap = new HashMap();
    /**
     * This map holds every image in the current batch. Its size is the sum in every progress
     * event.
     */
    private HashMap<String, ImageBean> mDataMap = new HashMap();

    /**
     * The builder type is either 1, which sends onProgress, or 2, which sends onFinish.
     */
    private static final int CODE_PROGRESS = 1;
    private static final int CODE_COMPLETE = 2;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind: ");
        // A fresh ZMBind is returned for each bind. Clients call getService on it to reach this
        // instance.
        return new ZMBind();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Log.i(TAG, "onRebind: ");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind: ");

        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate: ");
        mURLPresenter = new DocUploadURLPresenterImpl();
        mDocUploadDao = new DocUploadDaoImpl();
    }



    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i(TAG, "onStart: ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand: intent.action = ");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
    }

    /**
     * When isReUpload is true, data is ignored. Calling with false and a null list throws a
     * NullPointerException while the list is iterated.
     */
    public void upload(List<ImageBean> data, boolean isReUpload) {
        Log.i(TAG, "upload() called with:, isReUpload = [" + isReUpload + "]");
        //首次上传
        if (!isReUpload) {
            prepareDataV2(data, false);
        } else {
            reUpload();
        }
    }

    public void reUpload() {
        Log.i(TAG, "reUpload: ");
        prepareDataV2(null, true);
    }

    /**
     * ArrayList allows duplicates, so a callback added twice receives each event twice. remove
     * drops one occurrence.
     */
    public static void addCallBack(ServiceCallBack<ImageBean> callBack) {
        mCallBacks.add(callBack);
    }

    public static void remove(ServiceCallBack callBack) {
        mCallBacks.remove(callBack);
    }

    public static boolean getUploadImgRunning() {
        Log.i(TAG, "getUploadImgRunning: isUploadImgRunning===" + isUploadImgRunning);
        return isUploadImgRunning;
    }

    public static boolean getUploadUrlsRunning() {
        Log.i(TAG, "getUploadUrlsRunning: isUploadUrlsRunning = " + isUploadUrlsRunning);
        return isUploadUrlsRunning;
    }

    public int getCount() {
        return mSucceedMap.size();
    }

    /**
     * This is the size of the current round, not of the batch. The progress events use mDataMap
     * instead.
     */
    public int getSum() {
        return mUploadMap.size();
    }

    public String getKey() {
        Log.i(TAG, "getKey: mKey===" + mKey);
        return mKey;
    }

    public void setServiceKey(String key, String groupId, String title) {
        mKey = key;
        mGroupId = groupId;
        UploadPPTService.sTitle = title;
        Log.i(TAG, "setServiceKey :setKey: mKey===" + mKey + ",liveId = " + key);
        Log.i(TAG, "setServiceKey: setGroupId: groupId = " + mGroupId);
    }


    /**
     * A re-upload with no failures queues every image that has succeeded so far. Those images have
     * state 16, so they are counted without network calls, and the URL list is submitted again.
     */
    private void prepareDataV2(List<ImageBean> data, boolean isReUpload) {
        if (isReUpload) {
            //有失败的只重传失败的, 否则重传所有成功过的
            if (mFailedMap.size() > 0) {
                mPrepareMap.putAll(mFailedMap);
                mFailedMap.clear();
            } else {
                mPrepareMap.putAll(mSucceedMap);
            }
        } else {
            for (ImageBean bean : data) {
                mDataMap.put(bean.id, bean);
                mPrepareMap.put(bean.id, bean);
            }
        }
        // If a round is running, nothing starts here. The queued images are picked up when that
        // round ends, in setUploadFinishData or in the URL callbacks.
        setUploadData();
    }

    private void setUploadData() {
        //是否正在上传
        if (isUploadUrlsRunning || isUploadImgRunning) {
            return;
        }
        // mPrepareMap is emptied so that images queued during this round can be told apart.
        // setUploadFinishData checks exactly that.
        mUploadMap.clear();
        mUploadMap.putAll(mPrepareMap);
        mPrepareMap.clear();
        mIndex = 0;
        Log.i(TAG, "setUploadData: mUploadMap.size = " + mUploadMap.size());

        //HashMap 转化 List
        List<ImageBean> data = new ArrayList<>();
        for (Map.Entry<String, ImageBean> entry : mUploadMap.entrySet()) {
            data.add(entry.getValue());
        }

        //开始上传, 通知当前进度
        ServiceCallBack.BackBuilder builder = new ServiceCallBack.BackBuilder(CODE_PROGRESS);
        builder.count = mSucceedMap.size();
        builder.sum = mDataMap.size();
        sendCallBacks(builder);

        // Files that are missing are marked 15 here, so that uploadDocSingleV2 skips them without
        // a request.
        for (ImageBean bean : data) {
            // 16: 已上传成功, 15: 文件不存在
            if (bean.state != 16) {
                if (!FileUtil.isFileExists(bean.path)) {
                    bean.state = 15;
                }
                Log.i(TAG, "setUploadData: 文件是否存在 = " + FileUtil.isFileExists(bean.path));
            }
            Log.i(TAG, "setUploadData: 要上传的bean = " + bean.fileName + ",sort = " + bean.sort);
        }
        // The flag is reset so that a stop requested during an earlier round does not halt this
        // one.
        stopUpload = false;
        // An empty round has nothing to upload, since data.get(mIndex) needs at least one image.
        if (data.isEmpty()) {
            return;
        }
        uploadDocSingleV2(mIndex, data);
    }

    private void uploadDocSingleV2(final int pos, final List<ImageBean> data) {
        // Stopping clears the running flag but does not call setUploadFinishData. The rest of the
        // round is neither saved nor reported.
        if (stopUpload) {
            isUploadImgRunning = false;
            return;
        }

        isUploadImgRunning = true;
        final ImageBean imageBean = data.get(mIndex);

        Log.i(TAG, "uploadDocSingleV2: imageBean = " + imageBean.fileName + ",id = " + imageBean.id + ",第" + mIndex + "循环 ,总数 = " + data.size() + ",sort = " + imageBean.sort);
        //图片上传过,直接跳过
        if (imageBean.state == 16) {
            mIndex++;
            mSucceedMap.put(imageBean.id, imageBean);
            ServiceCallBack.BackBuilder builder = new ServiceCallBack.BackBuilder(CODE_PROGRESS);
            builder.count = mSucceedMap.size();
            builder.sum = mDataMap.size();
            sendCallBacks(builder);
            if (mIndex < data.size()) {
                uploadDocSingleV2(mIndex, data);
            } else {
                setUploadFinishData(data);
            }

            //图片不存在
        } else if (imageBean.state == 15) {
            mIndex++;
            mNoneMap.put(imageBean.id, imageBean);
            if (mIndex < data.size()) {
                uploadDocSingleV2(mIndex, data);
            } else {
                setUploadFinishData(data);
            }

        } else {
            // Advancing happens only in onFinish, so the next image starts only once the
            // observer's onFinish runs for this one.
            new ImageUploadProviderImpl()
                    .upload(imageBean)
                    .bindThread()
                    .subscribe(new ResponseObserver<Result<ImageBean>>() {
                        @Override
                        public void onSuccess(Result<ImageBean> result) {
                            super.onSuccess(result);
                            Log.i(TAG, "onSuccess: ");
                            ImageBean imgBean = result.data;
                            //只在返回的文件名与本地一致时更新
                            String fileName = StringUtil.getFileNameNoEx(imgBean.fileName);
                            // The returned name is compared after getFileNameNoEx, and a mismatch
                            // marks the bean as failed.
                            if (imageBean.fileName.equals(fileName)) {
                                imageBean.url = imgBean.url;
                                imageBean.fileName = imgBean.fileName;
                                imageBean.state = 16;
                                mSucceedMap.put(imageBean.id, imageBean);
                                ServiceCallBack.BackBuilder builder = new ServiceCallBack.BackBuilder(CODE_PROGRESS);
                                builder.count = mSucceedMap.size();
                                builder.sum = mDataMap.size();
                                sendCallBacks(builder);
                                Log.i(TAG, "onSuccess: count = " + builder.count + ",sum = " + builder.sum + ",imageBean = " + imageBean.fileName + ",mIndex = " + mIndex +",sort = "+imageBean.sort + ",img.id = "+imageBean.id);
                            } else {
                                // A name that does not match is treated like a failed upload, so
                                // reUpload retries it.
                                imageBean.state = 14;
                                mFailedMap.put(imageBean.id, imageBean);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                            Log.i(TAG, "onFailure: img.filename =" + imageBean.fileName + ",img.id = "+imageBean.id);
                            // 14: 上传失败
                            imageBean.state = 14;
                            mFailedMap.put(imageBean.id, imageBean);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Failures also advance here. A failed image stays in mFailedMap and
                            // the round continues with the next image.
                            mIndex++;
                            if (mIndex < data.size()) {
                                uploadDocSingleV2(mIndex, data);
                            } else {
                                setUploadFinishData(data);
                            }
                        }
                    });
        }

    }

    //3 上传完毕
    private void setUploadFinishData(List<ImageBean> data) {
        // The whole round is saved through the DAO before anything else is decided, whatever each
        // image's state is.
        isUploadImgRunning = false;
        //在上传 urls 之前保存数据库
        mDocUploadDao.saveToDB(data);
        // Images queued during the round start a new round first. The completion report waits
        // until nothing remains queued.
        if (mPrepareMap.size() == 0) {
            uploaderFinishV2();
        } else {
            setUploadData();
        }
    }

    //3 上传完毕, 判断无图,失败,成功
    private void uploaderFinishV2() {
        Log.i(TAG, "uploaderFinishV2: 失败 = " + mFailedMap.size() + ",成功=" + mSucceedMap.size() + ",不存在 = " + mNoneMap.size());
        Log.i(TAG, "uploaderFinishV2: 上传的总数 = " + mDataMap.size());
        ServiceCallBack.BackBuilder builder = new ServiceCallBack.BackBuilder(CODE_COMPLETE);
        if (mFailedMap.size() > 0) {
            for (Map.Entry<String, ImageBean> entry : mUploadMap.entrySet()) {
                ImageBean imageBean = entry.getValue();
                Log.i(TAG, "uploaderFinishV2: 失败: img.state  =" + imageBean.state + ",img.id = " + imageBean.id);
            }
            builder.code = 2;
            sendCallBacks(builder);
            Log.i(TAG, "uploaderFinishV2: 失败");

        } else if (mNoneMap.size() > 0) {
            builder.code = 3;
            sendCallBacks(builder);
            Log.i(TAG, "uploaderFinishV2: 不存在");
        } else {
            Log.i(TAG, "uploaderFinishV2: mDataMap.size =" + mDataMap.size() + ",mSucceedMap.size()" + mSucceedMap.size());
            uploaderUrlsV2();
        }
    }

    //4 上传urls
    private void uploaderUrlsV2() {
        // The URL list is built from mSucceedMap, which covers the whole batch and not just the
        // last round.
        isUploadUrlsRunning = true;

        final List<ImageBean> imageBeans = new ArrayList<>();
        for (Map.Entry<String, ImageBean> entry : mSucceedMap.entrySet()) {
            imageBeans.add(entry.getValue());
        }
        //对data进行排序
        sortDataV2(imageBeans);

        // Example: beans with sort 2 (url b) and sort 1 (url a) are sorted to a then b. The loop
        // builds ",a,b", and removing the first character gives "a,b".
        StringBuffer urls = new StringBuffer();
        for (ImageBean imageBean : imageBeans) {
            urls.append("," + imageBean.url);
        }
        // With no succeeded images, urls is empty and there is no leading comma to remove.
        if (urls.length() > 0) {
            urls.deleteCharAt(0);
        }
        Log.i(TAG, "uploaderUrlsV2: urls = " + urls.toString());

        mURLPresenter.setData(imageBeans);
        mURLPresenter.getUploadUrls(mGroupId, urls.toString(), mKey, new ResponseObserver<Result<List<ImageBean>>>() {
            @Override
            public void onSuccess(Result<List<ImageBean>> result) {
                super.onSuccess(result);
                Log.i(TAG, "onSuccess: ");
                List<ImageBean> data = result.data;
                // The flag is cleared before listeners are called, so a listener that checks
                // getUploadUrlsRunning sees false.
                isUploadUrlsRunning = false;
                ServiceCallBack.BackBuilder builder = new ServiceCallBack.BackBuilder(CODE_COMPLETE);
                builder.code = 1;
                builder.data = data;
                sendCallBacks(builder);
                // More images were queued meanwhile, so the state is reset, the queued images are
                // kept in mDataMap and another round starts.
                if (mPrepareMap.size() > 0) {
                    cleatFinishData(data);
                    mDataMap.putAll(mPrepareMap);
                    setUploadData();
                } else {
                    cleatFinishData(data);
                    // stopSelf ends the service only once no client is still bound.
                    stopSelf();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                Log.i(TAG, "onFailure: message" + msg);
                isUploadUrlsRunning = false;
                // If images are waiting, a new round starts and code 4 is not sent for this
                // failure.
                if (mPrepareMap.size() > 0) {
                    setUploadData();
                } else {
                    ServiceCallBack.BackBuilder builder = new ServiceCallBack.BackBuilder(CODE_COMPLETE);
                    builder.code = 4;
                    sendCallBacks(builder);
                }
            }
        });

    }

    //返回成功后, 清空集合
    private void cleatFinishData(List<ImageBean> data) {
        mDataMap.clear();
        mSucceedMap.clear();
        mNoneMap.clear();
        mFailedMap.clear();
        mDocUploadDao.deleteList(data);
    }

    /**
     * This empties every map, including queued images, and deletes all stored rows for mKey. It
     * does not change the running flags or stop an upload in progress.
     */
    public void clearInfo() {
        mSucceedMap.clear();
        mNoneMap.clear();
        mFailedMap.clear();
        mDataMap.clear();
        mUploadMap.clear();
        mPrepareMap.clear();
        mDocUploadDao.deleteAll(mKey);
    }

    /**
     * The beans are removed from the database before the map is cleared, so their ids are still at
     * hand.
     */
    public void clearNoneMap() {
        List<ImageBean> data = new ArrayList<>();
        for (Map.Entry<String, ImageBean> entry : mNoneMap.entrySet()) {
            data.add(entry.getValue());
        }
        mDocUploadDao.deleteList(data);
        mNoneMap.clear();
    }

    /**
     * The listener list is copied first, so a listener can add or remove callbacks during dispatch
     * without a ConcurrentModificationException.
     */
    private void sendCallBacks(ServiceCallBack.BackBuilder builder) {
        List<ServiceCallBack<ImageBean>> list = new ArrayList<>();
        list.addAll(mCallBacks);
        for (ServiceCallBack<ImageBean> callBack : list) {
            Log.i(TAG, "sendCallBacks: builder.code = " + builder.code);
            switch (builder.type) {
                case CODE_PROGRESS:
                    callBack.onProgress(mKey, builder.count, builder.sum);
                    break;
                case CODE_COMPLETE:
                    // Each listener gets its own new list. The list is empty, never null, when no
                    // data came back.
                    List<ImageBean> imageBeans = new ArrayList<>();
                    if (builder.data != null) {
                        imageBeans.addAll(builder.data);
                    }
                    callBack.onFinish(mKey, imageBeans, builder.code);
                    break;
            }
        }
    }


    //对data进行排序
    private void sortDataV2(List<ImageBean> imageBeans) {
        // Images are sorted ascending by sort. Collections.sort is stable, so beans with equal
        // sort values keep their order.
        Collections.sort(imageBeans, new Comparator<ImageBean>() {
            @Override
            public int compare(ImageBean lhs, ImageBean rhs) {
                if (lhs.sort > rhs.sort) {
                    return 1;
                }
                return lhs.sort < rhs.sort ? -1 : 0;
            }
        });

        for (ImageBean imageBean : imageBeans) {
            Log.d(TAG, "上传urls之前的 排序后 sortData: imageBean.sort = " + imageBean.sort + ",name = " + imageBean.fileName + ",mSucceedMap.size = " + mSucceedMap.size());
        }
    }

    //停止上传
    public void stopUpload(String liveId) {
        // A stop only takes effect when liveId matches the key of the current batch.
        if (StringUtil.equals(liveId, mKey)) {
            this.stopUpload = true;
        }
    }

    /**
     * The binder hands out this service instance, so clients call its public methods directly.
     */
    public class ZMBind extends Binder {

        public UploadPPTService getService() {
            return UploadPPTService.this;
        }
    }
}
