/*
 * Sets up the application process and holds app-wide state. attachBaseContext stamps the start
 * time and installs MultiDex. onCreate then initializes logging, IM, the user agent, SDK keys,
 * HTTP clients and device data in every process, and the remaining SDKs, the database and the
 * cache folder only in the main process. A lifecycle callback pair tracks whether the app was in
 * the foreground, so that coming back from the background refreshes a logged-in user's data.
 * parseGeneralInfo inspects server responses and, on code 9999, moves the app to the forced-update
 * screen once any new-version images are on disk.
 */
package com.teldetor.businesscard;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.stetho.Stetho;
import com.teldetor.base.BaseApplication;
import com.teldetor.base.model.BaseModel;
import com.teldetor.base.net.HttpClient;
import com.teldetor.base.util.ArrayUtil;
import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.SaveAppInfo;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.db.Database;
import com.teldetor.businesscard.common.event.SystemEventRegister;
import com.teldetor.businesscard.common.http.HttpClientBuilder;
import com.teldetor.businesscard.common.utils.ImageFileFilter;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.TaskUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.home.ui.UpdateForce;
import com.teldetor.businesscard.im.utils.IMBuilder;
import com.teldetor.businesscard.monitor.utils.MonitorUtil;
import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.teldetor.businesscard.third.magicwindow.MagicWindow;
import com.teldetor.businesscard.third.qiyu.CustomerServiceHelper;
import com.teldetor.businesscard.util.image.ServerSizes;
import com.teldetor.common.AppConfig;
import com.teldetor.http.Requester;
import com.teldetor.imgeselector.utils.ImageSelectorUtil;
import com.teldetor.library.logger.LogTree;
import com.teldetor.library.logger.Logger;
import com.teldetor.mobilecard.R;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;

public class App extends BaseApplication {

    /**
     * Both static fields point to the same instance, assigned in onCreate, and are null until
     * onCreate runs.
     */
    public static App appLike;

    public static App app;

    private FinalDb db;

    public boolean isFromRegist = false;

    /**
     * Created while the Application is constructed, which happens on the main thread, so runnables
     * posted here run on the main thread.
     */
    public Handler handler = new Handler();

    /**
     * This is only a default: onCreate overwrites it from the debug_mode string resource, and
     * setDebug can change it later.
     */
    private boolean mDebugMode = true;
    private boolean mTrack = false; // 轨迹记录
    private static final String[] DNS_CACHE_ARRAY = {
            "pili-media.live.media.example",
            "vod.live.app.example",
            "pili-static.live.media.example"
    };

