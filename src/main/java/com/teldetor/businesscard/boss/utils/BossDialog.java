/*
 * Gates publishing and commenting with checks that may show a ConfirmDialog and return a boolean
 * for the caller to act on. The profile check passes only when name, company and position from
 * Constant are all non-blank. Otherwise it offers to open MyCenterMPEdit. The two limit checks
 * read boolean preferences, treating a missing key as false, and share one single-button notice.
 */
package com.teldetor.businesscard.boss.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMPEdit;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.widget.ConfirmDialog;

public class BossDialog {

    public static boolean messageIntegrityCheck(Activity context){
        if(StringUtil.isNotBlank(Constant.getUName()) &&  StringUtil.isNotBlank(Constant.getUGongSi()) &&  StringUtil.isNotBlank(Constant.getUZhiWu())) return true;
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle("完善姓名、公司、职位信息后才可以发布内容");
        // Cancel has a null listener. The confirm button dismisses the dialog before starting the
        // editor, so the dialog is closed when the user comes back.
        dialog.setTwoButtonListener("取消",null, "去完善", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog confirmDialog, View view) {
                confirmDialog.dismiss();
                Intent intent = new Intent(context, MyCenterMPEdit.class);
                context.startActivity(intent);
            }
        });
        dialog.show();
        return false;
    }

    public static boolean getBossLimitPublish(Activity activity){
        // An unset key reads as false, so the user is unrestricted until the flag is stored.
        boolean bossLimitPublish=PreferencesUtils.getBoolean(activity, "boss_limit_publish",false);
        if(bossLimitPublish) {
            limitDialog(activity);
        }
        // The sense is inverted here: true means blocked, whereas messageIntegrityCheck returns
        // true when allowed.
        return bossLimitPublish;
    }

    private static void limitDialog(Activity activity){
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("由于你经常在广场中发布不符合规范的内容，已被系统封号");
        dialog.setSingleButtonListener("知道了",null);
        dialog.show();
    }

    public static boolean getBossLimitComment(Activity activity){
        boolean bossLimitComment=PreferencesUtils.getBoolean(activity, "boss_limit_comment",false);
        if(bossLimitComment){
            limitDialog(activity);
        }
        return bossLimitComment;
    }
}
