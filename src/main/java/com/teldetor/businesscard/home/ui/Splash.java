/*
 * Shows the launch screen and decides where the app goes next. onCreate registers MagicWindow link
 * handlers before routing, so an incoming link URI, the YYB check or the default handler can each
 * lead into startFirstPage or straight to a detail page. A logged-in user gets an optional timed
 * ad and then home through SplashHandler. Anyone else gets the login layout with WeChat or phone
 * login. A broadcast of ACTION_FINISH_PAGE closes the page, and onDestroy clears pending messages
 * and unregisters that receiver.
 */
package com.teldetor.businesscard.home.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.magicwindow.mlink.MLinkCallback;
import cn.magicwindow.mlink.YYBCallback;

import com.teldetor.base.util.NumberUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.CountDownTimer;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.home_v2.util.HomeNavigator;
import com.teldetor.businesscard.live.main.utils.LiveDetailNavigator;
import com.teldetor.businesscard.third.magicwindow.MagicWindow;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

public class Splash extends SimpleActivity {

    /**
     * Registered in onCreate and unregistered in onDestroy, so the page can be closed from
     * elsewhere by broadcast.
     */
    private BroadcastReceiver mReceiver;

    private final static int ZM_START_PAGE = 1101;
    private final static int COUNT_DOWN = 1102;

    /**
     * Created only in initLogin, and used by the WeChat login button.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppCommonTheme);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This works after super.onCreate because no content view has been set yet; the layout is
        // chosen later by initLogin or startAdOrHome.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The handlers must be registered before router or checkYingyongbao runs, since either may
        // call back into them.
        configMagicWindow();
        if (getIntent().getData() != null) {
            //通过链接路由
            MagicWindow.router(this, getIntent().getData());
        } else {
            MagicWindow.checkYingyongbao(this, new YYBCallback() {
                @Override
                public void onFailed(Context context) {
                    startFirstPage();
                }

                @Override
                public void onSuccess() {
                    // On success the page closes with no animation and nothing else is started
                    // from here.
                    finishNoAnim();
                }
            });
        }
        mReceiver = new LoginReceiver();
        registerReceiver(mReceiver, new IntentFilter(Constant.ACTION_FINISH_PAGE));
        App.getAppLike().createIconOnLuncher(R.drawable.icon_launcher, getString(R.string.app_name), Splash.class);
    }

    private void startFirstPage() {
        // Both a login flag and IM login info are needed to skip login; missing either sends the
        // user to the login screen.
        if (UserUtil.isLogin() && UserUtil.getIMLoginInfo() != null) {
            //已登录则进入首页，否则进入登录
            startAdOrHome();
        } else {
            initLogin();
        }
    }

    private void initLogin() {
        //改背景
        setContentView(R.layout.activity_splash);
        api = WXAPIFactory.createWXAPI(getApplicationContext(), Constant.WEIXIN_APP_KEY, false);
        //重新进到此页要清除缓存
        UserUtil.logout();
        initView();
    }

    //判断是否有广告，有广告加广告图、跳转url，没有直接启动首页
    private void startAdOrHome() {
        //改背景
        setContentView(R.layout.startpage);
        // Created here so that startHome and the ad countdown share one handler.
        mStartPageHandler = new SplashHandler(this);
        String startAd = PreferencesUtils.getString(mCon, "startPageAd");
        String startAdUrl = PreferencesUtils.getString(mCon, "backStartPageAd");
        // The ad is shown only when both the image and its target URL are saved; otherwise home
        // opens after a one-second delay.
        if (StringUtil.isNotBlank(startAd) && StringUtil.isNotBlank(startAdUrl)) {
            showAdv(startAd, startAdUrl);
        } else
            startHome(true);
    }
    private SplashHandler mStartPageHandler;
    /**
     * Holds the activity weakly, so a delayed home message does not keep a closed page alive. It
     * drops the message when the page is gone or finishing.
     */
    private static class SplashHandler extends Handler {
        private WeakReference<SimpleActivity> mActivity;

        SplashHandler(SimpleActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SimpleActivity activity = mActivity.get();
            if (activity == null || activity.isFinishing())
                return;
            if (msg.what == ZM_START_PAGE)
                HomeNavigator.startHome(activity);
        }
    }

    private void startHome(boolean delay){
        // Created lazily because the link handler can call this before startAdOrHome has run.
        if (mStartPageHandler == null)
            mStartPageHandler = new SplashHandler(this);
        if (delay) {
            // Example: with delay true, home opens about 1000 ms later, and only if the page is
            // not finishing by then.
            mStartPageHandler.sendEmptyMessageDelayed(ZM_START_PAGE, 1000);
        } else {
            mStartPageHandler.sendEmptyMessage(ZM_START_PAGE);
        }
    }



