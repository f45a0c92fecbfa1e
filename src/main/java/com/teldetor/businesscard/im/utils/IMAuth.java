/*
 * Runs the NetEase IM login for the current user and retries failed attempts on a timer. On
 * success it stores the account, builds the IM cache and seeds a system message. Every attempt
 * goes through the private login(LoginInfo), which stamps the time and reports to one shared
 * callback. The retry count, error list and Handler are static and shared: public login and logout
 * reset them, while timed retries let them accumulate.
 */
package com.teldetor.businesscard.im.utils;

import android.os.Handler;
import android.os.Message;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.netease.nim.uikit.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

public class IMAuth {

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads IMAuth, so that
     * thread needs one, and retries run on it.
     */
    private static Handler sReloginHander = new ReloginHander();

    private static long sLastLoginTime;

    // 登录失败后的重试次数和错误码
    private static int sLoginTimes;
    private static List<Integer> sLoginErrorCode = new ArrayList<>(10);

    /**
     * Counting from a fresh public login, failures 1 to 5 each queue a retry 5 seconds later, so
     * at most six attempts are made. The sixth failure stops retrying and reports the code list to
     * Bugly only if its code is 302.
     */
    private static RequestCallbackWrapper<LoginInfo> sLoginCallback = new RequestCallbackWrapper<LoginInfo>() {
        @Override
        public void onResult(int code, LoginInfo result, Throwable exception) {

            if (code == 200) { // 登录成功
                sLoginTimes = 0;
                sLoginErrorCode.clear();

                imLoginSuccess(result);
            } else {
                // 上报网易登录错误
                sLoginTimes++;
                sLoginErrorCode.add(code);
                if (sLoginTimes > 5) {
                    if (code == 302) {
                        BuglyUtils.postCatchedException(new Exception("im login error, code " + sLoginErrorCode));
                    }
                } else {
                    sReloginHander.sendEmptyMessageDelayed(0, 5 * 1000);
                }
            }
        }
    };

    // 后台登录, 上一次离登录少于1分钟不重复登
    public static void loginInBackground() {
        // sLastLoginTime is set by every attempt, including retries, so an attempt at t=0 blocks
        // background calls until t=60000 ms.
        if (System.currentTimeMillis() - sLastLoginTime < 60 * 1000) {
            return;
        }
        login(UserUtil.getId(), UserUtil.getPassword());
    }

    // 登录或注册后登录
    public static void login(String account, String password) {
        // Cancels any queued retry so a new account starts with a fresh budget of five retries.
        sReloginHander.removeCallbacksAndMessages(null);
        sLoginTimes = 0;
        sLoginErrorCode.clear();
        login(new LoginInfo(account, password));
    }

    private static void login(LoginInfo loginInfo) {
        sLastLoginTime = System.currentTimeMillis();
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(sLoginCallback);
    }

    private static void imLoginSuccess(LoginInfo loginInfo) {
        NimUIKit.setAccount(loginInfo.getAccount());
        // 保存用户im登录账号和密码
        UserUtil.saveIMLoginInfo(loginInfo);

        DataCacheManager.buildDataCacheAsync(App.app, new IMBuilder.BuildCacheCompletedObserver());
        IMBuilder.registerObservers();

        initSystemStation();
    }

    private static void initSystemStation() {
        // Asks for one saved message in the system_contact_station session, enough to tell whether
        // it is empty; the welcome text is saved locally, not sent, only when the result is empty.
        IMMessage anchor = MessageBuilder.createEmptyMessage("system_contact_station", SessionTypeEnum.System, 0);

        NIMClient.getService(MsgService.class)
                .queryMessageListEx(anchor, QueryDirectionEnum.QUERY_NEW, 1, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (!ListUtil.isEmpty(result)) {
                            return;
                        }

                        IMMessage msg = MessageBuilder.createTextMessage("system_contact_station",
                                SessionTypeEnum.System, "你可以将外部优质内容的链接复制、粘贴进来。打开链接后，点击右上角分享，可以将内容分享到广场让更多人查看");
                        msg.setStatus(MsgStatusEnum.success);
                        NIMClient.getService(MsgService.class).saveMessageToLocal(msg, false);
                    }
                });
    }

    public static void logout() {
        NimUIKit.clearCache();
        LoginSyncDataStatusObserver.getInstance().reset();

        // Cancelling retries before the SDK logout keeps a queued retry from signing the user back
        // in.
        sReloginHander.removeCallbacksAndMessages(null);
        sLoginTimes = 0;
        sLoginErrorCode.clear();

        IMBuilder.registerIMMessageObserver(false);
        NIMClient.getService(AuthService.class).logout();
    }

    // 退出上个账号重新登录
    public static void relogin(String account, String password) {
        // Unlike logout, leaves the UIKit cache and sync status in place.
        IMBuilder.registerIMMessageObserver(false);
        NIMClient.getService(AuthService.class).logout();
        login(account, password);
    }

    private static class ReloginHander extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads the id and password from UserUtil at retry time, not from the LoginInfo that
            // failed.
            if (msg.what == 0) {
                // 重试登录
                login(new LoginInfo(UserUtil.getId(), UserUtil.getPassword()));
            }
        }
    }
}
