/*
 * Receives WeChat SDK callbacks and routes them by response type and error code. An authorization
 * response carries an OAuth code that is either bound to the signed-in account or used to sign in,
 * depending on whether UserUtil holds a non-blank user id. Both paths show a loading dialog, post
 * the code with platform "1" and the app key, and close the activity from their network callbacks.
 * Share responses are forwarded with a numeric status to ShareListenerManager. ReqWeChatLogin adds
 * nickname parsing for the bind reply.
 */
package com.teldetor.mobilecard.wxapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.account.provider.req.RequestLogin;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.common.utils.DataBuilder;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.home_v2.util.HomeNavigator;
import com.teldetor.businesscard.im.utils.IMAuth;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.support.umeng.ShareListenerManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WeChatActivity extends SimpleActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument, false, turns off signature checking; handleIntent parses the
        // launching intent and calls back onReq or onResp on this activity.
        WXAPIFactory.createWXAPI(this.getApplicationContext(), Constant.WEIXIN_APP_KEY, false).handleIntent
                (getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) resp).code;

                    // A non-blank user id means someone is signed in, so the code is bound to that
                    // account; otherwise a WeChat sign-in starts. Either way the activity stays
                    // open until a network callback closes it.
                    if (StringUtil.isNotBlank(UserUtil.getId()))
                        bindWeChat(code);
                    else
                        weChatLogin(code);
                } else if (resp instanceof SendMessageToWX.Resp) {
                    // 1: share succeeded
                    onShareResponse(resp.transaction, 1);
                    finish();
                }
                break;
            // Cancelling, whether a sign-in or a share, closes the activity without notifying any
            // share listener.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;
            // A denial reports a share failure only for share responses; an auth denial just
            // closes the page.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (resp instanceof SendMessageToWX.Resp) {
                    // 2: share failed
                    onShareResponse(resp.transaction, 2);
                }
                finish();
                break;
            // Any other error code also reports a share failure with status 2, and this branch
            // does not call finish.
            default:
                if (resp instanceof SendMessageToWX.Resp) {
                    onShareResponse(resp.transaction, 2);
                }
                break;
        }
    }

    /**
     * Passes the response's transaction string and the status to the instance returned by
     * ShareListenerManager.getInstance().
     */
    private void onShareResponse(String transaction, int status) {
        ShareListenerManager.getInstance().handleListener(transaction, status);
    }

    private void bindWeChat(String code) {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show("绑定中..");

        // req is handed both to the wrapper and to connectByPost, and the callbacks below read its
        // code and nikeName after the reply. This form sends the app key under wxAppId, whereas
        // the sign-in request uses appId.
        ReqWeChatLogin req = new ReqWeChatLogin();
        Map<String, String> map = new HashMap<>();
        map.put("oauthCode", code);
        map.put("platform", "1");
        map.put("wxAppId", Constant.WEIXIN_APP_KEY);
        NetAsynTask.connectByPost("https://m.cardapp.example/api/zm/w/account/third-platform/bind-account/", map,
                new NetCallbackWrapper(req) {

                    @Override
                    public void onGetSucc() {
                        // super.onGetSucc runs before req.code is inspected.
                        super.onGetSucc();

                        // On code 0, nikeName is stored and the page is closed only when the
                        // nickname is non-blank. For example, a reply whose nickName is "" shows
                        // the toast but leaves the activity open. Codes other than 0 and 14031
                        // trigger no action in this override.
                        if (req.code == 0) {
                            ToastUtil.showMessage("绑定成功");

                            if (StringUtil.isNotBlank(req.nikeName)) {
                                UserUtil.setNickName(req.nikeName);
                                finish();
                            }
                        } else if (req.code == 14031) {
                            //该微信号之前授权绑定过掌门，不能重复绑定了
                            ConfirmDialog dialog = new ConfirmDialog(WeChatActivity.this);
                            // This ConfirmDialog local shadows the loading dialog only inside this
                            // branch, and finishing is deferred until the user dismisses it.
                            dialog.setTitle("该微信号之前授权绑定过掌门，不能重复绑定了");
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    finish();
                                }
                            });
                            dialog.show();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Here dialog is the LoadingDialog from the top of bindWeChat, dismissed
                        // in onComplete rather than in each result branch.
                        dialog.dismiss();
                    }
                }, req);
    }

    private void weChatLogin(String code) {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show("登录中..");

        // req is passed to connectByPost, and its code, userId and md5Password are read in
        // onGetSucc.
        RequestLogin req = new RequestLogin(null);
        Map<String, String> map = new HashMap<>();
        map.put("oauthCode", code);
        map.put("platform", "1");
        map.put("appId", Constant.WEIXIN_APP_KEY);
        NetAsynTask.connectByPost("https://m.cardapp.example/api/zm/w/account/third-platform/login/", map,
                new NetCallbackAdapter() {
                    @Override
                    public void onGetSucc() {
                        // On code 0 the IM login starts with the returned userId and md5Password
                        // before DataBuilder runs; its callback opens home and broadcasts
                        // ACTION_FINISH_PAGE.
                        if (req.code == 0) {
                            IMAuth.login(req.userId, req.md5Password);
                            // the loading dialog is handed over to DataBuilder
                            new DataBuilder(WeChatActivity.this)
                                    .setLoadingDialog(dialog)
                                    .start(new Callback<Object>() {

                                        @Override
                                        public void execute(Object o) {
                                            HomeNavigator.startHome(mCon);
                                            sendBroadcast(new Intent(Constant.ACTION_FINISH_PAGE));
                                        }
                                    });
                            // Returning skips the dismiss below, because DataBuilder now holds the
                            // loading dialog.
                            return;
                        } else if (req.code == -1) {
                            ToastUtil.showMessage("登录失败");
                            finish();
                        }
                        // Reached for code -1 and for every other non-zero code; only -1 shows a
                        // toast and finishes, while the others just drop the loading dialog and
                        // leave the page open.
                        dialog.dismiss();
                    }

                    @Override
                    public void onGetError() {
                        // Both failure callbacks call super first and then dismiss the loading
                        // dialog so it does not stay on screen.
                        super.onGetError();
                        dialog.dismiss();
                    }

                    @Override
                    public void onGetFaild() {
                        super.onGetFaild();
                        dialog.dismiss();
                    }

                }, req);
    }

    /**
     * Static, so it holds no reference to the activity; it only adds nickname parsing to
     * ReqCommon.
     */
    private static class ReqWeChatLogin extends ReqCommon {

        String nikeName;

        @Override
        protected void parseResult(@NonNull JSONObject json) throws Exception {
            // A missing result object leaves nikeName null, and a result without nickName yields
            // an empty string from optString; either way the isNotBlank check in bindWeChat fails.
            JSONObject resultJson = json.optJSONObject("result");
            if (resultJson != null) {
                nikeName = resultJson.optString("nickName");
            }
        }
    }

}
