/*
 * Checks a server for a newer app version and downloads the package, running each network call on
 * its own thread and handing every result back to the main thread through mHandler. onStartCommand
 * posts mLoopCheck, which calls checkUpdate and reposts itself every eight hours while isLoop
 * holds. checkUpdate sends the installed version name and a type parameter, counts only code 0 as
 * a successful answer, and compares versions with isNewer. The last newer version is kept in
 * mLastModel, ready for download(model), which writes the file to a cache directory and reports
 * progress. checkUpdate reads url, project, appType and isUseType2 each time it runs, so their
 * current values are the ones sent.
 */
package com.teldetor.support.update;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 检查新版本并下载安装包的服务。子类在onCreate中给出检查地址url与参数（project、appType等）；
 * 启动后instance指向当前服务，checkUpdate()在后台请求，结果在主线程回调OnUpdateListener。
 * 服务器返回code为0且版本比本机新时即有新版本；启动时检查一次，isLoop为true时每隔LOOP_INTERVAL再检查一次；
 * 没有监听者时，有新版本则显示UpdateDialog。
 */
public class UpdateService extends Service {

    /** 当前运行的服务，未启动时为null */
    public static UpdateService instance;

    /**
     * Eight hours in milliseconds (28,800,000) between scheduled checks.
     */
    private static final long LOOP_INTERVAL = TimeUnit.HOURS.toMillis(8);

    /** 版本检查地址 */
    protected String url;
    protected String appId;
    protected String appName;
    /** 是否定时检查 */
    protected boolean isLoop;
    protected String project;
    /** 为true时以appType作为type参数，否则以project */
    protected boolean isUseType2;
    protected String appType;

    /**
     * Bound to the main looper, so every listener callback and every reset of the busy flags after
     * a request runs on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient mClient;
    private OnUpdateListener mListener;
    private ModelUpdate mLastModel;
    /**
     * Keeps checks from overlapping: set before the request thread starts, and cleared only in the
     * main-thread reply, after success and error alike.
     */
    private boolean mChecking;
    /**
     * The same guard for downloads; while it is true, a second download call returns without any
     * callback.
     */
    private boolean mDownloading;

