/*
 * Finds cameras on the phone's WiFi network through the SmartCamera library, and reads or writes
 * their settings, from one process-wide instance. A scan records the WiFi gateway and starts
 * discovery on its own thread. Each discovered camera whose address shares the gateway's prefix is
 * queued in scanList. A connect thread drains that queue, copies each camera's name, stream, WiFi
 * and network settings into dataList, and the list reaches the caller through CallbackHandler on
 * the main looper. Discovery end and the connect thread use discoverOverMark and connectLooper to
 * decide which one reports. Single setting changes run as ZMEyesConnect tasks that connect, act,
 * disconnect and call back.
 */
package com.teldetor.businesscard.zmeyes.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesBean;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesParamBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.brabevio.smartcamera.Camera;
import org.brabevio.smartcamera.CameraDiscoveryConsumer;
import org.brabevio.smartcamera.CameraProviderSource;
import org.brabevio.smartcamera.CameraSource;
import org.brabevio.smartcamera.SmartCamera;
import org.brabevio.smartcamera.config.AudioConfig;
import org.brabevio.smartcamera.config.NetworkConfig;
import org.brabevio.smartcamera.config.RtmpConfig;
import org.brabevio.smartcamera.config.VideoConfig;
import org.brabevio.smartcamera.config.WiFiConfig;

public class ZMEyeUtils implements CameraDiscoveryConsumer {
    /**
     * Reset by scanZMEye and set by scanEndNotice. The connect thread keeps polling until this is
     * true and the queue is empty.
     */
    private volatile boolean discoverOverMark = false;

    /**
     * Holds the cameras fully read during a scan. Only the connect thread adds to it, and this
     * same list object is the payload of every result message.
     */
    private List<ZMEyesBean> dataList = new ArrayList<>();
    /**
     * Queue of discovered cameras still to be read. It is synchronized because discovery callbacks
     * add to it while the connect thread reads and removes.
     */
    private List<ZMEyesBean> scanList = Collections.synchronizedList(new ArrayList<ZMEyesBean>());

    /**
     * The SmartCamera instance is taken once and shared with every ZMEyesConnect task.
     */
    private ZMEyeUtils() { zme = SmartCamera.getInstance();

    }

    /**
     * Holder idiom: the instance is created the first time getInstance touches LazyHolder.
     */
    private static class LazyHolder {
        private static final ZMEyeUtils INSTANCE = new ZMEyeUtils();
    }

    private SmartCamera zme;
    /**
     * Message what-code that CallbackHandler accepts as a scan result.
     */
    public static final int SCAN_CODE = 432;

    public static synchronized ZMEyeUtils getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Restores the camera's settings and reboots it on a background thread. mhandler gets what 1
     * after a successful reboot and 0 otherwise. An empty URL or a failed connect returns with no
     * message and no dialog.
     */
    public void resetCamera(String connectUrl, final Handler mhandler, Activity mActivity){
        if (!StringUtil.isNotEmpty(connectUrl)) { // 无法连接摄像机
            return;
        }
        final Camera camera = zme.connect(connectUrl);
        if (camera == null) {
            return;
        }

        final LoadingDialog loadingDialog = new LoadingDialog(mActivity);
        new Thread(){
            @Override
            public void run() {

                camera.restore();

                if (camera.getWiFi() == null) { // 不支持wifi功能，关闭推流
                    RtmpConfig rtmp = camera.getRtmp();
                    if (rtmp != null) { // the camera did not answer
                        rtmp.rtmpUrl = "";
                        rtmp.enabled = false;
                        camera.setRtmp(rtmp);
                    }
                }
                if (camera.reboot()) {
                    mhandler.sendEmptyMessage(1);
                } else {
                    mhandler.sendEmptyMessage(0);
                }
                // Disconnects after the result message on both outcomes.
                camera.disconnect();

                super.run();
            }
        }.start();
        // The dialog dismissal is timed 2000 ms from the start. It does not wait for the
        // background thread, which disconnects once the reboot returns.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        },2000);
        loadingDialog.show();
    }

    /**
     * Runs one camera action off the main thread, chosen by zmeAction, and hands the outcome to
     * the callback on the main thread. Any action code outside the five constants yields false.
     */
    private static class ZMEyesConnect extends AsyncTask<ZMEyesParamBean, Void, Boolean> {
        public static final int ZME_ACTION_PUSHPARAM = 1;
        public static final int ZME_ACTION_WIFIPARAM = 2;
        public static final int ZME_ACTION_READ_WIFIPARAM = 3;
        public static final int ZME_ACTION_SET_NAME = 4;
        public static final int ZME_ACTION_SMART_LINK = 5;

