/*
 * Handles share-panel choices that stay inside the app or open a web page, and delivers Weibo
 * share results. getTag routes on a numeric share target: the chat list, the square (BossShare,
 * which needs phone binding and a complete profile), an external viewer, a poster page or the
 * report page. The Weibo handler is created lazily by getWbShareHandler and then reused.
 * onNewIntent forwards returned intents to that handler, so it does nothing until
 * getWbShareHandler has run at least once.
 */
package com.teldetor.businesscard.common.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.teldetor.businesscard.account.pcenter.ui.MyCenterMPEdit;
import com.teldetor.businesscard.account.ui.BindPhoneNumberActivity;
import com.teldetor.businesscard.account.widget.BindPhoneDialog;
import com.teldetor.businesscard.boss.ui.BossShare;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.im.ui.ChatMember;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.support.umeng.ModelShare;
import com.teldetor.support.umeng.ShareNewUIUtil;
import com.teldetor.support.umeng.weibo.WeiboShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.Map;

public class OnZMShareListener implements ShareNewUIUtil.OnShareToZhangMenListener {


    /**
     * Created on the first getWbShareHandler call with that call's activity and kept, so an
     * activity passed on a later call is ignored.
     */
    private WbShareHandler mWbShareHandler;
    private WeiboShareCallback mWeiboShareCallback;

    @Override
    public WbShareHandler getWbShareHandler(Activity activity) {
        if (mWbShareHandler == null) {
            mWbShareHandler = new WbShareHandler(activity);
            mWbShareHandler.registerApp();
        }
        return mWbShareHandler;
    }

    public void onNewIntent(Intent intent) {
        if (mWbShareHandler != null) {
            // The callback is built once and reused for every result intent.
            if (mWeiboShareCallback == null) {
                mWeiboShareCallback = new WeiboShareCallback();
            }
            mWbShareHandler.doResultIntent(intent, mWeiboShareCallback);
        }
    }

    @Override
    public void getTag(int paramInt, final ModelShare modelShare, final Activity context) {
        // Chat list: with a bound phone the user goes straight in. Otherwise the stored
        // "chat_bind_message" flag (default false) decides whether to show the bind dialog instead
        // of entering.
        if (paramInt == 102) {
            //分享到聊天列表
            if (UserUtil.checkPhone()) {//绑定过电话
                ChatMember.intoChatMember(context, modelShare);
            } else {
                if (PreferencesUtils.getBoolean(context, "chat_bind_message", false)) {
                    BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(context);
                    bindPhoneDialog.show();
                    return;
                }
                ChatMember.intoChatMember(context,modelShare);
            }
        }
        else if (paramInt == 101) {//分享至广场
            // Square: needs both a bound phone and complete info. Missing both starts phone
            // binding with 7; missing only the phone starts it with 6; a phone with incomplete
            // info shows a dialog leading to the profile editor.
            if (!UserUtil.checkPhone() && !UserUtil.checkInfo()) {//未绑定电话和信息
                BindPhoneNumberActivity.start(context, 7);
                return;
            }else if (UserUtil.checkPhone() && !UserUtil.checkInfo()) {//绑定过电话,信息不完善
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setTitle("完善姓名、公司、职位信息后才可以分享到广场");
                dialog.setTwoButtonListener("取消", null, "去完善", new ConfirmDialog.OnConfirmDialogClickListener() {

                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(context, MyCenterMPEdit.class);
                        context.startActivity(intent);
                    }
                });
                dialog.show();
                return;
            } else if (!UserUtil.checkPhone() && UserUtil.checkInfo()) {//信息完善,未绑定电话
                BindPhoneNumberActivity.start(context, 6);
                return;
            }else{
                // Reached only when both checks pass. Extras are turned into strings with "" + so
                // values of any type work and null stays null, and shareUrl falls back to webUrl.
                // type goes through Integer.parseInt, so a missing or non-numeric type throws
                // NumberFormatException.
                Map map = modelShare.extras;
                context.startActivity(new Intent(context, BossShare.class)
                        .putExtra("id", map.get("id") == null ? null : "" + map.get("id"))
                        .putExtra("type", Integer.parseInt("" + map.get("type")))
                        .putExtra("shareImg", modelShare.imgUrl)
                        .putExtra("shareTitle", map.get("title") == null ? null : "" + map.get("title"))
                        .putExtra("shareDesc", map.get("desc") == null ? null : "" + map.get("desc"))
                        .putExtra("shareUrl", map.get("shareUrl") == null ? modelShare.webUrl : "" + map.get("shareUrl"))
                        .putExtra("shareExtType", map.get("shareExtType") == null ? null : "" + map.get("shareExtType"))
                        .putExtra("shareCircleId", map.get("shareCircleId") == null ? null : "" + map.get("shareCircleId"))
                        .putExtra("extra_follower", map.get("extra_follower") == null ? null : "" + map.get("extra_follower"))
                        .putExtra("shareVideo", modelShare.mediaPath));
            }
        }
        else if (paramInt == 202) {
            // Hands shareUrl to whichever app handles ACTION_VIEW for it.
            Uri uri = Uri.parse(modelShare.shareUrl);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (paramInt == 109) {
            Map map = modelShare.extras;
            // Poster page: the URL and its data both come from extras, each defaulting to an empty
            // string when absent.
            Object url = map.get("posterUrl");
            OutWeb.start(context, url == null ? "" : String.valueOf(url), map.get("posterData") == null ? "" : String.valueOf(map.get("posterData")), false);
        } else if (paramInt == 203) {
            Map map = modelShare.extras;
            // Report page: opens the same tip-off URL that ContentReporter uses, with the extras'
            // reportData as payload or an empty string. Any code not matched above falls through
            // and does nothing.
            OutWeb.start(context, "https://m.app.example/spa/tip-off/", map.get("reportData") == null ? "" : String.valueOf(map.get("reportData")), false);
        }

    }

}
