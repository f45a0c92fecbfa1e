/*
 * Helpers for the activity task stack, fragment transactions and process identity. The fragment
 * helpers tag each fragment with its class's simple name and commit while allowing state loss,
 * either queued or immediately in the Now variants. inMainProcess compares the current process
 * name, found by polling ActivityManager, with the package name.
 */
package com.teldetor.businesscard.common.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import java.util.List;

/**
 * Activity栈 Task 相关的处理
 */
public class TaskUtil {

    /**
     * 当前topActivity是不是为指定的Activity
     */
    public static boolean isTopActivity(Context context, Class<?> topActivity) {
        String activityName = topActivity.getName();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the most recent task, whose topActivity is then compared by fully
        // qualified class name.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos.size() > 0) {
            ComponentName cn = runningTaskInfos.get(0).topActivity;
            if (activityName.equals(cn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int contentId) {
        // Using the simple class name as tag means two instances of the same fragment class share
        // a tag, so the second call replaces instead of adding.
        String fragmentName = fragment.getClass().getSimpleName();
        //第一次
        if (fragmentManager.findFragmentByTag(fragmentName) == null) {
            // commitAllowingStateLoss lets this run after the activity saved its state, at the
            // risk that the change is lost if the activity is later restored.
            fragmentManager.beginTransaction().add(contentId, fragment, fragmentName).commitAllowingStateLoss();
            //非第一次
        } else {
            fragmentManager.beginTransaction().replace(contentId, fragment, fragmentName).commitAllowingStateLoss();
        }
    }

    public static void addFragmentNow(FragmentManager fragmentManager, Fragment fragment, int contentId) {
        String fragmentName = fragment.getClass().getSimpleName();
        //第一次
        if (fragmentManager.findFragmentByTag(fragmentName) == null) {
            // commitNowAllowingStateLoss runs the transaction synchronously, so the fragment is
            // attached when this method returns.
            fragmentManager.beginTransaction().add(contentId, fragment, fragmentName).commitNowAllowingStateLoss();
            //非第一次
        } else {
            fragmentManager.beginTransaction().replace(contentId, fragment, fragmentName).commitNowAllowingStateLoss();
        }
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int contentId) {
        String fragmentName = fragment.getClass().getSimpleName();
        fragmentManager.beginTransaction().replace(contentId, fragment, fragmentName).commitAllowingStateLoss();
    }

    public static void replaceFragmentNow(FragmentManager fragmentManager, Fragment fragment, int contentId) {
        String fragmentName = fragment.getClass().getSimpleName();
        fragmentManager.beginTransaction().replace(contentId, fragment, fragmentName).commitNowAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        // The fragment instance is removed directly, without a tag lookup.
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public static void removeFragmentNow(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
    }

    public static boolean inMainProcess(Context context) {
        String packageName = context.getPackageName();
        // The main process is named after the package; other processes declared by the app carry a
        // different name, such as one with a ":" suffix, so this returns false there.
        return packageName.equals(getProcessName(context));
    }

    private static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos;
        String processName = null;
        // 直到取到当前进程名为止，每次间隔100ms
        do {
            // The process list is re-read on every pass and searched for the entry whose pid
            // matches this process.
            processInfos = manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    processName = processInfo.processName;
                    break;
                }
            }
            // The method only ever returns a non-empty name: until one is found it sleeps 100 ms
            // and tries again, and an interrupt is printed while the loop continues.
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } while (true);
    }
}
