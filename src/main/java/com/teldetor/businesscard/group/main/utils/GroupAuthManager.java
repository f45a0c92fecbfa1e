/*
 * Gates a group feature on certification. The method returns true at once for a certified group.
 * Otherwise it shows a confirm dialog and returns false, whatever the user later picks. Users with
 * role 0 can go on to a status screen or a web page; any other role is only told to contact the
 * group owner.
 */
package com.teldetor.businesscard.group.main.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.ui.CircleAuthStateActivity;
import com.teldetor.businesscard.widget.ConfirmDialog;

/**
 * 社群功能认证状态管理
 */
public class GroupAuthManager {

    /**
     * context is cast to Activity, so callers must pass an Activity.
     */
    public static boolean getGroupAuthState(final Context context,
                                            final GroupProfileBean profile) {
        if(profile.basic.accState == 2) {//已认证
            return true;
        }
        // For role 0 the confirm button depends on accState. A value of 1 opens the review-status
        // screen; any other value opens the certification web page for profile.id.
        if(profile.basic.role == 0){
            new ConfirmDialog((Activity) context)
                    .setTitle("此功能需群认证后才能开启，是否进行认证?")
                    .setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
                        @Override
                        public void onClick(ConfirmDialog dialog, View convertView) {
                            // accState is read again when the button is clicked, from the same
                            // profile object.
                            if (profile.basic.accState == 1) {//审核中
                                CircleAuthStateActivity.start(context,
                                        profile.id);
                            } else {//未认证
                                startOutWeb(context, Constant.url_base
                                        + "html/certificate/renzhengSM.html?circleId="
                                        + profile.id);
                            }
                            dialog.dismiss();
                        }
                    }).show();
        }else{
            new ConfirmDialog((Activity) context)
                    .setTitle("此功能需群认证后才能开启，请联系群主进行认证")
                    .setSingleButtonListener(null).show();
        }
        return false;
    }

    /**
     * Opens the URL in the in-app web page with the share option turned off.
     */
    private static void startOutWeb(Context context, String url) {
        context.startActivity(new Intent(context, OutWeb.class)
                .putExtra("extra_url", url)
                .putExtra("isshowshare", false));
    }
}