    private void configMagicWindow() {
        MagicWindow.onCreate(this, App.getAppLike().isDebug());
        //默认跳转注册到唤醒主页
        MagicWindow.registerDefault(this, new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramsMap, Uri uri, Context context) {
                startFirstPage();
            }
        });
        //注册mlink事件，打开圈子或直播详情
        MagicWindow.register(this, "openZmCircleHomeMlink", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramsMap, Uri uri, Context context) {
                // Only the login flag is checked here, not the IM info that startFirstPage also
                // requires.
                if (UserUtil.isLogin()) {
                    String circleId = paramsMap.get("circleId");
                    if ((StringUtil.isBlank(circleId))) {
                        startHome(false);
                    } else {
                        int liveId = NumberUtil.parseInt(paramsMap.get("liveId"));
                        String subscriberId = paramsMap.get("followerId");
                        String mCircleCardCreate = paramsMap.get("shareId");
                        // A liveId above zero opens the live detail page; zero or a negative value
                        // opens the circle's group detail instead.
                        if (liveId > 0) {
                            LiveDetailNavigator.start(Splash.this, circleId, liveId, subscriberId);

                        } else {
                            GroupDetailActivity.start(Splash.this, circleId, subscriberId, mCircleCardCreate);
                        }
                    }
                } else {
                    initLogin();
                }

            }
        });
    }

    private void initView() {
        $c(new int[]{R.id.layout_login_wechat, R.id.btn_login});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_login_wechat:
                // Without the WeChat app a single-button notice is shown; otherwise an auth
                // request asking for user info is sent.
                if (!api.isWXAppInstalled()) {
                    new ConfirmDialog(this).setSingleButtonListener(null)
                            .setTitle("你没有安装微信，不能使用微信登录，你可以直接使用手机号注册登录掌门").show();
                } else {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    api.sendReq(req);
                }
                break;
            case R.id.btn_login:
                startActivity(new Intent(Splash.this, LoginActivity.class));
                break;

        }
    }

    private GYImageView mImageAdv;
    private TextView mTvClose;
    private CountDownTimer mTimer;

    /**
     * 显示广告图，并添加正常进入首页的点击事件
     */
    public void showAdv(String adv, final String advUrl) {
        mImageAdv = (GYImageView) findViewById(R.id.image_adv);
        mTvClose = (TextView) findViewById(R.id.tv_close);
        // A blank image leaves both views in their layout state and no countdown starts, but the
        // click listeners are still attached.
        if (StringUtil.isNotBlank(adv)) {
            mImageAdv.setVisibility(View.VISIBLE);
            mTvClose.setVisibility(View.VISIBLE);
            mImageAdv.setImage(adv, this);
            startCountDown();
        }

        mImageAdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home is launched first and the ad page second, so the ad page is the later of
                // the two launches.
                HomeNavigator.startHome(Splash.this);
                OutWeb.start(Splash.this, advUrl);
            }
        });
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAdv();
            }
        });
    }

    private void closeAdv() {
        startHome(false);
    }

    private void startCountDown() {
        // A timer that already exists is reset and restarted rather than replaced, so only one
        // countdown runs.
        if (mTimer != null) {
            mTimer.reset();
            mTimer.start();
            return;
        }
        mTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adds one so the label never shows zero. For example, 1500 ms left gives 1 + 1 =
                // "2s", and 500 ms gives "1s".
                long second = millisUntilFinished / 1000 + 1;
                mTvClose.setText("  跳过  " + second + "s  ");
            }

            @Override
            public void onFinish() {
                // Calling onTick(0) sets the label to "1s" before the page moves on to home.
                onTick(0);
                closeAdv();
            }
        };
        mTimer.start();
    }

    @Override
    protected void onPause() {
        if (mTimer != null) {
            // Resetting stops the countdown while the page is hidden.
            mTimer.reset();
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Once a timer exists, coming back to the page skips the rest of the countdown and goes
        // home straight away.
        if (mTimer != null)
            mTimer.onFinish();
    }

    @Override
    public void onDestroy() {
        // Clearing all messages stops a pending delayed home launch from firing after the page is
        // destroyed.
        if (mStartPageHandler != null)
            mStartPageHandler.removeCallbacksAndMessages(null);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_FINISH_PAGE.equals(intent.getAction())) {
                finishNoAnim();
            }
        }
    }
}
