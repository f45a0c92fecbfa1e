/*
 * Keeps account and feature settings in step with the server through one lazily created shared
 * instance. Each network call parses its reply into fields of this instance or of a request
 * object, then copies the outcome into shared preferences that other screens read. These calls are
 * wake-up, token expiry refresh, wallet profile, agent sign and agent badge. Wake-up, wallet,
 * agent and badge each set their own boolean guard before sending and clear it once the reply is
 * handled, so a second call while one is pending returns at once. The wake-up reply feeds the
 * token expiry check, which may refresh the expiry or log the user out.
 */
package com.teldetor.businesscard.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.ArrayUtil;
import com.teldetor.base.util.MD5;
import com.teldetor.base.util.Mobile;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterSettingXXTX;
import com.teldetor.businesscard.account.presenter.UserPresenterClass;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.CallbackCompat;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.common.utils.ImageFileFilter;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.mobilecard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveAppInfo {

    /**
     * Guards wakeUp. It is set before the request and cleared in its onComplete.
     */
    private boolean isLoading; //防止被重复调用
    /**
     * Guards walletProfile in the same way as isLoading guards wakeUp.
     */
    private boolean isRequest;

    public final String SP_SAVETOSERVER = "save_app_info";
    /**
     * Preference key for the raw device token, written only after a successful upload. A non-blank
     * value makes updateDeviceToken return without sending.
     */
    private final String SP_DEVICE_CODE = "device_code";

    private final String SP_VERSION_APP = "version_app";

    /**
     * Opened in the constructor. It holds "version_code" for firstLogin and the device token for
     * updateDeviceToken.
     */
    private SharedPreferences preferences;
    private static SaveAppInfo instance;
    /**
     * Token expiry in epoch milliseconds, compared with System.currentTimeMillis. Zero means
     * unknown, so checkTokenExpire falls back to the stored "token_expire" value. logoutServer
     * resets it to zero.
     */
    private long mTokenExpire;

    /**
     * Reads preferences through App.app, so App.app must be set before the first getInstance call.
     */
    public SaveAppInfo() {
        preferences = App.app.getSharedPreferences(SP_SAVETOSERVER, Context.MODE_APPEND);
        isLoading = false;
        isRequest = false;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SaveAppInfo getInstance() {
        if (instance == null)
            instance = new SaveAppInfo();
        return instance;
    }

    /**
     * 判断是否是第一次登录-app 判断版本号
     */
    public boolean firstLogin() {
        // Compares the installed version code with the stored one, which defaults to 0 on a fresh
        // install. For example, stored 12 and current 13 returns true and stores 13, so the next
        // call returns false. A lower current version returns false and leaves the stored value as
        // it is.
        int currentVersion = Mobile.getAppVersionCode(App.app);

        int lastestVersion = preferences.getInt("version_code", 0);

        boolean isNewVer = currentVersion > lastestVersion;
        if (isNewVer) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("version_code", currentVersion);
            editor.apply();
        }
        return isNewVer;
    }


    /**
     * The fields below are written by the parseJson and parseResult overrides of the request
     * objects, then read in the matching success callbacks.
     */
    private int walletState = 0;
    private int mScoreState = 0;
    private int bizState = 0;
    private String walletUrl = "";
    private String scoreUrl = "";
    private String ownerHost, ownerShowName;
    private boolean isAgentOwner;
    private String promoterHost, promoterShowName;
    private boolean isPromoter;
    private boolean isReqAgent = false;
    private int accConfigDay;
    private String accConfigDesc;
    private String orderUrl;
    private int orderState;
    private int mallState;
    private int liveHeartbeat;
    private int weipaiState;
    private int livePushThreshold;
    private int circleLivePushThreshold;
    private float tipMinPrice;
    private int chatBindPhone;
    /**
     * updateTime of the newest agent message, or 0. It is not reset between calls, so an empty
     * reply leaves the previous value.
     */
    private long updateTime = 0;
    private boolean isReqBadge = false;

    /**
     * Clears the in-memory expiry so the next check reloads it from preferences. The DELETE
     * carries the current token and passes no callback or request, so its reply is not read.
     */
    public void logoutServer() {
        mTokenExpire = 0;
        Map<String, String> params = new HashMap<>();
        params.put("token", UserUtil.getToken());
        NetAsynTask.connectByDelete(Constant.url_base_api_w + "account/login", params, null, null);
    }

    /**
     * Sends a lowercase MD5 of the device token joined with the user id, never the raw token. The
     * raw token is stored only on success, so a failed upload is tried again on the next call.
     */
    public void updateDeviceToken(final String deviceToken) {
        if (StringUtil.isNotBlank(preferences.getString(SP_DEVICE_CODE, "")))
            return;

        Map<String, String> params = new HashMap<>();
        params.put("deviceToken", MD5.md5Lower(deviceToken + Constant.getUid()));
        BaseRequest request = new BaseRequest<Object>() {
            @Override
            public int parseJson(String json) throws JSONException {
                JSONObject obj = new JSONObject(json);
                // Only code 0 maps to ARequest.SUCCESS. Any other code, including a missing one,
                // which optInt reads as 0, is handled below.
                int code = obj.optInt("code");
                if (code == 0)
                    return ARequest.SUCCESS;
                else
                    return ARequest.FAILURE;
            }
        };
        NetAsynTask.connectByPost(Constant.url_base_api_w + "account/device-token", params,
                new NetCallbackAdapter(null) {
                    @Override
                    public void onGetSucc() {
                        //缓存成功
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString(SP_DEVICE_CODE, deviceToken);
                        // commit writes synchronously, so the blank check at the top already sees
                        // the value when the next call arrives.
                        editor.commit();//立即提交,防止重复提交
                    }
                },
                request);
    }

    /**
     * Returns without sending while an earlier wake-up is pending or when no user id is set.
     */
    public void wakeUp() {
        if (isLoading || StringUtil.isBlank(Constant.getUid())) {
            return;
        }
        isLoading = true;
        final ReqWakeUp req = new ReqWakeUp();
        NetAsynTask.connectByPost("https://m.app.example/api/zm/w/account/wake-up", null, new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc() {
                //用户权限
                PreferencesUtils.putBoolean(App.app, "boss_limit_publish", (req.userLimit & 0x1) == 0x1);
                PreferencesUtils.putBoolean(App.app, "boss_limit_shield", (req.userLimit & 0x2) == 0x2);
                PreferencesUtils.putBoolean(App.app, "boss_limit_comment", (req.userLimit & 0x4) == 0x4);
                // Stored so checkTokenExpire can still find an expiry after the in-memory value
                // has been reset to 0.
                PreferencesUtils.putLong(App.app, "token_expire", req.tokenExpire);

                PreferencesUtils.putInt(MyCenterSettingXXTX.sp_name, App.app, "sp_pay_sound", req.paySound);

                // Only the lowest bit of whiteList counts. For example, 3 gives role 1 and 2 gives
                // role 0.
                if ((req.whiteList & 0x1) == 0x1)
                    UserUtil.setUserRole(1);//是名片 白名单用户
                else
                    UserUtil.setUserRole(0);//不是名片 白名单用户

                // Images are fetched only when the code is 9998 and both the url list and the date
                // are non-blank. Each date gets its own subdirectory under
                // PATH_NEW_VERSION_IMAGES.
                if (req.code == 9998 && StringUtil.isNotBlank(req.pics) && StringUtil.isNotBlank(req.prefetchDate)) {//需要下载闪屏图片
                    File file = new File(Constant.PATH_NEW_VERSION_IMAGES + req.prefetchDate + "/");
                    // A date that resolves outside the image base directory, for example one
                    // containing "../", skips the download entirely.
                    if (!isWithin(new File(Constant.PATH_NEW_VERSION_IMAGES), file)) {
                        return;
                    }
                    // Downloads start only when the filter finds no image files in the date
                    // directory. Once any image exists there, later wake-ups for the same date
                    // skip the download.
                    File[] files = file.listFiles(new ImageFileFilter());
                    if (ArrayUtil.isEmpty(files)) {
                        //开始下载图片
                        System.out.println("code is 9998, start download images");
                        String[] ps = req.pics.split(",");
                        // Each non-blank comma-separated url starts its own background download
                        // into the date directory, with no callback.
                        for (int i = 0, size = ps.length; i < size; i++) {
                            if (StringUtil.isNotBlank(ps[i]))
                                download(ps[i], Constant.PATH_NEW_VERSION_IMAGES + req.prefetchDate + "/", null);
                        }
                    } else
                        System.out.println("code is 9998, download has completed, return");
                }
            }

            @Override
            public void onComplete() {
                // A code-9998 reply or a failed request passes 0, so the check falls back to the
                // cached or stored expiry instead of the reply's value.
                if (req.code == 0 && req.tokenExpire > 0) {
                    checkTokenExpire(req.tokenExpire);
                } else {
                    checkTokenExpire(0);
                }
                // Cleared only after the expiry check, so another wake-up cannot start while this
                // one is still being handled.
                isLoading = false;
            }
        }, req);
    }

    /**
     * Chooses the expiry in this order: a positive argument, then the in-memory value, then the
     * stored preference. If none of them is positive, nothing happens.
     */
    private void checkTokenExpire(long tokenExpire) {
        if (tokenExpire > 0) {
            mTokenExpire = tokenExpire;
        }
        if (mTokenExpire <= 0) {
            mTokenExpire = PreferencesUtils.getLong(App.app, "token_expire", 0);
            if (mTokenExpire <= 0) {
                return;
            }
        }
        // An expired token logs the user out. A token expiring within a day is refreshed. Any
        // other value is left alone.
        switch (isTokenExpire(mTokenExpire)) {
            case -1://已过期
                onTokenExpired();
                break;
            case 0://即将过期
                updateToken();
                break;
            case 1://未过期
            default:
                break;
        }
    }

    private void onTokenExpired() {
        UserPresenterClass.logout(App.app);
        ToastUtil.showMessage(R.string.toast_token_expire);
    }

    /**
     * Returns -1, 0 or 1 using a 24-hour window of 86,400,000 ms. With now = T, an expiry of T-1
     * gives -1, T+2h gives 0 and T+2 days gives 1. An expiry exactly equal to now gives 0.
     */
    private int isTokenExpire(long tokenExpire) {
        long now = System.currentTimeMillis();
        if (tokenExpire < now) {
            return -1;
        } else if (tokenExpire - now < 24 * 60 * 60 * 1000) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Asks the server for the current token's expiry. Only an expiry more than a day away is
     * accepted. Any other answer, an error or a failure ends in onTokenExpired.
     */
    private void updateToken() {
        Map<String, String> params = new HashMap<>();
        // The current user token is what goes out as "token".
        params.put("token", UserUtil.getToken());
        final ReqUpdateToken req = new ReqUpdateToken();
        NetAsynTask.connectByPost("https://m.app.example/api/zm/w/token/expiretime", params, new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc() {
                if (req.code == 0) {
                    // Only case 1 keeps the new expiry. Both -1 and 0 route to onGetError, which
                    // logs the user out.
                    switch (isTokenExpire(req.tokenExpire)) {
                        case -1:
                            onGetError();
                            return;
                        case 0:
                        default:
                            onGetError();
                            return;
                        case 1:
                            // The new expiry is kept in memory only. The stored "token_expire" is
                            // not changed here.
                            mTokenExpire = req.tokenExpire;
                            break;
                    }
                } else {
                    onGetError();
                }
            }

            @Override
            public void onGetError() {
                onTokenExpired();
            }

            // Failure routes to onGetError, so every path except an accepted expiry leads to
            // logout.
            @Override
            public void onGetFaild() {
                onGetError();
            }
        }, req);
    }

    /**
     * Holds the parsed wake-up reply. The callbacks read these fields after parseJson has run.
     */
    private static class ReqWakeUp extends BaseRequest<Object> {
        int code;
        String pics;
        String prefetchDate;
        int userLimit;  //用户权限位：1 发布，2 屏蔽，4 评论
        int whiteList;  //第 1 位为名片白名单用户
        long tokenExpire;
        int paySound;

        @Override
        public int parseJson(String json) throws JSONException {
            JSONObject obj = new JSONObject(json);
            code = obj.optInt("code");
            // Fields are filled only for code 0 or 9998. Any other code leaves them at 0 or null.
            if (code == 0 || code == 9998) {
                JSONObject data = obj.optJSONObject("result");
                if (data != null) {
                    tokenExpire = data.optLong("expirationTime");
                    // user_limit arrives as a string. A non-integer value leaves userLimit at 0,
                    // which means no permission bits.
                    String user_limit = data.optString("user_limit", "0");
                    if (StringUtil.isInteger(user_limit))
                        userLimit = Integer.valueOf(user_limit);
                    whiteList = data.optInt("user_white");

                    prefetchDate = data.optString("date");
                    pics = data.optString("url");

                    // paySound defaults to 1 when the key is absent.
                    paySound = data.optInt("paySound", 1);

                }
                return 16720452;
            }
            return 16720459;
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. The trailing
     * separator stops a sibling such as "images2" from matching base "images". The base directory
     * itself does not match, because its canonical path lacks the trailing separator. An
     * IOException gives false.
     */
    private static boolean isWithin(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs on an AsyncTask background thread, so the callback is also invoked off the main thread.
     * It receives true after a full copy, and false on a non-200 response or any exception.
     */
    public static void download(final String str_url, final String save_path, final Callback<Boolean> callback) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                boolean failed = false;
                try {
                    File dir_file = new File(save_path);
                    // The file name is the url's last segment, including its leading "/". A url
                    // with no "/" makes substring throw, and the catch turns that into a failure.
                    File target_file = new File(save_path + str_url.substring(str_url.lastIndexOf("/"), str_url.length()));
                    // Rejects a name that would resolve outside save_path before any connection is
                    // opened.
                    if (!isWithin(dir_file, target_file)) {
                        throw new IOException("invalid file path: " + str_url);
                    }
                    URL url = new URL(str_url);
                    conn = (HttpURLConnection) url.openConnection();
                    // Connection timeout of 5 seconds (5 * 1000 ms).
                    conn.setConnectTimeout(5 * 1000);
                    if (conn.getResponseCode() == 200) {//如果请求成功
                        is = conn.getInputStream();//获取输入流
                        // The directory is created only after a 200 response, so a failed request
                        // leaves nothing on disk.
                        if (!dir_file.exists()) {
                            dir_file.mkdirs();
                        }
                        fos = new FileOutputStream(target_file);

                        // Copies the body in 4096-byte chunks until read returns -1.
                        byte[] buffer = new byte[4096];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        System.out.println("download completed. file is " + str_url);
                        if (callback != null)
                            callback.execute(true);
                    } else {
                        if (callback != null)
                            callback.execute(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                } finally {
                    // Flushes and closes the output before closing the input and disconnecting. A
                    // failure here is only printed.
                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                        if (is != null)
                            is.close();
                        if (conn != null)
                            conn.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 出错时在释放资源之后再通知失败
                if (failed && callback != null)
                    callback.execute(false);
                return null;
            }
        }.execute();
    }

    /**
     * Reads expirationTime from a nested result object. When that object is absent, tokenExpire
     * stays 0, which isTokenExpire treats as expired.
     */
    private static class ReqUpdateToken extends ReqCommon {
        long tokenExpire;

        @Override
        protected void parseResult(@NonNull JSONObject result) throws Exception {
            JSONObject data = result.optJSONObject("result");
            if (data != null) {
                tokenExpire = data.getLong("expirationTime");
            }
        }
    }

    /**
     * Loads feature switches, urls and thresholds for the personal center. It is skipped while a
     * request is pending or when no user id is set.
     */
    public void walletProfile() {
        if (isRequest || StringUtil.isBlank(Constant.getUid())) {
            return;
        }
        isRequest = true;

        Map<String, String> params = new HashMap<>();
        BaseRequest req = new BaseRequest<Object>() {
            @Override
            public int parseJson(String json) throws JSONException {
                // A blank body returns the non-zero-code value before any parsing.
                if (StringUtil.isBlank(json)) {
                    return 16720459;
                }
                JSONObject object = new JSONObject(json);
                int code = object.optInt("code");

                // The fields are updated whenever a result object is present, even when the code
                // is non-zero. Only the return value depends on the code.
                JSONObject result = object.optJSONObject("result");
                if (result != null) {
                    walletState = result.optInt("walletState", -1);
                    mScoreState = result.optInt("scoreState", -1);
                    bizState = result.optInt("bizState", -1);
                    walletUrl = result.optString("walletUrl", "");
                    scoreUrl = result.optString("scoreUrl", "");
                    accConfigDay = result.optInt("accConfigDay");
                    accConfigDesc = result.optString("accConfigDesc");
                    orderUrl = result.optString("orderUrl");
                    orderState = result.optInt("orderState");
                    mallState = result.optInt("mallState");
                    liveHeartbeat = result.optInt("liveHeartbeat");
                    weipaiState = result.optInt("weipaiState");
                    livePushThreshold = result.optInt("livePushThreshold");
                    circleLivePushThreshold = result.optInt("circleLivePushThreshold");
                    tipMinPrice = (float) result.optDouble("tipMinPrice", 0);
                    chatBindPhone = result.optInt("messageBindMobile");
                }

                if (code == 0) {
                    return 16720452;
                } else {
                    return 16720459;
                }
            }
        };
        NetAsynTask.connectByGet("https://m.app.example/api/zm/profile/wallet/", params, new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc() {
                // Each state uses two bits. Bit 1 stores true. Otherwise bit 2 stores false.
                // Neither bit leaves the preference unchanged. For example, 3 stores true, 2
                // stores false and 0 changes nothing.
                if ((walletState & 1) == 1) {
                    PreferencesUtils.putBoolean(App.app, "mycenter_wallet", true);
                } else if ((walletState & 2) == 2) {
                    PreferencesUtils.putBoolean(App.app, "mycenter_wallet", false);
                }
                if ((mScoreState & 1) == 1) {
                    PreferencesUtils.putBoolean(App.app, "mycenter_score", true);
                } else if ((mScoreState & 2) == 2) {
                    PreferencesUtils.putBoolean(App.app, "mycenter_score", false);
                }
                if ((bizState & 1) == 1) {
                    PreferencesUtils.putBoolean(App.app, "group_join_pay", true);
                } else if ((bizState & 2) == 2) {
                    PreferencesUtils.putBoolean(App.app, "group_join_pay", false);
                }
                if ((orderState & 1) == 1) {
                    PreferencesUtils.putBoolean(App.app, "my_center_order", true);
                } else if ((orderState & 2) == 2) {
                    PreferencesUtils.putBoolean(App.app, "my_center_order", false);
                }
                if ((mallState & 1) == 1) {
                    PreferencesUtils.putBoolean(App.app, "mall_state", true);
                } else if ((mallState & 2) == 2) {
                    PreferencesUtils.putBoolean(App.app, "mall_state", false);
                }
                if ((liveHeartbeat & 1) == 1) {
                    PreferencesUtils.putBoolean(App.app, "LIVE_HEARTBEAT", true);
                } else if ((liveHeartbeat & 2) == 2) {
                    PreferencesUtils.putBoolean(App.app, "LIVE_HEARTBEAT", false);
                }
                if ((weipaiState & 1) == 1) {
                    PreferencesUtils.putBoolean(App.app, "discovery_weipai", true);
                } else if ((weipaiState & 2) == 2) {
                    PreferencesUtils.putBoolean(App.app, "discovery_weipai", false);
                }
                if ((chatBindPhone & 1) == 1) {
                    PreferencesUtils.putBoolean(App.app, "chat_bind_message", true);
                } else if ((chatBindPhone & 2) == 2) {
                    PreferencesUtils.putBoolean(App.app, "chat_bind_message", false);
                }

                // Numbers are stored only when positive and strings only when non-blank, so values
                // saved earlier survive a reply that omits them.
                if (livePushThreshold > 0) {
                    PreferencesUtils.putInt(App.app, "live_push_threshold", livePushThreshold);
                }

                if (circleLivePushThreshold > 0) {
                    PreferencesUtils.putInt(App.app, "circle_live_push_threshold", circleLivePushThreshold);
                }

                if (tipMinPrice > 0) {
                    PreferencesUtils.putFloat(App.app, "tip_min_price", tipMinPrice);
                }

                if (StringUtil.isNotBlank(orderUrl)) {
                    PreferencesUtils.putString(App.app, "my_center_order_url", orderUrl);
                }
                if (StringUtil.isNotBlank(walletUrl)) {
                    PreferencesUtils.putString(App.app, "mycenter_wallet_url", walletUrl);
                }
                if (StringUtil.isNotBlank(scoreUrl)) {
                    PreferencesUtils.putString(App.app, "mycenter_score_url", scoreUrl);
                }
                if (StringUtil.isNotBlank(accConfigDesc)) {
                    PreferencesUtils.putString(App.app, "accConfigDesc", accConfigDesc);
                }
                if (accConfigDay > 0) {
                    PreferencesUtils.putInt(App.app, "accConfigDay", accConfigDay);
                }
            }

            @Override
            public void onComplete() {
                // Clears the guard whether or not the request succeeded.
                isRequest = false;
            }
        }, req);
    }

    /**
     * Fetches the user's agent-owner and promoter details from a path built from the user id. It
     * is skipped while a request is pending or when no user id is set.
     */
    public void doAgent() {
        if (isReqAgent || StringUtil.isBlank(Constant.getUid())) {
            return;
        }
        isReqAgent = true;

        BaseRequest req = new BaseRequest<Object>() {
            @Override
            public int parseJson(String json) throws JSONException {
                if (StringUtil.isBlank(json)) {
                    return ARequest.FAILURE;
                }
                JSONObject object = new JSONObject(json);
                int code = object.optInt("code");

                // Only code 0 updates the fields. optBoolean and optString give false and "" for
                // missing keys.
                if (code == 0) {
                    JSONObject result = object.optJSONObject("result");
                    if (result != null) {
                        isAgentOwner = result.optBoolean("isAgentOwner");
                        ownerHost = result.optString("ownerHost");
                        ownerShowName = result.optString("ownerShowName");
                        isPromoter = result.optBoolean("isPromoter");
                        promoterHost = result.optString("promoterHost");
                        promoterShowName = result.optString("promoterShowName");
                    }
                    return ARequest.SUCCESS;
                }
                return ARequest.FAILURE;
            }
        };
        NetAsynTask.connectByGet(
                "https://ma.app.example/api/agent" + "/" + UserUtil.getId() + "/sign/",
                null, new NetCallbackAdapter(null) {
                    @Override
                    public void onGetSucc() {
                        // All six values are stored on success with no blank check, so missing
                        // keys overwrite earlier values with false or "".
                        PreferencesUtils.putBoolean(App.app, "my_center_is_agent_owner", isAgentOwner);
                        PreferencesUtils.putString(App.app, "my_center_agent_owner_url", ownerHost);
                        PreferencesUtils.putString(App.app, "my_center_agent_owner_name", ownerShowName);

                        PreferencesUtils.putBoolean(App.app, "my_center_is_promoter", isPromoter);
                        PreferencesUtils.putString(App.app, "my_center_agent_promoter_name", promoterShowName);
                        PreferencesUtils.putString(App.app, "my_center_agent_promoter_url", promoterHost);

                        //刷新
                        App.app.sendBroadcast(new Intent("com.teldetor.agent.refresh"));
                    }

                    @Override
                    public void onComplete() {
                        isReqAgent = false;
                    }
                },
                req);
    }

    public void getAgentBadge() {
        // The stored flag defaults to true, so the badge is still fetched before doAgent has ever
        // stored it.
        if (!PreferencesUtils.getBoolean(App.app, "my_center_is_agent_owner", true)) {
            return;
        }

        if (isReqBadge) {
            return;
        }
        isReqBadge = true;
        final ReqCommon req = new ReqCommon() {
            @Override
            protected void parseResult(@NonNull JSONObject result) throws Exception {
                // The request asks for one message, so only the first entry's updateTime is taken.
                JSONArray data = result.optJSONArray("results");
                if (data != null && data.length() > 0) {
                    JSONObject object = data.optJSONObject(0);
                    updateTime = object.optLong("updateTime", 0);
                }
            }
        };
        com.teldetor.base.net.Callback callback = new com.teldetor.base.net.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The badge flag is set only when the reply's time is non-zero and differs from
                // the stored one. For example, stored 1000 and reply 2000 sets the flag and stores
                // 2000. A repeat reply of 2000 changes nothing. This path never clears the flag.
                if (PreferencesUtils.getLong(App.app, "mycenter_agent_badge_update_time", 0) != updateTime) {
                    if (updateTime != 0)
                        PreferencesUtils.putBoolean(App.app, "MYCENTER_AGENT_SHOW_BADGE", true);
                }
                PreferencesUtils.putLong(App.app, "mycenter_agent_badge_update_time", updateTime);
                isReqBadge = false;
            }

            @Override
            public void onError(int code, String error) {
                // Clears the guard on error too, so the next call can retry.
                isReqBadge = false;
            }
        };
        NetAsynTask.connectByGet("https://ma.app.example/api/messages?page=0&pageSize=1", null, new CallbackCompat(req, callback), req);
    }
}
