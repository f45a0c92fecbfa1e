/*
 * Starts WeChat login authorization through the WeChat open SDK. The constructor builds the IWXAPI
 * from the application context and the app key. openAuthLogin then either shows a one-button
 * notice when WeChat is missing, or sends a SendAuth request. The login result arrives later
 * through the SDK and is not returned here.
 */
package com.teldetor.businesscard.account.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXLoginAuthUtil {

    private IWXAPI api;

    private Context context;

    public WXLoginAuthUtil(Context context) {
        // The application context keeps the API object from holding the activity. The false
        // argument turns off the SDK's signature check.
        this.api = WXAPIFactory.createWXAPI(context.getApplicationContext(), Constant.WEIXIN_APP_KEY,
                false);
        this.context = context;
    }

    public void openAuthLogin() {
        if (api == null || context == null)
            return;
        // 没有安装微信，给提示，弹出
        if (!api.isWXAppInstalled()) {
            // This cast needs the constructor to have received an Activity; any other Context
            // fails here, and only when WeChat is missing.
            ConfirmDialog dialog = new ConfirmDialog((Activity) context);
            dialog.setSingleButtonListener(new ConfirmDialog.OnConfirmDialogClickListener() {
                @Override
                public void onClick(ConfirmDialog dialog, View view) {
                    dialog.dismiss();
                }
            });
            dialog.setTitle("你没有安装微信，不能使用微信登录，你可以直接使用手机号注册登录掌门");
            dialog.show();
        } else {
            // 安装了微信，跳转到微信授权，并且拉起微信客户端授权页面
            // send oauth request
            SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope asks the user to authorize access to profile information,
            // not just a silent login.
            req.scope = "snsapi_userinfo";
            api.sendReq(req);
        }
    }

}