    /**
     * Runs one check and then reposts itself. isLoop is read on each run, so clearing it stops the
     * loop after the next check.
     */
    private final Runnable mLoopCheck = new Runnable() {
        @Override
        public void run() {
            checkUpdate();
            if (isLoop) {
                mHandler.postDelayed(this, LOOP_INTERVAL);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first keeps repeated start commands from stacking several loops; each start
        // still triggers an immediate check.
        mHandler.removeCallbacks(mLoopCheck);
        mHandler.post(mLoopCheck);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new UpdateBinder();
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mLoopCheck);
        // Clears instance only if it still points here, so a newer instance set in the meantime
        // stays in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        mListener = listener;
    }

    /**
     * @return 最近一次检查到的新版本，没有时为null
     */
    public ModelUpdate getLastModel() {
        return mLastModel;
    }

    /**
     * 后台检查新版本；正在检查时忽略
     */
    public void checkUpdate() {
        // A check already in flight, or an empty url, makes this call a no-op with no callback.
        if (mChecking || TextUtils.isEmpty(url)) {
            return;
        }
        // HttpUrl.parse returns null for a string it cannot read as an http or https URL, and that
        // also ends the call silently.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return;
        }
        mChecking = true;
        if (mListener != null) {
            mListener.onStartCheck();
        }
        // type comes from appType when isUseType2 is set, otherwise from project. version is the
        // installed versionName.
        final HttpUrl checkUrl = httpUrl.newBuilder()
                .addQueryParameter("token", "")
                .addQueryParameter("version", getVersionName())
                .addQueryParameter("type", isUseType2 ? appType : project)
                .build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ModelUpdate model = null;
                boolean ok = false;
                try {
                    // Runs synchronously on this worker thread, within the timeouts of the client
                    // built in onCreate.
                    Response response = mClient.newCall(new Request.Builder().url(checkUrl).build()).execute();
                    ResponseBody body = response.body();
                    if (response.isSuccessful() && body != null) {
                        JSONObject json = new JSONObject(body.string());
                        // A missing code counts as -1, so only an explicit 0 means success. A body
                        // that is not JSON throws and ends up in the catch as an error.
                        ok = json.optInt("code", -1) == 0;
                        if (ok) {
                            model = ModelUpdate.parse(json);
                        }
                    }
                    response.close();
                } catch (Exception e) {
                    ok = false;
                }
                final boolean success = ok;
                final ModelUpdate result = model;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mChecking = false;
                        if (!success) {
                            if (mListener != null) {
                                mListener.onCheckError();
                            }
                            return;
                        }
                        // Even a successful reply means no update when parsing gave null or the
                        // server version is not greater. For example, server 1.10 against local
                        // 1.9 is newer.
                        boolean hasNew = result != null && isNewer(result.version, getVersionName());
                        // Cleared when nothing newer is found, so getLastModel returns only a
                        // version that beat the installed one.
                        mLastModel = hasNew ? result : null;
                        if (mListener != null) {
                            // The listener receives the parsed model even when hasNew is false.
                            // The returned booleans are not used here.
                            mListener.onCheckComplete(hasNew, result);
                        } else if (hasNew) {
                            // no screen took the result (the forced-update screen only starts the
                            // service): the service offers the new version in its own dialog
                            startActivity(new Intent(UpdateService.this, UpdateDialog.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 下载安装包到缓存目录；完成后回调onDownComplete(文件路径)
     */
    public void download(final ModelUpdate model) {
        // A null model or empty download URL reports onDownError. A call made while a download is
        // running returns silently, leaving the running one as the only one reporting.
        if (mDownloading || model == null || TextUtils.isEmpty(model.downloadUrl)) {
            if (mListener != null && !mDownloading) {
                mListener.onDownError("没有下载地址");
            }
            return;
        }
        mDownloading = true;
        if (mListener != null) {
            mListener.onStartDown();
        }
        // getExternalCacheDir returns null when external storage is unavailable, and then the
        // internal cache is used.
        final File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // The name comes from appName (or "update") and the version. For example, an empty appName
        // with version 2.1 gives update_2.1.apk. An existing file with that name is overwritten.
        final File target = new File(dir, (TextUtils.isEmpty(appName) ? "update" : appName) + "_" + model.version + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    Response response = mClient.newCall(new Request.Builder().url(model.downloadUrl).build()).execute();
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        response.close();
                        // An unsuccessful status becomes an IOException so it takes the same error
                        // path; a 404 reports "HTTP 404".
                        throw new IOException("HTTP " + response.code());
                    }
                    // OkHttp gives -1 when the length is unknown, and that value reaches every
                    // onDown as total.
                    final long total = body.contentLength();
                    in = body.byteStream();
                    out = new FileOutputStream(target);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    // Posts progress once per buffer read, each time carrying the running byte
                    // count captured in current.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        final long current = done;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onDown(current, total);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    // Only IOException is caught here; a null message falls back to a fixed text.
                    error = e.getMessage() == null ? "下载失败" : e.getMessage();
                } finally {
                    try {
                        // Both streams are closed before the final post, so the file is complete
                        // on disk by the time onDownComplete gets its path.
                        if (in != null) in.close();
                        if (out != null) out.close();
                    } catch (IOException ignored) {
                    }
                }
                final String message = error;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared even when there is no listener, so a later download can start.
                        mDownloading = false;
                        if (mListener == null) {
                            return;
                        }
                        if (message != null) {
                            mListener.onDownError(message);
                        } else {
                            mListener.onDownComplete(target.getAbsolutePath());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 通知监听者显示更新对话框
     */
    public void showUpdateDialog() {
        if (mListener != null) {
            mListener.onShowUpdateDialog();
        }
    }

    /**
     * When the version can't be read, every local segment in isNewer parses to 0, so any server
     * version with a nonzero segment counts as newer.
     */
    private String getVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 按点分的各段数字比较，server比local新时为true
     */
    static boolean isNewer(String server, String local) {
        if (TextUtils.isEmpty(server)) {
            return false;
        }
        // Segments compare as numbers from the left, and the shorter version is padded with 0. For
        // example, 2.0 against 2 compares equal in every segment, and the method returns false.
        String[] s = server.split("\\.");
        String[] l = local == null ? new String[0] : local.split("\\.");
        for (int i = 0; i < Math.max(s.length, l.length); i++) {
            int a = i < s.length ? toInt(s[i]) : 0;
            int b = i < l.length ? toInt(l[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private static int toInt(String s) {
        try {
            // Non-digits are stripped first, so "3beta" reads as 3. An empty result, or one too
            // large for int, gives 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 检查与下载的回调；返回true表示已自行处理
     */
    public interface OnUpdateListener {

        boolean onStartCheck();

        boolean onCheckComplete(boolean hasNew, ModelUpdate model);

        boolean onCheckError();

        boolean onStartDown();

        boolean onDown(long percent, long total);

        boolean onDownError(String message);

        boolean onDownComplete(String file);

        void onShowUpdateDialog();
    }
}
