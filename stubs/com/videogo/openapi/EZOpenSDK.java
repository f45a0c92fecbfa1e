// Stand-in for com.videogo.openapi.EZOpenSDK (EZVIZ Open SDK, native code): no cloud and no device are reached.
// The access token is kept as set; calls that need one fail with 400902 without it. Wi-Fi config reports
// connecting, connected and registered in that order until stopConfigWiFi; a device search finds no recordings.
package com.videogo.openapi;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZProbeDeviceInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EZOpenSDK {

    /** Access token missing or expired. */
    public static final int ERROR_ACCESS_TOKEN = 400902;
    /** The serial is not a device serial (9 letters or digits). */
    public static final int ERROR_DEVICE_NOT_EXIST = 120002;
    public static final int ERROR_PARAMETER = 110001;

    private static final long CONFIG_STEP_MS = 1000;

    private static EZOpenSDK sInstance;
    private static boolean sShowLog;
    private static boolean sP2PEnabled = true;

    private final Application mApplication;
    private final String mAppKey;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAccessToken;
    private int mConfigSession;

    private EZOpenSDK(Application application, String appKey) {
        mApplication = application;
        mAppKey = appKey;
    }

    /**
     * Loads no native library here, so it fails only on a null application or an empty key.
     */
    public static synchronized boolean initLib(Application application, String appKey) {
        if (application == null || TextUtils.isEmpty(appKey)) {
            return false;
        }
        if (sInstance == null || !appKey.equals(sInstance.mAppKey)) {
            sInstance = new EZOpenSDK(application, appKey);
        }
        return true;
    }

    public static synchronized EZOpenSDK getInstance() {
        return sInstance;
    }

    /**
     * The flag is only stored and never read, unlike the SDK, where it switches the SDK's own log
     * output.
     */
    public static void showSDKLog(boolean show) {
        sShowLog = show;
    }

    /**
     * The flag is only stored and never read, unlike the SDK, where it switches peer-to-peer
     * streaming.
     */
    public static void enableP2P(boolean enable) {
        sP2PEnabled = enable;
    }

    public synchronized void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public synchronized EZAccessToken getEZAccessToken() {
        return TextUtils.isEmpty(mAccessToken) ? null : new EZAccessToken(mAccessToken);
    }

    public synchronized void logout() {
        mAccessToken = null;
        mConfigSession++;
    }

    synchronized boolean hasAccessToken() {
        return !TextUtils.isEmpty(mAccessToken);
    }

    static boolean isDeviceSerial(String serial) {
        return serial != null && serial.matches("[A-Za-z0-9]{9}");
    }

    private void checkToken() throws BaseException {
        if (!hasAccessToken()) {
            throw new BaseException("access token missing", ERROR_ACCESS_TOKEN);
        }
    }

    public EZProbeDeviceInfo probeDeviceInfo(String deviceSerial) throws BaseException {
        checkToken();
        if (!isDeviceSerial(deviceSerial)) {
            throw new BaseException("device does not exist", ERROR_DEVICE_NOT_EXIST);
        }
        // A well-formed serial is always reported as found, where the SDK asks the cloud about the
        // device.
        return new EZProbeDeviceInfo(deviceSerial);
    }

    /** No device answers here, so a valid search finds no recordings. */
    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo, Calendar startTime,
                                                               Calendar stopTime) throws BaseException {
        checkToken();
        if (!isDeviceSerial(deviceSerial)) {
            throw new BaseException("device does not exist", ERROR_DEVICE_NOT_EXIST);
        }
        if (cameraNo < 0 || startTime == null || stopTime == null || !startTime.before(stopTime)) {
            throw new BaseException("bad search range", ERROR_PARAMETER);
        }
        return new ArrayList<>();
    }

    /** Reports connecting, connected and registered, a step a second, until stopConfigWiFi. */
    public synchronized boolean startConfigWifi(Context context, String deviceSerial, String ssid, String password,
                                                final EZOpenSDKListener.EZStartConfigWifiCallback callback) {
        if (callback == null || !isDeviceSerial(deviceSerial) || TextUtils.isEmpty(ssid)) {
            return false;
        }
        final int session = ++mConfigSession;
        EZConstants.EZWifiConfigStatus[] steps = EZConstants.EZWifiConfigStatus.values();
        for (int i = 0; i < steps.length; i++) {
            final EZConstants.EZWifiConfigStatus status = steps[i];
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (EZOpenSDK.this) {
                        if (session != mConfigSession) {
                            return;
                        }
                    }
                    callback.onStartConfigWifiCallback(status);
                }
            }, CONFIG_STEP_MS * (i + 1));
        }
        return true;
    }

    public synchronized void stopConfigWiFi() {
        mConfigSession++;
    }

    public EZPlayer createPlayerWithUrl(String url) {
        return new EZPlayer(this, url);
    }
}
