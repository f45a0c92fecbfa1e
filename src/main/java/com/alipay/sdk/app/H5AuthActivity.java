/*
 * Shows a web page inside the app for an authorization flow and turns its navigation into a stored
 * result. onCreate reads a "url" extra, builds a full-screen WebView and loads it.
 * AuthWebViewClient then inspects each navigation: app-launch links go to an installed app after a
 * signature check, sdklite quit links set the static AuthResult.result, and other links load in
 * place. The exit paths shown store AuthResult.result and then call finish, which notifies
 * AuthTask.lock so a thread waiting on it can go on. A Handler on the main looper posts a
 * 30-second timeout task on each page start and cancels it when the page finishes.
 */
package com.alipay.sdk.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alipay.sdk.app.statistic.StatisticLogger;
import com.alipay.sdk.util.SdkUtils;
import com.alipay.sdk.widget.LoadingDialog2;

import java.lang.reflect.Method;
import java.net.URLDecoder;

@SuppressLint("DefaultLocale")
public class H5AuthActivity extends Activity {
    private WebView webView;
    LoadingDialog2 loadingDialog;
    private Handler handler;
    boolean sslProceedPending;
    /**
     * Set on any reported load error and never cleared here; once set, a back press with history
     * ends with a network-error result instead of going back.
     */
    private boolean networkError;
    /**
     * One shared instance, so removeCallbacks in onPageFinished cancels every pending post that
     * onPageStarted queued.
     */
    private Runnable timeoutRunnable = new TimeoutTask(this);


    /**
     * Routes every navigation of the WebView; each branch of shouldOverrideUrlLoading returns
     * true, so the WebView never loads a URL on its own.
     */
    final class AuthWebViewClient extends WebViewClient {
        private AuthWebViewClient() {
        }