        private SmartCamera zme;
        private Callback callback;
        private String ssIdAndPassWord;
        private int zmeAction;

        public ZMEyesConnect(SmartCamera zme, int zmeAction, Callback callback) {
            super();
            this.zme = zme;
            this.callback = callback;
            this.zmeAction = zmeAction;
        }

        /**
         * Only the first param is used. A camera is connected only when the bean has a non-empty
         * URL, so actions that need one report false without it. Whatever was connected is
         * disconnected before returning.
         */
        @Override
        protected Boolean doInBackground(ZMEyesParamBean... params) {
            if (params == null || params[0] == null) { // 参数为空
                return new Boolean(false);
            }
            ZMEyesParamBean paramBean = params[0];
            if (paramBean == null) { // 参数为空
                return new Boolean(false);
            }

            Camera camera = null;
            boolean result = false;
            if (StringUtil.isNotEmpty(paramBean.getConnectUrl())) {
                camera = zme.connect(paramBean.getConnectUrl());
            }
            switch (zmeAction) {

                case ZME_ACTION_PUSHPARAM:
                    // Needs a non-empty RTMP URL and a connected camera. The current RTMP config
                    // is reused with the new URL and enabled, and missing video or audio configs
                    // are replaced with new ones. Audio and RTMP are written only if setVideo
                    // succeeds. The result is setRtmp's, and setAudio's return is ignored.
                    if (
                            StringUtil.isNotEmpty(paramBean.getRtmpUrl()) // 用户推流地址配置不为空
                                    && zme != null
                                    && camera != null
                            ) {
                        RtmpConfig rtmpConfig = camera.getRtmp(); // 获取摄像机推流地址
                        if (rtmpConfig == null) { // the camera did not answer
                            break;
                        }
                        String pushParam = paramBean.getRtmpUrl();
                        rtmpConfig.rtmpUrl = pushParam; // 重新赋值推流地址参数
                        rtmpConfig.enabled = true;

                        VideoConfig videoConfig = camera.getVideo();
                        if (videoConfig == null) {
                            videoConfig = new VideoConfig();
                        }
                        videoConfig.brctrl = 2;

                        AudioConfig audioConfig = camera.getAudio();
                        if (audioConfig == null) {
                            audioConfig = new AudioConfig();
                        }
                        audioConfig.enabled = true; // 打开声音
                        audioConfig.codec = 1;
                        boolean set = camera.setVideo(videoConfig);
                        if (set) {
                            camera.setAudio(audioConfig);
                            result = camera.setRtmp(rtmpConfig);
                        }
                    }
                    break;

                case ZME_ACTION_WIFIPARAM:

                    if (camera != null) {
                        // Keeps the camera's current WiFi config and overwrites only enabled, SSID
                        // and password. If no config can be read, the result is false.
                        WiFiConfig wifiConfig = camera.getWiFi();
                        if (wifiConfig != null) {
                            wifiConfig.enabled = true;
                            wifiConfig.ssid = paramBean.getWifiSSID();
                            wifiConfig.password = paramBean.getWifiPassword();
                            result = camera.setWiFi(wifiConfig);
                        } else {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                    break;
                case ZME_ACTION_READ_WIFIPARAM:

                    if (camera != null) {
                        WiFiConfig wifiConfig = camera.getWiFi(); //读取wifi配置
                        // The boolean result is not delivered for this action; onPostExecute
                        // passes ssIdAndPassWord instead. It is set only when WiFi is enabled with
                        // a non-empty SSID. For example, SSID Home and password pw give
                        // "Home@@@@pw". In every other case the callback gets null.
                        if (wifiConfig != null && wifiConfig.enabled) {
                            if (!StringUtil.isEmpty(wifiConfig.ssid)) {
                                ssIdAndPassWord = wifiConfig.ssid + "@@@@" + wifiConfig.password;
                                result = false;
                            } else {
                                result = true;
                            }
                        } else {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                    break;
                case ZME_ACTION_SET_NAME:

                    // A null name or a missing camera gives false without calling setName.
                    if (paramBean.getZMEyesName() != null && camera != null) {
                        result = camera.setName(paramBean.getZMEyesName());
                    } else {
                        result = false;
                    }
                    break;
                case ZME_ACTION_SMART_LINK:

                    // Needs no camera connection. The result is set true without checking
                    // smartlink.
                    zme.smartlink(paramBean.getWifiSSID(),paramBean.getWifiPassword(),30);
                    result = true;
                    break;
                default: result = false;
            }

            if (camera != null) {
                camera.disconnect();
            }

            return new Boolean(result);
        }

        /**
         * Runs on the main thread. With a null callback the outcome is dropped.
         */
        @Override
        protected void onPostExecute(Boolean s) {
            if (callback != null) {
                if (zmeAction != ZME_ACTION_READ_WIFIPARAM) {
                    callback.execute(s);
                } else {
                    callback.execute(ssIdAndPassWord);
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Delivers scan results on the activity's main looper while holding the activity only weakly.
     */
    private static class CallbackHandler extends Handler {
        private final WeakReference<Activity> mActivity;
        // Fully qualified: inside a Handler subclass, Callback would resolve to Handler.Callback
        private com.teldetor.businesscard.common.callback.Callback<List<ZMEyesBean>> callback;

        public CallbackHandler(Activity activity,
                com.teldetor.businesscard.common.callback.Callback<List<ZMEyesBean>> callback) {
            super(activity.getMainLooper());
            mActivity = new WeakReference<Activity>(activity);
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            System.out.println(msg);
            Activity activity = mActivity.get();
            // Once the activity is gone or finishing, pending messages are dropped instead of
            // delivered. Otherwise only SCAN_CODE messages that carry a list are passed on.
            if (activity != null && !activity.isFinishing()) {
                if (msg != null && msg.what == SCAN_CODE && msg.obj != null) {
                    callback.execute((List<ZMEyesBean>) msg.obj);
                }
            } else {
                this.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Replaced by each scan and cleared by detroyCallBack. While it is null, a finished scan
     * reports nothing.
     */
    private CallbackHandler callbackHandler;
    /**
     * Dotted gateway address of the current WiFi, used to filter discovered cameras.
     */
    private String getwayIpS;

    /**
     * An empty connectUrl returns without starting a task or calling back.
     */
    public void setWifiParam(String connectUrl, String wifiSSId, String password, Callback<Boolean> callback){
        if (!StringUtil.isNotEmpty(connectUrl)) { // 摄像机连接失败
            return;
        }
        ZMEyesParamBean bean = new ZMEyesParamBean();
        bean.setConnectUrl(connectUrl);
        bean.setWifiSSID(wifiSSId);
        bean.setWifiPassword(password);
        new ZMEyesConnect(zme, ZMEyesConnect.ZME_ACTION_WIFIPARAM, callback).execute(bean);
    }

    /**
     * Sends the WiFi credentials without a camera URL. The callback always gets true.
     */
    public void smartLink(String wifiSSId, String password, Callback<Boolean> callback){
        ZMEyesParamBean bean = new ZMEyesParamBean();
        bean.setWifiSSID(wifiSSId);
        bean.setWifiPassword(password);
        new ZMEyesConnect(zme, ZMEyesConnect.ZME_ACTION_SMART_LINK, callback).execute(bean);
    }

    /**
     * The URL is not checked here. An empty one leaves the task unconnected, and the callback gets
     * false.
     */
    public void setPushParam(String rtmpUrl, String connectUrl, Callback<Boolean> callback){
        ZMEyesParamBean bean = new ZMEyesParamBean();
        bean.setConnectUrl(connectUrl);
        bean.setRtmpUrl(rtmpUrl);
        new ZMEyesConnect(zme, ZMEyesConnect.ZME_ACTION_PUSHPARAM, callback).execute(bean);
    }

    public void checkWifiInfo(String connectUrl, Callback<String> callback){
        ZMEyesParamBean bean = new ZMEyesParamBean();
        bean.setConnectUrl(connectUrl);
        new ZMEyesConnect(zme, ZMEyesConnect.ZME_ACTION_READ_WIFIPARAM, callback).execute(bean);
    }

    public void setZMEyeName(String connectUrl, String name, Callback<Boolean> callback){
        // A null name does nothing, and the callback is never called.
        if (name != null) {
            ZMEyesParamBean bean = new ZMEyesParamBean();
            bean.setConnectUrl(connectUrl);
            bean.setZMEyesName(name);
            new ZMEyesConnect(zme, ZMEyesConnect.ZME_ACTION_SET_NAME, callback).execute(bean);
        }
    }

    /**
     * Drains scanList one camera at a time. Unless it has been replaced, it reports dataList once
     * discovery has ended and the queue is empty.
     */
    class CameraConnectThread extends Thread {

        @Override
        public void run() {
            // The looper is prepared but never looped. A non-null connectLooper tells
            // cameraDiscovered and scanEndNotice that this thread is running.
            Looper.prepare();
            connectLooper = Looper.myLooper();
            // Stops when detroyCallBack or a newer thread replaces this one in
            // cameraConnectThread, or when discovery is over and the queue is empty. While the
            // queue is empty and discovery still runs, it keeps polling.
            while (cameraConnectThread == this && (!discoverOverMark || scanList.size() > 0)) {
                if (scanList.size() > 0) {
                    ZMEyesBean bean = scanList.get(0);
                    if (bean != null) {
                        Camera camera = zme.connect(bean.getConnectUrl());
                        if (camera != null) {
                            bean.setName(camera.getName());
                            if (camera.getRtmp() != null && StringUtil.isNotEmpty(camera.getRtmp().rtmpUrl)) {
                                String rtmpUrl = camera.getRtmp().rtmpUrl;
                                // The stream id is the last path segment of an rtmp URL after any
                                // query is cut off, so a URL ending in /live/abc?k=v gives abc.
                                if (StringUtil.isNotEmpty(rtmpUrl) && StringUtil.startWith(rtmpUrl, "rtmp")) {
                                    if (rtmpUrl.lastIndexOf("?") >= 0) {
                                        rtmpUrl = rtmpUrl.substring(0, rtmpUrl.lastIndexOf("?"));
                                    }
                                    String[] split = rtmpUrl.split("/");
                                    bean.setStreamId(split[split.length - 1]);
                                }
                                bean.setRtmpEnable(camera.getRtmp().enabled);
                            }
                            WiFiConfig wiFi = camera.getWiFi();
                            if (wiFi == null) {
                                bean.setSupportWifi(false);
                            } else {
                                bean.setSupportWifi(true);
                                bean.setWifiEnable(wiFi.enabled);
                                bean.setWifiSsid(wiFi.ssid);
                                bean.setWifiPassword(wiFi.password);
                            }

                            NetworkConfig network = camera.getNetwork();
                            if (network != null) {
                                bean.setDhcp(network.dhcp);
                                bean.setGateway(network.gateway);
                                bean.setDns1(network.dns1);
                                bean.setDns2(network.dns2);
                                bean.setMask(network.mask);
                                bean.setMacAddress(network.macAddr);
                            }
                            dataList.add(bean);
                            camera.disconnect();
                        }
                        // The bean leaves the queue even when the connect failed, so an
                        // unreachable camera is dropped rather than retried.
                        scanList.remove(bean);
                    }
                }
            }
            // A replaced or cancelled thread exits without reporting, so only the current scan
            // reports.
            if (cameraConnectThread != this) {
                return;
            }

            if (callbackHandler != null) {
                Message message = new Message();
                message.obj = dataList;
                message.what = SCAN_CODE;
                callbackHandler.sendMessage(message);
            }
            // Clearing connectLooper lets the next discovered camera start a new connect thread.
            if (connectLooper != null) {
                connectLooper.quit();
                connectLooper = null;
            }
        }
    }

    /**
     * The connect thread compares itself with this field to know whether to continue.
     */
    private volatile CameraConnectThread cameraConnectThread;
    private volatile Looper connectLooper;
    /**
     * Looper of the discovery thread, quit when discovery ends or the scan is destroyed.
     */
    private Looper discoverLooper;
    private WifiManager.MulticastLock multicastLock;


    /**
     * Turns DhcpInfo's int address, lowest byte first, into dotted form: 0x0101A8C0 gives
     * 192.168.1.1.
     */
    String long2ip(long ip) {
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf((int) (ip & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((int) ((ip >> 8) & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((int) ((ip >> 16) & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((int) ((ip >> 24) & 0xff)));
        return sb.toString();
    }
    /**
     * Starts a scan of countTime milliseconds, cut to whole seconds for discover, so 5500 gives 5.
     * Results come back through callback on the activity's main looper. Off WiFi, the callback
     * gets the cleared list at once and a toast is shown.
     */
    public void scanZMEye(Activity mActivity, final long countTime, Callback<List<ZMEyesBean>> callback){
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        //获取手机wifi的网关地址,判断是否在同一个网络环境下
        WifiManager wifiManager = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // Must be set before discovery starts, because cameraDiscovered compares each camera
        // against it.
        getwayIpS = long2ip(dhcpInfo.gateway);

        // Drops the previous handler's pending messages before the new callback takes over.
        if (callbackHandler != null) {
            callbackHandler.removeCallbacksAndMessages(null);
            callbackHandler = null;
        }
        callbackHandler = new CallbackHandler(mActivity, callback);

        if (dataList != null) {
            dataList.clear();
        }
        discoverOverMark = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null
                && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) { // 当前为wifi网络
            WifiManager manager = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A multicast lock lets WiFi receive multicast packets while discovery runs. The new
            // lock is acquired first. releaseMulticastLock then frees any older lock and nulls the
            // field, and the new lock is stored so a later release finds it.
            WifiManager.MulticastLock lock = manager.createMulticastLock("test wifi");
            lock.acquire();
            releaseMulticastLock();
            multicastLock = lock;
            new Thread() {
                @Override
                public void run() {
                    // Passes this object as the consumer. The timeout or abort callback ends the
                    // scan through scanEndNotice.
                    Looper.prepare();
                    discoverLooper = Looper.myLooper();
                    zme.discover(zme.getSupported(), ZMEyeUtils.this, (int) (countTime / 1000));
                }
            }.start();

        } else {
            Message message = new Message();
            message.obj = dataList;
            message.what = SCAN_CODE;
            callbackHandler.sendMessage(message);

            if(activeNetworkInfo == null){
                ToastUtil.showMessage("请链接网络");
            } else if(activeNetworkInfo!= null &&
                    activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI){
                ToastUtil.showMessage("请WIFI环境下操作!");
            }
            return;
        }
    }

    /**
     * Cancels the current scan. With the handler gone nothing is reported. Both lists are cleared,
     * both loopers quit and the lock is released. Nulling cameraConnectThread makes a running
     * connect thread leave its loop without reporting.
     */
    public void detroyCallBack() {
        if (callbackHandler != null) {
            callbackHandler.removeCallbacksAndMessages(null);
            callbackHandler = null;
        }
        if (dataList != null) {
            dataList.clear();
        }
        if (scanList != null) {
            scanList.clear();
        }
        if (connectLooper != null) {
            connectLooper.quit();
            connectLooper = null;
        }
        if (discoverLooper != null) {
            discoverLooper.quit();
            discoverLooper = null;
        }
        releaseMulticastLock();
        if (cameraConnectThread != null) {
            cameraConnectThread = null;
        }
    }

    @Override
    public synchronized void cameraDiscovered(CameraSource camera) {
        if (camera != null) {
            if (getwayIpS.substring(0, getwayIpS.lastIndexOf("."))
                    .equals(camera.getName().substring(0, camera.getName().lastIndexOf(".")))) {
                ZMEyesBean bean = new ZMEyesBean();
                bean.setConnectUrl(camera.getUrl());
                bean.setIp(camera.getName());
                // The connect thread is started only when the queue was empty and no connect
                // thread's looper is live. While one runs, new beans are just queued and that
                // thread drains them. Each camera maker's receiver calls in on its own thread, so
                // the check and the start are made one call at a time.
                boolean flag = scanList.size() == 0;
                scanList.add(bean);
                if (flag && connectLooper == null) {
                    cameraConnectThread = new CameraConnectThread();
                    cameraConnectThread.start();
                }
            }
        }
    }

    /**
     * Whichever ends last reports the result. If the queue is already empty and no connect thread
     * is running the result is sent here. Otherwise the connect thread sends it after draining the
     * queue.
     */
    private void scanEndNotice() {
        if (discoverLooper != null) {
            discoverLooper.quit();
        }
        releaseMulticastLock();
        // Marking the end lets a running connect thread leave its loop once the queue is empty.
        discoverOverMark = true;
        if (callbackHandler != null && scanList.size() == 0 && connectLooper == null) {
            Message message = new Message();
            message.obj = dataList;
            message.what = SCAN_CODE;
            callbackHandler.sendMessage(message);
        }
    }

    /**
     * Can be called when no lock is held. The field is cleared afterwards in every case.
     */
    private synchronized void releaseMulticastLock() {
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
        multicastLock = null;
    }

    /**
     * Abort ends the scan the same way as timeout.
     */
    @Override
    public void cameraDiscoverAbort(CameraProviderSource source) {
        scanEndNotice();
    }

    /**
     * Timeout ends the scan the same way as abort.
     */
    @Override
    public void cameraDiscoverTimeout(CameraProviderSource source) {
        scanEndNotice();
    }
}
