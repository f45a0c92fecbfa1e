/*
 * Starts, binds and tears down UploadPPTService for one screen, and forwards upload commands to
 * the bound service instance. startService starts the service and then binds with
 * BIND_AUTO_CREATE; when onServiceConnected delivers the service, setSameService lines up the
 * helper's key with the service's key and, if an upload is running, reports count, sum and key to
 * the connection callback. The forwarding methods call mService directly and need the connection
 * to have completed; only startUpload waits for it, by reposting itself every second through
 * mHandler. onDestroy drops pending retries, the registered callback and the binding, then stops
 * the service unless an upload is still running.
 */
package com.teldetor.businesscard.live.doc.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.upload.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

public class UploadPPTServiceHelper {
    private static final String TAG = "UploadPPTServiceHelper";

    private Context mCon;

    private UploadPPTService mService;

    /**
     * Message.what code that mHandler uses for a delayed startUpload retry.
     */
    private final int start_upload = 1;
    /**
     * Key of the current upload target. It is taken from the service on connect if the service
     * already has one, and is replaced by reSetServiceKey. canUpload compares against it.
     */
    private String mKey;

    private ServiceConnectionCallBack mServiceConnectionCallBack;
    /**
     * Holds bindService's result, so unbindService only unbinds a connection that was actually
     * requested.
     */
    private boolean isBind = false;
    /**
     * Kept so onDestroy can remove it from UploadPPTService's static callback registry.
     */
    private ServiceCallBack mCallBack;
    /**
     * Sent to the service with mKey in setSameService when the service has no key yet.
     */
    private String mGroupId;
    private String mTitle;

    public UploadPPTServiceHelper(Context mCon) {
        this.mCon = mCon;
    }

    public void setServiceConnectionCallBack(ServiceConnectionCallBack serviceConnectionCallBack) {
        this.mServiceConnectionCallBack = serviceConnectionCallBack;
    }

    public String getKey() {
        Log.d(TAG, "getKey: mmService = " + mService + ",mKey = " + mKey);
        return mKey;
    }

    /**
     * Returns {count, sum} as boxed values read from the service. It needs a connected mService.
     */
    public Object[] getProgressValue() {

        return new Object[]{mService.getCount(), mService.getSum()};
    }

    /**
     * Starting the service before binding keeps it alive after unbind. A service that is only
     * bound with BIND_AUTO_CREATE is destroyed when its last client unbinds.
     */
    public void startService() {

        Intent i = new Intent(mCon, UploadPPTService.class);
        mCon.startService(i);
        bindService();
    }

    public void startUpload(List<ImageBean> list) {
        // A null or empty list is ignored and no retry is queued.
        if (null == list || list.size() == 0) return;
        Log.d(TAG, "startUpload: canUpload ");

        // 服务尚未绑定完成时延迟重试
        if (mService == null) {
            // While unbound, the list travels in a Bundle and comes back to startUpload one second
            // later. This repeats each second until mService is set. The cast requires the runtime
            // list to be an ArrayList.
            Message msg = new Message();
            msg.what = start_upload;
            Bundle b = new Bundle();
            b.putParcelableArrayList("list", (ArrayList) list);
            msg.setData(b);
            mHandler.sendMessageDelayed(msg, 1000);
            return;
        }
        mService.upload(list, false);
    }

    /**
     * A Handler built with the no-argument constructor uses the Looper of the thread that creates
     * the helper, so retries run on that thread and it must have a Looper.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case start_upload:
                    ArrayList<ImageBean> list = msg.getData().getParcelableArrayList("list");
                    startUpload(list);
                    break;
            }
        }
    };

    /**
     * Like clearData, clearNotExist and stopUpload, this needs the service connection to have
     * completed.
     */
    public void reStarUpload() {
        Log.d(TAG, "reStarUpload: canUpload ");
        mService.reUpload();
    }

    public void clearData() {
        Log.d(TAG, "clearData: canUpload ");
        mService.clearInfo();
    }

    public void clearNotExist() {
        Log.d(TAG, "ignoreNotExist: 忽略不存在的PPT");
        mService.clearNoneMap();
    }


    /**
     * The service is stopped only when neither the image flag nor the URL flag is set, so a
     * running upload keeps the started service alive after the screen is gone.
     */
    private void stopService() {
        boolean imgRunning = UploadPPTService.getUploadImgRunning();
        boolean urlsRunning = UploadPPTService.getUploadUrlsRunning();
        if (!imgRunning && !urlsRunning) {
            Intent i = new Intent(mCon, UploadPPTService.class);
            mCon.stopService(i);
        }
    }