    @Override
    public void onCreate() {
        super.onCreate();
        appLike = this;
        app = this;

        // Only the exact text "true" enables debug; any other value, including a different letter
        // case, turns it off.
        mDebugMode = "true".equals(getString(R.string.debug_mode));

        // Logger
        Logger.plant(new LogTree());

        // Everything from here up to the process check runs in every process of the app, and
        // everything after it runs in the main process only.
        final boolean inMain = TaskUtil.inMainProcess(getApplicationContext());
        // IM
        new IMBuilder(getApplicationContext(), inMain).init();
        logTimeCost("initIM()");

        // 配置信息
        initConfig();
        // initConfig must run before the HTTP setup below so that Constant.USER_AGENT already
        // holds the encoded user agent.
        logTimeCost("initConfig()");

        // Must run before the Weibo and WeChat setup further down, which read
        // Constant.SINA_APP_KEY and Constant.WEIXIN_APP_KEY.
        initAppKeys();
        logTimeCost("initAppKeys()");

        // 网络连接
        HttpClientBuilder.initialize();
        logTimeCost("initHttpClient()");

        // 手机相关属性
        Mobile.init(getApplicationContext());
        logTimeCost("initMobile()");

        // 图片尺寸
        ServerSizes.load(this);

        // HttpClient
        // 异步
        final Requester.Config config = new Requester.Config();
        config.setBaseUrl("https://m.app.example/");
        config.setHttpClient(HttpClient.getHttpClient());
        Requester.init(config);

        AppConfig.init(this);
        AuthInfo authInfo = new AuthInfo(this, Constant.SINA_APP_KEY, "https://api.weibo.com/oauth2/default.html", null);
        WbSdk.install(this,authInfo);

        ImageSelectorUtil.init(getApplicationContext());

        // 以下内容只在主进程中初始化
        if (!inMain) {
            // Non-main processes stop here, so the lifecycle callbacks registered below exist only
            // in the main process.
            return;
        }

        // MagicWindow
        MagicWindow.initSession(this);
        logTimeCost("initMagicWindow()");

        // 使用内存泄漏监视器
        mRefWatcher = LeakCanary.install(this);
        logTimeCost("initLeakCanary()");

        // umeng
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setCatchUncaughtExceptions(false);
        logTimeCost("initUmeng()");

        // image load
        Fresco.initialize(getApplicationContext());
        logTimeCost("initFrasco()");

        StreamingEnv.init(getApplicationContext());
        logTimeCost("initStreaming()");

        // wx
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), Constant.WEIXIN_APP_KEY, true);
        api.registerApp(Constant.WEIXIN_APP_KEY);
        logTimeCost("initWX()");

        initDB();
        logTimeCost("initDB()");

        initFolder();
        logTimeCost("initFolder()");

        SystemEventRegister.init();

        // 启动stetho调试
        if (mDebugMode) {
            Stetho.initializeWithDefaults(getApplicationContext());
            logTimeCost("initStetho()");
        }

        // 客服中心
        CustomerServiceHelper.initCustomerService(getApplicationContext());
        logTimeCost("initQiyu()");

        // 搜集Crash信息
        BuglyUtils.initBugly(this, getString(R.string.bugly_app_id), false);
        logTimeCost("initBugLy()");

        MonitorUtil.init(this, mDebugMode);

        Log.i("StartTime", "Total Cost " + totalTime + "  ms");
        // Example: the user presses Home, the last activity stops while the process is no longer
        // foreground, and isTopStack becomes false. On return, onActivityResumed sees false and
        // refreshes. When moving between the app's own activities, the old one stops while the
        // process is still foreground, so no refresh happens.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {

                isTopStack =  getTopActivityName(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

                // 从后台回到前台时刷新用户信息
                if(!isTopStack) {

                    // The refresh calls run only for a logged-in user, but isTopStack is updated
                    // either way.
                    if(UserUtil.isLogin()) {
                        SaveAppInfo.getInstance().wakeUp();
                        SaveAppInfo.getInstance().walletProfile();
                        SaveAppInfo.getInstance().doAgent();
                        SaveAppInfo.getInstance().getAgentBadge();
                    }
                }
                // Re-reading the state here keeps later resumes inside the app, where the process
                // stays foreground, from refreshing again.
                isTopStack = getTopActivityName(activity);
            }

            @Override
            public void onActivityPaused( Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(
                    Activity activity,
                    Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed( Activity activity) {

            }

            @Override
            public void onActivityCreated(
                    Activity activity,
                    Bundle bundle) {

            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Stamped before MultiDex.install so that the install falls inside the startup timing.
        mStartTime = System.currentTimeMillis();
        // MultiDex has to be installed here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
        logTimeCost("MultiDex.install()");
    }

    public static App getAppLike() {
        return appLike;
    }

    /**
     * 在内置浏览器中打开url
     */
    public static void startWebView(Context context, String url) {
        startWebView(context, url, -1, null);
    }

    /**
     * 在内置浏览器中打开url；msgType为分享时的消息类型（-1为无），data随页面传给浏览器
     */
    public static void startWebView(Context context, String url, int msgType, String data) {
        // A null context or a blank url is ignored silently.
        if (context == null || StringUtil.isBlank(url)) {
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may be the application rather than
        // an Activity.
        context.startActivity(new Intent(context, OutWeb.class)
                .putExtra(OutWeb.extra_url, url)
                .putExtra(OutWeb.extra_msgtype, msgType)
                .putExtra("data", data)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Last known foreground state, written by the lifecycle callbacks. It starts false, so the
     * first resume after launch counts as a return from the background and refreshes a logged-in
     * user.
     */
    private boolean isTopStack = false;

    /**
     * Before Lollipop, returns true when the top activity of the front task belongs to this package
     * or to a gallery3d package. Leaving for the system gallery therefore does not count as going
     * to the background. The match uses contains, not equality. From Lollipop on, returns whether
     * this process is in the foreground.
     */
    public boolean getTopActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    // Only this process's entry matters. IMPORTANCE_FOREGROUND is the only
                    // importance accepted, so a merely visible process still yields false.
                    if (info.pid == android.os.Process.myPid()) {
                        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    }
                }
            }
            // Also reached when the process list is null or does not contain this pid.
            return false;
        }
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (ListUtil.isNotEmpty(runningTaskInfos)) {
            // Despite its name, this variable holds the top activity's package name.
            String topActivityClassName = runningTaskInfos.get(0).topActivity.getPackageName();
            if (topActivityClassName.contains(getApplicationContext().getPackageName()) || topActivityClassName.contains("android.gallery3d")) {
                return true;
            }
        }
        return false;
    }

    private void initConfig() {
        // 初始化UserAgent，其中的中文部分做URL编码
        try {

            // If the http.agent property is null, replace throws, the catch below logs it, and
            // Constant.USER_AGENT keeps whatever value it had before.
            Constant.USER_AGENT = getString(R.string.user_agent).replace("#system_UA#", System.getProperty("http.agent"));
            // The range covers the CJK unified ideographs from U+4E00 to U+9FA5, and each match is
            // one unbroken run of them.
            Pattern p = Pattern.compile("[\\u4E00-\\u9FA5]+");// 匹配中文
            Matcher m = p.matcher(Constant.USER_AGENT);
            String cn;
            while (m.find()) {
                cn = m.group();
                // The matcher still scans the string as it was before any replacement, so later
                // runs are still found. A run that appears twice is encoded on its first match,
                // and the repeat becomes a no-op.
                Constant.USER_AGENT = Constant.USER_AGENT.replace(cn, URLEncoder.encode(cn));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initAppKeys() {
        Constant.WEIXIN_APP_KEY = getString(R.string.weixin_app_key);
        Constant.QQ_APP_ID = getString(R.string.qq_app_key);
        Constant.SINA_APP_KEY = getString(R.string.sina_app_key);
    }

    @Override
    public boolean isDebug() {
        return mDebugMode;
    }

    public boolean isTrack() {
        return mTrack;
    }

    public void setDebug(boolean debug) {
        this.mDebugMode = debug;
    }

    public void initDB() {
        // Without a user id no database is opened at startup; getDB creates it on first use
        // instead.
        if (StringUtil.isBlank(UserUtil.getId())) {
            return;
        }
        createDB();
    }

    private void createDB() {
        Log.e("DB_NAME:" + Constant.getDBName());
        db = Database.create(getApplicationContext());
    }

    public FinalDb getDB() {
        // Lazy creation lets a caller get a database even when initDB skipped it at startup.
        if (db == null) {
            createDB();
        }
        return db;
    }

    public void initFolder() {
        // When the SD card check fails, the user is told by toast and the cache directory is not
        // created.
        if(!FileUtil.isSDCardFree()){
            ToastUtil.showMessage("您的手机没有足够的SDCard外部存储空间，可能导致您缓存视频、音频内容错误.");
            return;
        }
         File dirCache = new File(Constant.path_cache);
        if (!dirCache.exists()) {
            dirCache.mkdirs();
        }
    }

    @Override
    public String getLogPath() {
        // Crash logs go into a crash subfolder of the cache folder.
        return Constant.path_cache + "crash/";
    }

    @Override
    public String getCacheFolder() {
        return Constant.path_cache;
    }

    @Override
    public boolean isConfigCrashHandle() {
        return false;
    }

    /**
     * Static guard so that only one forced-update flow is in progress. It is set before any work
     * and cleared once the update screen has been requested.
     */
    private static boolean sDownloading = false;
    @Override
    public BaseModel parseGeneralInfo(String response) {
        // Blank responses return null without parsing.
        if(StringUtil.isBlank(response)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            // A missing code defaults to -1, so it can never be taken for 9999.
            int code =  json.optInt("code",-1);
            // 9999: 需要强制更新
            if (code == 9999 && !UpdateForce.hasIn && !sDownloading) {
                sDownloading = true;
                HttpClient.cancelAll();
                // "date" names the local image directory, and "url" holds a comma-separated list
                // of image URLs.
                String imageName = json.optString("date");
                String images = json.optString("url");
                String[] urls = getNewVersionImages(imageName);
                // 如果本地已经有新版本的图片
                if (!ArrayUtil.isEmpty(urls)) {
                    startUpdateForce(urls);
                    sDownloading = false;
                    // 如果没有 则从网络获取
                } else {
                    // An empty string still splits into one empty element, so the blank check on
                    // images is what catches a missing url field.
                    String[] urlss = images.split(",");
                    // 如果url为空，不带图片直接启动强制更新
                    if (!StringUtil.isBlank(images) && !ArrayUtil.isEmpty(urlss)) {
                        // Only the first URL is downloaded. The callback ignores succ and re-reads
                        // the directory, so after a failed download the update screen starts with
                        // null paths.
                        SaveAppInfo.download(urlss[0], Constant.PATH_NEW_VERSION_IMAGES + imageName + "/", new Callback<Boolean>() {
                            @Override
                            public void execute(Boolean succ) {
                                startUpdateForce(getNewVersionImages(imageName));
                                sDownloading = false;
                            }
                        });
                    } else {
                        startUpdateForce(null);
                        sDownloading = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every path returns null, including after a 9999 is handled, so callers get no model from
        // this method.
        return null;
    }

    /**
     * 从本地获取新版本的图片
     * @param imageName 新版本图片所在的目录名
     */
    private String[] getNewVersionImages(String imageName) {
        File dir = new File(Constant.PATH_NEW_VERSION_IMAGES + imageName + "/");
        // Returns absolute paths in listFiles order, which the file system does not guarantee to
        // be sorted.
        File[] files = dir.listFiles(new ImageFileFilter());
        if (!ArrayUtil.isEmpty(files)) {
            String[] urls = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                urls[i] = files[i].getAbsolutePath();
            }
            return urls;
        }
        return null;
    }

    private void startUpdateForce(final String[] paths) {
        // Posting to the main-thread handler lets this be called from the download callback as
        // well as from parsing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Re-checked inside the runnable because the update screen may have opened between
                // the post and the run.
                if (UpdateForce.hasIn) {
                    return;
                }
                Intent intent = new Intent(App.this.getApplicationContext(), UpdateForce.class);
                intent.putExtra("extra_array", paths);
                // NEW_TASK is required with the application context, and CLEAR_TASK removes the
                // existing activities so the update screen stands alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                App.this.getApplicationContext().startActivity(intent);
            }
        });
    }

    @Override
    public void onTrimMemory(int level) {
        // Memory trimming is left entirely to the superclass; nothing app-specific is released
        // here.
        super.onTrimMemory(level);


    }
}
