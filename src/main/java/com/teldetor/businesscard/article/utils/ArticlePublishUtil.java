/*
 * Decides whether the current user may publish an article in a group and shows a ConfirmDialog
 * explaining why not when the answer is no. check tests the article permission first, then the
 * live account state. Creators get dialogs with a button that opens an intro web page through
 * LiveAccountTipsUtil, while other users get a title-only notice.
 */
package com.teldetor.businesscard.article.utils;

import android.app.Activity;
import android.view.View;

import com.teldetor.businesscard.group.consts.LiveAccountTipsUtil;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;

/**
 * 文章发布相关
 */
public class ArticlePublishUtil {

    /**
     * 检查是否可以发布文章，不可发布时弹出对应提示
     */
    public static boolean check(final Activity activity, final String groupId,
            final int liveAccountState, final int auth, final int creatorId) {
        // Permission is checked first, so a user without it sees only the no-auth dialog, whatever
        // the account state.
        if (!GroupManager.hasArticleAuth(auth)) {
            showNoAuthDialog(activity, groupId);
            return false;
        }
        // An enabled account allows publishing with no dialog shown.
        if (GroupManager.isLiveAccountEnabled(liveAccountState)) return true;
        // States 3 and 4 show different dialogs to the group creator; any other user gets the same
        // admin notice for both.
        if (liveAccountState == 3) {
            if (GroupManager.isCreator(creatorId)) {
                showLiveAccountPaused(activity, groupId);
            } else {
                showDialogForAdmin(activity);
            }
        } else if (liveAccountState == 4) {
            if (GroupManager.isCreator(creatorId)) {
                showLiveAccountExpired(activity, groupId);
            } else {
                showDialogForAdmin(activity);
            }
        }
        // Any other state not enabled, 3 or 4, returns false without showing a dialog.
        return false;
    }

    private static void showNoAuthDialog(final Activity activity, final String groupId) {
        // The first button is given no listener; the second opens the intro page and then
        // dismisses the dialog.
        new ConfirmDialog(activity).setTitle(R.string.article_publish_dialog_no_auth)
                .setTwoButtonListener(R.string.article_publish_dialog_no_auth_btn1, null,
                        R.string.article_publish_dialog_no_auth_btn2, new ConfirmDialog.OnConfirmDialogClickListener() {
                            @Override public void onClick(final ConfirmDialog dialog, final View v) {
                                startIntro(activity, groupId);
                                dialog.dismiss();
                            }
                        }).show();
    }

    private static void showLiveAccountPaused(final Activity activity, final String groupId) {
        new ConfirmDialog(activity).setTitle(R.string.article_publish_dialog_live_account_paused)
                .setTwoButtonListener(R.string.cancel, null,
                        R.string.article_publish_dialog_live_account_paused_btn2, new ConfirmDialog.OnConfirmDialogClickListener() {
                            @Override public void onClick(final ConfirmDialog dialog, final View v) {
                                startIntro(activity, groupId);
                                dialog.dismiss();
                            }
                        }).show();
    }

    private static void showLiveAccountExpired(final Activity activity, final String groupId) {
        new ConfirmDialog(activity).setTitle(R.string.article_publish_dialog_live_account_expired)
                .setTwoButtonListener(R.string.cancel, null,
                        R.string.article_publish_dialog_live_account_expired_btn2, new ConfirmDialog.OnConfirmDialogClickListener() {
                            @Override
                            public void onClick(final ConfirmDialog dialog, final View v) {
                                startIntro(activity, groupId);
                                dialog.dismiss();
                            }
                        }).show();
    }

    private static void showDialogForAdmin(final Activity activity) {
        // Only a title is set; this dialog has no intro link.
        new ConfirmDialog(activity).setTitle(R.string.article_publish_dialog_error_for_admin).show();
    }

    private static void startIntro(final Activity activity, final String groupId) {
        // Every dialog's intro button opens the same page, passing the group id and the fixed code
        // "27" unchanged.
        LiveAccountTipsUtil.startOutWeb(activity, groupId, "27");
    }

}