        @Override
        public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            H5AuthActivity.this.networkError = true;
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public final void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            StatisticLogger.log("net", "SSLAUTHError", "证书错误");
            H5AuthActivity.this.sslProceedPending = false;
            // The base WebViewClient cancels the load on an SSL error, so the page does not
            // continue past a bad certificate.
            super.onReceivedSslError(webView, handler, error);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // An empty URL is swallowed: returning true stops the WebView from loading anything.
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            // Both sides are lower-cased, so these two prefixes match regardless of case.
            if (url.toLowerCase().startsWith("alipays://platformapi/startApp?".toLowerCase()) || url.toLowerCase().startsWith("intent://platformapi/startapp?".toLowerCase())) {
                try {
                    SdkUtils.AppInfo appInfo = SdkUtils.getAppInfo(H5AuthActivity.this, "com.eg.android.AlipayGphone");
                    // If the package named above is not installed, the link is dropped silently.
                    if (appInfo == null) {
                        return true;
                    }
                    String reuslt = SdkUtils.getSignHash(appInfo.signingInfo);
                    // Refuse to hand off to an installed app whose signature does not match the expected one
                    if (reuslt != null && !TextUtils.equals(reuslt, "b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d649")) {
                        StatisticLogger.log("biz", "ClientSignError", reuslt);
                        return true;
                    }
                    if (url.startsWith("intent://platformapi/startapp")) {
                        url = url.replaceFirst("intent://platformapi/startapp\\?", "alipays://platformapi/startApp?");
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    H5AuthActivity.this.startActivity(intent);
                } catch (Throwable e2) {
                }
                // Any failure in lookup or launch is ignored; the link is consumed either way.
                return true;
            }
            // The two exact quit URLs skip this block and reach the cancel branch at the end.
            if (!TextUtils.equals(url, "sdklite://h5quit") && !TextUtils.equals(url, "http://m.alipay.com/?action=h5quit")) {
                if (url.startsWith("sdklite://h5quit?result=")) {
                    try {
                        String tempEndCode = url.substring(url.indexOf("sdklite://h5quit?result=") + 24);
                        String endCode = tempEndCode.substring(tempEndCode.lastIndexOf("&end_code=") + 10);
                        // A non-numeric code throws and is caught below, giving the error result.
                        int code = Integer.parseInt(endCode);
                        if (code == ResultStatus.SUCCEEDED.getCode()) {
                            String decodedUrl = URLDecoder.decode(url);
                            // The payload is cut from the decoded URL, from the prefix up to the
                            // last "&end_code=", so an encoded & inside the payload does not end
                            // it early.
                            String result = decodedUrl.substring(decodedUrl.indexOf("sdklite://h5quit?result=") + 24, decodedUrl.lastIndexOf("&end_code="));
                            ResultStatus resultStatus = ResultStatus.fromCode(code);
                            AuthResult.result = AuthResult.create(resultStatus.getCode(), resultStatus.getMessage(), result);
                        } else {
                            // Any code other than SUCCEEDED becomes the FAILED status with an
                            // empty payload.
                            ResultStatus resultStatus = ResultStatus.fromCode(ResultStatus.FAILED.getCode());
                            AuthResult.result = AuthResult.create(resultStatus.getCode(), resultStatus.getMessage(), "");
                        }
                    } catch (Exception e) {
                        AuthResult.result = AuthResult.createError();
                    }
                    // The stored result is handed on via the UI thread.
                    ResultReturner resultReturner = new ResultReturner(this);
                    H5AuthActivity.this.runOnUiThread(resultReturner);
                    return true;
                }
                // Other links load explicitly in this same WebView.
                webview.loadUrl(url);
                return true;
            }
            // The exact quit links count as cancellation.
            AuthResult.result = AuthResult.createCanceled();
            H5AuthActivity.this.finish();
            return true;
        }

        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            H5AuthActivity.this.showLoading();
            // Each page start posts the timeout again; without the removal in onPageFinished it
            // would run 30 seconds later.
            H5AuthActivity.this.handler.postDelayed(H5AuthActivity.this.timeoutRunnable, 30000L);
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            H5AuthActivity.this.hideLoading();
            H5AuthActivity.this.handler.removeCallbacks(H5AuthActivity.this.timeoutRunnable);
        }
    }

    // Wakes up the AuthTask waiting on its lock
    private static void wakeAuthTask() {
        synchronized (AuthTask.lock) {
            try {
                AuthTask.lock.notify();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The dialog is created lazily and reused; if show throws, the reference is dropped so the
     * next call builds a new one.
     */
    private void showLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog2(this, "正在加载");
        }
        try {
            this.loadingDialog.show();
        } catch (Exception e) {
            this.loadingDialog = null;
        }
    }

    /**
     * The reference is cleared in every case, so showLoading always creates a fresh dialog
     * afterwards.
     */
    private void hideLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        this.loadingDialog = null;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url;
        Bundle extras;

        // A missing or unreadable extras bundle or "url" closes the activity at once without
        // setting AuthResult.result here.
        try {
            extras = getIntent().getExtras();
        } catch (Exception e) {
            finish();
            return;
        }
        if (extras == null) {
            finish();
            return;
        }

        try {
            url = extras.getString("url");
        } catch (Exception e2) {
            finish();
            return;
        }
        // Only a URL accepted by SdkUtils.isValidUrl is shown; any other ends in finish at the
        // bottom.
        if (SdkUtils.isValidUrl(url)) {
            // Window features must be requested before setContentView, or the platform throws.
            super.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Bound to the main looper, so the timeout task runs on the UI thread.
            this.handler = new Handler(getMainLooper());
            LinearLayout layout = new LinearLayout(getApplicationContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layout.setOrientation(LinearLayout.VERTICAL);
            setContentView(layout, params);
            this.webView = new WebView(getApplicationContext());
            // Weight 1 with MATCH_PARENT makes the WebView fill the vertical layout.
            params.weight = 1.0f;
            this.webView.setVisibility(View.VISIBLE);
            layout.addView(this.webView, params);
            WebSettings settings = this.webView.getSettings();
            // The SDK suffix is appended to the default user agent rather than replacing it.
            settings.setUserAgentString(settings.getUserAgentString() + SdkUtils.getUserAgentSuffix(getApplicationContext()));
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setSupportMultipleWindows(true);
            settings.setJavaScriptEnabled(true);
            settings.setSavePassword(false);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            // Raises the minimum font size 8 above the WebView's own default.
            settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);
            settings.setAllowFileAccess(false);
            settings.setTextSize(WebSettings.TextSize.NORMAL);
            this.webView.setVerticalScrollbarOverlay(true);
            this.webView.setWebViewClient(new AuthWebViewClient());
            this.webView.setDownloadListener(new WebDownloadHandler(this));
            this.webView.loadUrl(url);
            // This second call replaces the listener set before loadUrl, so downloads from here on
            // go to WebDownloadNotifier.
            this.webView.setDownloadListener(new WebDownloadNotifier(this));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
                try {
                    // Looked up by reflection, so a platform lacking the method throws and the
                    // step is skipped.
                    Method setDomStorageEnabled = this.webView.getSettings().getClass().getMethod("setDomStorageEnabled", new Class[]{Boolean.TYPE});
                    if (setDomStorageEnabled != null) {
                        setDomStorageEnabled.invoke(this.webView.getSettings(), new Object[]{Boolean.valueOf(true)});
                    }
                } catch (Exception e) {
                }
            }
            try {
                // Removes named JavaScript bridges so page scripts cannot reach them.
                this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
                this.webView.removeJavascriptInterface("accessibility");
                this.webView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable t) {
                try {
                    Method removeJavascriptInterface = this.webView.getClass().getMethod("removeJavascriptInterface", new Class[0]);
                    if (removeJavascriptInterface != null) {
                        removeJavascriptInterface.invoke(this.webView, new Object[]{"searchBoxJavaBridge_"});
                        removeJavascriptInterface.invoke(this.webView, new Object[]{"accessibility"});
                        removeJavascriptInterface.invoke(this.webView, new Object[]{"accessibilityTraversal"});
                    }
                } catch (Throwable ignored) {
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On KitKat and later, cached content is used whenever present, even if expired,
                // before the network.
                this.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                return;
            }
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // With history available, back normally steps back one page; a recorded load error ends
        // the flow instead.
        if (this.webView.canGoBack()) {
            if (this.networkError) {
                ResultStatus resultStatus = ResultStatus.fromCode(ResultStatus.NETWORK_ERROR.getCode());
                AuthResult.result = AuthResult.create(resultStatus.getCode(), resultStatus.getMessage(), "");
                finish();
                return;
            }
            this.webView.goBack();
            return;
        }
        // With no history left, back counts as cancellation.
        AuthResult.result = AuthResult.createCanceled();
        finish();
    }

    @Override
    public void finish() {
        // Wakes one thread waiting on AuthTask.lock before the activity closes; the result fields
        // were already set by the caller.
        synchronized (AuthTask.lock) {
            try {
                AuthTask.lock.notify();
            } catch (Exception e) {
            }
        }
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the activity's
        // window.
        hideLoading();
        super.onDestroy();
        if (this.webView != null) {
            // Child views are removed before destroy; a failing destroy is ignored and the field
            // is still cleared.
            this.webView.removeAllViews();
            try {
                this.webView.destroy();
            } catch (Throwable e) {
            }
            this.webView = null;
            this.webView = null;
        }
    }
}