    private void bindService() {
        Intent itService = new Intent(mCon, UploadPPTService.class);
        isBind = mCon.bindService(itService, mServiceConnection, Context.BIND_AUTO_CREATE);
        Log.i(TAG, "bindService: isBind = " + isBind);
    }

    private void unbindService() {
        if (isBind) {
            mCon.unbindService(mServiceConnection);
            isBind = false;
        }
    }


    /**
     * Retries are removed first so a queued startUpload cannot run during teardown. Unbinding
     * comes before stopService because a started service that still has a bound client is not
     * destroyed.
     */
    public void onDestroy() {
        mHandler.removeMessages(start_upload);
        if (mCallBack != null) {
            UploadPPTService.remove(mCallBack);
        }
        unbindService();
        stopService();
    }

    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast assumes the binder is the service's local ZMBind, as returned within the
            // same process.
            UploadPPTService.ZMBind zmBind = (UploadPPTService.ZMBind) iBinder;
            mService = zmBind.getService();
            Log.i(TAG, "onServiceConnected: mService = " + mService);
            // The key is reconciled before progress is reported, so onRunning receives the
            // service's key.
            boolean b = setSameService();

            // onRunning fires only when a callback is set and either upload flag is on; otherwise
            // nothing is reported.
            if (mServiceConnectionCallBack != null && isRunning()) {

                String key = mService.getKey();
                int count = mService.getCount();
                int sum = mService.getSum();
                mServiceConnectionCallBack.onRunning(count, sum, key);
            }
            Log.i(TAG, "onServiceConnected: b = " + b);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * 服务绑定完成后同步当前界面与服务的key
     *
     * @return true 已同步
     */
    private boolean setSameService() {
        Log.i(TAG, "setSameService: mKey " + mKey + ",mService.getKey() = " + mService.getKey());
        //服务已有key时沿用服务的key，否则把当前界面的key设置给服务
        if (StringUtil.isNotBlank(mService.getKey())) {
            mKey = mService.getKey();
            return true;
        }
        if (StringUtil.isBlank(mService.getKey())) {
            Log.i(TAG, "setSameService: mKey " + mKey + ",mGroupId = " + mGroupId + ",mTitle = " + mTitle);
            mService.setServiceKey(mKey, mGroupId, mTitle);
            return true;
        }
        return false;
    }

    /**
     * 设置上传服务的KEY，服务正在进行其他key的任务时不设置
     *
     * @return false 未设置  true 已设置
     */
    public boolean reSetServiceKey(String key, String groupId, String title) {
        // StringUtil.equals compares the requested key with the key the service currently holds.
        boolean equals = StringUtil.equals(key, mService.getKey());

        // The key is accepted if the service has none, nothing is running, or the key is the same.
        // For example, while key "A" is uploading, "B" returns false and changes nothing, and "A"
        // returns true and refreshes groupId and title.
        if (StringUtil.isBlank(mService.getKey()) || !isRunning() || equals) {
            mService.setServiceKey(key, groupId, title);
            mKey = key;
            mGroupId = groupId;
            mTitle = title;
            return true;
        } else {
            return false;
        }
    }



    /**
     * 判断是否可以上传
     */
    public boolean canUpload(String liveID) {

        //判读要上传的liveID是否与当前的key相同
        boolean b = liveID.equals(mKey);
        Log.i(TAG, "canUpload: liveID = " + b);

        // Upload is allowed only when liveID equals mKey and no URL upload is running; the image
        // flag is not checked. liveID must be non-null because equals is called on it.
        return b && !UploadPPTService.getUploadUrlsRunning();
    }



    /**
     * 上传的两个是否有一个在运行
     *
     * @return true 是 false 否
     */
    public static boolean isRunning() {
        // This reads only the service's static flags, so it works before or without binding.
        return UploadPPTService.getUploadUrlsRunning() || UploadPPTService.getUploadImgRunning();
    }

    /**
     * Registration goes to the service's static list. If this is called again, only the latest
     * callback is removed by onDestroy.
     */
    public void addServiceCallBack(ServiceCallBack callBack) {
        this.mCallBack = callBack;
        UploadPPTService.addCallBack(callBack);
    }

    public void stopUpload(String fromUser) {
        mService.stopUpload(fromUser);
    }
}
