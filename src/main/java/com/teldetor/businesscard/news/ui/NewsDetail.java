/*
 * Shows a news page in a WebView and lets the user share it. onCreate reads the title, the share
 * fields and an optional raw URL from the launching Intent, sets up the WebView in doWebView, and
 * then calls loadUrl, which loads the "extra_url" extra after 200 ms. When a page finishes, its
 * zmShare() result comes back through the JSResult bridge on a non-UI thread. That result
 * overwrites the share fields, and mHandler then shows the share button. The WebView never follows
 * a link itself: tel and sms links open the dialer or messaging app, and other URLs open in
 * OutWeb.
 */
package com.teldetor.businesscard.news.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.browser.js.JSDoAndroid;
import com.teldetor.businesscard.browser.js.JSLogin;
import com.teldetor.businesscard.browser.js.JSResult;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.news.bean.NewsBean;
import com.teldetor.mobilecard.R;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class NewsDetail extends SimpleActivity implements View.OnClickListener {

    WebView mWebview;
    /**
     * The share fields start from Intent extras and are replaced by page data in onGetResult,
     * which runs off the UI thread.
     */
    String shareUrl;
    String clickUrl;
    /**
     * Set true in onPageStarted and false in onPageFinished; the warn view only reloads while this
     * is false.
     */
    boolean isLoading = false;
    String id = null;
    /**
     * Read from the Intent in loadUrl and used later by the delayed Runnable, so it must stay a
     * field.
     */
    String base_url = null;
    String shareTitle;
    String shareDetail;
    String shareImg;
    String rawUrl;
    String shortUrl;
    String typeName;

    ProgressBar progressbar;

    /**
     * Only made visible by mHandler, once the page has reported its share data.
     */
    private View mBtnShare;

    /**
     * Created during activity construction, so messages are handled on the main thread. Every
     * message, whatever its what value, only shows the share button. The same handler also runs
     * the delayed load posted by loadUrl.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            mBtnShare.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Set in finish(); once true, shouldOverrideUrlLoading drops every navigation so no new
     * activity starts while this one closes.
     */
    boolean hasFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail);

        findViewById(R.id.mBtnLeft).setOnClickListener(this);
        mBtnShare = findViewById(R.id.mBtnRight);
        mBtnShare.setOnClickListener(this);
        final TextView v = (TextView) findViewById(R.id.mTxtTitle);
        final EditText edit = (EditText) findViewById(R.id.source_url);
        // id is only used when building the NewsBean for sharing.
        id = getIntent().getStringExtra("id");
        rawUrl = getIntent().getStringExtra("rawUrl");
        shareTitle = getIntent().getStringExtra("shareTitle");
        typeName = getIntent().getStringExtra("typeName");
        // A non-blank rawUrl replaces the title with an editable URL field; otherwise the title
        // shows typeName.
        if(StringUtil.isNotBlank(rawUrl)) {
            edit.setText(rawUrl);
            v.setVisibility(View.GONE);
            edit.setVisibility(View.VISIBLE);

            edit.setOnEditorActionListener( new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The Go action opens the typed text in OutWeb and leaves this page as it is.
                    // Returning false for any other action keeps the default editor handling.
                    if(actionId == EditorInfo.IME_ACTION_GO) {
                        OutWeb.start( mCon, v.getText().toString());
                        return true;
                    }
                    return false;
                }
            });
            edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focus switches to the highlighted background and white text; losing focus
                    // restores the fixed dark colors.
                    if(hasFocus) {
                        edit.setBackgroundResource(R.drawable.ico_zx_title);
                        edit.setTextColor(getResources().getColor(com.teldetor.base.R.color.white));
                    } else {
                        edit.setBackgroundColor(0xff343537);
                        edit.setTextColor(0xff7e7e7e);
                    }
                }
            });
        }else {
            v.setVisibility(View.VISIBLE);

            edit.setVisibility(View.GONE);
            v.setText(typeName);
        }
        // These Intent values are what gets shared if the page never supplies its own data.
        shareDetail = getIntent().getStringExtra("shareDetail");
        shareImg = getIntent().getStringExtra("shareImg");
        shareUrl = getIntent().getStringExtra("shareUrl");
        clickUrl = getIntent().getStringExtra("clickUrl");


        // The warn view is optional in the layout, so every use of it is null-checked.
        mWarnView = findViewById(R.id.warn);
        if (mWarnView != null) {
            mWarnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping only reloads when nothing is loading, so an in-flight load is not
                    // restarted.
                    if (!isLoading) {
                        mWebview.reload();
                    }
                }
            });

        }
        // doWebView must run first, because loadUrl uses mWebview.
        doWebView();
        loadUrl();
    }

    private void loadUrl() {
        // The URL is read again from the Intent and loaded 200 ms later on mHandler. onDestroy's
        // removeCallbacksAndMessages cancels the load if the activity closes first.
        mWebview.stopLoading();
        base_url = getIntent().getStringExtra("extra_url");
        Log.e("loadUrl:" + base_url);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebview.loadUrl(base_url);
            }
        }, 200);
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void doWebView() {
        mWebview = (WebView) findViewById(R.id.mWebview);
        progressbar = (ProgressBar)findViewById(R.id.myProgressBar);
        WebSettings settings = mWebview.getSettings();
        // From KitKat on, images load at once. On older versions they stay off until
        // onPageFinished turns them back on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebview.getSettings().setLoadsImagesAutomatically(true);
        }else{
            mWebview.getSettings().setLoadsImagesAutomatically(false);
        }
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of using cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        // Constant.USER_AGENT is appended only once. The contains check keeps it from being added
        // twice when the default string already has it.
        String ua = settings.getUserAgentString();
        if (ua != null) {
            if (!ua.contains(Constant.USER_AGENT)) {
                settings.setUserAgentString(ua + " " + Constant.USER_AGENT);
            }
        } else {
            settings.setUserAgentString(Constant.USER_AGENT);
        }

        //注册js对象
        mJs = new JSDoAndroid(this);

        String path = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebview.getSettings().setAppCachePath(path);

        // The second argument of each addJavascriptInterface call is the window name that page
        // scripts use: doAndroid, JSLogin and JSResult.
        mWebview.addJavascriptInterface(mJs, "doAndroid");
        mWebview.addJavascriptInterface(new JSLogin(), "JSLogin");

        //这方法就是获取了js返回的结果
        mWebview.addJavascriptInterface(new JSResult(new JSResult.OnResultAdapter() {
            @Override
            public synchronized void onGetResult(int key, String data) {
                //这里的代码在非ui线程中,注意
                try {
                    // Skips both a null value and the literal text "null".
                    if (data != null && !data.equals("null")) {
                        switch (key) {
                            // 1000 matches the key passed by the javascript call in
                            // onPageFinished. optString returns "" for missing keys. For example,
                            // {"title":"A","link":"L"} gives shareTitle "A", shareUrl "L" and,
                            // because innerLink is blank, clickUrl "L".
                            case 1000: {
                                JSONObject json = new JSONObject(data);
                                shareTitle = json.optString("title");
                                shareDetail = json.optString("desc");
                                shareImg = json.optString("pic");
                                clickUrl = json.optString("innerLink");
                                shareUrl = json.optString("link");
                                if (StringUtil.isBlank(clickUrl)) {
                                    clickUrl = shareUrl;
                                }
                                // This code runs off the UI thread, so the button change is handed
                                // to mHandler instead of touching the view here.
                                mHandler.sendEmptyMessage(0);

                                break;
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }), "JSResult");
        mWebview.setBackgroundColor(getResources().getColor(R.color.webView));
        mWebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                // The file callback goes to mJs, which also receives onActivityResult and can hand
                // the chosen file back.
                mJs.doUploadPhoto(valueCallback);

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows it again if it was hidden and sets
                // its progress.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (progressbar.getVisibility() == View.GONE) {
                        progressbar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                    progressbar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(
                    WebView view, String url, boolean isReload) {
                Log.e("doWebView：" + isReload + "  " + url);
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend,
                                           Message resend) {
                Log.e("doWebView");
                super.onFormResubmission(view, dontResend, resend);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Log.e("doWebView:" + url);
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("doWebView:" + url);
                // Re-enables images on versions where doWebView turned them off.
                if (!view.getSettings().getLoadsImagesAutomatically()){
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                isLoading = false;
                // Asks the page for its share data after every finished load. If the page has no
                // zmShare function, the script fails before calling setResult, and the share
                // fields keep their earlier values.
                mWebview.loadUrl("javascript:window.JSResult.setResult(1000, zmShare());");
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("doWebView:" + url);
                // Each new page clears the error flag and hides the warn view left from an earlier
                // failure.
                isHasError = false;
                isLoading = true;
                if (mWarnView != null) {
                    mWarnView.setVisibility(View.GONE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

                // Cleared in onPageStarted; set here for any load error.
                isHasError = true;
                Log.e("doWebView:" + errorCode + " " + description + "  " + failingUrl);
                // -6 and -2 are WebViewClient.ERROR_CONNECT and ERROR_HOST_LOOKUP. Only these show
                // the warn view, with a "check your network connection" message. Other errors are
                // only logged.
                if (errorCode == -6 || errorCode == -2) {
                    Log.e();
                    showWarn("请检查您的网络连接是否正常..");
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view,
                                                  HttpAuthHandler handler, String host, String realm) {
                Log.e("doWebView:" + host + "  " + realm);
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                Log.e("doWebView");
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale,
                                       float newScale) {
                Log.e("doWebView:" + oldScale + "  " + newScale);
                super.onScaleChanged(view, oldScale, newScale);
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                super.onUnhandledKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch returns true, so the WebView never navigates on its own. A tapped
                // link either starts another activity or is dropped.
                if (hasFinish) {
                    return true;
                }
                // Any URL that contains "jsbridge:" anywhere is dropped without opening anything.
                if (url.contains("jsbridge:")) {
                    return true;
                } else if (url.startsWith("tel:")) {
                    Uri telUri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("sms:")) {
                    Uri telUri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, telUri);
                    startActivity(intent);
                    return true;
                }
                Log.e("doWebView:" + url);
                // Any other URL opens in OutWeb, passed as the "extra_url" extra.
                startActivity(new Intent(getApplicationContext(), OutWeb.class).putExtra("extra_url", url));

                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages and the delayed load are removed before the WebView is destroyed, so
        // none of them run against a destroyed view. Any exception while stopping or destroying
        // the WebView is only printed.
        mHandler.removeCallbacksAndMessages(null);
        try {
            if (mWebview != null) {
                mWebview.stopLoading();
                mWebview.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    JSDoAndroid mJs;

    @Override
    public void finish() {
        // The flag is set before super.finish(), so links tapped during the close are ignored.
        hasFinish = true;
        super.finish();
    }

    boolean isHasError = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to mJs first, which receives the outcome of the photo pick started by
        // openFileChooser.
        mJs.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private View mWarnView;

    /**
     * Shows the warn view with the default "tap to refresh" text and the icon, and hides its
     * spinner.
     */
    public void showWarn() {
        if (mWarnView != null) {
            mWarnView.setVisibility(View.VISIBLE);
            ((TextView) mWarnView.findViewById(R.id.mTxt)).setText("点击刷新");
            mWarnView.findViewById(R.id.mTxt).setVisibility(View.VISIBLE);
            mWarnView.findViewById(R.id.mImg).setVisibility(View.VISIBLE);
            mWarnView.findViewById(R.id.mProgress).setVisibility(View.GONE);
        }
    }
    public void showWarn(String str) {
        if (mWarnView != null) {
            Log.e();
            mWarnView.setVisibility(View.VISIBLE);
            mWarnView.findViewById(R.id.mTxt).setVisibility(View.VISIBLE);
            mWarnView.findViewById(R.id.mImg).setVisibility(View.VISIBLE);
            mWarnView.findViewById(R.id.mProgress).setVisibility(View.GONE);
            ((TextView) mWarnView.findViewById(R.id.mTxt)).setText(TextUtils.isEmpty(str) ? "点击刷新" : str);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnLeft://左侧按钮
                finish();
                break;
            case R.id.mBtnRight: {
                // Sharing needs at least one of the title, detail or share URL to be non-blank;
                // otherwise the tap does nothing.
                if(StringUtil.isBlank(shareTitle)&&StringUtil.isBlank(shareDetail)&&StringUtil.isBlank(shareUrl)){
                    return;
                }
                NewsBean news = new NewsBean();
                news.id = id;
                news.title = shareTitle;
                news.content = shareDetail;
                news.image = shareImg;
                // The bean carries clickUrl as url and shareUrl separately. These are the values
                // from the Intent, or the ones the page reported last.
                news.url = clickUrl;
                news.shareUrl = shareUrl;
                ShareUtil.shareNews(this, news);
                break;
            }
        }
    }
}
