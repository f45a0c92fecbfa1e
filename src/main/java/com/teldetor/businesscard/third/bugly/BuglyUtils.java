/*
 * Wraps the Bugly crash-report and upgrade SDK. initBugly sets the Beta upgrade options and
 * listeners, then starts the SDK and tags reports with the logged-in user. Upgrade-state callbacks
 * store whether a new version exists in a static flag, read through hasVersion, and post it on the
 * RxBus under BUGLY_VERSION so screens can react. The dialog listener restyles Bugly's upgrade
 * dialog when it is created. The other static methods pass through to the SDK for manual checks,
 * upgrade info, user ids, logs and caught exceptions.
 */
package com.teldetor.businesscard.third.bugly;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.businesscard.account.pcenter.ui.MyCenterSetting;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.home.ui.HomeActivity;
import com.teldetor.library.logger.Logger;
import com.teldetor.mobilecard.R;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class BuglyUtils {
    /**
     * Key of the RxBus event that carries the new-version flag; subscribers match on it.
     */
    public static final String BUGLY_VERSION = "com.teldetor.businesscard.third.bugly_version";
    /**
     * Last upgrade-state result from the listener; false until a callback sets it.
     */
    private static boolean hasNewVersion = false;

    /**
     * All Beta options and both listeners are assigned before Bugly.init, so they are in place
     * when the SDK starts.
     */
    public static void initBugly(Context context, String id, boolean isDebug) {
        Beta.autoInit = true;
        Beta.autoCheckUpgrade = true;
        // Upgrade check period of 60000 ms; the SDK starts 5000 ms after init.
        Beta.upgradeCheckPeriod = 1 * 60 * 1000;//60S
        Beta.initDelay = 5 * 1000;
        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog;
        // Packages download into the shared public Downloads directory.
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Beta.showInterruptedStrategy = true;
        List clazzs = new ArrayList<>();
        clazzs.add(HomeActivity.class);
        clazzs.add(MyCenterSetting.class);
        // The upgrade dialog may only appear over these two screens.
        Beta.canShowUpgradeActs.addAll(clazzs);
        Beta.enableNotification = true;
        Beta.autoDownloadOnWifi = false;
        // canShowApkInfo is also read by the dialog listener to hide the info text view.
        Beta.canShowApkInfo = false;
        Beta.enableHotfix = false;

        addUpgradeDialogListener();
        addUpgradeStateListener();

        Bugly.init(context, id, isDebug);
        // A user who is not logged in yet gets an id later through setUserId.
        if (UserUtil.isLogin()) {
            setUserId(UserUtil.getId());
        }
    }

    public static void setUserId(String userId) {
        CrashReport.setUserId(userId);
    }

    public static void log(String tag, String s) {
        BuglyLog.d(tag, s);
    }

    /**
     * Installs a lifecycle listener for the custom upgrade_dialog layout; only onCreate changes
     * the view, and the other callbacks only log.
     */
    private static void addUpgradeDialogListener() {
        /** 设置了Beta.upgradeDialogLifecycleListener监听之后，
         * 可以在其回调方法中拿到升级对话框的view，更改控件的属性
         *        */
        Beta.upgradeDialogLifecycleListener = new UILifecycleListener<UpgradeInfo>() {

            @Override
            public void onCreate(Context context, View view, final UpgradeInfo upgradeInfo) {

                // 注：可以根据不同布局属性的id,获取相应的view,进行下一步的编辑
                TextView textView = (TextView) view.findViewById(R.id.tv_upgrade_info);
                // Hidden while canShowApkInfo is false, as set in initBugly.
                if (textView != null) {
                    //屏蔽Bugly默认的提示
                    textView.setVisibility(Beta.canShowApkInfo ? View.VISIBLE : View.GONE);
                }
                //更新dialog的背景点击事件
                view.findViewById(R.id.layout_parent).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A tap on the dialog background calls this listener's own onDestroy,
                        // which here only writes a log line.
                        onDestroy(context, v, upgradeInfo);
                    }
                });
                //调整dialog宽度
                int sw = Mobile.SCREEN_WIDTH * 6 / 7;
                // Width is 6/7 of Mobile.SCREEN_WIDTH with integer division (1080 gives 925); the
                // box is pinned top-right and wraps its content height. The layout must contain
                // layout_upgrade_contain.
                RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.layout_upgrade_contain);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sw, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layout.setLayoutParams(params);
                Logger.d("onCreate: 升级对话框生命周期");

            }

            @Override
            public void onStart(Context context, View view, UpgradeInfo upgradeInfo) {
                Logger.d("onStart: 升级对话框生命周期");
            }

            @Override
            public void onResume(Context context, View view, UpgradeInfo upgradeInfo) {
                Logger.d("onResume: 升级对话框生命周期");
            }

            @Override
            public void onPause(Context context, View view, UpgradeInfo upgradeInfo) {
                Logger.d("onPause: 升级对话框生命周期");
            }

            @Override
            public void onStop(Context context, View view, UpgradeInfo upgradeInfo) {
                Logger.d("onStop: 升级对话框生命周期");
            }

            @Override
            public void onDestroy(Context context, View view, UpgradeInfo upgradeInfo) {
                Logger.d("onDestroy: 升级对话框生命周期");
            }
        };
    }

    private static void addUpgradeStateListener() {
        /** 设置Beta.upgradeStateListener监听之后，
         * 可以在其回调方法中获取更新相关状态
         *        */
        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgradeFailed(boolean b) {
                Logger.d("onUpgradeFailed: 更新状态回调");
                hasNewVersion = false;
                sendRxBus(hasNewVersion);
            }

            @Override
            public void onUpgradeSuccess(boolean b) {
                Logger.d("onUpgradeSuccess: 更新状态回调");
                // Only this callback sets the flag to true before broadcasting it.
                hasNewVersion = true;
                sendRxBus(hasNewVersion);
            }

            @Override
            public void onUpgradeNoVersion(boolean b) {
                hasNewVersion = false;
                sendRxBus(hasNewVersion);
                Logger.d("onUpgradeNoVersion: 更新状态回调");
            }

            @Override
            public void onUpgrading(boolean b) {
                hasNewVersion = false;
                Logger.d("onUpgrading: 更新状态回调");
            }

            @Override
            public void onDownloadCompleted(boolean b) {
                Logger.d("onDownloadCompleted: 更新状态回调");
            }
        };
    }

    /**
     * The manual path calls the two-flag overload with both flags true; otherwise the no-argument
     * check is used.
     */
    public static void checkUpgrade(boolean isManual) {
        if (isManual) {
            Beta.checkUpgrade(true, true);
        } else {
            Beta.checkUpgrade();
        }
    }

    /**
     * Returns a fixed message when the SDK has no upgrade info; otherwise returns the version
     * name.
     */
    public static String loadUpgradeInfo() {
        //获取升级信息
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        if (upgradeInfo == null) return "没有新版本";
        StringBuilder info = new StringBuilder();
        info.append("id: ").append(upgradeInfo.id).append("\n");
        info.append("标题: ").append(upgradeInfo.title).append("\n");
        info.append("升级说明: ").append(upgradeInfo.newFeature).append("\n");
        info.append("versionCode: ").append(upgradeInfo.versionCode).append("\n");
        info.append("versionName: ").append(upgradeInfo.versionName).append("\n");
        info.append("发布时间: ").append(upgradeInfo.publishTime).append("\n");
        info.append("安装包Md5: ").append(upgradeInfo.apkMd5).append("\n");
        info.append("安装包下载地址: ").append(upgradeInfo.apkUrl).append("\n");
        info.append("安装包大小: ").append(upgradeInfo.fileSize).append("\n");
        info.append("弹窗间隔（ms）: ").append(upgradeInfo.popInterval).append("\n");
        info.append("弹窗次数: ").append(upgradeInfo.popTimes).append("\n");
        info.append("发布类型（0:测试 1:正式）: ").append(upgradeInfo.publishType).append("\n");
        info.append("弹窗类型（1:建议 2:强制 3:手工）: ").append(upgradeInfo.upgradeType).append("\n");
        info.append("图片Url：").append(upgradeInfo.imageUrl);
        return upgradeInfo.versionName;
    }

    /**
     * Reflects the most recent state callback, not a fresh check.
     */
    public static boolean hasVersion() {
        return hasNewVersion;
    }

    /**
     * Sends an exception that the app already caught to crash reporting.
     */
    public static void postCatchedException(Throwable th) {
        CrashReport.postCatchedException(th);
    }

    /**
     * Posts the flag on the default RxBus inside an Event keyed by BUGLY_VERSION.
     */
    public static void sendRxBus(boolean hasNewVersion) {
        RxBus.getDefault().post(new Event<>(BUGLY_VERSION, hasNewVersion));
    }


}
