/*
 * Wraps the runtime-permission flow. The check overloads find which requested permissions are not
 * yet granted, and those that take a request code ask for just those. When the activity's result
 * callback arrives, onRequestPermissionsResult checks the grant results and, on any refusal, shows
 * a ConfirmDialog naming the missing permissions in readable groups, optionally with a button to
 * this app's system settings page.
 */
package com.teldetor.businesscard.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.teldetor.businesscard.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 运行时权限检查、申请和拒绝后的提示。
 */
public class PermissionUtil {

    /**
     * 是否已获得全部权限，不发起申请
     */
    public static boolean check(Activity activity, String[] permissions) {
        // Runs the same denied-list scan as the requesting overload but never calls
        // requestPermissions.
        return getDenied(activity, permissions).isEmpty();
    }

    /**
     * 已获得全部权限时返回true；否则申请未获得的权限并返回false，结果回到
     * Activity#onRequestPermissionsResult(requestCode, ...)
     */
    public static boolean check(Activity activity, String[] permissions, int requestCode) {
        List<String> denied = getDenied(activity, permissions);
        if (denied.isEmpty()) {
            return true;
        }
        // Only the missing permissions are requested, so with CAMERA granted and RECORD_AUDIO
        // denied, the system prompt and the later grantResults cover RECORD_AUDIO alone.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        return false;
    }

    public static boolean check(Activity activity, String permission, int requestCode) {
        return check(activity, new String[]{permission}, requestCode);
    }

    private static List<String> getDenied(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        // A null array yields an empty list, which both check overloads read as everything
        // granted.
        if (permissions == null) {
            return denied;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * 申请结果是否全部同意；空结果(申请被中断)视为未同意
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 全部同意时返回true，否则显示提示并返回false
     */
    public static boolean onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        return onRequestPermissionsResult(activity, permissions, grantResults, false);
    }

    /**
     * @param showSetting 提示中是否带"去设置"按钮
     */
    public static boolean onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults,
                                                     boolean showSetting) {
        // Only grantResults decide the outcome; the permissions array here just chooses the dialog
        // text.
        if (verifyPermissions(grantResults)) {
            return true;
        }
        showTips(activity, permissions, showSetting);
        return false;
    }

    public static boolean showTips(Activity activity, String[] permissions) {
        return showTips(activity, permissions, false);
    }

    /**
     * 提示缺少的权限
     *
     * @param showSetting 为true时带"去设置"按钮，打开本应用的系统设置页
     * @return 提示是否已显示；页面已关闭时不显示
     */
    public static boolean showTips(final Activity activity, String[] permissions, boolean showSetting) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // The title names every permission passed in, granted or not, because this method does not
        // check them again.
        ConfirmDialog dialog = new ConfirmDialog(activity).setTitle(getTipsText(permissions));
        if (showSetting) {
            dialog.setTwoButtonListener("取消", null, "去设置", new ConfirmDialog.OnConfirmDialogClickListener() {
                @Override
                public void onClick(ConfirmDialog dialog, View view) {
                    dialog.dismiss();
                    // The intent targets this app through a package URI built from its own package
                    // name, opening its details page where permissions can be turned on.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                }
            });
        } else {
            dialog.setSingleButtonListener("知道了", null);
        }
        dialog.show();
        return true;
    }

    private static String getTipsText(String[] permissions) {
        // A LinkedHashSet keeps first-seen order and drops repeats, so READ_ and
        // WRITE_EXTERNAL_STORAGE both map to the storage name and it appears once.
        Set<String> names = new LinkedHashSet<>();
        if (permissions != null) {
            for (String permission : permissions) {
                names.add(getName(permission));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            // The separator goes before every name but the first, so one name has none and three
            // names have two.
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(name);
        }
        return "缺少" + sb + "权限，请在手机的设置中开启后重试";
    }

    private static String getName(String permission) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            return "相机";
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return "麦克风";
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return "存储";
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return "位置";
        } else if (Manifest.permission.READ_CONTACTS.equals(permission)
                || Manifest.permission.WRITE_CONTACTS.equals(permission)) {
            return "通讯录";
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)
                || Manifest.permission.CALL_PHONE.equals(permission)) {
            return "电话";
        }
        // Any permission not listed above falls back to one generic word, and several such
        // permissions collapse into that single word through the set.
        return "相关";
    }
}
