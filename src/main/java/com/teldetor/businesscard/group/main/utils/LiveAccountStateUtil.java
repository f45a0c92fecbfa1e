/*
 * Checks a group's live account before a broadcast may start. Audio needs only certification.
 * Video also needs the account to be neither paused nor in arrears, and its checks run in that
 * order with && so only the first failure shows a dialog. Each failed check shows a dialog and
 * returns false. Creators get dialogs that lead to certification or product details; other roles
 * get one generic error dialog. The public single-argument checks only evaluate the bean, with no
 * UI.
 */
package com.teldetor.businesscard.group.main.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.group.main.bean.LiveAccountStateBean;
import com.teldetor.businesscard.group.ui.CircleAuthStateActivity;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;

public class LiveAccountStateUtil {

    public static boolean checkAudio(Activity context,
                                     LiveAccountStateBean stateBean, String groupId, int role) {
        return checkAccState(context, stateBean, groupId, role);
    }

    public static boolean checkVideo(Activity context,
                                     LiveAccountStateBean stateBean, String groupId, String circleCode, int role) {
        // Short-circuit evaluation stops at the first failure, so the user never sees two dialogs
        // stacked at once.
        return checkAccState(context, stateBean, groupId, role) &&
                checkPauseState(context, stateBean, groupId, circleCode, role) &&
                checkExpireState(context, stateBean, groupId, circleCode, role);
    }

    // 认证状态
    public static boolean checkAccState(LiveAccountStateBean stateBean) {
        // Passes when accState is 2, or when accTime is positive even if accState is not 2.
        return stateBean.accState == 2 || stateBean.accTime > 0;
    }

    // 暂停使用
    public static boolean checkPauseState(LiveAccountStateBean stateBean) {
        // Only the value 1 fails this check; every other value passes.
        return stateBean.pauseState != 1;
    }

    // 欠费状态
    public static boolean checkExpireState(LiveAccountStateBean stateBean) {
        // As with the pause check, only the value 1 fails.
        return stateBean.expireState != 1;
    }

    // 认证信息审核
    public static void showReviewDialog(Activity context, final String groupId) {
        // The dialog is not cancelable, so the user must pick a button. The left button has no
        // listener. The right button opens the review-status screen for the group.
        new ConfirmDialog(context)
                .setTitle(R.string.auth_info)
                .setTwoButtonListener(R.string.not_auth, null,
                        R.string.now_auth, new ConfirmDialog.OnConfirmDialogClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog, View convertView) {
                                CircleAuthStateActivity.start(context,
                                        groupId);
                            }
                        })
                .setCancelable(false)
                .show();
    }

    // 未认证
    public static void showAccStateDialog(Activity context, String groupId, int role) {
        // Only creators get the certification link. It is built from the group_auth string
        // resource, formatted with groupId and appended to the base URL.
        if (GroupManager.isCreator(role)) {
            String url = Constant.url_base + context.getString(R.string.group_auth, groupId);
            new ConfirmDialog(context)
                    .setTitle(R.string.auth_info)
                    .setTwoButtonListener(R.string.not_auth, null, R.string.now_auth,
                            new OpenInBrowser(context, url))
                    .setCancelable(false)
                    .show();
        } else {
            showErrorDialog(context);
        }
    }

    // 暂停使用
    public static void showPauseDialog(Activity context, String groupId, String circleCode,
                                       int role, String pauseMessage) {
        if (GroupManager.isCreator(role)) {
            // A blank server message is replaced by a built-in default, so the dialog always has a
            // title.
            if (!StringUtil.isNotBlank(pauseMessage)) {
                pauseMessage = "你的掌门号被暂停使用，暂时无法发布直播，请查看掌门号详情。";
            }
            new ConfirmDialog(context)
                    .setTitle(pauseMessage)
                    .setTwoButtonListener("取消", null, "查看详情",
                            new OpenInBrowser(context, getProductUrl(groupId, circleCode)))
                    .setCancelable(false)
                    .show();
        } else {
            showErrorDialog(context);
        }
    }

    // 欠费状态
    public static void showExpireDialog(Activity context, String groupId, String circleCode,
                                        int role, String expireMessage) {
        if (GroupManager.isCreator(role)) {
            if (!StringUtil.isNotBlank(expireMessage)) {
                // Here the fallback title comes from a string resource instead of a literal.
                expireMessage = context.getString(R.string.live_account_dialog_expire_title);
            }
            new ConfirmDialog(context)
                    .setTitle(expireMessage)
                    .setTwoButtonListener("取消", null, "查看详情",
                            new OpenInBrowser(context, getProductUrl(groupId, circleCode)))
                    .setCancelable(false)
                    .show();
        } else {
            showErrorDialog(context);
        }
    }

    public static void showErrorDialog(Activity context) {
        new ConfirmDialog(context).setTitle(R.string.begin_live_error).show();
    }

    // 掌门号详情地址
    private static String getProductUrl(String groupId, String circleCode) {
        // The two positional placeholders take groupId and circleCode, in that order.
        String productUrl = "https://apply.example/apply/?source=2&circleId=%1$s&circleCode=%2$s";
        return Urls.parse(productUrl, groupId, circleCode);
    }

    private static boolean checkAccState(Activity context, LiveAccountStateBean stateBean,
                                         String groupId, int role) {
        if (!checkAccState(stateBean)) {
            // The review dialog is shown only to a creator whose accState is 1. Everyone else
            // falls to showAccStateDialog, which in turn gives non-creators the generic error
            // dialog.
            if (GroupManager.isCreator(role) && stateBean.accState == 1) { // 审核中
                showReviewDialog(context, groupId);
            } else { // 未认证
                showAccStateDialog(context, groupId, role);
            }
            return false;
        }
        return true;
    }

    private static boolean checkPauseState(Activity context, LiveAccountStateBean stateBean,
                                           String groupId, String circleCode, int role) {
        if (!checkPauseState(stateBean)) {
            showPauseDialog(context, groupId, circleCode, role,
                    stateBean.pauseMessage);
            return false;
        }
        return true;
    }

    private static boolean checkExpireState(Activity context, LiveAccountStateBean stateBean,
                                            String groupId, String circleCode, int role) {
        if (!checkExpireState(stateBean)) {
            showExpireDialog(context, groupId, circleCode, role, stateBean.expireMessage);
            return false;
        }
        return true;
    }

    /**
     * Confirm-button handler shared by several dialogs. It opens its URL in the in-app web page,
     * then dismisses the dialog.
     */
    private static class OpenInBrowser implements ConfirmDialog.OnConfirmDialogClickListener {

        private Context mContext;
        private String mUrl;

        OpenInBrowser(Context context, String url) {
            mContext = context;
            mUrl = url;
        }

        @Override
        public void onClick(ConfirmDialog dialog, View convertView) {
            OutWeb.start(mContext, mUrl, false);
            dialog.dismiss();
        }

    }

}
